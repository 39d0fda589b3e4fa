/*
 * Exercises PartyViewModel and PartyStatementViewModel against a database from openTestDatabase,
 * using Room repositories built on its DAOs. setUp builds one journal repository and passes it
 * into the party repository, so opening balances post journal entries. It also collects every
 * view-model event into a list shared by the whole test. Tests drive the form through the view
 * model, then wait with awaitMain until the state or the event list changes. They then check the
 * stored parties and the statement built from the journal. The statement view model reads its
 * party id from SavedStateHandle, so it can only be built after that party exists.
 */
package ir.talsarex.feature.party

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.database.AppDatabase
import ir.talsarex.core.database.RoomJournalRepository
import ir.talsarex.core.database.RoomPartyRepository
import ir.talsarex.core.database.RoomPaymentRepository
import ir.talsarex.core.database.RoomReportRepository
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.party.NewParty
import ir.talsarex.core.domain.party.OpeningBalanceDirection
import ir.talsarex.core.domain.party.PartyFilter
import ir.talsarex.core.domain.party.PartyOpeningBalance
import ir.talsarex.core.domain.party.PartyType
import ir.talsarex.core.domain.payment.NewPayment
import ir.talsarex.core.domain.payment.PaymentDirection
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.testing.awaitMain
import ir.talsarex.testing.openTestDatabase
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PartyTest {
    /**
     * Opened in setUp and closed in tearDown, so each test starts with no parties.
     */
    private lateinit var db: AppDatabase
    /**
     * The party repository and the statement's report repository share this one journal, so the
     * statement sees the entries that party saves post.
     */
    private lateinit var journal: RoomJournalRepository
    private lateinit var parties: RoomPartyRepository
    private lateinit var vm: PartyViewModel
    /**
     * Filled by the collector launched in setUp. Tests compare its size before and after an action
     * to know a save has finished, and read last() for the latest outcome.
     */
    private val events = mutableListOf<PartyEvent>()

    @Before
    fun setUp() {
        db = openTestDatabase()
        journal = RoomJournalRepository(db, db.journalDao())
        parties = RoomPartyRepository(db, db.partyDao(), db.journalDao(), journal)
        vm = PartyViewModel(parties)
        // Collecting starts before any test action, so events sent by later saves reach the list.
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        // The view model loads its party list when created. Waiting for loading to turn false
        // keeps tests from acting before that first load.
        awaitMain { !vm.state.value.loading }
    }

    @After
    fun tearDown() = db.close()

    /**
     * The party id goes in under the key partyId. The call returns only after the first load, so
     * callers can read state.value.statement at once.
     */
    private fun statementOf(partyId: String): PartyStatementViewModel {
        val reports = RoomReportRepository(journal, db.journalDao(), db.partyDao(), db.stockMovementDao(), db.productDao())
        return PartyStatementViewModel(SavedStateHandle(mapOf("partyId" to partyId)), reports)
            .also { s -> awaitMain { !s.state.value.loading } }
    }

    /** Fills the form (a new one unless [reuseForm]) and saves; waits for the next event. */
    private fun save(name: String, code: String = "", opening: String = "", reuseForm: Boolean = false) {
        // startCreate opens an empty form. With reuseForm, the form already open (an edit, or a
        // create that failed) keeps its party and any field this helper does not set, such as the
        // direction.
        if (!reuseForm) vm.startCreate()
        vm.onNameChange(name)
        vm.onCodeChange(code)
        vm.onOpeningChange(opening)
        // Taking the count before save lets the wait below pass only on the event this save
        // produces, even though earlier events stay in the list.
        val before = events.size
        vm.save()
        awaitMain { events.size > before }
    }

    @Test
    fun createRefusesBlankNameAndNonPositiveOpening() {
        vm.startCreate()
        vm.onNameChange("   ")
        // Validation failures are flagged on the form right away. The check on events further down
        // shows that no event is sent for them.
        vm.save()
        assertTrue(vm.state.value.form!!.nameError)
        vm.onNameChange("Ali")
        // Zero and negative openings must both set amountError. The assert message names the input
        // that failed.
        for (bad in listOf("0", "-5")) {
            vm.onOpeningChange(bad)
            vm.save()
            assertTrue(bad, vm.state.value.form!!.amountError)
        }
        // With an always-true condition, awaitMain runs before the checks below, so those checks
        // run after it rather than straight after the saves.
        awaitMain { true }
        assertTrue(events.isEmpty())
        assertFalse(vm.state.value.form!!.saving)
        assertTrue(vm.state.value.allParties.isEmpty())
    }

    @Test
    fun openingBalanceIsPostedAndShownOnStatement() {
        // The opening is entered in toman and stored in rial: 1000 becomes 10_000. The form's
        // default direction gives a positive balance.
        save("Ali", opening = "1000")
        assertEquals(PartyEvent.Created, events.last())
        // A successful create closes the form by setting it to null.
        assertEquals(null, vm.state.value.form)
        // The list refreshes after the save, so the test waits for the new row with its balance
        // instead of reading it at once.
        awaitMain { vm.state.value.allParties.singleOrNull()?.let { it.balanceRial == 10_000L && it.hasOpeningBalance } == true }
        val party = vm.state.value.allParties.single()
        assertEquals(10_000L, party.balanceRial)
        assertTrue(party.hasOpeningBalance)

        // The only statement line is the OPENING journal line. Its debit equals the party's
        // balance.
        val statement = statementOf(party.id).state.value.statement!!
        assertEquals("Ali", statement.partyName)
        val line = statement.lines.single()
        assertEquals(JournalSourceType.OPENING, line.sourceType)
        assertEquals(10_000L, line.debitRial)
        assertEquals(10_000L, statement.closingRial)
    }

    @Test
    fun duplicateCodeIsRefusedOnCreateAndEdit() {
        save("Ali", code = "A1")
        // Codes are compared after trimming, so " A1 " collides with "A1".
        save("Reza", code = " A1 ")
        assertEquals(PartyEvent.Failed(ErrorCode.DUPLICATE_CODE), events.last())
        // The form stays open with the input, ready for another try.
        assertEquals("Reza", vm.state.value.form!!.name)
        assertFalse(vm.state.value.form!!.saving)

        // reuseForm keeps the failed form open, so this retry saves the same pending party instead
        // of a third one.
        save("Reza", code = "B2", reuseForm = true)
        assertEquals(PartyEvent.Created, events.last())
        awaitMain { vm.state.value.allParties.size == 2 }
        // Giving Reza the code Ali already holds fails the same way, so the check covers updates
        // as well as creates.
        vm.startEdit(vm.state.value.allParties.single { it.name == "Reza" })
        save("Reza", code = "A1", reuseForm = true)
        assertEquals(PartyEvent.Failed(ErrorCode.DUPLICATE_CODE), events.last())
    }

    @Test
    fun editArchiveAndRestore() {
        save("Ali")
        awaitMain { vm.state.value.allParties.size == 1 }
        val ali = vm.state.value.allParties.single()
        // Editing a party without an opening balance may set one.
        vm.startEdit(ali)
        assertFalse(vm.state.value.form!!.openingLocked)
        // PAYABLE with 500 toman gives -5_000 rial: a payable is a negative balance.
        vm.onDirectionChange(OpeningBalanceDirection.PAYABLE)
        save("Ali Reza", code = "C7", opening = "500", reuseForm = true)
        assertEquals(PartyEvent.Updated, events.last())
        // Reads the stored row from the repository, not from the view model's list, so the asserts
        // see what was saved.
        val edited = runBlocking { parties.byId(ali.id) }!!
        assertEquals("Ali Reza", edited.name)
        assertEquals("C7", edited.code)
        assertEquals(-5_000L, edited.balanceRial)
        // Once an opening balance exists, the edit form locks it.
        vm.startEdit(edited)
        assertTrue(vm.state.value.form!!.openingLocked)
        vm.closeForm()

        // Archiving takes two steps: requestArchive sets archiveCandidate, and confirmArchive acts
        // on it and clears the candidate right away.
        vm.requestArchive(edited)
        vm.confirmArchive()
        assertEquals(null, vm.state.value.archiveCandidate)
        // Under the default filter the archived party is hidden, so visibleParties becomes empty.
        awaitMain { events.last() == PartyEvent.Archived && vm.state.value.visibleParties.isEmpty() }
        assertTrue(runBlocking { parties.byId(ali.id) }!!.archived)
        vm.onFilterChange(PartyFilter.ARCHIVED)
        assertEquals(listOf(ali.id), vm.state.value.visibleParties.map { it.id })

        vm.restore(vm.state.value.visibleParties.single())
        // The filter stays ARCHIVED, so the restored party leaves the visible list.
        awaitMain { events.last() == PartyEvent.Restored && vm.state.value.visibleParties.isEmpty() }
        assertFalse(runBlocking { parties.byId(ali.id) }!!.archived)
    }

    @Test
    fun statementRunningBalanceFollowsDebitAndCredit() = runBlocking {
        val created = parties.create(
            NewParty("Sara", PartyType.BOTH),
            PartyOpeningBalance(OpeningBalanceDirection.RECEIVABLE, 10_000),
        )
        // create returns the new id inside AppResult.Success. The cast fails the test on any other
        // result.
        val id = (created as AppResult.Success).value
        val payments = RoomPaymentRepository(db, db.paymentDao(), db.partyDao(), journal)
        // now + i gives the two payments distinct, increasing timestamps, matching the order the
        // statement lines are checked in.
        val now = System.currentTimeMillis()
        for ((i, move) in listOf(PaymentDirection.RECEIVE to 4_000L, PaymentDirection.PAY to 1_500L).withIndex()) {
            val paid = payments.create(
                NewPayment(UUID.randomUUID().toString(), now + i, id, move.first, PaymentMethod.CASH, move.second),
            )
            // The assert message is the result's text, shown if a payment fails.
            assertTrue(paid.toString(), paid is AppResult.Success)
        }

        val statement = statementOf(id).state.value.statement
        assertNotNull(statement)
        // Worked through: the opening debit is 10_000; RECEIVE credits 4_000, leaving 6_000; PAY
        // debits 1_500, giving 7_500. The closing figure must equal the stored party balance.
        assertEquals(listOf(10_000L, 0L, 1_500L), statement!!.lines.map { it.debitRial })
        assertEquals(listOf(0L, 4_000L, 0L), statement.lines.map { it.creditRial })
        assertEquals(listOf(10_000L, 6_000L, 7_500L), statement.lines.map { it.runningRial })
        assertEquals(7_500L, statement.closingRial)
        assertEquals(statement.closingRial, parties.byId(id)!!.balanceRial)
    }
}
