/*
 * Sealed wastage-submission outcomes, letting a when over them cover success and failure without
 * an else branch.
 */
package ir.talsarex.feature.products

import ir.talsarex.core.common.ErrorCode

/** روی‌داد یک‌بارِ ضایعه: ثبت شد (با شماره) یا ناکام (با کدِ خطا). */
sealed interface WastageEvent {
    data class Saved(val number: Long) : WastageEvent

    data class Failed(val code: ErrorCode) : WastageEvent
}
