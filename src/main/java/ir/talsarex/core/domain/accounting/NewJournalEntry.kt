package ir.talsarex.core.domain.accounting

/**
 * A proposed journal entry. It carries no id of its own; it names what it
 * records through [sourceType] and, optionally, a domain entity through
 * [sourceId].
 */
data class NewJournalEntry(
    val occurredAtUtc: Long,
    val sourceType: JournalSourceType,
    val sourceId: String? = null,
    val description: String? = null,
    val createdBy: String? = null,
    /** Plain by default; a reversal sets [JournalEntryType.REVERSAL] plus the entry it undoes. */
    val entryType: JournalEntryType = JournalEntryType.NORMAL,
    /** Free business classification. */
    val entryPurpose: String? = null,
    /** The entry this one reverses, if any. */
    val reversalOfEntryId: String? = null,
    val lines: List<JournalLine>,
)
