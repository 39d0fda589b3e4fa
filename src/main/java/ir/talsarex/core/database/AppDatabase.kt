/*
 * The app's single Room database, schema version 21. AppDatabase_Impl is its concrete form; the
 * schema it creates and checks, with Migrations.kt, is the runtime schema.
 */
package ir.talsarex.core.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Lists 26 entities at schema version 21. Adding or changing an entity changes the schema Room
 * checks when it opens the file, so the version must rise with a matching migration. exportSchema
 * is false, so no schema JSON is written.
 */
@Database(
    entities = [
        AppMetaEntity::class, ProductEntity::class, StockMovementEntity::class,
        JournalEntryEntity::class, JournalLineEntity::class, PartyEntity::class,
        InvoiceEntity::class, InvoiceLineEntity::class, TaxRateEntity::class,
        SalesDraftEntity::class, SalesDraftLineEntity::class, PurchaseEntity::class,
        PurchaseLineEntity::class, PurchaseReturnEntity::class, PurchaseReturnLineEntity::class,
        FiscalPeriodEntity::class, PaymentEntity::class, ExpenseEntity::class,
        SaleReturnEntity::class, SaleReturnLineEntity::class, MoneyTransferEntity::class,
        WastageEntity::class, PurchaseDraftEntity::class, PurchaseDraftLineEntity::class,
        CashCountEntity::class, BackupRecordEntity::class,
    ],
    version = 21,
    exportSchema = false,
)
/**
 * Room implements each accessor, and all the DAOs returned work on this one database and its
 * connections.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun appMetaDao(): AppMetaDao
    abstract fun productDao(): ProductDao
    abstract fun stockMovementDao(): StockMovementDao
    abstract fun journalDao(): JournalDao
    abstract fun partyDao(): PartyDao
    abstract fun invoiceDao(): InvoiceDao
    abstract fun taxRateDao(): TaxRateDao
    abstract fun salesDraftDao(): SalesDraftDao
    abstract fun purchaseDao(): PurchaseDao
    abstract fun fiscalPeriodDao(): FiscalPeriodDao
    abstract fun paymentDao(): PaymentDao
    abstract fun expenseDao(): ExpenseDao
    abstract fun saleReturnDao(): SaleReturnDao
    abstract fun moneyTransferDao(): MoneyTransferDao
    abstract fun wastageDao(): WastageDao
    abstract fun purchaseDraftDao(): PurchaseDraftDao
    abstract fun cashCountDao(): CashCountDao
    abstract fun backupRecordDao(): BackupRecordDao
}
