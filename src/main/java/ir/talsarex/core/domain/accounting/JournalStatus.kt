/*
 * Lifecycle states a journal entry carries in its status field.
 */
package ir.talsarex.core.domain.accounting

enum class JournalStatus { DRAFT, PENDING_APPROVAL, POSTED, CANCELLED }
