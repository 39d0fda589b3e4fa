/*
 * Renders a sale invoice into a multi-page A4 PDF in the app cache and hands it to other apps
 * through a share chooser. write splits the invoice lines into fixed-size pages and draws each
 * page with a fresh Pen in the order header, lines, totals (last page only), footer. It then
 * writes the whole document to a file named from fiscal year and number. share calls write, turns
 * the file into a content URI through FileProvider and launches a chooser that carries read
 * permission for that URI.
 */
package ir.talsarex.feature.invoice

import android.content.Context
import android.content.Intent
import android.graphics.pdf.PdfDocument
import androidx.core.content.FileProvider
import ir.talsarex.core.domain.repository.SaleInvoice
import java.io.File
import java.io.FileOutputStream

/**
 * ساخت PDF فاکتور در پوشهٔ کش و اشتراک‌گذاری آن با برنامه‌های دیگر.
 *
 * چیدمان هر صفحه توسط [Pen] انجام می‌شود.
 */
internal object InvoicePdf {

    private const val MIME_PDF = "application/pdf"
    private const val CACHE_DIRECTORY = "invoices"

    /** authority مربوط به FileProvider برنامه. */
    fun authority(context: Context) = "${context.packageName}.fileprovider"

    /**
     * فاکتور را صفحه‌به‌صفحه در یک PdfDocument می‌سازد، در cacheDir/invoices ذخیره می‌کند
     * و فایل خروجی را برمی‌گرداند.
     */
    fun write(context: Context, invoice: SaleInvoice): File {
        val pdf = PdfDocument()
        // خطوط در صفحه‌های LINES_PER_PAGE تایی تقسیم می‌شوند؛ فاکتور بدون خط هم یک صفحه دارد.
        val pages = invoice.lines.chunked(LINES_PER_PAGE).ifEmpty { listOf(emptyList()) }
        // Offset of the current page's first line within invoice.lines; with 50 lines the pages
        // hold 22, 22 and 6, so the third page starts at 44.
        var globalIndex = 0

        for ((pageIndex, pageLines) in pages.withIndex()) {
            val pageNumber = pageIndex + 1
            val page = pdf.startPage(
                PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create(),
            )
            val cursor = Pen(page.canvas, context)
            cursor.header(invoice, pageIndex > 0)
            cursor.lines(invoice, pageLines, globalIndex)
            globalIndex += pageLines.size
            if (pageIndex == pages.lastIndex) cursor.totals(invoice)
            cursor.footer()
            pdf.finishPage(page)
        }

        val directory = File(context.cacheDir, CACHE_DIRECTORY).apply { mkdirs() }
        // The same fiscal year and number always give the same name, so writing an invoice again
        // replaces its earlier file.
        val file = File(directory, "invoice-${invoice.fiscalYear}-${invoice.number}.pdf")
        try {
            FileOutputStream(file).use { pdf.writeTo(it) }
        } finally {
            pdf.close()
        }
        return file
    }

    /** PDF فاکتور را می‌سازد و با مجوز خواندن URI به انتخابگر اشتراک‌گذاری می‌فرستد. */
    fun share(context: Context, invoice: SaleInvoice) {
        val file = write(context, invoice)
        val uri = FileProvider.getUriForFile(context, authority(context), file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = MIME_PDF
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(
                    R.string.invoice_pdf_subject,
                    invoiceNumberLabel(invoice.number),
                ),
            )
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(intent, context.getString(R.string.invoice_pdf_share_title))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(chooser)
    }
}

/** عرض صفحهٔ A4 بر حسب point در PDF. */
private const val PAGE_WIDTH = 595

/** A4 height in PDF points. */
private const val PAGE_HEIGHT = 842

/** چند خط کالا در هر صفحهٔ PDF. */
private const val LINES_PER_PAGE = 22

/** حاشیهٔ صفحهٔ PDF. */
private const val MARGIN = 40f
