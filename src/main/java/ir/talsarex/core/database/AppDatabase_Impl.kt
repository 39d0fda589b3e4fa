/*
 * Builds and checks the SQLite schema for the bookkeeping store, and hands out one data-access
 * object per group of tables. createOpenDelegate returns an object that Room drives whenever a
 * connection opens. On a file with no schema it creates every table and index, and it records the
 * identity hash. On every open it switches on foreign-key enforcement and then compares each live
 * table against the layout written out in onValidateSchema, refusing the file at the first
 * difference. The lazy DAO fields all receive this same database instance, so every DAO runs
 * through the same connections and reports writes to the one invalidation tracker built by
 * createInvalidationTracker. clearAllTables, the type-converter map and the two empty
 * auto-migration hooks complete what RoomDatabase asks of a concrete database.
 */
package ir.talsarex.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * Concrete database whose DAO accessors at the end of the class are backed by the lazy fields
 * below. Each DAO implementation is given this instance, so its queries use the connections and
 * invalidation tracker owned here rather than opening anything of its own.
 */
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on first access and reused afterwards. lazy without a mode argument locks while it
   * initialises, so two threads calling appMetaDao() at once still end up sharing a single
   * AppMetaDao_Impl for this database object.
   */
  private val _appMetaDao: Lazy<AppMetaDao> = lazy {
    AppMetaDao_Impl(this)
  }

  /**
   * Same lazy pattern as every DAO field here. Building a DAO does nothing until a query runs, so
   * creating the instance early or late has no effect on the schema.
   */
  private val _productDao: Lazy<ProductDao> = lazy {
    ProductDao_Impl(this)
  }

  private val _stockMovementDao: Lazy<StockMovementDao> = lazy {
    StockMovementDao_Impl(this)
  }

  private val _journalDao: Lazy<JournalDao> = lazy {
    JournalDao_Impl(this)
  }

  private val _partyDao: Lazy<PartyDao> = lazy {
    PartyDao_Impl(this)
  }

  /**
   * The invoice DAO, like the others, holds a reference to this database. It stays valid for as
   * long as this object does, and a second database object gets its own separate DAO instances.
   */
  private val _invoiceDao: Lazy<InvoiceDao> = lazy {
    InvoiceDao_Impl(this)
  }

  private val _taxRateDao: Lazy<TaxRateDao> = lazy {
    TaxRateDao_Impl(this)
  }

  private val _salesDraftDao: Lazy<SalesDraftDao> = lazy {
    SalesDraftDao_Impl(this)
  }

  /**
   * One DAO for the purchase side, while the schema has several purchase tables (purchase_invoice,
   * its lines, purchase_return and its lines). The DAO names and the table names do not pair one
   * to one.
   */
  private val _purchaseDao: Lazy<PurchaseDao> = lazy {
    PurchaseDao_Impl(this)
  }

  private val _fiscalPeriodDao: Lazy<FiscalPeriodDao> = lazy {
    FiscalPeriodDao_Impl(this)
  }

  private val _paymentDao: Lazy<PaymentDao> = lazy {
    PaymentDao_Impl(this)
  }

  private val _expenseDao: Lazy<ExpenseDao> = lazy {
    ExpenseDao_Impl(this)
  }

  private val _saleReturnDao: Lazy<SaleReturnDao> = lazy {
    SaleReturnDao_Impl(this)
  }

  private val _moneyTransferDao: Lazy<MoneyTransferDao> = lazy {
    MoneyTransferDao_Impl(this)
  }

  private val _wastageDao: Lazy<WastageDao> = lazy {
    WastageDao_Impl(this)
  }

  private val _purchaseDraftDao: Lazy<PurchaseDraftDao> = lazy {
    PurchaseDraftDao_Impl(this)
  }

  private val _cashCountDao: Lazy<CashCountDao> = lazy {
    CashCountDao_Impl(this)
  }

  /**
   * Last of the eighteen DAO fields. There are eighteen DAOs for twenty-six tables, and each field
   * has exactly one accessor near the end of the class.
   */
  private val _backupRecordDao: Lazy<BackupRecordDao> = lazy {
    BackupRecordDao_Impl(this)
  }

  /**
   * Room calls this to obtain the object whose callbacks run on a raw SQLiteConnection during
   * open: creation, optional drop, migration hooks, validation and onOpen. Nothing in here goes
   * through the DAOs, because those callbacks run before the database is handed to callers.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // 21 is the schema version Room compares with the version stored in the file to decide whether
    // to create, migrate or simply open. The two strings are passed to Room unchanged as its
    // identity hashes. The first is the same string that createAllTables writes into
    // room_master_table, which is what a later open compares against.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(21, "e6ab02ae9a1f65814d9f9c14a0f13fa2", "55c55901f84008a6af15af9cdfe1c2ae") {
      // Runs only when the file has no schema yet, or after dropAllTables during a destructive
      // reset. Every statement uses IF NOT EXISTS, so a rerun on a partly built file adds what is
      // missing but never alters a table that already exists. Referenced tables are created before
      // the tables that point at them, though SQLite does not check REFERENCES targets at CREATE
      // time.
      override fun createAllTables(connection: SQLiteConnection) {
        // A key/value table keyed on key. A second insert with an existing key conflicts with the
        // primary key, so changing a value needs an update or a replacing insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_meta` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // Money columns are INTEGER and carry a _rial suffix, quantities are INTEGER with a
        // _thousandths suffix, and archived and is_service are INTEGER flags. expiry_date_utc is
        // the only nullable timestamp, and code and barcode are the only other optional columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `product` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `code` TEXT, `barcode` TEXT, `unit` TEXT NOT NULL, `purchase_price_rial` INTEGER NOT NULL, `sale_price_rial` INTEGER NOT NULL, `min_stock_qty_thousandths` INTEGER NOT NULL, `stock_qty_thousandths` INTEGER NOT NULL, `stock_value_rial` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `is_service` INTEGER NOT NULL, `expiry_date_utc` INTEGER, `created_at_utc` INTEGER NOT NULL, `updated_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // code is unique but nullable. SQLite treats each NULL as distinct in a unique index, so
        // any number of products may have no code, while a second product with code A1 is rejected
        // once one exists.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_product_code` ON `product` (`code`)")
        // Same rule as code, applied separately to barcode. A product may share a string between
        // its own code and barcode, because the two indices are independent.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_product_barcode` ON `product` (`barcode`)")
        // Non-unique, so duplicate product names are allowed. It only lets lookups and ordering by
        // name use the index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_product_name` ON `product` (`name`)")
        // Each movement names its product through a RESTRICT foreign key. Once foreign keys are
        // on, deleting a product that still has movement rows fails with a constraint error.
        // ref_type and ref_id are plain nullable text with no foreign key, so the database does
        // not check what they point at.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stock_movement` (`id` TEXT NOT NULL, `product_id` TEXT NOT NULL, `type` TEXT NOT NULL, `qty_before_thousandths` INTEGER NOT NULL, `value_before_rial` INTEGER NOT NULL, `qty_delta_thousandths` INTEGER NOT NULL, `value_delta_rial` INTEGER NOT NULL, `avg_after_rial` INTEGER, `cogs_allocated_rial` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `created_at_utc` INTEGER NOT NULL, `posting_sequence` INTEGER NOT NULL DEFAULT 0, `ref_type` TEXT, `ref_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`product_id`) REFERENCES `product`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // SQLite does not index foreign-key columns by itself. Without this index, every delete of
        // a product row would scan stock_movement to enforce RESTRICT.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stock_movement_product_id` ON `stock_movement` (`product_id`)")
        // Plain index on occurred_at_utc. Many movements may share the same instant.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stock_movement_occurred_at_utc` ON `stock_movement` (`occurred_at_utc`)")
        // posting_sequence must be different on every row. The column defaults to 0, so if two
        // inserts both leave it at the default, the second fails this index. For example, rows
        // with sequences 1, 2 and 3 coexist, but another row with 2 is rejected.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stock_movement_posting_sequence` ON `stock_movement` (`posting_sequence`)")
        // Journal headers. status and entry_type are required text, while source_id, description,
        // created_by, entry_purpose and reversal_of_entry_id may be NULL. reversal_of_entry_id
        // holds another entry's id as plain text with no foreign key, so the database does not
        // check that the named entry exists.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `journal_entry` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `fiscal_year` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `source_type` TEXT NOT NULL, `source_id` TEXT, `description` TEXT, `created_by` TEXT, `status` TEXT NOT NULL, `entry_type` TEXT NOT NULL, `entry_purpose` TEXT, `reversal_of_entry_id` TEXT, PRIMARY KEY(`id`))")
        // Entry numbers are unique only within a fiscal year. Number 7 in year Y and number 7 in
        // year Y+1 can both exist, but a second number 7 in year Y is rejected.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journal_entry_fiscal_year_number` ON `journal_entry` (`fiscal_year`, `number`)")
        // Index for range reads by occurrence time. It is not unique, so entries may share a
        // timestamp.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_entry_occurred_at_utc` ON `journal_entry` (`occurred_at_utc`)")
        // At most one entry per (source_type, source_id, entry_purpose). NULLs are distinct in a
        // SQLite unique index, so the rule applies only when source_id and entry_purpose are both
        // set. For example, (S, x, P) twice is rejected, while (S, x, NULL) may repeat.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journal_entry_source_type_source_id_entry_purpose` ON `journal_entry` (`source_type`, `source_id`, `entry_purpose`)")
        // Each entry id can appear as reversal_of_entry_id on at most one row, so one entry can be
        // named as reversed only once. Rows with NULL in this column are unlimited.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journal_entry_reversal_of_entry_id` ON `journal_entry` (`reversal_of_entry_id`)")
        // Lines belong to an entry through entry_id with ON DELETE RESTRICT, so an entry cannot be
        // deleted while it has lines, and the lines must go first. debit_rial and credit_rial are
        // both required on every line. party_id and source_line_id are free text with no foreign
        // key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `journal_line` (`id` TEXT NOT NULL, `entry_id` TEXT NOT NULL, `line_no` INTEGER NOT NULL, `account_code` TEXT NOT NULL, `debit_rial` INTEGER NOT NULL, `credit_rial` INTEGER NOT NULL, `party_id` TEXT, `description` TEXT, `source_line_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_line_entry_id` ON `journal_line` (`entry_id`)")
        // Lets reads that filter by account_code use an index instead of scanning every journal
        // line.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_line_account_code` ON `journal_line` (`account_code`)")
        // party_id on journal lines is indexed but not a foreign key, so this index serves lookups
        // only and no delete of a party consults it.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_line_party_id` ON `journal_line` (`party_id`)")
        // Parties have a required type and an archived flag. code follows the same
        // nullable-but-unique rule as the product code.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `party` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `code` TEXT, `phone` TEXT, `type` TEXT NOT NULL, `archived` INTEGER NOT NULL, `created_at_utc` INTEGER NOT NULL, `updated_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Many parties may have no code, but two parties with the same non-null code conflict.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_party_code` ON `party` (`code`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_party_name` ON `party` (`name`)")
        // Every invoice must point at an existing journal entry through RESTRICT. The entry has to
        // be inserted before the invoice, and it cannot be deleted while the invoice exists.
        // party_id is nullable and indexed, but this table declares no foreign key for it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `invoice` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `number` INTEGER NOT NULL, `fiscal_year` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `party_id` TEXT, `gross_rial` INTEGER NOT NULL, `discount_rial` INTEGER NOT NULL, `net_rial` INTEGER NOT NULL, `tax_rial` INTEGER NOT NULL, `total_rial` INTEGER NOT NULL, `cash_rial` INTEGER NOT NULL, `card_rial` INTEGER NOT NULL, `credit_rial` INTEGER NOT NULL, `cogs_rial` INTEGER NOT NULL, `journal_entry_id` TEXT NOT NULL, `created_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // Numbers are unique per kind and fiscal year. Two different kind values may both use
        // number 1 in year Y, but the same kind cannot use it twice in that year.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_invoice_kind_fiscal_year_number` ON `invoice` (`kind`, `fiscal_year`, `number`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_party_id` ON `invoice` (`party_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_occurred_at_utc` ON `invoice` (`occurred_at_utc`)")
        // Indexes the foreign-key column, so the RESTRICT check on a journal_entry delete can find
        // referencing invoices without a full scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_journal_entry_id` ON `invoice` (`journal_entry_id`)")
        // Three columns carry SQL defaults: tax_base_rial 0, tax_treatment 'STANDARD' and
        // cost_estimated 0. A row inserted without them gets those values, and onValidateSchema
        // expects the same defaults. The line references both its invoice and its product with
        // RESTRICT, so neither can be deleted while the line exists.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `invoice_line` (`id` TEXT NOT NULL, `invoice_id` TEXT NOT NULL, `line_index` INTEGER NOT NULL, `product_id` TEXT NOT NULL, `product_name` TEXT NOT NULL, `qty_thousandths` INTEGER NOT NULL, `unit_price_rial` INTEGER NOT NULL, `gross_rial` INTEGER NOT NULL, `discount_rial` INTEGER NOT NULL, `net_rial` INTEGER NOT NULL, `tax_rate_bp` INTEGER NOT NULL, `tax_rial` INTEGER NOT NULL, `cogs_rial` INTEGER NOT NULL, `tax_base_rial` INTEGER NOT NULL DEFAULT 0, `tax_treatment` TEXT NOT NULL DEFAULT 'STANDARD', `cost_estimated` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`), FOREIGN KEY(`invoice_id`) REFERENCES `invoice`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`product_id`) REFERENCES `product`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // Index for reading all lines of one invoice, and for the RESTRICT check when an invoice
        // row is deleted.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_line_invoice_id` ON `invoice_line` (`invoice_id`)")
        // Index for the product RESTRICT check and for reading the invoice lines of a given
        // product.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_line_product_id` ON `invoice_line` (`product_id`)")
        // Tax rates keyed by a text id. rate_bp is an INTEGER and effective_from_utc is required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tax_rate` (`id` TEXT NOT NULL, `rate_bp` INTEGER NOT NULL, `effective_from_utc` INTEGER NOT NULL, `created_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Only one rate may start at any given instant. With rows at T1 and T2, another row at T1
        // is rejected, while T3 is accepted.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tax_rate_effective_from_utc` ON `tax_rate` (`effective_from_utc`)")
        // Draft header with no foreign keys, so customer_id is nullable text that is never checked
        // against party. mixed_cash_rial and mixed_card_rial are NOT NULL, so they must be stored
        // even when the settlement value does not use them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sales_draft` (`id` TEXT NOT NULL, `customer_id` TEXT, `discount_rial` INTEGER NOT NULL, `settlement` TEXT NOT NULL, `mixed_cash_rial` INTEGER NOT NULL, `mixed_card_rial` INTEGER NOT NULL, `updated_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sales_draft_line` (`draft_id` TEXT NOT NULL, `line_index` INTEGER NOT NULL, `product_id` TEXT NOT NULL, `product_name` TEXT NOT NULL, `unit` TEXT NOT NULL, `qty_thousandths` INTEGER NOT NULL, `unit_price_rial` INTEGER NOT NULL, `stock_thousandths` INTEGER NOT NULL, `line_discount_rial` INTEGER NOT NULL, PRIMARY KEY(`draft_id`, `line_index`), FOREIGN KEY(`draft_id`) REFERENCES `sales_draft`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Unlike invoice, party_id here is a RESTRICT foreign key to party, so a party with
        // purchase invoices cannot be deleted. A NULL party_id skips the check entirely. The row
        // must also point at an existing journal entry.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_invoice` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `fiscal_year` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `party_id` TEXT, `gross_rial` INTEGER NOT NULL, `discount_rial` INTEGER NOT NULL, `net_rial` INTEGER NOT NULL, `tax_rial` INTEGER NOT NULL, `tax_recoverable` INTEGER NOT NULL, `total_rial` INTEGER NOT NULL, `paid_rial` INTEGER NOT NULL, `inventory_rial` INTEGER NOT NULL, `journal_entry_id` TEXT NOT NULL, `created_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`party_id`) REFERENCES `party`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // One number per fiscal year for purchases, with no kind column to separate numbering.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_purchase_invoice_fiscal_year_number` ON `purchase_invoice` (`fiscal_year`, `number`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_invoice_party_id` ON `purchase_invoice` (`party_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_invoice_occurred_at_utc` ON `purchase_invoice` (`occurred_at_utc`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_invoice_journal_entry_id` ON `purchase_invoice` (`journal_entry_id`)")
        // Purchase lines reference their purchase_invoice and product with RESTRICT. They use
        // line_no where invoice_line uses line_index, and no index here makes line_no unique
        // within a purchase.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_invoice_line` (`id` TEXT NOT NULL, `invoice_id` TEXT NOT NULL, `line_no` INTEGER NOT NULL, `product_id` TEXT NOT NULL, `product_name` TEXT NOT NULL, `qty_thousandths` INTEGER NOT NULL, `unit_price_rial` INTEGER NOT NULL, `gross_rial` INTEGER NOT NULL, `discount_rial` INTEGER NOT NULL, `net_rial` INTEGER NOT NULL, `tax_rate_bp` INTEGER NOT NULL, `tax_rial` INTEGER NOT NULL, `inventory_value_rial` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`invoice_id`) REFERENCES `purchase_invoice`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`product_id`) REFERENCES `product`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_invoice_line_invoice_id` ON `purchase_invoice_line` (`invoice_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_invoice_line_product_id` ON `purchase_invoice_line` (`product_id`)")
        // A return references the purchase it belongs to and its own journal entry, both with
        // RESTRICT. party_id is nullable and has no foreign key in this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_return` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `fiscal_year` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `purchase_invoice_id` TEXT NOT NULL, `party_id` TEXT, `amount_rial` INTEGER NOT NULL, `tax_rial` INTEGER NOT NULL, `inventory_value_rial` INTEGER NOT NULL, `discrepancy_rial` INTEGER NOT NULL, `journal_entry_id` TEXT NOT NULL, `created_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`purchase_invoice_id`) REFERENCES `purchase_invoice`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // Return numbers are unique within a fiscal year and are counted apart from purchase
        // numbers, since they live in a different table.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_purchase_return_fiscal_year_number` ON `purchase_return` (`fiscal_year`, `number`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_return_purchase_invoice_id` ON `purchase_return` (`purchase_invoice_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_return_journal_entry_id` ON `purchase_return` (`journal_entry_id`)")
        // Each return line references its return and one purchase_invoice_line, both with
        // RESTRICT. A purchase line named by any return line therefore cannot be deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_return_line` (`id` TEXT NOT NULL, `return_id` TEXT NOT NULL, `purchase_line_id` TEXT NOT NULL, `qty_thousandths` INTEGER NOT NULL, `amount_rial` INTEGER NOT NULL, `tax_rial` INTEGER NOT NULL, `inventory_value_rial` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`return_id`) REFERENCES `purchase_return`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`purchase_line_id`) REFERENCES `purchase_invoice_line`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_return_line_return_id` ON `purchase_return_line` (`return_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_return_line_purchase_line_id` ON `purchase_return_line` (`purchase_line_id`)")
        // Keyed by the fiscal_year integer itself, so there is at most one row per year. status is
        // required, while closed_at_utc is NULL until set.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `fiscal_period` (`fiscal_year` INTEGER NOT NULL, `status` TEXT NOT NULL, `closed_at_utc` INTEGER, `created_at_utc` INTEGER NOT NULL, `updated_at_utc` INTEGER NOT NULL, PRIMARY KEY(`fiscal_year`))")
        // party_id is NOT NULL and a RESTRICT foreign key here, so every payment names an existing
        // party and keeps that party from being deleted. direction and method are required text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `payment` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `fiscal_year` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `party_id` TEXT NOT NULL, `direction` TEXT NOT NULL, `method` TEXT NOT NULL, `amount_rial` INTEGER NOT NULL, `description` TEXT, `journal_entry_id` TEXT NOT NULL, `created_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`party_id`) REFERENCES `party`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // Payment numbers are unique within a fiscal year.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_payment_fiscal_year_number` ON `payment` (`fiscal_year`, `number`)")
        // Index used by the party RESTRICT check and by reads of one party's payments.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_payment_party_id` ON `payment` (`party_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_payment_occurred_at_utc` ON `payment` (`occurred_at_utc`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_payment_journal_entry_id` ON `payment` (`journal_entry_id`)")
        // Expenses carry no party column. Their only foreign key is the journal entry, and
        // category and method are required text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `expense` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `fiscal_year` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `category` TEXT NOT NULL, `method` TEXT NOT NULL, `amount_rial` INTEGER NOT NULL, `description` TEXT, `journal_entry_id` TEXT NOT NULL, `created_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_expense_fiscal_year_number` ON `expense` (`fiscal_year`, `number`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_expense_occurred_at_utc` ON `expense` (`occurred_at_utc`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_expense_journal_entry_id` ON `expense` (`journal_entry_id`)")
        // A sale return references the sold invoice and its journal entry with RESTRICT. It
        // repeats the cash_rial, card_rial and credit_rial columns that invoice also has, all
        // required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sale_return` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `fiscal_year` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `invoice_id` TEXT NOT NULL, `party_id` TEXT, `amount_rial` INTEGER NOT NULL, `tax_rial` INTEGER NOT NULL, `cash_rial` INTEGER NOT NULL, `card_rial` INTEGER NOT NULL, `credit_rial` INTEGER NOT NULL, `cogs_rial` INTEGER NOT NULL, `journal_entry_id` TEXT NOT NULL, `created_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`invoice_id`) REFERENCES `invoice`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sale_return_fiscal_year_number` ON `sale_return` (`fiscal_year`, `number`)")
        // Index for reading the returns of one invoice, and for the RESTRICT check when an invoice
        // row is deleted.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_return_invoice_id` ON `sale_return` (`invoice_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_return_occurred_at_utc` ON `sale_return` (`occurred_at_utc`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_return_journal_entry_id` ON `sale_return` (`journal_entry_id`)")
        // Each return line references an invoice_line, which can no longer be deleted once
        // returned against. defective is a required INTEGER flag.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sale_return_line` (`id` TEXT NOT NULL, `return_id` TEXT NOT NULL, `invoice_line_id` TEXT NOT NULL, `qty_thousandths` INTEGER NOT NULL, `amount_rial` INTEGER NOT NULL, `tax_rial` INTEGER NOT NULL, `cogs_rial` INTEGER NOT NULL, `defective` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`return_id`) REFERENCES `sale_return`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`invoice_line_id`) REFERENCES `invoice_line`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_return_line_return_id` ON `sale_return_line` (`return_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_return_line_invoice_line_id` ON `sale_return_line` (`invoice_line_id`)")
        // from_method and to_method are both required text. The journal entry is the only foreign
        // key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `money_transfer` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `fiscal_year` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `from_method` TEXT NOT NULL, `to_method` TEXT NOT NULL, `amount_rial` INTEGER NOT NULL, `description` TEXT, `journal_entry_id` TEXT NOT NULL, `created_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_money_transfer_fiscal_year_number` ON `money_transfer` (`fiscal_year`, `number`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_money_transfer_occurred_at_utc` ON `money_transfer` (`occurred_at_utc`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_money_transfer_journal_entry_id` ON `money_transfer` (`journal_entry_id`)")
        // Wastage stores product_name next to product_id, and both the product and the journal
        // entry are RESTRICT parents.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wastage` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `fiscal_year` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `product_id` TEXT NOT NULL, `product_name` TEXT NOT NULL, `qty_thousandths` INTEGER NOT NULL, `value_rial` INTEGER NOT NULL, `reason` TEXT, `journal_entry_id` TEXT NOT NULL, `created_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`product_id`) REFERENCES `product`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_wastage_fiscal_year_number` ON `wastage` (`fiscal_year`, `number`)")
        // Index for the product RESTRICT check, and for reads of one product's wastage rows.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_wastage_product_id` ON `wastage` (`product_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_wastage_occurred_at_utc` ON `wastage` (`occurred_at_utc`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_wastage_journal_entry_id` ON `wastage` (`journal_entry_id`)")
        // Unlike sales_draft, the purchase draft stores discount_toman and custom_paid_toman as
        // TEXT, not as integer rial. Whatever reads them must parse strings. supplier_id is
        // nullable with no foreign key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_draft` (`id` TEXT NOT NULL, `supplier_id` TEXT, `discount_toman` TEXT NOT NULL, `tax_recoverable` INTEGER NOT NULL, `payment_mode` TEXT NOT NULL, `custom_paid_toman` TEXT NOT NULL, `updated_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Same composite key and cascade rule as sales_draft_line. quantity_text, price_toman_text
        // and line_discount_toman_text are strings, while stock_thousandths is an integer.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_draft_line` (`draft_id` TEXT NOT NULL, `line_index` INTEGER NOT NULL, `product_id` TEXT NOT NULL, `product_name` TEXT NOT NULL, `unit` TEXT NOT NULL, `quantity_text` TEXT NOT NULL, `price_toman_text` TEXT NOT NULL, `stock_thousandths` INTEGER NOT NULL, `line_discount_toman_text` TEXT NOT NULL, PRIMARY KEY(`draft_id`, `line_index`), FOREIGN KEY(`draft_id`) REFERENCES `purchase_draft`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // book_rial, counted_rial and difference_rial are three independent NOT NULL columns.
        // Nothing in the schema derives one from the others, so the writer must supply all three.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cash_count` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `fiscal_year` INTEGER NOT NULL, `occurred_at_utc` INTEGER NOT NULL, `method` TEXT NOT NULL, `book_rial` INTEGER NOT NULL, `counted_rial` INTEGER NOT NULL, `difference_rial` INTEGER NOT NULL, `description` TEXT, `journal_entry_id` TEXT NOT NULL, `created_at_utc` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // Count numbers are unique within a fiscal year.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_cash_count_fiscal_year_number` ON `cash_count` (`fiscal_year`, `number`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_count_occurred_at_utc` ON `cash_count` (`occurred_at_utc`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_count_journal_entry_id` ON `cash_count` (`journal_entry_id`)")
        // Stand-alone table with no foreign keys and no indices. Every column is required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `backup_record` (`id` TEXT NOT NULL, `file_name` TEXT NOT NULL, `size_bytes` INTEGER NOT NULL, `created_at_utc` INTEGER NOT NULL, `kind` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Room's own bookkeeping table, created after the entity tables. It is absent from
        // dropAllTables, from the invalidation tracker and from clearAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so rerunning this overwrites the
        // stored hash rather than adding rows. The stored value is the first hash string given to
        // the delegate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6ab02ae9a1f65814d9f9c14a0f13fa2')")
      }

      // Drops the twenty-six entity tables, whose indices go with them, and leaves
      // room_master_table in place. IF EXISTS lets it run on a file where some tables were never
      // created. The drop order follows the creation order rather than the references between
      // tables.
      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `app_meta`")
        connection.execSQL("DROP TABLE IF EXISTS `product`")
        connection.execSQL("DROP TABLE IF EXISTS `stock_movement`")
        connection.execSQL("DROP TABLE IF EXISTS `journal_entry`")
        connection.execSQL("DROP TABLE IF EXISTS `journal_line`")
        connection.execSQL("DROP TABLE IF EXISTS `party`")
        connection.execSQL("DROP TABLE IF EXISTS `invoice`")
        connection.execSQL("DROP TABLE IF EXISTS `invoice_line`")
        connection.execSQL("DROP TABLE IF EXISTS `tax_rate`")
        connection.execSQL("DROP TABLE IF EXISTS `sales_draft`")
        connection.execSQL("DROP TABLE IF EXISTS `sales_draft_line`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_invoice`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_invoice_line`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_return`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_return_line`")
        connection.execSQL("DROP TABLE IF EXISTS `fiscal_period`")
        connection.execSQL("DROP TABLE IF EXISTS `payment`")
        connection.execSQL("DROP TABLE IF EXISTS `expense`")
        connection.execSQL("DROP TABLE IF EXISTS `sale_return`")
        connection.execSQL("DROP TABLE IF EXISTS `sale_return_line`")
        connection.execSQL("DROP TABLE IF EXISTS `money_transfer`")
        connection.execSQL("DROP TABLE IF EXISTS `wastage`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_draft`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_draft_line`")
        connection.execSQL("DROP TABLE IF EXISTS `cash_count`")
        connection.execSQL("DROP TABLE IF EXISTS `backup_record`")
      }

      // Empty, so nothing further runs on a brand-new file after createAllTables.
      override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs after creation or migration, and after validation, has succeeded on this connection.
      override fun onOpen(connection: SQLiteConnection) {
        // SQLite leaves foreign-key enforcement off by default and keeps the setting per
        // connection, so it is set here on open. Without it, every RESTRICT and CASCADE clause
        // above is ignored and orphan rows can be written.
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Prepares change tracking on this connection, so later writes to the tables listed in
        // createInvalidationTracker can be reported to observers.
        internalInitInvalidationTracker(connection)
      }

      // Called before migrations run. It asks DBUtil to drop full-text-search sync triggers,
      // although none of the tables created above is a full-text-search table.
      override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Empty, so after migrations only the schema validation below runs.
      override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Writes out the expected layout of each table in code and compares it with the file, table
      // by table in creation order, returning at the first mismatch. A false result makes Room
      // refuse to open the database with the returned message. A change to any CREATE statement
      // above therefore needs the same change here, plus a migration for existing files.
      override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAppMeta: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, declared type, not-null flag, primary-key position, default
        // value and origin. Position 1 marks the only key column, and 0 means the column is not
        // part of the key.
        _columnsAppMeta.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppMeta.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppMeta: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Both sets stay empty, so the file's app_meta must have no foreign keys and no indices to
        // match.
        val _indicesAppMeta: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppMeta: TableInfo = TableInfo("app_meta", _columnsAppMeta, _foreignKeysAppMeta, _indicesAppMeta)
        // Reads the live table's columns, foreign keys and indices from this connection.
        val _existingAppMeta: TableInfo = TableInfo.read(connection, "app_meta")
        // The comparison covers columns, foreign keys and indices. A missing or extra index, or a
        // foreign key with a different action, counts as a mismatch just like a missing column.
        if (!_infoAppMeta.equals(_existingAppMeta)) {
          // The message names the table and its entity class, then prints the expected layout
          // followed by the found one. That text is what the failed open reports.
          return RoomOpenDelegate.ValidationResult(false, """
              |app_meta(ir.talsarex.core.database.AppMetaEntity).
              | Expected:
              |""".trimMargin() + _infoAppMeta + """
              |
              | Found:
              |""".trimMargin() + _existingAppMeta)
        }
        // Product is the first table expected to have indices. All three must exist with the same
        // unique flags as in createAllTables, so index_product_code without UNIQUE would fail
        // here.
        val _columnsProduct: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProduct.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // code and barcode are expected as nullable (false), matching the CREATE statement where
        // they have no NOT NULL.
        _columnsProduct.put("code", TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("barcode", TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("purchase_price_rial", TableInfo.Column("purchase_price_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("sale_price_rial", TableInfo.Column("sale_price_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("min_stock_qty_thousandths", TableInfo.Column("min_stock_qty_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("stock_qty_thousandths", TableInfo.Column("stock_qty_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("stock_value_rial", TableInfo.Column("stock_value_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("archived", TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("is_service", TableInfo.Column("is_service", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("expiry_date_utc", TableInfo.Column("expiry_date_utc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProduct.put("updated_at_utc", TableInfo.Column("updated_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProduct: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProduct: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, column list and sort order per column. Every
        // index in this schema is ascending.
        _indicesProduct.add(TableInfo.Index("index_product_code", true, listOf("code"), listOf("ASC")))
        _indicesProduct.add(TableInfo.Index("index_product_barcode", true, listOf("barcode"), listOf("ASC")))
        _indicesProduct.add(TableInfo.Index("index_product_name", false, listOf("name"), listOf("ASC")))
        val _infoProduct: TableInfo = TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct)
        val _existingProduct: TableInfo = TableInfo.read(connection, "product")
        if (!_infoProduct.equals(_existingProduct)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |product(ir.talsarex.core.database.ProductEntity).
              | Expected:
              |""".trimMargin() + _infoProduct + """
              |
              | Found:
              |""".trimMargin() + _existingProduct)
        }
        // stock_movement is the first table checked with both a foreign key and a column default.
        val _columnsStockMovement: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStockMovement.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("product_id", TableInfo.Column("product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("qty_before_thousandths", TableInfo.Column("qty_before_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("value_before_rial", TableInfo.Column("value_before_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("qty_delta_thousandths", TableInfo.Column("qty_delta_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("value_delta_rial", TableInfo.Column("value_delta_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("avg_after_rial", TableInfo.Column("avg_after_rial", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("cogs_allocated_rial", TableInfo.Column("cogs_allocated_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is given as SQL text "0" and must match DEFAULT 0 in the CREATE statement. A
        // file whose column lacks that default would not validate.
        _columnsStockMovement.put("posting_sequence", TableInfo.Column("posting_sequence", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("ref_type", TableInfo.Column("ref_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovement.put("ref_id", TableInfo.Column("ref_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStockMovement: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. They mirror the REFERENCES clause in createAllTables.
        _foreignKeysStockMovement.add(TableInfo.ForeignKey("product", "RESTRICT", "NO ACTION", listOf("product_id"), listOf("id")))
        val _indicesStockMovement: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStockMovement.add(TableInfo.Index("index_stock_movement_product_id", false, listOf("product_id"), listOf("ASC")))
        _indicesStockMovement.add(TableInfo.Index("index_stock_movement_occurred_at_utc", false, listOf("occurred_at_utc"), listOf("ASC")))
        // The unique flag must stay true for the posting_sequence index to match the file.
        _indicesStockMovement.add(TableInfo.Index("index_stock_movement_posting_sequence", true, listOf("posting_sequence"), listOf("ASC")))
        val _infoStockMovement: TableInfo = TableInfo("stock_movement", _columnsStockMovement, _foreignKeysStockMovement, _indicesStockMovement)
        val _existingStockMovement: TableInfo = TableInfo.read(connection, "stock_movement")
        if (!_infoStockMovement.equals(_existingStockMovement)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |stock_movement(ir.talsarex.core.database.StockMovementEntity).
              | Expected:
              |""".trimMargin() + _infoStockMovement + """
              |
              | Found:
              |""".trimMargin() + _existingStockMovement)
        }
        // journal_entry is expected to have four indices, three of them unique, and no foreign
        // keys, consistent with reversal_of_entry_id being plain text.
        val _columnsJournalEntry: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsJournalEntry.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("source_type", TableInfo.Column("source_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("source_id", TableInfo.Column("source_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("created_by", TableInfo.Column("created_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("entry_type", TableInfo.Column("entry_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("entry_purpose", TableInfo.Column("entry_purpose", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntry.put("reversal_of_entry_id", TableInfo.Column("reversal_of_entry_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJournalEntry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesJournalEntry: MutableSet<TableInfo.Index> = mutableSetOf()
        // The column lists are compared in order, so (fiscal_year, number) would not match an
        // index built as (number, fiscal_year).
        _indicesJournalEntry.add(TableInfo.Index("index_journal_entry_fiscal_year_number", true, listOf("fiscal_year", "number"), listOf("ASC", "ASC")))
        _indicesJournalEntry.add(TableInfo.Index("index_journal_entry_occurred_at_utc", false, listOf("occurred_at_utc"), listOf("ASC")))
        // Three columns in this order, each ascending. The file's index must have exactly this
        // shape.
        _indicesJournalEntry.add(TableInfo.Index("index_journal_entry_source_type_source_id_entry_purpose", true, listOf("source_type", "source_id", "entry_purpose"), listOf("ASC", "ASC", "ASC")))
        _indicesJournalEntry.add(TableInfo.Index("index_journal_entry_reversal_of_entry_id", true, listOf("reversal_of_entry_id"), listOf("ASC")))
        val _infoJournalEntry: TableInfo = TableInfo("journal_entry", _columnsJournalEntry, _foreignKeysJournalEntry, _indicesJournalEntry)
        val _existingJournalEntry: TableInfo = TableInfo.read(connection, "journal_entry")
        if (!_infoJournalEntry.equals(_existingJournalEntry)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |journal_entry(ir.talsarex.core.database.JournalEntryEntity).
              | Expected:
              |""".trimMargin() + _infoJournalEntry + """
              |
              | Found:
              |""".trimMargin() + _existingJournalEntry)
        }
        // Lines are expected with a single RESTRICT foreign key to journal_entry and three
        // non-unique indices.
        val _columnsJournalLine: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsJournalLine.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLine.put("entry_id", TableInfo.Column("entry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLine.put("line_no", TableInfo.Column("line_no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLine.put("account_code", TableInfo.Column("account_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLine.put("debit_rial", TableInfo.Column("debit_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLine.put("credit_rial", TableInfo.Column("credit_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLine.put("party_id", TableInfo.Column("party_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLine.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLine.put("source_line_id", TableInfo.Column("source_line_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJournalLine: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // RESTRICT on delete and NO ACTION on update, matching the entry_id clause in the CREATE
        // statement.
        _foreignKeysJournalLine.add(TableInfo.ForeignKey("journal_entry", "RESTRICT", "NO ACTION", listOf("entry_id"), listOf("id")))
        val _indicesJournalLine: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesJournalLine.add(TableInfo.Index("index_journal_line_entry_id", false, listOf("entry_id"), listOf("ASC")))
        _indicesJournalLine.add(TableInfo.Index("index_journal_line_account_code", false, listOf("account_code"), listOf("ASC")))
        _indicesJournalLine.add(TableInfo.Index("index_journal_line_party_id", false, listOf("party_id"), listOf("ASC")))
        val _infoJournalLine: TableInfo = TableInfo("journal_line", _columnsJournalLine, _foreignKeysJournalLine, _indicesJournalLine)
        val _existingJournalLine: TableInfo = TableInfo.read(connection, "journal_line")
        if (!_infoJournalLine.equals(_existingJournalLine)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |journal_line(ir.talsarex.core.database.JournalLineEntity).
              | Expected:
              |""".trimMargin() + _infoJournalLine + """
              |
              | Found:
              |""".trimMargin() + _existingJournalLine)
        }
        // Party is expected with one unique index on code and one plain index on name, and no
        // foreign keys.
        val _columnsParty: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsParty.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("code", TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("archived", TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("updated_at_utc", TableInfo.Column("updated_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysParty: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesParty: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesParty.add(TableInfo.Index("index_party_code", true, listOf("code"), listOf("ASC")))
        _indicesParty.add(TableInfo.Index("index_party_name", false, listOf("name"), listOf("ASC")))
        val _infoParty: TableInfo = TableInfo("party", _columnsParty, _foreignKeysParty, _indicesParty)
        val _existingParty: TableInfo = TableInfo.read(connection, "party")
        if (!_infoParty.equals(_existingParty)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |party(ir.talsarex.core.database.PartyEntity).
              | Expected:
              |""".trimMargin() + _infoParty + """
              |
              | Found:
              |""".trimMargin() + _existingParty)
        }
        // Only the journal_entry_id foreign key is expected. A file in which invoice also had a
        // foreign key on party_id would fail this check.
        val _columnsInvoice: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInvoice.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // party_id is expected as nullable, consistent with invoices that have no party.
        _columnsInvoice.put("party_id", TableInfo.Column("party_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("gross_rial", TableInfo.Column("gross_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("discount_rial", TableInfo.Column("discount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("net_rial", TableInfo.Column("net_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("tax_rial", TableInfo.Column("tax_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("total_rial", TableInfo.Column("total_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("cash_rial", TableInfo.Column("cash_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("card_rial", TableInfo.Column("card_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("credit_rial", TableInfo.Column("credit_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("cogs_rial", TableInfo.Column("cogs_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("journal_entry_id", TableInfo.Column("journal_entry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoice.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInvoice: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysInvoice.add(TableInfo.ForeignKey("journal_entry", "RESTRICT", "NO ACTION", listOf("journal_entry_id"), listOf("id")))
        val _indicesInvoice: MutableSet<TableInfo.Index> = mutableSetOf()
        // The three-column unique index must match column for column. Dropping kind from it would
        // change which invoice numbers collide.
        _indicesInvoice.add(TableInfo.Index("index_invoice_kind_fiscal_year_number", true, listOf("kind", "fiscal_year", "number"), listOf("ASC", "ASC", "ASC")))
        _indicesInvoice.add(TableInfo.Index("index_invoice_party_id", false, listOf("party_id"), listOf("ASC")))
        _indicesInvoice.add(TableInfo.Index("index_invoice_occurred_at_utc", false, listOf("occurred_at_utc"), listOf("ASC")))
        _indicesInvoice.add(TableInfo.Index("index_invoice_journal_entry_id", false, listOf("journal_entry_id"), listOf("ASC")))
        val _infoInvoice: TableInfo = TableInfo("invoice", _columnsInvoice, _foreignKeysInvoice, _indicesInvoice)
        val _existingInvoice: TableInfo = TableInfo.read(connection, "invoice")
        if (!_infoInvoice.equals(_existingInvoice)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |invoice(ir.talsarex.core.database.InvoiceEntity).
              | Expected:
              |""".trimMargin() + _infoInvoice + """
              |
              | Found:
              |""".trimMargin() + _existingInvoice)
        }
        // invoice_line is the table with the most defaults, and two foreign keys are expected.
        val _columnsInvoiceLine: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInvoiceLine.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("invoice_id", TableInfo.Column("invoice_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("line_index", TableInfo.Column("line_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("product_id", TableInfo.Column("product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("product_name", TableInfo.Column("product_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("qty_thousandths", TableInfo.Column("qty_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("unit_price_rial", TableInfo.Column("unit_price_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("gross_rial", TableInfo.Column("gross_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("discount_rial", TableInfo.Column("discount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("net_rial", TableInfo.Column("net_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("tax_rate_bp", TableInfo.Column("tax_rate_bp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("tax_rial", TableInfo.Column("tax_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("cogs_rial", TableInfo.Column("cogs_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Defaults are compared as SQL text, so "0" here and the quoted 'STANDARD' below must read
        // as they do in the CREATE statement.
        _columnsInvoiceLine.put("tax_base_rial", TableInfo.Column("tax_base_rial", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // The single quotes are part of the expected default, because the SQL default is a string
        // literal.
        _columnsInvoiceLine.put("tax_treatment", TableInfo.Column("tax_treatment", "TEXT", true, 0, "'STANDARD'", TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLine.put("cost_estimated", TableInfo.Column("cost_estimated", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInvoiceLine: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Both foreign keys are in one set, so their order does not matter, but each must be
        // present with RESTRICT.
        _foreignKeysInvoiceLine.add(TableInfo.ForeignKey("invoice", "RESTRICT", "NO ACTION", listOf("invoice_id"), listOf("id")))
        _foreignKeysInvoiceLine.add(TableInfo.ForeignKey("product", "RESTRICT", "NO ACTION", listOf("product_id"), listOf("id")))
        val _indicesInvoiceLine: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesInvoiceLine.add(TableInfo.Index("index_invoice_line_invoice_id", false, listOf("invoice_id"), listOf("ASC")))
        _indicesInvoiceLine.add(TableInfo.Index("index_invoice_line_product_id", false, listOf("product_id"), listOf("ASC")))
        val _infoInvoiceLine: TableInfo = TableInfo("invoice_line", _columnsInvoiceLine, _foreignKeysInvoiceLine, _indicesInvoiceLine)
        val _existingInvoiceLine: TableInfo = TableInfo.read(connection, "invoice_line")
        if (!_infoInvoiceLine.equals(_existingInvoiceLine)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |invoice_line(ir.talsarex.core.database.InvoiceLineEntity).
              | Expected:
              |""".trimMargin() + _infoInvoiceLine + """
              |
              | Found:
              |""".trimMargin() + _existingInvoiceLine)
        }
        // tax_rate is expected with one unique index and no foreign keys.
        val _columnsTaxRate: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTaxRate.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaxRate.put("rate_bp", TableInfo.Column("rate_bp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaxRate.put("effective_from_utc", TableInfo.Column("effective_from_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaxRate.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTaxRate: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTaxRate: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTaxRate.add(TableInfo.Index("index_tax_rate_effective_from_utc", true, listOf("effective_from_utc"), listOf("ASC")))
        val _infoTaxRate: TableInfo = TableInfo("tax_rate", _columnsTaxRate, _foreignKeysTaxRate, _indicesTaxRate)
        val _existingTaxRate: TableInfo = TableInfo.read(connection, "tax_rate")
        if (!_infoTaxRate.equals(_existingTaxRate)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tax_rate(ir.talsarex.core.database.TaxRateEntity).
              | Expected:
              |""".trimMargin() + _infoTaxRate + """
              |
              | Found:
              |""".trimMargin() + _existingTaxRate)
        }
        // No foreign keys and no indices are expected for sales_draft.
        val _columnsSalesDraft: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSalesDraft.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraft.put("customer_id", TableInfo.Column("customer_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraft.put("discount_rial", TableInfo.Column("discount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraft.put("settlement", TableInfo.Column("settlement", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraft.put("mixed_cash_rial", TableInfo.Column("mixed_cash_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraft.put("mixed_card_rial", TableInfo.Column("mixed_card_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraft.put("updated_at_utc", TableInfo.Column("updated_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSalesDraft: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSalesDraft: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSalesDraft: TableInfo = TableInfo("sales_draft", _columnsSalesDraft, _foreignKeysSalesDraft, _indicesSalesDraft)
        val _existingSalesDraft: TableInfo = TableInfo.read(connection, "sales_draft")
        if (!_infoSalesDraft.equals(_existingSalesDraft)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sales_draft(ir.talsarex.core.database.SalesDraftEntity).
              | Expected:
              |""".trimMargin() + _infoSalesDraft + """
              |
              | Found:
              |""".trimMargin() + _existingSalesDraft)
        }
        // sales_draft_line is expected with a composite key and a cascading foreign key.
        val _columnsSalesDraftLine: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSalesDraftLine.put("draft_id", TableInfo.Column("draft_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 2 places line_index second in the composite key after draft_id. Swapping the
        // positions would fail against PRIMARY KEY(draft_id, line_index).
        _columnsSalesDraftLine.put("line_index", TableInfo.Column("line_index", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraftLine.put("product_id", TableInfo.Column("product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraftLine.put("product_name", TableInfo.Column("product_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraftLine.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraftLine.put("qty_thousandths", TableInfo.Column("qty_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraftLine.put("unit_price_rial", TableInfo.Column("unit_price_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraftLine.put("stock_thousandths", TableInfo.Column("stock_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalesDraftLine.put("line_discount_rial", TableInfo.Column("line_discount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSalesDraftLine: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // CASCADE must match ON DELETE CASCADE in the CREATE statement. With RESTRICT in the file,
        // this check would fail.
        _foreignKeysSalesDraftLine.add(TableInfo.ForeignKey("sales_draft", "CASCADE", "NO ACTION", listOf("draft_id"), listOf("id")))
        val _indicesSalesDraftLine: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSalesDraftLine: TableInfo = TableInfo("sales_draft_line", _columnsSalesDraftLine, _foreignKeysSalesDraftLine, _indicesSalesDraftLine)
        val _existingSalesDraftLine: TableInfo = TableInfo.read(connection, "sales_draft_line")
        if (!_infoSalesDraftLine.equals(_existingSalesDraftLine)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sales_draft_line(ir.talsarex.core.database.SalesDraftLineEntity).
              | Expected:
              |""".trimMargin() + _infoSalesDraftLine + """
              |
              | Found:
              |""".trimMargin() + _existingSalesDraftLine)
        }
        // purchase_invoice expects two foreign keys, journal_entry and party.
        val _columnsPurchaseInvoice: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseInvoice.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("party_id", TableInfo.Column("party_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("gross_rial", TableInfo.Column("gross_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("discount_rial", TableInfo.Column("discount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("net_rial", TableInfo.Column("net_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("tax_rial", TableInfo.Column("tax_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("tax_recoverable", TableInfo.Column("tax_recoverable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("total_rial", TableInfo.Column("total_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("paid_rial", TableInfo.Column("paid_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("inventory_rial", TableInfo.Column("inventory_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("journal_entry_id", TableInfo.Column("journal_entry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoice.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseInvoice: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPurchaseInvoice.add(TableInfo.ForeignKey("journal_entry", "RESTRICT", "NO ACTION", listOf("journal_entry_id"), listOf("id")))
        // The party foreign key is expected here, unlike on invoice, so a file without it does not
        // validate.
        _foreignKeysPurchaseInvoice.add(TableInfo.ForeignKey("party", "RESTRICT", "NO ACTION", listOf("party_id"), listOf("id")))
        val _indicesPurchaseInvoice: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPurchaseInvoice.add(TableInfo.Index("index_purchase_invoice_fiscal_year_number", true, listOf("fiscal_year", "number"), listOf("ASC", "ASC")))
        _indicesPurchaseInvoice.add(TableInfo.Index("index_purchase_invoice_party_id", false, listOf("party_id"), listOf("ASC")))
        _indicesPurchaseInvoice.add(TableInfo.Index("index_purchase_invoice_occurred_at_utc", false, listOf("occurred_at_utc"), listOf("ASC")))
        _indicesPurchaseInvoice.add(TableInfo.Index("index_purchase_invoice_journal_entry_id", false, listOf("journal_entry_id"), listOf("ASC")))
        val _infoPurchaseInvoice: TableInfo = TableInfo("purchase_invoice", _columnsPurchaseInvoice, _foreignKeysPurchaseInvoice, _indicesPurchaseInvoice)
        val _existingPurchaseInvoice: TableInfo = TableInfo.read(connection, "purchase_invoice")
        if (!_infoPurchaseInvoice.equals(_existingPurchaseInvoice)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchase_invoice(ir.talsarex.core.database.PurchaseEntity).
              | Expected:
              |""".trimMargin() + _infoPurchaseInvoice + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseInvoice)
        }
        // Purchase lines expect two RESTRICT foreign keys and two plain indices.
        val _columnsPurchaseInvoiceLine: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseInvoiceLine.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("invoice_id", TableInfo.Column("invoice_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("line_no", TableInfo.Column("line_no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("product_id", TableInfo.Column("product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("product_name", TableInfo.Column("product_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("qty_thousandths", TableInfo.Column("qty_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("unit_price_rial", TableInfo.Column("unit_price_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("gross_rial", TableInfo.Column("gross_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("discount_rial", TableInfo.Column("discount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("net_rial", TableInfo.Column("net_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("tax_rate_bp", TableInfo.Column("tax_rate_bp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("tax_rial", TableInfo.Column("tax_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoiceLine.put("inventory_value_rial", TableInfo.Column("inventory_value_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseInvoiceLine: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPurchaseInvoiceLine.add(TableInfo.ForeignKey("purchase_invoice", "RESTRICT", "NO ACTION", listOf("invoice_id"), listOf("id")))
        _foreignKeysPurchaseInvoiceLine.add(TableInfo.ForeignKey("product", "RESTRICT", "NO ACTION", listOf("product_id"), listOf("id")))
        val _indicesPurchaseInvoiceLine: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPurchaseInvoiceLine.add(TableInfo.Index("index_purchase_invoice_line_invoice_id", false, listOf("invoice_id"), listOf("ASC")))
        _indicesPurchaseInvoiceLine.add(TableInfo.Index("index_purchase_invoice_line_product_id", false, listOf("product_id"), listOf("ASC")))
        val _infoPurchaseInvoiceLine: TableInfo = TableInfo("purchase_invoice_line", _columnsPurchaseInvoiceLine, _foreignKeysPurchaseInvoiceLine, _indicesPurchaseInvoiceLine)
        val _existingPurchaseInvoiceLine: TableInfo = TableInfo.read(connection, "purchase_invoice_line")
        if (!_infoPurchaseInvoiceLine.equals(_existingPurchaseInvoiceLine)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchase_invoice_line(ir.talsarex.core.database.PurchaseLineEntity).
              | Expected:
              |""".trimMargin() + _infoPurchaseInvoiceLine + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseInvoiceLine)
        }
        // purchase_return expects two foreign keys, one unique index and two plain indices.
        val _columnsPurchaseReturn: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseReturn.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("purchase_invoice_id", TableInfo.Column("purchase_invoice_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("party_id", TableInfo.Column("party_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("amount_rial", TableInfo.Column("amount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("tax_rial", TableInfo.Column("tax_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("inventory_value_rial", TableInfo.Column("inventory_value_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("discrepancy_rial", TableInfo.Column("discrepancy_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("journal_entry_id", TableInfo.Column("journal_entry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturn.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseReturn: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPurchaseReturn.add(TableInfo.ForeignKey("purchase_invoice", "RESTRICT", "NO ACTION", listOf("purchase_invoice_id"), listOf("id")))
        _foreignKeysPurchaseReturn.add(TableInfo.ForeignKey("journal_entry", "RESTRICT", "NO ACTION", listOf("journal_entry_id"), listOf("id")))
        val _indicesPurchaseReturn: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPurchaseReturn.add(TableInfo.Index("index_purchase_return_fiscal_year_number", true, listOf("fiscal_year", "number"), listOf("ASC", "ASC")))
        _indicesPurchaseReturn.add(TableInfo.Index("index_purchase_return_purchase_invoice_id", false, listOf("purchase_invoice_id"), listOf("ASC")))
        _indicesPurchaseReturn.add(TableInfo.Index("index_purchase_return_journal_entry_id", false, listOf("journal_entry_id"), listOf("ASC")))
        val _infoPurchaseReturn: TableInfo = TableInfo("purchase_return", _columnsPurchaseReturn, _foreignKeysPurchaseReturn, _indicesPurchaseReturn)
        val _existingPurchaseReturn: TableInfo = TableInfo.read(connection, "purchase_return")
        if (!_infoPurchaseReturn.equals(_existingPurchaseReturn)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchase_return(ir.talsarex.core.database.PurchaseReturnEntity).
              | Expected:
              |""".trimMargin() + _infoPurchaseReturn + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseReturn)
        }
        // Return lines expect RESTRICT keys to both purchase_return and purchase_invoice_line.
        val _columnsPurchaseReturnLine: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseReturnLine.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturnLine.put("return_id", TableInfo.Column("return_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturnLine.put("purchase_line_id", TableInfo.Column("purchase_line_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturnLine.put("qty_thousandths", TableInfo.Column("qty_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturnLine.put("amount_rial", TableInfo.Column("amount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturnLine.put("tax_rial", TableInfo.Column("tax_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseReturnLine.put("inventory_value_rial", TableInfo.Column("inventory_value_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseReturnLine: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPurchaseReturnLine.add(TableInfo.ForeignKey("purchase_return", "RESTRICT", "NO ACTION", listOf("return_id"), listOf("id")))
        _foreignKeysPurchaseReturnLine.add(TableInfo.ForeignKey("purchase_invoice_line", "RESTRICT", "NO ACTION", listOf("purchase_line_id"), listOf("id")))
        val _indicesPurchaseReturnLine: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPurchaseReturnLine.add(TableInfo.Index("index_purchase_return_line_return_id", false, listOf("return_id"), listOf("ASC")))
        _indicesPurchaseReturnLine.add(TableInfo.Index("index_purchase_return_line_purchase_line_id", false, listOf("purchase_line_id"), listOf("ASC")))
        val _infoPurchaseReturnLine: TableInfo = TableInfo("purchase_return_line", _columnsPurchaseReturnLine, _foreignKeysPurchaseReturnLine, _indicesPurchaseReturnLine)
        val _existingPurchaseReturnLine: TableInfo = TableInfo.read(connection, "purchase_return_line")
        if (!_infoPurchaseReturnLine.equals(_existingPurchaseReturnLine)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchase_return_line(ir.talsarex.core.database.PurchaseReturnLineEntity).
              | Expected:
              |""".trimMargin() + _infoPurchaseReturnLine + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseReturnLine)
        }
        // The key is the INTEGER fiscal_year column at position 1, and there is no separate id
        // column.
        val _columnsFiscalPeriod: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFiscalPeriod.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFiscalPeriod.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // closed_at_utc is the only nullable column expected here.
        _columnsFiscalPeriod.put("closed_at_utc", TableInfo.Column("closed_at_utc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFiscalPeriod.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFiscalPeriod.put("updated_at_utc", TableInfo.Column("updated_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFiscalPeriod: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFiscalPeriod: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFiscalPeriod: TableInfo = TableInfo("fiscal_period", _columnsFiscalPeriod, _foreignKeysFiscalPeriod, _indicesFiscalPeriod)
        val _existingFiscalPeriod: TableInfo = TableInfo.read(connection, "fiscal_period")
        if (!_infoFiscalPeriod.equals(_existingFiscalPeriod)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |fiscal_period(ir.talsarex.core.database.FiscalPeriodEntity).
              | Expected:
              |""".trimMargin() + _infoFiscalPeriod + """
              |
              | Found:
              |""".trimMargin() + _existingFiscalPeriod)
        }
        // Payment is the only table where party_id is expected as NOT NULL (true).
        val _columnsPayment: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPayment.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("party_id", TableInfo.Column("party_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("method", TableInfo.Column("method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("amount_rial", TableInfo.Column("amount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("journal_entry_id", TableInfo.Column("journal_entry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPayment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The party foreign key is required here, together with the journal entry key below.
        _foreignKeysPayment.add(TableInfo.ForeignKey("party", "RESTRICT", "NO ACTION", listOf("party_id"), listOf("id")))
        _foreignKeysPayment.add(TableInfo.ForeignKey("journal_entry", "RESTRICT", "NO ACTION", listOf("journal_entry_id"), listOf("id")))
        val _indicesPayment: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPayment.add(TableInfo.Index("index_payment_fiscal_year_number", true, listOf("fiscal_year", "number"), listOf("ASC", "ASC")))
        _indicesPayment.add(TableInfo.Index("index_payment_party_id", false, listOf("party_id"), listOf("ASC")))
        _indicesPayment.add(TableInfo.Index("index_payment_occurred_at_utc", false, listOf("occurred_at_utc"), listOf("ASC")))
        _indicesPayment.add(TableInfo.Index("index_payment_journal_entry_id", false, listOf("journal_entry_id"), listOf("ASC")))
        val _infoPayment: TableInfo = TableInfo("payment", _columnsPayment, _foreignKeysPayment, _indicesPayment)
        val _existingPayment: TableInfo = TableInfo.read(connection, "payment")
        if (!_infoPayment.equals(_existingPayment)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |payment(ir.talsarex.core.database.PaymentEntity).
              | Expected:
              |""".trimMargin() + _infoPayment + """
              |
              | Found:
              |""".trimMargin() + _existingPayment)
        }
        // Expense expects only the journal_entry foreign key and three indices.
        val _columnsExpense: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExpense.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpense.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpense.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpense.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpense.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpense.put("method", TableInfo.Column("method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpense.put("amount_rial", TableInfo.Column("amount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpense.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpense.put("journal_entry_id", TableInfo.Column("journal_entry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpense.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExpense: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysExpense.add(TableInfo.ForeignKey("journal_entry", "RESTRICT", "NO ACTION", listOf("journal_entry_id"), listOf("id")))
        val _indicesExpense: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesExpense.add(TableInfo.Index("index_expense_fiscal_year_number", true, listOf("fiscal_year", "number"), listOf("ASC", "ASC")))
        _indicesExpense.add(TableInfo.Index("index_expense_occurred_at_utc", false, listOf("occurred_at_utc"), listOf("ASC")))
        _indicesExpense.add(TableInfo.Index("index_expense_journal_entry_id", false, listOf("journal_entry_id"), listOf("ASC")))
        val _infoExpense: TableInfo = TableInfo("expense", _columnsExpense, _foreignKeysExpense, _indicesExpense)
        val _existingExpense: TableInfo = TableInfo.read(connection, "expense")
        if (!_infoExpense.equals(_existingExpense)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |expense(ir.talsarex.core.database.ExpenseEntity).
              | Expected:
              |""".trimMargin() + _infoExpense + """
              |
              | Found:
              |""".trimMargin() + _existingExpense)
        }
        // sale_return expects foreign keys to invoice and journal_entry, with four indices.
        val _columnsSaleReturn: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSaleReturn.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("invoice_id", TableInfo.Column("invoice_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("party_id", TableInfo.Column("party_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("amount_rial", TableInfo.Column("amount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("tax_rial", TableInfo.Column("tax_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("cash_rial", TableInfo.Column("cash_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("card_rial", TableInfo.Column("card_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("credit_rial", TableInfo.Column("credit_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("cogs_rial", TableInfo.Column("cogs_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("journal_entry_id", TableInfo.Column("journal_entry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturn.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSaleReturn: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysSaleReturn.add(TableInfo.ForeignKey("invoice", "RESTRICT", "NO ACTION", listOf("invoice_id"), listOf("id")))
        _foreignKeysSaleReturn.add(TableInfo.ForeignKey("journal_entry", "RESTRICT", "NO ACTION", listOf("journal_entry_id"), listOf("id")))
        val _indicesSaleReturn: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSaleReturn.add(TableInfo.Index("index_sale_return_fiscal_year_number", true, listOf("fiscal_year", "number"), listOf("ASC", "ASC")))
        _indicesSaleReturn.add(TableInfo.Index("index_sale_return_invoice_id", false, listOf("invoice_id"), listOf("ASC")))
        _indicesSaleReturn.add(TableInfo.Index("index_sale_return_occurred_at_utc", false, listOf("occurred_at_utc"), listOf("ASC")))
        _indicesSaleReturn.add(TableInfo.Index("index_sale_return_journal_entry_id", false, listOf("journal_entry_id"), listOf("ASC")))
        val _infoSaleReturn: TableInfo = TableInfo("sale_return", _columnsSaleReturn, _foreignKeysSaleReturn, _indicesSaleReturn)
        val _existingSaleReturn: TableInfo = TableInfo.read(connection, "sale_return")
        if (!_infoSaleReturn.equals(_existingSaleReturn)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sale_return(ir.talsarex.core.database.SaleReturnEntity).
              | Expected:
              |""".trimMargin() + _infoSaleReturn + """
              |
              | Found:
              |""".trimMargin() + _existingSaleReturn)
        }
        // Sale return lines reference sale_return and invoice_line, and both must be RESTRICT.
        val _columnsSaleReturnLine: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSaleReturnLine.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturnLine.put("return_id", TableInfo.Column("return_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturnLine.put("invoice_line_id", TableInfo.Column("invoice_line_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturnLine.put("qty_thousandths", TableInfo.Column("qty_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturnLine.put("amount_rial", TableInfo.Column("amount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturnLine.put("tax_rial", TableInfo.Column("tax_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleReturnLine.put("cogs_rial", TableInfo.Column("cogs_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // defective is expected as a required INTEGER.
        _columnsSaleReturnLine.put("defective", TableInfo.Column("defective", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSaleReturnLine: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysSaleReturnLine.add(TableInfo.ForeignKey("sale_return", "RESTRICT", "NO ACTION", listOf("return_id"), listOf("id")))
        _foreignKeysSaleReturnLine.add(TableInfo.ForeignKey("invoice_line", "RESTRICT", "NO ACTION", listOf("invoice_line_id"), listOf("id")))
        val _indicesSaleReturnLine: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSaleReturnLine.add(TableInfo.Index("index_sale_return_line_return_id", false, listOf("return_id"), listOf("ASC")))
        _indicesSaleReturnLine.add(TableInfo.Index("index_sale_return_line_invoice_line_id", false, listOf("invoice_line_id"), listOf("ASC")))
        val _infoSaleReturnLine: TableInfo = TableInfo("sale_return_line", _columnsSaleReturnLine, _foreignKeysSaleReturnLine, _indicesSaleReturnLine)
        val _existingSaleReturnLine: TableInfo = TableInfo.read(connection, "sale_return_line")
        if (!_infoSaleReturnLine.equals(_existingSaleReturnLine)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sale_return_line(ir.talsarex.core.database.SaleReturnLineEntity).
              | Expected:
              |""".trimMargin() + _infoSaleReturnLine + """
              |
              | Found:
              |""".trimMargin() + _existingSaleReturnLine)
        }
        // money_transfer expects a single foreign key and three indices.
        val _columnsMoneyTransfer: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMoneyTransfer.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMoneyTransfer.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMoneyTransfer.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMoneyTransfer.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMoneyTransfer.put("from_method", TableInfo.Column("from_method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMoneyTransfer.put("to_method", TableInfo.Column("to_method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMoneyTransfer.put("amount_rial", TableInfo.Column("amount_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMoneyTransfer.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMoneyTransfer.put("journal_entry_id", TableInfo.Column("journal_entry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMoneyTransfer.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMoneyTransfer: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysMoneyTransfer.add(TableInfo.ForeignKey("journal_entry", "RESTRICT", "NO ACTION", listOf("journal_entry_id"), listOf("id")))
        val _indicesMoneyTransfer: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMoneyTransfer.add(TableInfo.Index("index_money_transfer_fiscal_year_number", true, listOf("fiscal_year", "number"), listOf("ASC", "ASC")))
        _indicesMoneyTransfer.add(TableInfo.Index("index_money_transfer_occurred_at_utc", false, listOf("occurred_at_utc"), listOf("ASC")))
        _indicesMoneyTransfer.add(TableInfo.Index("index_money_transfer_journal_entry_id", false, listOf("journal_entry_id"), listOf("ASC")))
        val _infoMoneyTransfer: TableInfo = TableInfo("money_transfer", _columnsMoneyTransfer, _foreignKeysMoneyTransfer, _indicesMoneyTransfer)
        val _existingMoneyTransfer: TableInfo = TableInfo.read(connection, "money_transfer")
        if (!_infoMoneyTransfer.equals(_existingMoneyTransfer)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |money_transfer(ir.talsarex.core.database.MoneyTransferEntity).
              | Expected:
              |""".trimMargin() + _infoMoneyTransfer + """
              |
              | Found:
              |""".trimMargin() + _existingMoneyTransfer)
        }
        // Wastage expects foreign keys to product and journal_entry, with four indices.
        val _columnsWastage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWastage.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWastage.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWastage.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWastage.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWastage.put("product_id", TableInfo.Column("product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWastage.put("product_name", TableInfo.Column("product_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWastage.put("qty_thousandths", TableInfo.Column("qty_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWastage.put("value_rial", TableInfo.Column("value_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWastage.put("reason", TableInfo.Column("reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWastage.put("journal_entry_id", TableInfo.Column("journal_entry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWastage.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWastage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysWastage.add(TableInfo.ForeignKey("product", "RESTRICT", "NO ACTION", listOf("product_id"), listOf("id")))
        _foreignKeysWastage.add(TableInfo.ForeignKey("journal_entry", "RESTRICT", "NO ACTION", listOf("journal_entry_id"), listOf("id")))
        val _indicesWastage: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesWastage.add(TableInfo.Index("index_wastage_fiscal_year_number", true, listOf("fiscal_year", "number"), listOf("ASC", "ASC")))
        _indicesWastage.add(TableInfo.Index("index_wastage_product_id", false, listOf("product_id"), listOf("ASC")))
        _indicesWastage.add(TableInfo.Index("index_wastage_occurred_at_utc", false, listOf("occurred_at_utc"), listOf("ASC")))
        _indicesWastage.add(TableInfo.Index("index_wastage_journal_entry_id", false, listOf("journal_entry_id"), listOf("ASC")))
        val _infoWastage: TableInfo = TableInfo("wastage", _columnsWastage, _foreignKeysWastage, _indicesWastage)
        val _existingWastage: TableInfo = TableInfo.read(connection, "wastage")
        if (!_infoWastage.equals(_existingWastage)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |wastage(ir.talsarex.core.database.WastageEntity).
              | Expected:
              |""".trimMargin() + _infoWastage + """
              |
              | Found:
              |""".trimMargin() + _existingWastage)
        }
        // The toman columns are expected as TEXT. A file storing them as INTEGER would fail here.
        val _columnsPurchaseDraft: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseDraft.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraft.put("supplier_id", TableInfo.Column("supplier_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraft.put("discount_toman", TableInfo.Column("discount_toman", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraft.put("tax_recoverable", TableInfo.Column("tax_recoverable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraft.put("payment_mode", TableInfo.Column("payment_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraft.put("custom_paid_toman", TableInfo.Column("custom_paid_toman", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraft.put("updated_at_utc", TableInfo.Column("updated_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseDraft: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchaseDraft: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPurchaseDraft: TableInfo = TableInfo("purchase_draft", _columnsPurchaseDraft, _foreignKeysPurchaseDraft, _indicesPurchaseDraft)
        val _existingPurchaseDraft: TableInfo = TableInfo.read(connection, "purchase_draft")
        if (!_infoPurchaseDraft.equals(_existingPurchaseDraft)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchase_draft(ir.talsarex.core.database.PurchaseDraftEntity).
              | Expected:
              |""".trimMargin() + _infoPurchaseDraft + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseDraft)
        }
        // Purchase draft lines expect the same composite key layout as sales draft lines, and text
        // columns for the typed values.
        val _columnsPurchaseDraftLine: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseDraftLine.put("draft_id", TableInfo.Column("draft_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraftLine.put("line_index", TableInfo.Column("line_index", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraftLine.put("product_id", TableInfo.Column("product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraftLine.put("product_name", TableInfo.Column("product_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraftLine.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraftLine.put("quantity_text", TableInfo.Column("quantity_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraftLine.put("price_toman_text", TableInfo.Column("price_toman_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraftLine.put("stock_thousandths", TableInfo.Column("stock_thousandths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseDraftLine.put("line_discount_toman_text", TableInfo.Column("line_discount_toman_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseDraftLine: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // CASCADE, as for sales_draft_line, so deleting a purchase draft also deletes its lines.
        _foreignKeysPurchaseDraftLine.add(TableInfo.ForeignKey("purchase_draft", "CASCADE", "NO ACTION", listOf("draft_id"), listOf("id")))
        val _indicesPurchaseDraftLine: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPurchaseDraftLine: TableInfo = TableInfo("purchase_draft_line", _columnsPurchaseDraftLine, _foreignKeysPurchaseDraftLine, _indicesPurchaseDraftLine)
        val _existingPurchaseDraftLine: TableInfo = TableInfo.read(connection, "purchase_draft_line")
        if (!_infoPurchaseDraftLine.equals(_existingPurchaseDraftLine)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchase_draft_line(ir.talsarex.core.database.PurchaseDraftLineEntity).
              | Expected:
              |""".trimMargin() + _infoPurchaseDraftLine + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseDraftLine)
        }
        // cash_count expects a single foreign key and three indices.
        val _columnsCashCount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCashCount.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashCount.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashCount.put("fiscal_year", TableInfo.Column("fiscal_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashCount.put("occurred_at_utc", TableInfo.Column("occurred_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashCount.put("method", TableInfo.Column("method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashCount.put("book_rial", TableInfo.Column("book_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashCount.put("counted_rial", TableInfo.Column("counted_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // difference_rial is checked only for its type and nullability. The schema places no rule
        // on how it relates to the other amounts.
        _columnsCashCount.put("difference_rial", TableInfo.Column("difference_rial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashCount.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashCount.put("journal_entry_id", TableInfo.Column("journal_entry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashCount.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCashCount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysCashCount.add(TableInfo.ForeignKey("journal_entry", "RESTRICT", "NO ACTION", listOf("journal_entry_id"), listOf("id")))
        val _indicesCashCount: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCashCount.add(TableInfo.Index("index_cash_count_fiscal_year_number", true, listOf("fiscal_year", "number"), listOf("ASC", "ASC")))
        _indicesCashCount.add(TableInfo.Index("index_cash_count_occurred_at_utc", false, listOf("occurred_at_utc"), listOf("ASC")))
        _indicesCashCount.add(TableInfo.Index("index_cash_count_journal_entry_id", false, listOf("journal_entry_id"), listOf("ASC")))
        val _infoCashCount: TableInfo = TableInfo("cash_count", _columnsCashCount, _foreignKeysCashCount, _indicesCashCount)
        val _existingCashCount: TableInfo = TableInfo.read(connection, "cash_count")
        if (!_infoCashCount.equals(_existingCashCount)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |cash_count(ir.talsarex.core.database.CashCountEntity).
              | Expected:
              |""".trimMargin() + _infoCashCount + """
              |
              | Found:
              |""".trimMargin() + _existingCashCount)
        }
        // The last table checked, expected with no foreign keys and no indices.
        val _columnsBackupRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBackupRecord.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBackupRecord.put("file_name", TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBackupRecord.put("size_bytes", TableInfo.Column("size_bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBackupRecord.put("created_at_utc", TableInfo.Column("created_at_utc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBackupRecord.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBackupRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBackupRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBackupRecord: TableInfo = TableInfo("backup_record", _columnsBackupRecord, _foreignKeysBackupRecord, _indicesBackupRecord)
        val _existingBackupRecord: TableInfo = TableInfo.read(connection, "backup_record")
        if (!_infoBackupRecord.equals(_existingBackupRecord)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |backup_record(ir.talsarex.core.database.BackupRecordEntity).
              | Expected:
              |""".trimMargin() + _infoBackupRecord + """
              |
              | Found:
              |""".trimMargin() + _existingBackupRecord)
        }
        // Reached only when all twenty-six tables have matched. A null message with true means the
        // open goes ahead.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Room uses this tracker to tell observers which tables changed after a write. Both maps are
   * empty because the schema has no full-text-search shadow tables and no views. A table missing
   * from the name list would never notify its observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Lists every entity table from createAllTables, in the same order, but not room_master_table.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_meta", "product", "stock_movement", "journal_entry", "journal_line", "party", "invoice", "invoice_line", "tax_rate", "sales_draft", "sales_draft_line", "purchase_invoice", "purchase_invoice_line", "purchase_return", "purchase_return_line", "fiscal_period", "payment", "expense", "sale_return", "sale_return_line", "money_transfer", "wastage", "purchase_draft", "purchase_draft_line", "cash_count", "backup_record")
  }

  /**
   * Deletes every row from all twenty-six tables, while keeping the tables, indices and
   * room_master_table.
   */
  public override fun clearAllTables() {
    // The true argument tells performClear that the tables have foreign keys, so the checks are
    // deferred until the deletes finish. That is why the names need not follow the references:
    // stock_movement comes before product, yet purchase_invoice comes before
    // purchase_invoice_line.
    super.performClear(true, "app_meta", "stock_movement", "product", "journal_line", "purchase_invoice", "journal_entry", "party", "invoice_line", "invoice", "tax_rate", "sales_draft", "sales_draft_line", "purchase_return_line", "purchase_invoice_line", "purchase_return", "fiscal_period", "payment", "expense", "sale_return_line", "sale_return", "money_transfer", "wastage", "purchase_draft", "purchase_draft_line", "cash_count", "backup_record")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports as required. When
   * the database is built, Room checks this map against the converters actually supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AppMetaDao::class, AppMetaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProductDao::class, ProductDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StockMovementDao::class, StockMovementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(JournalDao::class, JournalDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PartyDao::class, PartyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(InvoiceDao::class, InvoiceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TaxRateDao::class, TaxRateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SalesDraftDao::class, SalesDraftDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PurchaseDao::class, PurchaseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FiscalPeriodDao::class, FiscalPeriodDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PaymentDao::class, PaymentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExpenseDao::class, ExpenseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SaleReturnDao::class, SaleReturnDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MoneyTransferDao::class, MoneyTransferDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WastageDao::class, WastageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PurchaseDraftDao::class, PurchaseDraftDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CashCountDao::class, CashCountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BackupRecordDao::class, BackupRecordDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration uses a spec class, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations. Moving an existing file from an older version to 21 therefore
   * depends entirely on the migrations or fallback settings given to the builder.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reading value builds the DAO on the first call and returns the same instance on every later
   * call for this database object.
   */
  public override fun appMetaDao(): AppMetaDao = _appMetaDao.value

  public override fun productDao(): ProductDao = _productDao.value

  public override fun stockMovementDao(): StockMovementDao = _stockMovementDao.value

  public override fun journalDao(): JournalDao = _journalDao.value

  public override fun partyDao(): PartyDao = _partyDao.value

  public override fun invoiceDao(): InvoiceDao = _invoiceDao.value

  public override fun taxRateDao(): TaxRateDao = _taxRateDao.value

  public override fun salesDraftDao(): SalesDraftDao = _salesDraftDao.value

  /**
   * Returns the single purchase DAO instance, shared by all callers of this database.
   */
  public override fun purchaseDao(): PurchaseDao = _purchaseDao.value

  public override fun fiscalPeriodDao(): FiscalPeriodDao = _fiscalPeriodDao.value

  public override fun paymentDao(): PaymentDao = _paymentDao.value

  public override fun expenseDao(): ExpenseDao = _expenseDao.value

  public override fun saleReturnDao(): SaleReturnDao = _saleReturnDao.value

  public override fun moneyTransferDao(): MoneyTransferDao = _moneyTransferDao.value

  public override fun wastageDao(): WastageDao = _wastageDao.value

  public override fun purchaseDraftDao(): PurchaseDraftDao = _purchaseDraftDao.value

  public override fun cashCountDao(): CashCountDao = _cashCountDao.value

  /**
   * Last accessor. Each DAO field above has exactly one accessor here, so adding a DAO means
   * adding a field, an accessor and an entry in getRequiredTypeConverterClasses.
   */
  public override fun backupRecordDao(): BackupRecordDao = _backupRecordDao.value
}
