/*
 * Tests the payment, expense, transfer and cash-count view models directly, without UI, over Room
 * repositories that share one journal on a test database. JUnit builds a new instance for each
 * test, so the fields give each test a fresh database and fresh shared journal, party and report
 * repositories. Each view model's events are collected into a list with eventsOf right after the
 * model is built. Tests then wait with awaitMain for the list size or the state to change before
 * asserting. Posted entries are read back from the journal by source type and id. Amounts typed
 * into forms are toman, and stored figures are rial.
 */
package ir.talsarex.feature.payment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.database.RoomCashCountRepository
import ir.talsarex.core.database.RoomExpenseRepository
import ir.talsarex.core.database.RoomJournalRepository
import ir.talsarex.core.database.RoomMoneyTransferRepository
import ir.talsarex.core.database.RoomPartyRepository
import ir.talsarex.core.database.RoomPaymentRepository
import ir.talsarex.core.database.RoomReportRepository
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.expense.ExpenseCategory
import ir.talsarex.core.domain.party.NewParty
import ir.talsarex.core.domain.party.OpeningBalanceDirection
import ir.talsarex.core.domain.party.PartyOpeningBalance
import ir.talsarex.core.domain.party.PartyType
import ir.talsarex.core.domain.payment.NewMoneyTransfer
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.testing.awaitMain
import ir.talsarex.testing.openTestDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PaymentFeatureTest {

    private val db = openTestDatabase()
    private val journal = RoomJournalRepository(db, db.journalDao())
    private val parties = RoomPartyRepository(db, db.partyDao(), db.journalDao(), journal)
    /**
     * Balances are read from the same journal the money repositories post to, so each view model
     * sees entries posted by the others.
     */
    private val reports = RoomReportRepository(journal, db.journalDao(), db.partyDao(), db.stockMovementDao(), db.productDao())

    /** Starts collecting [flow] at once on the view model's scope (the test runs on the main thread). */
    private fun <T> eventsOf(vm: ViewModel, flow: Flow<T>): MutableList<T> =
        mutableListOf<T>().also { list -> vm.viewModelScope.launch { flow.collect { list += it } } }

    /** The (account, debit, credit) lines of the one entry posted for a source. */
    private fun postedLines(type: JournalSourceType, id: String) = runBlocking {
        journal.forSource(type, id).single().lines.map { Triple(it.account, it.debitRial, it.creditRial) }
    }

    @Test
    fun paymentFromCustomerLowersReceivableAndPostsEntry_refusedWithoutPartyOrAmount() {
        val partyId = (runBlocking {
            // The customer starts with a receivable of 500_000 rial.
            parties.create(
                NewParty("Customer", PartyType.CUSTOMER),
                PartyOpeningBalance(OpeningBalanceDirection.RECEIVABLE, 500_000),
            )
        } as AppResult.Success).value
        val payments = RoomPaymentRepository(db, db.paymentDao(), db.partyDao(), journal)

        // With no partyId in the handle there is no party, so submit fails with
        // PAYMENT_PARTY_REQUIRED even though the amount is valid.
        val noParty = PaymentViewModel(SavedStateHandle(), payments, parties)
        val noPartyEvents = eventsOf(noParty, noParty.events)
        noParty.onAmountChange("1000")
        noParty.submit()
        awaitMain { noPartyEvents.isNotEmpty() }
        assertEquals(PaymentEvent.Failed(ErrorCode.PAYMENT_PARTY_REQUIRED), noPartyEvents.single())

        val vm = PaymentViewModel(SavedStateHandle(mapOf("partyId" to partyId)), payments, parties)
        val events = eventsOf(vm, vm.events)
        // With partyId in the handle, the model loads the party itself; the test waits for it
        // before submitting.
        awaitMain { vm.state.value.partyId == partyId }
        vm.onAmountChange("0")
        vm.submit()
        awaitMain { events.isNotEmpty() }
        // An amount of zero is refused with INVALID_AMOUNT, and nothing is saved.
        assertEquals(PaymentEvent.Failed(ErrorCode.INVALID_AMOUNT), events.single())

        vm.onMethodChange(PaymentMethod.BANK)
        vm.onAmountChange("20000")
        // The preview before submit is 500_000 - 20000 × 10 = 300_000.
        assertEquals(300_000L, vm.state.value.balanceAfterRial)
        // Read before submit. The posted entry is looked up by this id, so the saved payment must
        // keep the id the form held.
        val paymentId = vm.state.value.paymentId
        vm.submit()
        // Waits for the second event (Saved) and for the refreshed recent list.
        awaitMain { events.size == 2 && vm.state.value.recent.isNotEmpty() }
        assertTrue(events[1] is PaymentEvent.Saved)
        assertEquals(300_000L, runBlocking { parties.byId(partyId) }!!.balanceRial)
        // Paid by BANK: the bank is debited 200_000 and the receivable credited the same.
        assertEquals(
            listOf(Triple(Account.BANK, 200_000L, 0L), Triple(Account.RECEIVABLE, 0L, 200_000L)),
            postedLines(JournalSourceType.PAYMENT_RECEIVE, paymentId),
        )
        // A save clears the amount field.
        assertEquals("", vm.state.value.amountToman)

        // Receiving more than is owed previews a credit: the label keeps the minus sign.
        awaitMain { vm.state.value.selectedParty?.balanceRial == 300_000L }
        vm.onAmountChange("40000")
        // 300_000 - 40000 × 10 = -100_000.
        assertEquals(-100_000L, vm.state.value.balanceAfterRial)
        assertTrue(rialLabel(vm.state.value.balanceAfterRial!!).startsWith("-"))
    }

    @Test
    fun expenseOfEachKindDebitsItsAccountAndCreditsTheMethod() {
        val vm = ExpenseViewModel(RoomExpenseRepository(db, db.expenseDao(), journal))
        val events = eventsOf(vm, vm.events)
        vm.onAmountChange("0")
        vm.submit()
        awaitMain { events.isNotEmpty() }
        // An expense of zero is refused the same way as a payment.
        assertEquals(ExpenseEvent.Failed(ErrorCode.INVALID_AMOUNT), events.single())

        ExpenseCategory.entries.forEachIndexed { i, category ->
            val method = PaymentMethod.entries[i % PaymentMethod.entries.size]
            vm.onCategoryChange(category)
            vm.onMethodChange(method)
            vm.onAmountChange("1500")
            // Read before submit; the journal entry is looked up by this id.
            val id = vm.state.value.expenseId
            vm.submit()
            // i + 2 counts the earlier failure plus one Saved for each category so far. Waiting
            // for saving to clear keeps the next pass from typing into a form that is still
            // saving.
            awaitMain { events.size == i + 2 && !vm.state.value.saving }
            assertTrue(events.last() is ExpenseEvent.Saved)
            assertEquals(
                listOf(Triple(category.account, 15_000L, 0L), Triple(method.account, 0L, 15_000L)),
                postedLines(JournalSourceType.EXPENSE, id),
            )
        }
        // Each save adds one row to recent.
        awaitMain { vm.state.value.recent.size == ExpenseCategory.entries.size }
    }

    @Test
    fun transferBetweenSameMethodIsRefusedAndValidOneMovesBalance() {
        val transfers = RoomMoneyTransferRepository(db, db.moneyTransferDao(), journal)
        val same = runBlocking {
            transfers.create(NewMoneyTransfer("t0", System.currentTimeMillis(), PaymentMethod.CASH, PaymentMethod.CASH, 10_000))
        }
        // The repository itself refuses a transfer whose source and destination are the same
        // method.
        assertEquals(AppResult.Failure(ErrorCode.TRANSFER_SAME_ACCOUNT), same)

        val vm = TransferViewModel(transfers, reports)
        val events = eventsOf(vm, vm.events)
        awaitMain { !vm.state.value.loading }
        // Picking the source as destination swaps the two, so the form never holds one method twice.
        vm.onToChange(PaymentMethod.CASH)
        // The swap leaves BANK as the source and CASH as the destination.
        assertEquals(PaymentMethod.BANK to PaymentMethod.CASH, vm.state.value.from to vm.state.value.to)

        vm.onAmountChange("50000")
        // fromAfterRial previews the source after the move: 0 - 500_000.
        assertEquals(-500_000L, vm.state.value.fromAfterRial)
        vm.submit()
        // Waits for the event, the recent row and the reloaded balances together.
        awaitMain { events.isNotEmpty() && vm.state.value.recent.size == 1 && !vm.state.value.loading }
        assertTrue(events.single() is TransferEvent.Saved)
        assertEquals(-500_000L, vm.state.value.balanceRial(PaymentMethod.BANK))
        assertEquals(500_000L, vm.state.value.balanceRial(PaymentMethod.CASH))
        // A transfer moves money between two cash-flow accounts, so the total closing balance over
        // all accounts stays 0.
        assertEquals(0L, runBlocking { reports.cashFlow(ReportRange.ALL) }.closingRial)
    }

    @Test
    fun cashCountRecordsAndPostsTheDifference() {
        val vm = CashCountViewModel(RoomCashCountRepository(db, db.cashCountDao(), reports, journal), reports)
        val events = eventsOf(vm, vm.events)
        // On an empty database the book balance loads as 0. The difference needs that loaded
        // value.
        awaitMain { vm.state.value.bookRial == 0L }

        vm.onCountedChange("30000")
        // 30000 toman counted against a book of 0 is a difference of 300_000 rial.
        assertEquals(300_000L, vm.state.value.differenceRial)
        val surplusId = vm.state.value.countId
        vm.submit()
        // The overage is debited to CASH, so the book balance itself rises to 300_000 after the
        // save.
        awaitMain { events.size == 1 && vm.state.value.bookRial == 300_000L }
        assertEquals(CashCountEvent.Saved(1), events[0])
        assertEquals(300_000L, vm.state.value.recent.single().differenceRial)
        assertEquals(
            listOf(Triple(Account.CASH, 300_000L, 0L), Triple(Account.CASH_OVERAGE, 0L, 300_000L)),
            postedLines(JournalSourceType.ADJUSTMENT, surplusId),
        )

        // Counting exactly what the book says is refused.
        vm.onCountedChange("30000")
        vm.submit()
        awaitMain { events.size == 2 }
        assertEquals(CashCountEvent.Failed(ErrorCode.INVALID_AMOUNT), events[1])

        // Against a book of 300_000, counting 200_000 is a shortage of -100_000. It is posted as a
        // CASH_SHORTAGE debit and a CASH credit.
        vm.onCountedChange("20000")
        val shortageId = vm.state.value.countId
        vm.submit()
        awaitMain { events.size == 3 && vm.state.value.bookRial == 200_000L }
        // The shortage sits first in recent, ahead of the earlier surplus.
        assertEquals(-100_000L, vm.state.value.recent.first().differenceRial)
        assertEquals(
            listOf(Triple(Account.CASH_SHORTAGE, 100_000L, 0L), Triple(Account.CASH, 0L, 100_000L)),
            postedLines(JournalSourceType.ADJUSTMENT, shortageId),
        )
    }
}
