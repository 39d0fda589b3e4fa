/*
 * Turns accounting values into display text for the reports screens. Accounts and journal sources
 * map to localized string resources. Years, document numbers, counts and timestamps are formatted
 * as digit strings and passed through PersianNumbers.toPersianDigits. The two mappers are
 * composable because stringResource reads the current resources, while the plain formatters can be
 * called from anywhere.
 */
package ir.talsarex.feature.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.calendar.JalaliDate

/**
 * Each branch picks one string resource. The when is an expression with no else, so it must cover
 * every Account entry, and a new account will not compile until it gets a branch here.
 */
@Composable
fun accountName(account: Account): String = stringResource(
    when (account) {
        Account.CASH -> R.string.account_1101
        Account.BANK -> R.string.account_1102
        Account.CARD_TERMINAL -> R.string.account_1103
        Account.RECEIVABLE -> R.string.account_1104
        Account.PURCHASE_VAT -> R.string.account_1105
        Account.INVENTORY -> R.string.account_1106
        Account.PAYABLE -> R.string.account_2101
        Account.SALES_VAT -> R.string.account_2102
        Account.OWNER_CAPITAL -> R.string.account_3101
        Account.OWNER_DRAWINGS -> R.string.account_3102
        Account.RETAINED_EARNINGS -> R.string.account_3103
        Account.SALES_GOODS -> R.string.account_4101
        Account.SALES_SERVICES -> R.string.account_4102
        Account.SALES_RETURNS -> R.string.account_4103
        Account.SALES_DISCOUNTS -> R.string.account_4104
        Account.CASH_OVERAGE -> R.string.account_4105
        Account.COGS -> R.string.account_5101
        Account.PURCHASE_RETURN_DISCREPANCY -> R.string.account_5102
        Account.RENT -> R.string.account_6101
        Account.SALARIES -> R.string.account_6102
        Account.TRANSPORT -> R.string.account_6103
        Account.UTILITIES -> R.string.account_6104
        Account.MISC -> R.string.account_6105
        Account.WASTE -> R.string.account_6106
        Account.CASH_SHORTAGE -> R.string.account_6107
        Account.BANK_FEE_DIFFERENCE -> R.string.account_6108
        Account.PRIOR_YEAR_ADJUSTMENTS -> R.string.account_7101
    },
)

/**
 * Uses the same exhaustive mapping as accountName, applied to journal source types, and it can
 * only be called from composable code.
 */
@Composable
fun sourceLabel(source: JournalSourceType): String = stringResource(
    when (source) {
        JournalSourceType.INVOICE_SALE -> R.string.source_invoice_sale
        JournalSourceType.INVOICE_PURCHASE -> R.string.source_invoice_purchase
        JournalSourceType.INVOICE_RETURN -> R.string.source_invoice_return
        JournalSourceType.PAYMENT_RECEIVE -> R.string.source_payment_receive
        JournalSourceType.PAYMENT_PAY -> R.string.source_payment_pay
        JournalSourceType.EXPENSE -> R.string.source_expense
        JournalSourceType.TRANSFER -> R.string.source_transfer
        JournalSourceType.OPENING -> R.string.source_opening
        JournalSourceType.CLOSING -> R.string.source_closing
        JournalSourceType.ADJUSTMENT -> R.string.source_adjustment
    },
)

/**
 * Uses plain toString with no padding or grouping, so a year such as 1403 stays four digits before
 * conversion.
 */
internal fun yearLabel(year: Int): String = PersianNumbers.toPersianDigits(year.toString())

/**
 * Pads to at least four characters before digit conversion: 7 becomes 0007, while 12345 stays five
 * digits because padStart never truncates.
 */
internal fun documentNumber(number: Long): String =
    PersianNumbers.toPersianDigits(number.toString().padStart(length = 4, padChar = '0'))

internal fun countLabel(count: Int): String = PersianNumbers.toPersianDigits(count.toString())

/**
 * Converts UTC epoch millis to a Jalali date and builds year/MM/DD with month and day zero-padded,
 * so month 3 and day 9 give 03/09. The year is not padded.
 */
internal fun dateLabel(occurredAtUtc: Long): String {
    val date = JalaliDate.fromEpochMillisUtc(occurredAtUtc)
    return PersianNumbers.toPersianDigits(
        "${date.year}/${date.month.toString().padStart(length = 2, padChar = '0')}/${date.day.toString().padStart(length = 2, padChar = '0')}",
    )
}
