/*
 * Builds the app's single Room database on an SQLCipher-encrypted file and hands each DAO out of
 * it through Hilt. provideDatabase creates the AppDatabase once for the singleton component, with
 * the passphrase, the full chain of schema migrations and an open callback. Every DAO provider
 * below takes that same instance and returns one of its accessors, so all DAOs share one database
 * and one file.
 */
package ir.talsarex.core.database.di

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import ir.talsarex.core.database.AppDatabase
import ir.talsarex.core.database.AppMetaDao
import ir.talsarex.core.database.BackupRecordDao
import ir.talsarex.core.database.CashCountDao
import ir.talsarex.core.database.ExpenseDao
import ir.talsarex.core.database.FiscalPeriodDao
import ir.talsarex.core.database.InvoiceDao
import ir.talsarex.core.database.JournalDao
import ir.talsarex.core.database.MIGRATION_10_11
import ir.talsarex.core.database.MIGRATION_11_12
import ir.talsarex.core.database.MIGRATION_12_13
import ir.talsarex.core.database.MIGRATION_13_14
import ir.talsarex.core.database.MIGRATION_14_15
import ir.talsarex.core.database.MIGRATION_15_16
import ir.talsarex.core.database.MIGRATION_16_17
import ir.talsarex.core.database.MIGRATION_17_18
import ir.talsarex.core.database.MIGRATION_18_19
import ir.talsarex.core.database.MIGRATION_19_20
import ir.talsarex.core.database.MIGRATION_1_2
import ir.talsarex.core.database.MIGRATION_20_21
import ir.talsarex.core.database.MIGRATION_2_3
import ir.talsarex.core.database.MIGRATION_3_4
import ir.talsarex.core.database.MIGRATION_4_5
import ir.talsarex.core.database.MIGRATION_5_6
import ir.talsarex.core.database.MIGRATION_6_7
import ir.talsarex.core.database.MIGRATION_7_8
import ir.talsarex.core.database.MIGRATION_8_9
import ir.talsarex.core.database.MIGRATION_9_10
import ir.talsarex.core.database.MoneyTransferDao
import ir.talsarex.core.database.PartyDao
import ir.talsarex.core.database.PaymentDao
import ir.talsarex.core.database.ProductDao
import ir.talsarex.core.database.PurchaseDao
import ir.talsarex.core.database.PurchaseDraftDao
import ir.talsarex.core.database.SaleReturnDao
import ir.talsarex.core.database.SalesDraftDao
import ir.talsarex.core.database.StockMovementDao
import ir.talsarex.core.database.TaxRateDao
import ir.talsarex.core.database.WastageDao
import ir.talsarex.core.database.crypto.EncryptedDatabase
import ir.talsarex.core.database.installJournalImmutabilityTriggers

import javax.inject.Singleton

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * This is an object rather than a class because every provider is a plain function with no state.
 * The passphrase is read inside provideDatabase, so it is fetched when AppDatabase is first
 * injected, not when the module loads.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    // Opens the database through SQLCipher (net.zetetic), encrypted with the
    // passphrase from EncryptedDatabase.passphrase.
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "daftar-magazeh.db")
            .openHelperFactory(SupportOpenHelperFactory(EncryptedDatabase.passphrase(context)))
            .addMigrations(
                MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5,
                MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9,
                MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12,
                MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15,
                MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18,
                MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21,
            )
            // Installs the journal immutability triggers every time the
            // database is opened.
            .addCallback(object : RoomDatabase.Callback() {
                // onOpen runs after Room has finished creating or migrating the file, so the
                // triggers meet the current schema. For example, a file at version 18 has already
                // run MIGRATION_18_19, MIGRATION_19_20 and MIGRATION_20_21 in that order by this
                // point. Room walks the registered steps upward from the on-disk version. No
                // destructive fallback is configured, so a version with no step in the list makes
                // the open fail, and each new schema version needs its MIGRATION_x_y appended
                // above.
                override fun onOpen(db: SupportSQLiteDatabase) {
                    // Because this call sits in onOpen rather than onCreate, it also reaches
                    // databases that were created at an older version and only migrated since. It
                    // runs again on every launch.
                    installJournalImmutabilityTriggers(db)
                }
            })
            .build()

    /**
     * These providers carry no scope, so Hilt calls the accessor again at each injection site. All
     * of them draw on the single AppDatabase above, so every DAO reads and writes the same
     * encrypted file.
     */
    @Provides fun provideAppMetaDao(database: AppDatabase): AppMetaDao = database.appMetaDao()
    @Provides fun provideBackupRecordDao(database: AppDatabase): BackupRecordDao = database.backupRecordDao()
    @Provides fun provideProductDao(database: AppDatabase): ProductDao = database.productDao()
    @Provides fun provideStockMovementDao(database: AppDatabase): StockMovementDao = database.stockMovementDao()
    @Provides fun provideJournalDao(database: AppDatabase): JournalDao = database.journalDao()
    @Provides fun providePartyDao(database: AppDatabase): PartyDao = database.partyDao()
    @Provides fun provideInvoiceDao(database: AppDatabase): InvoiceDao = database.invoiceDao()
    @Provides fun provideTaxRateDao(database: AppDatabase): TaxRateDao = database.taxRateDao()
    @Provides fun provideSalesDraftDao(database: AppDatabase): SalesDraftDao = database.salesDraftDao()
    @Provides fun providePurchaseDao(database: AppDatabase): PurchaseDao = database.purchaseDao()
    @Provides fun provideFiscalPeriodDao(database: AppDatabase): FiscalPeriodDao = database.fiscalPeriodDao()
    @Provides fun providePaymentDao(database: AppDatabase): PaymentDao = database.paymentDao()
    @Provides fun provideExpenseDao(database: AppDatabase): ExpenseDao = database.expenseDao()
    @Provides fun provideSaleReturnDao(database: AppDatabase): SaleReturnDao = database.saleReturnDao()
    @Provides fun provideMoneyTransferDao(database: AppDatabase): MoneyTransferDao = database.moneyTransferDao()
    @Provides fun provideWastageDao(database: AppDatabase): WastageDao = database.wastageDao()
    @Provides fun providePurchaseDraftDao(database: AppDatabase): PurchaseDraftDao = database.purchaseDraftDao()
    /**
     * A new DAO added to AppDatabase needs a matching provider here before consumers can request
     * it directly by its type.
     */
    @Provides fun provideCashCountDao(database: AppDatabase): CashCountDao = database.cashCountDao()
}
