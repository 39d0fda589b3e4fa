/*
 * Installs and removes SQLite triggers that abort changes to journal rows. Installing is
 * idempotent because of IF NOT EXISTS. Any write that must change or delete these rows has to run
 * after the drop function and before the triggers are installed again.
 */
package ir.talsarex.core.database

import androidx.sqlite.db.SupportSQLiteDatabase

fun installJournalImmutabilityTriggers(db: SupportSQLiteDatabase) {
    // This trigger has no WHEN clause, so it aborts every update to journal_entry whatever the
    // status.
    db.execSQL("""
CREATE TRIGGER IF NOT EXISTS trg_journal_entry_immutable_update
BEFORE UPDATE ON journal_entry
BEGIN
    SELECT RAISE(ABORT, 'posted journal entries are immutable');
END
""".trimIndent())

    db.execSQL("""
CREATE TRIGGER IF NOT EXISTS trg_journal_entry_immutable_delete
BEFORE DELETE ON journal_entry
BEGIN
    SELECT RAISE(ABORT, 'posted journal entries cannot be deleted');
END
""".trimIndent())

    // The subquery yields NULL when no parent entry exists, so the comparison fails and the change
    // is allowed.
    db.execSQL("""
CREATE TRIGGER IF NOT EXISTS trg_journal_line_immutable_update
BEFORE UPDATE ON journal_line
WHEN (SELECT status FROM journal_entry WHERE id = OLD.entry_id) = 'POSTED'
BEGIN
    SELECT RAISE(ABORT, 'posted journal lines are immutable');
END
""".trimIndent())

    // Deleting a parent entry is already aborted by the entry delete trigger, so the foreign key
    // CASCADE never removes lines while these triggers exist.
    db.execSQL("""
CREATE TRIGGER IF NOT EXISTS trg_journal_line_immutable_delete
BEFORE DELETE ON journal_line
WHEN (SELECT status FROM journal_entry WHERE id = OLD.entry_id) = 'POSTED'
BEGIN
    SELECT RAISE(ABORT, 'posted journal lines cannot be deleted');
END
""".trimIndent())
}

/**
 * IF EXISTS makes each drop harmless when the trigger is absent.
 */
fun dropJournalImmutabilityTriggers(db: SupportSQLiteDatabase) {
    db.execSQL("DROP TRIGGER IF EXISTS trg_journal_entry_immutable_update")
    db.execSQL("DROP TRIGGER IF EXISTS trg_journal_entry_immutable_delete")
    db.execSQL("DROP TRIGGER IF EXISTS trg_journal_line_immutable_update")
    db.execSQL("DROP TRIGGER IF EXISTS trg_journal_line_immutable_delete")
}
