/*
 * Draws a sale invoice onto a canvas as stacked rows: header draws the title, number, date,
 * customer and column headings, lines draws one row per line amount, totals draws the sums and
 * payment breakdown, and footer draws a closing line. Every row method draws at the shared y
 * baseline and then advances it, so the methods must be called top to bottom in that order. Text
 * paints are right-aligned by default, so the x constants mark where each column's text ends.
 */
package ir.talsarex.feature.invoice

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.common.PersianWords
import ir.talsarex.core.domain.invoice.SaleLineAmounts
import ir.talsarex.core.domain.repository.SaleInvoice

/**
 * Draws the invoice onto a PDF page canvas. Y is the text baseline at the
 * current position; the RTL columns hang on the right margin.
 */
internal class Pen(
    private val canvas: Canvas,
    private val context: Context,
) {
    /**
     * Only ever grows, and rule does not move it, so callers add the gaps above and below each
     * rule themselves.
     */
    private var y = 40f

    private val titlePaint = ink(size = 18f, align = Paint.Align.CENTER, bold = true)
    private val centeredPaint = ink(size = 9f, align = Paint.Align.CENTER)
    private val bodyPaint = ink(size = 11f)
    private val strongPaint = ink(size = 11f, bold = true)
    private val headPaint = ink(size = 9.5f, bold = true)
    private val cellPaint = ink(size = 10f)
    private val rulePaint =
        Paint().apply {
            color = Color.LTGRAY
            strokeWidth = 1f
        }

    fun header(
        invoice: SaleInvoice,
        continued: Boolean,
    ) {
        val titleRes = if (continued) R.string.invoice_pdf_continued else R.string.invoice_pdf_title
        // With CENTER alignment the title is centered on x 297.5; the continued title is used when
        // continued is true.
        canvas.drawText(context.getString(titleRes), 297.5f, y, titlePaint)
        y += 30f

        // A null customer name falls back to the walk-in label.
        val customer = invoice.customerName ?: context.getString(R.string.invoice_customer_walk_in)
        canvas.drawText(
            context.getString(
                R.string.invoice_pdf_number,
                invoiceNumberLabel(invoice.number),
            ),
            RIGHT,
            y,
            bodyPaint,
        )
        y += 16f
        canvas.drawText(
            context.getString(R.string.invoice_pdf_date, saleDateLabel(invoice.occurredAtUtc)),
            RIGHT,
            y,
            bodyPaint,
        )
        y += 16f
        canvas.drawText(context.getString(R.string.invoice_pdf_customer, customer), RIGHT, y, bodyPaint)
        y += 18f
        rule()

        y += 20f
        canvas.drawText(context.getString(R.string.invoice_pdf_col_product), RIGHT, y, headPaint)
        canvas.drawText(context.getString(R.string.invoice_pdf_col_quantity), QUANTITY_RIGHT, y, headPaint)
        canvas.drawText(context.getString(R.string.invoice_pdf_col_price), PRICE_RIGHT, y, headPaint)
        canvas.drawText(context.getString(R.string.invoice_pdf_col_amount), AMOUNT_RIGHT, y, headPaint)
        y += 6f
        rule()
        // Header advances y by 122 in total (30+16+16+18+20+6+16), so from the initial 40 the
        // first line row lands at 162.
        y += 16f
    }

    fun lines(
        invoice: SaleInvoice,
        chunk: List<SaleLineAmounts>,
        offset: Int,
    ) {
        chunk.forEachIndexed { index, line ->
            val name = invoice.productNames.getOrNull(offset + index).orEmpty()
            canvas.drawText(fit(name, cellPaint, NAME_WIDTH), RIGHT, y, cellPaint)
            canvas.drawText(PersianNumbers.formatQuantity(line.quantity.thousandths), QUANTITY_RIGHT, y, cellPaint)
            canvas.drawText(PersianNumbers.formatToman(line.unitPriceRial), PRICE_RIGHT, y, cellPaint)
            // Amount shows net plus tax, e.g. net 100000 and tax 9000 rial are formatted from
            // 109000.
            canvas.drawText(
                PersianNumbers.formatToman(line.netRial + line.taxRial),
                AMOUNT_RIGHT,
                y,
                cellPaint,
            )
            y += 20f
        }
        y += 4f
        rule()
        y += 20f
    }

    fun totals(invoice: SaleInvoice) {
        val totals = invoice.totals
        totalRow(context.getString(R.string.invoice_pdf_subtotal), totman(totals.grossRial))
        // Discount and tax rows appear only when positive; subtotal and total are always drawn,
        // the total bold with a taller 22-unit step.
        if (totals.discountRial > 0) {
            totalRow(context.getString(R.string.invoice_pdf_discount), totman(totals.discountRial))
        }
        if (totals.taxRial > 0) {
            totalRow(context.getString(R.string.invoice_pdf_tax), totman(totals.taxRial))
        }
        totalRow(context.getString(R.string.invoice_pdf_total), totman(totals.totalRial), emphasize = true)

        detailRow(
            context.getString(
                R.string.invoice_total_words,
                PersianWords.tomanInWords(totals.totalRial),
            ),
        )
        val settlement = invoice.settlement
        // Each payment part gets a line only when positive, so a cash-only sale prints just the
        // cash line.
        if (settlement.cashRial > 0) {
            detailRow(context.getString(R.string.invoice_detail_cash, totman(settlement.cashRial)))
        }
        if (settlement.cardRial > 0) {
            detailRow(context.getString(R.string.invoice_detail_card, totman(settlement.cardRial)))
        }
        if (settlement.creditRial > 0) {
            detailRow(context.getString(R.string.invoice_detail_credit, totman(settlement.creditRial)))
        }
    }

    fun footer() {
        // Uses a fixed y of 802 instead of the running y, so its place doesn't depend on how many
        // rows came before.
        canvas.drawText(
            context.getString(R.string.invoice_pdf_footer),
            297.5f,
            802f,
            centeredPaint,
        )
    }

    private fun totalRow(
        label: String,
        value: String,
        emphasize: Boolean = false,
    ) {
        val paint = if (emphasize) strongPaint else bodyPaint
        canvas.drawText(label, RIGHT, y, paint)
        canvas.drawText(value, VALUE_RIGHT, y, paint)
        y += if (emphasize) 22f else 18f
    }

    private fun detailRow(text: String) {
        canvas.drawText(text, RIGHT, y, bodyPaint)
        y += 16f
    }

    private fun rule() {
        canvas.drawLine(40f, y, RIGHT, y, rulePaint)
    }

    private fun totman(rial: Long): String =
        context.getString(R.string.invoice_pdf_toman, PersianNumbers.formatToman(rial))

    private fun ink(
        size: Float,
        align: Paint.Align = Paint.Align.RIGHT,
        bold: Boolean = false,
    ) = Paint().apply {
        color = Color.BLACK
        textSize = size
        textAlign = align
        isAntiAlias = true
        typeface = Typeface.create(Typeface.DEFAULT, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    /** Truncates a too-wide product name with a trailing ellipsis. */
    private fun fit(
        text: String,
        paint: Paint,
        maxWidth: Float,
    ): String {
        if (paint.measureText(text) <= maxWidth) return text
        // Shortens one character at a time, re-measuring with the ellipsis, until it fits; e.g. if
        // "ABCDEFG…" is too wide but "ABCDE…" fits, the result is "ABCDE…". It stops at one
        // character plus the ellipsis even if that is still too wide.
        var end = text.length
        while (end > 1 && paint.measureText(text.take(end) + "\u2026") > maxWidth) {
            end--
        }
        return text.take(end) + "\u2026"
    }

    private companion object {
        /**
         * NAME_WIDTH keeps names within 555−175 = 380 to 555, clear of quantity text that ends at
         * 360.
         */
        const val RIGHT = 555f
        const val VALUE_RIGHT = 200f
        const val QUANTITY_RIGHT = 360f
        const val PRICE_RIGHT = 250f
        const val AMOUNT_RIGHT = 130f
        const val NAME_WIDTH = 175f
    }
}
