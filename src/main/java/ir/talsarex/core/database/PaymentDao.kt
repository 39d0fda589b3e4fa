/*
 * Declares the Room queries over the payment table. They cover single inserts, lookup by id, the
 * highest number in a fiscal year, a newest-first list joined to party names, and per-party totals
 * by direction. Every call is a suspend function.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface PaymentDao {

    /**
     * Conflicts abort: inserting an id that already exists throws and writes nothing.
     */
    @Insert
    suspend fun insert(entity: PaymentEntity)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM payment WHERE id = :id")
    suspend fun byId(id: String): PaymentEntity?

    /** Highest payment number within a fiscal year, or null when there is none yet. */
    @Query("SELECT MAX(number) FROM payment WHERE fiscal_year = :fiscalYear")
    suspend fun maxNumber(fiscalYear: Int): Long?

    /** Most-recent payments first, joined to the party name, newest occurrence then newest number. */
    @Query(
        """
        SELECT payment.id AS id,
               payment.number AS number,
               payment.fiscal_year AS fiscalYear,
               payment.occurred_at_utc AS occurredAtUtc,
               party.name AS partyName,
               payment.direction AS direction,
               payment.method AS method,
               payment.amount_rial AS amountRial
        FROM payment
        INNER JOIN party ON party.id = payment.party_id
        ORDER BY payment.occurred_at_utc DESC, payment.number DESC
        LIMIT :limit
        """,
    )
    /**
     * The inner join leaves out any payment whose party_id matches no party row. Ties on
     * occurred_at_utc put the higher number first.
     */
    suspend fun recent(limit: Int): List<PaymentRow>

    /** Sum of payments for a party in a given [direction]; 0 when none. */
    @Query("SELECT COALESCE(SUM(amount_rial), 0) FROM payment WHERE party_id = :partyId AND direction = :direction")
    suspend fun totalForParty(partyId: String, direction: String): Long
}
