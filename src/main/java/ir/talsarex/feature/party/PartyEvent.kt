/*
 * One-shot outcomes of party operations: four success signals, plus Failed, which carries the
 * error code.
 */
package ir.talsarex.feature.party

import ir.talsarex.core.common.ErrorCode

/** رویداد یک‌بارهٔ طرف‌حساب‌ها. */
sealed interface PartyEvent {
    data object Created : PartyEvent
    data object Updated : PartyEvent
    data object Archived : PartyEvent
    data object Restored : PartyEvent
    data class Failed(val code: ErrorCode) : PartyEvent
}
