/*
 * Checks the small rules the rest of the app rests on: Jalali conversion and parsing, half-up
 * rounding and distribution, Persian digit parsing, formatting and spelling, licence phases from a
 * record and the clock, backup reminders and exit-backup decisions, sealing and opening a
 * passphrase-protected backup archive, and PIN checks. Each test calls the static functions with
 * chosen instants and values and asserts the result or the error raised.
 */
package ir.talsarex.core.domain

import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.common.PersianWords
import ir.talsarex.core.domain.backup.BackupArchive
import ir.talsarex.core.domain.backup.BackupError
import ir.talsarex.core.domain.backup.BackupException
import ir.talsarex.core.domain.backup.BackupReminder
import ir.talsarex.core.domain.backup.ExitBackupMode
import ir.talsarex.core.domain.backup.ExitBackupPolicy
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.license.LicensePhase
import ir.talsarex.core.domain.license.LicensePolicy
import ir.talsarex.core.domain.license.LicenseRecord
import ir.talsarex.core.domain.money.Rounding
import ir.talsarex.core.domain.security.PinLock
import ir.talsarex.core.domain.security.StoredPin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** Rules under every job: calendar, rounding, Persian numbers, licence phases, backups, PIN. */
class SupportRulesTest {
    /**
     * Milliseconds in one day; the epoch-millisecond inputs below are built from whole days.
     */
    private val day = 24L * 60 * 60 * 1000

    @Test
    fun jalaliDatesConvertBothWaysAndNameTheFiscalYear() {
        // 1 Farvardin 1403 was 20 March 2024; 1403 is a leap year (Esfand has 30 days), 1402 is not.
        val nowruz = JalaliDate.toEpochMillisUtc(JalaliDate(1403, 1, 1))
        // Conversion yields UTC midnight, which is the epoch day count times one day.
        assertEquals(java.time.LocalDate.of(2024, 3, 20).toEpochDay() * day, nowruz)
        // One day back lands on the 29th of month 12, the last day of a non-leap year.
        assertEquals(JalaliDate(1402, 12, 29), JalaliDate.fromEpochMillisUtc(nowruz - day))
        // The fiscal year changes exactly at the first millisecond of the year's first day.
        assertEquals(1402, JalaliDate.fiscalYearOf(nowruz - 1))
        assertEquals(1403, JalaliDate.fiscalYearOf(nowruz))
        assertTrue(JalaliDate.isLeapYear(1403))
        assertEquals(30, JalaliDate.lengthOfMonth(1403, 12))
        assertEquals(29, JalaliDate.lengthOfMonth(1402, 12))
        assertEquals(JalaliDate(1403, 7, 5), JalaliDate.parse("۱۴۰۳/۰۷/۰۵"))
        // Day 30 of month 12 does not exist in 1402, and month 13 never exists, so both give null.
        assertNull(JalaliDate.parse("1402/12/30"))
        assertNull(JalaliDate.parse("1403/13/01"))
    }

    @Test
    fun roundingIsHalfUpAndDistributionKeepsTheTotal() {
        assertEquals(3L, Rounding.roundHalfUp(5, 2))
        // Halves round away from zero on both signs, so 2.5 becomes 3 and −2.5 becomes −3.
        assertEquals(-3L, Rounding.roundHalfUp(-5, 2))
        assertEquals(2L, Rounding.roundHalfUp(7, 4))
        assertEquals(3L, Rounding.roundHalfUpScaled(2, 1_500, 1_000))
        // The remainder goes to the largest weight first, so the shares always add up.
        assertEquals(listOf(3L, 4L, 3L), Rounding.distribute(10, listOf(10, 11, 10)))
        // With equal weights each share floors to 3, and the one unit left goes to the earliest
        // share.
        assertEquals(listOf(4L, 3L, 3L), Rounding.distribute(10, listOf(10, 10, 10)))
        assertEquals(listOf(0L, 0L), Rounding.distribute(0, listOf(5, 7)))
    }

    @Test
    fun persianNumbersParseFormatAndSpell() {
        // The Persian thousands separator is skipped, while a stray Latin letter makes the text
        // invalid.
        assertEquals(1_250_000L, PersianNumbers.parseWhole("۱٬۲۵۰٬۰۰۰"))
        assertNull(PersianNumbers.parseWhole("۱۲a"))
        // Quantities parse to thousandths, so 2.5 becomes 2500.
        assertEquals(2_500L, PersianNumbers.parseQuantity("۲٫۵"))
        assertEquals("۱٬۲۵۰", PersianNumbers.format(1_250))
        assertEquals("۲٫۵", PersianNumbers.formatQuantity(2_500))
        // A toman is ten rial; 125 rial is 12.5 toman, which rounds half up to 13.
        assertEquals(13L, PersianNumbers.rialToToman(125))
        assertEquals(1_000L, PersianNumbers.tomanToRial(100))
        assertEquals("صفر", PersianWords.toWords(0))
        assertEquals("یک هزار و دویست و پنجاه", PersianWords.toWords(1_250))
    }

    @Test
    fun licencePhasesFollowTheRecordAndTheClock() {
        val now = 1_000 * day
        fun record(expires: Long, offline: Long, checked: Long = now) =
            LicenseRecord("L1", "month", expires, offline, checked, "device")
        assertEquals(LicensePhase.NONE, LicensePolicy.phase(null, now))
        assertEquals(LicensePhase.ACTIVE, LicensePolicy.phase(record(now + day, now + 2 * day), now))
        // Past expiry but before the offline limit is still grace, and grace may still write.
        assertEquals(LicensePhase.OFFLINE_GRACE, LicensePolicy.phase(record(now - day, now + day), now))
        assertEquals(LicensePhase.EXPIRED, LicensePolicy.phase(record(now - 2 * day, now - day), now))
        // A clock turned back more than a day behind the last check expires the licence.
        assertEquals(LicensePhase.EXPIRED, LicensePolicy.phase(record(now + 9 * day, now + 9 * day, now + 2 * day), now))
        assertTrue(LicensePolicy.canWrite(LicensePhase.OFFLINE_GRACE))
        assertFalse(LicensePolicy.canWrite(LicensePhase.NONE))
        assertFalse(LicensePolicy.canWrite(LicensePhase.EXPIRED))
        assertTrue(LicensePolicy.needsRefresh(null, now))
        // One day left asks for a refresh; nine days left does not.
        assertTrue(LicensePolicy.needsRefresh(record(now + day, now + 9 * day), now))
        assertFalse(LicensePolicy.needsRefresh(record(now + 9 * day, now + 9 * day), now))
        // Nine days plus 5 ms counts as nine whole days.
        assertEquals(9L, LicensePolicy.daysLeft(record(now + 9 * day + 5, now + 9 * day), now))
    }

    @Test
    fun backupRemindersAndExitBackupsFollowTheirPolicies() {
        val now = 100 * day
        assertTrue(BackupReminder.isDue(null, now))
        // Thirty days since the last backup is due; twenty-nine days is not.
        assertTrue(BackupReminder.isDue(now - 30 * day, now))
        assertFalse(BackupReminder.isDue(now - 29 * day, now))
        assertEquals(ExitBackupMode.ASK, ExitBackupPolicy.parse(null))
        // ASK never writes on its own, even with the flag set.
        assertFalse(ExitBackupPolicy.shouldWriteNow(ExitBackupMode.ASK, true, null, now))
        assertFalse(ExitBackupPolicy.shouldWriteNow(ExitBackupMode.ALWAYS, false, null, now))
        assertTrue(ExitBackupPolicy.shouldWriteNow(ExitBackupMode.ALWAYS, true, null, now))
        // Under ALWAYS, a backup an hour old skips the write and one six hours old does not. A
        // last time later than now does not block the write either.
        assertFalse(ExitBackupPolicy.shouldWriteNow(ExitBackupMode.ALWAYS, true, now - day / 24, now))
        assertTrue(ExitBackupPolicy.shouldWriteNow(ExitBackupMode.ALWAYS, true, now - day / 4, now))
        assertTrue(ExitBackupPolicy.shouldWriteNow(ExitBackupMode.ALWAYS, true, now + day, now))
    }

    @Test
    fun backupArchiveSealsAndOpensOnlyARightfulDatabase() {
        // A minimal database image: the SQLite header string, with 21 written at offset 60 where
        // SQLite keeps its user version; it comes back below as databaseVersion.
        val db = ByteArray(100).also {
            "SQLite format 3\u0000".toByteArray().copyInto(it)
            java.nio.ByteBuffer.wrap(it).putInt(60, 21)
        }
        val sealed = BackupArchive.seal(db, "pass-1", 1234L)
        val opened = BackupArchive.open(sealed, "pass-1", 21)
        assertTrue(opened.payload.contentEquals(db))
        assertEquals(1234L, opened.createdAtUtc)
        assertEquals(21, opened.databaseVersion)
        fun error(block: () -> Unit): BackupError? =
            try { block(); null } catch (e: BackupException) { e.error }
        assertEquals(BackupError.WRONG_PASSPHRASE_OR_DAMAGED, error { BackupArchive.open(sealed, "pass-2", 21) })
        // A three-character passphrase gets its own error rather than the wrong-passphrase one.
        assertEquals(BackupError.PASSPHRASE_TOO_SHORT, error { BackupArchive.open(sealed, "abc", 21) })
        assertEquals(BackupError.NOT_A_BACKUP, error { BackupArchive.open(ByteArray(200), "pass-1", 21) })
        // The archive holds version 21, so a caller allowing only up to 20 is refused.
        assertEquals(BackupError.TOO_NEW_DATABASE, error { BackupArchive.open(sealed, "pass-1", 20) })
        // Sealing accepts bytes with no database header; the header is checked only on open.
        val notDb = BackupArchive.seal(ByteArray(100) { 1 }, "pass-1", 0)
        assertEquals(BackupError.NOT_A_DATABASE, error { BackupArchive.open(notDb, "pass-1", 21) })
    }

    @Test
    fun pinLockAcceptsFourToEightDigitsAndVerifiesOnlyTheSamePin() {
        assertFalse(PinLock.isAcceptable("123"))
        // Persian digits count, four digits are accepted, and nine are too many.
        assertTrue(PinLock.isAcceptable("۱۲۳۴"))
        assertFalse(PinLock.isAcceptable("123456789"))
        val stored = StoredPin.decode(PinLock.create("1234").encode())
        // The PIN survives an encode and decode round trip, and Persian digits verify against the
        // same PIN set in Latin digits.
        assertTrue(PinLock.verify("۱۲۳۴", stored))
        assertFalse(PinLock.verify("1235", stored))
        assertFalse(PinLock.verify("1234", null))
        assertNull(StoredPin.decode("garbage"))
        if (stored == null) fail("stored pin did not decode")
    }
}
