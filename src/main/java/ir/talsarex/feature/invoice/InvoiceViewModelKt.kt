/*
 * Converts between the toman text typed into invoice fields and rial amounts, and maps settlement
 * modes both ways between the UI and the sales draft model. Empty text and zero stand for the same
 * value in each direction, so a cleared field round-trips back to an empty field.
 */
package ir.talsarex.feature.invoice

import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.invoice.SalesDraftSettlement

/**
 * متن تومانی را به ریال تبدیل می‌کند؛ متن خالی صفر است و ورودی نامعتبر
 * یا خطای تبدیل null می‌دهد.
 */
internal fun String.toRialOrNull(): Long? {
    if (isBlank()) return 0L
    val toman = PersianNumbers.parseWhole(this) ?: return null
    // Any exception thrown by the toman-to-rial conversion becomes null instead of reaching the
    // caller.
    return runCatching { PersianNumbers.tomanToRial(toman) }.getOrNull()
}

/** مانند [toRialOrNull] ولی به‌جای null صفر برمی‌گرداند. */
internal fun String.toRialOrZero(): Long = toRialOrNull() ?: 0L

/**
 * مبلغ ریالی را به متن تومانی برای نمایش تبدیل می‌کند؛ مقدار صفر رشتهٔ خالی می‌شود.
 */
internal fun Long.toTomanText(): String {
    if (this == 0L) return ""
    return PersianNumbers.rialToToman(this).toString()
}

/** نگاشت حالت تسویهٔ رابط کاربری به مدل پیش‌نویس فروش. */
internal fun SettlementMode.toDraftSettlement(): SalesDraftSettlement = when (this) {
    SettlementMode.CASH -> SalesDraftSettlement.CASH
    SettlementMode.CARD -> SalesDraftSettlement.CARD
    SettlementMode.CREDIT -> SalesDraftSettlement.CREDIT
    SettlementMode.MIXED -> SalesDraftSettlement.MIXED
}

/** نگاشت حالت تسویهٔ پیش‌نویس فروش به حالت رابط کاربری. */
internal fun SalesDraftSettlement.toUiMode(): SettlementMode = when (this) {
    SalesDraftSettlement.CASH -> SettlementMode.CASH
    SalesDraftSettlement.CARD -> SettlementMode.CARD
    SalesDraftSettlement.CREDIT -> SettlementMode.CREDIT
    SalesDraftSettlement.MIXED -> SettlementMode.MIXED
}
