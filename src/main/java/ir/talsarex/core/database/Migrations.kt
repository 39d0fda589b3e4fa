/*
 * Upgrades the Room database schema one version at a time from 1 to 21, with each Migration object
 * running raw SQL through SupportSQLiteDatabase. Room chooses and chains these objects by the
 * start and end version given to each constructor, so the order they appear in this file has no
 * effect on when they run. Almost every step only creates new tables and indexes or adds columns,
 * which leaves existing rows untouched. The 6→7 step is the exception: it rebuilds both journal
 * tables by copying them into new tables and renaming those. Room compares the resulting tables
 * and indexes with the schema it expects, so column types, nullability, keys and index names must
 * match the entity definitions exactly.
 */
package ir.talsarex.core.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * ابزار مهاجرت طرح دیتابیس (Room Migrations).
 *
 * قانون اکید: **هیچ مهاجرتی هرگز جداول پر از داده را پاک
 * یا بازسازی نمی‌کند.** هر تغییر طرح فقط با عملیات افزایشی (مثلاً
 * `ALTER TABLE … ADD COLUMN`) یا دقیقاً طبق همان روش رسمی
 * جدول «نسخه‌پشتیبان» پیاده‌سازی می‌شود:
 *   1) ساخت جدول شبحی (temp) متناسب با طرح جدید،
 *   2) کپی تک‌به‌تک داده‌ها،
 *   3) حذف جدول اصلی و تغییر نامِ جدول شبح به نامِ نهایی.
 *
 * نسخهٔ ۱ پایه است؛ مهاجرت‌های بعدی اینجا اضافه می‌شوند.
 */

/**
 * v1 → v2: اضافه شدن جداول کالا و حواله‌های موجودی.
 *
 * هیچ داده‌ای حذف یا بازسازی نمی‌شود — فقط ساخت جداول جدید.
 *
 * نکتهٔ طراحی: **دقتِ قطعی**. تعداد و قیمت/مبلغ همگی صحیح هستند
 * (هزار-سهمی/ریال) — هیچ مبلغی به اعشار محدود نمی‌شود؛ میانگین
 * و مقادیر قبل/بعد از حواله در خود حواله ثبت می‌شوند.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    // Creates product before stock_movement because every movement row must point at a product id.
    // Money is kept in integer rial and quantities in integer thousandths, so 1.5 units is stored
    // as 1500 and no column needs a floating-point type.
    override fun migrate(db: SupportSQLiteDatabase) {
        // --- جدول کالا ---
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `product` (
                `id` TEXT NOT NULL,
                `name` TEXT NOT NULL,
                `code` TEXT,
                `unit` TEXT NOT NULL,
                `purchase_price_rial` INTEGER NOT NULL,
                `sale_price_rial` INTEGER NOT NULL,
                `min_stock_qty_thousandths` INTEGER NOT NULL,
                `stock_qty_thousandths` INTEGER NOT NULL,
                `stock_value_rial` INTEGER NOT NULL,
                `archived` INTEGER NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                `updated_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`)
            )
            """.trimIndent(),
        )
        // SQLite treats NULLs as distinct in a unique index, so any number of products may have no
        // code, while two products with the same non-null code are rejected.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_product_code` ON `product` (`code`)")
        // A plain, non-unique index, so two products may share a name; it only speeds up lookups
        // and sorting by name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_product_name` ON `product` (`name`)")

        // --- جدول حوالهٔ موجودی ---
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `stock_movement` (
                `id` TEXT NOT NULL,
                `product_id` TEXT NOT NULL,
                `type` TEXT NOT NULL,
                `qty_before_thousandths` INTEGER NOT NULL,
                `value_before_rial` INTEGER NOT NULL,
                `qty_delta_thousandths` INTEGER NOT NULL,
                `value_delta_rial` INTEGER NOT NULL,
                `avg_after_rial` INTEGER,
                `cogs_allocated_rial` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                `ref_type` TEXT,
                `ref_id` TEXT,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`product_id`) REFERENCES `product`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Indexes the foreign key so that a product's movement history, and the RESTRICT check
        // when a product is deleted, do not scan the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_stock_movement_product_id` ON `stock_movement` (`product_id`)")
        // Supports reading movements in time order or over a date range without a full table scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_stock_movement_occurred_at_utc` ON `stock_movement` (`occurred_at_utc`)")
    }
}

/**
 * v2 → v3: دفتر روزنامه و دفتر کل — دو جدول جدید؛ هیچ
 * داده‌ای حذف یا بازسازی نمی‌شود (همان قاعدهٔ v1→v2).
 */
val MIGRATION_2_3 = object : Migration(2, 3) {
    // Creates the journal header table before the line table, since each line's entry_id refers to
    // a header id.
    override fun migrate(db: SupportSQLiteDatabase) {
        // status and reversed_by_entry_id belong to this first layout; the 6→7 step replaces
        // reversed_by_entry_id with reversal_of_entry_id and adds entry_type and entry_purpose.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `journal_entry` (
                `id` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `source_type` TEXT NOT NULL,
                `source_id` TEXT,
                `description` TEXT,
                `created_by` TEXT,
                `status` TEXT NOT NULL,
                `reversed_by_entry_id` TEXT,
                PRIMARY KEY(`id`)
            )
            """.trimIndent(),
        )
        // Entry numbers restart in each fiscal year: number 1 may appear once in each year but
        // never twice in the same year.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journal_entry_fiscal_year_number` ON `journal_entry` (`fiscal_year`, `number`)")
        // Lets entries be listed by the time they occurred.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_entry_occurred_at_utc` ON `journal_entry` (`occurred_at_utc`)")
        // Finds the journal entry created for a given source document, looked up by its type and
        // id together.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_entry_source_type_source_id` ON `journal_entry` (`source_type`, `source_id`)")

        // Each line holds either a debit_rial or a credit_rial amount for one account_code. ON
        // DELETE RESTRICT blocks deleting an entry that still has lines, provided SQLite
        // foreign-key enforcement is on.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `journal_line` (
                `id` TEXT NOT NULL,
                `entry_id` TEXT NOT NULL,
                `account_code` TEXT NOT NULL,
                `debit_rial` INTEGER NOT NULL,
                `credit_rial` INTEGER NOT NULL,
                `party_id` TEXT,
                `description` TEXT,
                `reversal_of_line_id` TEXT,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`entry_id`) REFERENCES `journal_entry`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Groups the lines of one entry for loading and for foreign-key checks.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_line_entry_id` ON `journal_line` (`entry_id`)")
        // Supports per-account ledger queries across all entries.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_line_account_code` ON `journal_line` (`account_code`)")
        // Supports statements for a single party; lines with no party_id all share the NULL key.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_line_party_id` ON `journal_line` (`party_id`)")
    }
}

/** v4 → v5: فاکتور و سطر فاکتور + نرخ مالیات. */
val MIGRATION_4_5 = object : Migration(4, 5) {
    // Creates invoice, then invoice_line, which refers to invoice and to product, then the
    // independent tax_rate table.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Stores the invoice totals in rial alongside how they were settled (cash, card, credit)
        // and the cost of goods. journal_entry_id is NOT NULL, so an invoice can only exist with
        // the journal entry it was posted under.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `invoice` (
                `id` TEXT NOT NULL,
                `kind` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `party_id` TEXT,
                `gross_rial` INTEGER NOT NULL,
                `discount_rial` INTEGER NOT NULL,
                `net_rial` INTEGER NOT NULL,
                `tax_rial` INTEGER NOT NULL,
                `total_rial` INTEGER NOT NULL,
                `cash_rial` INTEGER NOT NULL,
                `card_rial` INTEGER NOT NULL,
                `credit_rial` INTEGER NOT NULL,
                `cogs_rial` INTEGER NOT NULL,
                `journal_entry_id` TEXT NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Each kind of invoice has its own number sequence per fiscal year, so two kinds may both
        // use number 7 in the same year.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_invoice_kind_fiscal_year_number` ON `invoice` (`kind`, `fiscal_year`, `number`)")
        // party_id is nullable, so invoices without a party are allowed and are indexed under
        // NULL.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_party_id` ON `invoice` (`party_id`)")
        // Supports listing invoices by the time they occurred.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_occurred_at_utc` ON `invoice` (`occurred_at_utc`)")
        // Leads from a journal entry back to the invoice that produced it.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_journal_entry_id` ON `invoice` (`journal_entry_id`)")

        // Each line keeps its own copy of product_name and unit_price_rial, so later edits to the
        // product do not alter invoices already recorded. line_index stores the line's position
        // within the invoice.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `invoice_line` (
                `id` TEXT NOT NULL,
                `invoice_id` TEXT NOT NULL,
                `line_index` INTEGER NOT NULL,
                `product_id` TEXT NOT NULL,
                `product_name` TEXT NOT NULL,
                `qty_thousandths` INTEGER NOT NULL,
                `unit_price_rial` INTEGER NOT NULL,
                `gross_rial` INTEGER NOT NULL,
                `discount_rial` INTEGER NOT NULL,
                `net_rial` INTEGER NOT NULL,
                `tax_rate_bp` INTEGER NOT NULL,
                `tax_rial` INTEGER NOT NULL,
                `cogs_rial` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`invoice_id`) REFERENCES `invoice`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT,
                FOREIGN KEY(`product_id`) REFERENCES `product`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Loads all lines of one invoice and serves the RESTRICT check on invoice deletion.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_line_invoice_id` ON `invoice_line` (`invoice_id`)")
        // Finds the invoice lines for a product and serves the RESTRICT check on product deletion.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_line_product_id` ON `invoice_line` (`product_id`)")

        // Each row is a rate that applies from effective_from_utc onward. The rate is stored as
        // the integer rate_bp, not as a fraction.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `tax_rate` (
                `id` TEXT NOT NULL,
                `rate_bp` INTEGER NOT NULL,
                `effective_from_utc` INTEGER NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`)
            )
            """.trimIndent(),
        )
        // At most one rate may start at any given instant, so choosing the rate in force at a
        // given moment has no ties.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tax_rate_effective_from_utc` ON `tax_rate` (`effective_from_utc`)")
    }
}

/**
 * v6 → v7: بازسازی جداول دفتر روزنامه به روش جدول شبح: نوع سند
 * (عادی/افتتاحیه/اختتامیه)، هدف سند و پیوند سند برگشتی؛ شمارهٔ ردیف
 * و شناسهٔ ردیف مبدأ در سطرها.
 */
val MIGRATION_6_7 = object : Migration(6, 7) {
    // Builds the new tables under the names *_new, copies every row, drops the old tables and
    // renames the new ones. The DROP statements must come after both INSERTs; otherwise rows would
    // be lost before they were copied.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Same columns as before, except that reversed_by_entry_id is removed and entry_type,
        // entry_purpose and reversal_of_entry_id are added. entry_type is NOT NULL, so the copy
        // below must give every row a value.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `journal_entry_new` (
                `id` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `source_type` TEXT NOT NULL,
                `source_id` TEXT,
                `description` TEXT,
                `created_by` TEXT,
                `status` TEXT NOT NULL,
                `entry_type` TEXT NOT NULL,
                `entry_purpose` TEXT,
                `reversal_of_entry_id` TEXT,
                PRIMARY KEY(`id`)
            )
            """.trimIndent(),
        )
        // وضعیت «برگشت‌خورده» به «ثبت‌شده» برمی‌گردد؛ نوع و هدف سند از نوع منبع به دست می‌آید.
        // An entry that reversed another becomes a REVERSAL naming that entry, as JournalEntry requires.
        db.execSQL(
            """
            INSERT INTO `journal_entry_new` (
                `id`, `number`, `fiscal_year`, `occurred_at_utc`, `source_type`, `source_id`,
                `description`, `created_by`, `status`, `entry_type`, `entry_purpose`,
                `reversal_of_entry_id`
            )
            SELECT `id`, `number`, `fiscal_year`, `occurred_at_utc`, `source_type`, `source_id`,
                `description`, `created_by`,
                CASE WHEN `status` = 'REVERSED' THEN 'POSTED' ELSE `status` END,
                CASE WHEN `id` IN (SELECT `reversed_by_entry_id` FROM `journal_entry`) THEN 'REVERSAL' ELSE
                CASE `source_type`
                    WHEN 'OPENING' THEN 'OPENING'
                    WHEN 'CLOSING' THEN 'CLOSING'
                    ELSE 'NORMAL'
                END END,
                CASE `source_type` WHEN 'INVOICE_SALE' THEN 'SALE' ELSE NULL END,
                (SELECT `o`.`id` FROM `journal_entry` AS `o`
                    WHERE `o`.`reversed_by_entry_id` = `journal_entry`.`id` LIMIT 1)
            FROM `journal_entry`
            """.trimIndent(),
        )

        // Adds line_no and renames reversal_of_line_id to source_line_id. Its foreign key names
        // `journal_entry`, which after the renames below is again the rebuilt header table.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `journal_line_new` (
                `id` TEXT NOT NULL,
                `entry_id` TEXT NOT NULL,
                `line_no` INTEGER NOT NULL,
                `account_code` TEXT NOT NULL,
                `debit_rial` INTEGER NOT NULL,
                `credit_rial` INTEGER NOT NULL,
                `party_id` TEXT,
                `description` TEXT,
                `source_line_id` TEXT,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`entry_id`) REFERENCES `journal_entry`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Every copied line gets line_no 0 and keeps its old reversal_of_line_id as
        // source_line_id. For example, a line with reversal_of_line_id 'L1' becomes line_no 0,
        // source_line_id 'L1'.
        db.execSQL(
            """
            INSERT INTO `journal_line_new` (
                `id`, `entry_id`, `line_no`, `account_code`, `debit_rial`, `credit_rial`,
                `party_id`, `description`, `source_line_id`
            )
            SELECT `id`, `entry_id`, 0, `account_code`, `debit_rial`, `credit_rial`,
                `party_id`, `description`, `reversal_of_line_id`
            FROM `journal_line`
            """.trimIndent(),
        )

        // Drops the line table before the header table because lines refer to headers.
        db.execSQL("DROP TABLE `journal_line`")
        // Dropping a table also drops its indexes, which frees the old index names to be reused
        // below.
        db.execSQL("DROP TABLE `journal_entry`")
        // Renames the headers first, so the name `journal_entry` that journal_line_new refers to
        // exists again before that table takes its final name.
        db.execSQL("ALTER TABLE `journal_entry_new` RENAME TO `journal_entry`")
        // After this rename both tables have their final names, and the indexes below can be
        // created on them.
        db.execSQL("ALTER TABLE `journal_line_new` RENAME TO `journal_line`")

        // Recreates the per-year uniqueness of entry numbers, which the DROP above removed.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journal_entry_fiscal_year_number` ON `journal_entry` (`fiscal_year`, `number`)")
        // Restores the time index on the rebuilt header table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_entry_occurred_at_utc` ON `journal_entry` (`occurred_at_utc`)")
        // Replaces the old plain (source_type, source_id) index with a unique index that also
        // includes entry_purpose. Because NULLs count as distinct, rows with a NULL source_id or
        // NULL purpose never collide; two 'SALE' entries for the same source do collide.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journal_entry_source_type_source_id_entry_purpose` ON `journal_entry` (`source_type`, `source_id`, `entry_purpose`)")
        // With NULLs distinct, any number of entries can have no reversal link, but each entry can
        // be named as reversed by at most one other entry.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journal_entry_reversal_of_entry_id` ON `journal_entry` (`reversal_of_entry_id`)")
        // The three line indexes keep the same names and columns they had in the 2→3 step, so the
        // schema Room checks is unchanged for them.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_line_entry_id` ON `journal_line` (`entry_id`)")
        // Restores per-account queries on the rebuilt line table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_line_account_code` ON `journal_line` (`account_code`)")
        // Restores per-party queries on the rebuilt line table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_journal_line_party_id` ON `journal_line` (`party_id`)")
    }
}

/**
 * v7 → v8: ترتیب ثبت حواله‌ها، ستون‌های مالیاتی سطر فاکتور فروش،
 * فاکتور خرید و مرجوعی خرید + تریگرهای تغییرناپذیری دفتر.
 */
val MIGRATION_7_8 = object : Migration(7, 8) {
    // Mixes column additions on existing tables with four new purchase tables. The step that
    // follows them runs only once every table of this version exists.
    override fun migrate(db: SupportSQLiteDatabase) {
        // ستون جدید حوالهٔ موجودی: ترتیب ثبت.
        db.execSQL("ALTER TABLE `stock_movement` ADD COLUMN `posting_sequence` INTEGER NOT NULL DEFAULT 0")
        // The ALTER above gives every existing row 0, and a unique index over several zeros would
        // fail. Copying rowid, which is unique within the table, first gives rows with rowid 1, 2,
        // 3 the sequence numbers 1, 2, 3, so the index on the next line can be built.
        db.execSQL("UPDATE `stock_movement` SET `posting_sequence` = `rowid`")
        // From now on no two movements may share a posting_sequence, which gives all movements one
        // total order.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stock_movement_posting_sequence` ON `stock_movement` (`posting_sequence`)")

        // ستون‌های جدید سطر فاکتور فروش.
        db.execSQL("ALTER TABLE `invoice_line` ADD COLUMN `cost_estimated` INTEGER NOT NULL DEFAULT 0")
        // SQLite only allows ADD COLUMN ... NOT NULL when a default is given. Existing sale lines
        // therefore get cost_estimated 0 and tax_treatment 'STANDARD'.
        db.execSQL("ALTER TABLE `invoice_line` ADD COLUMN `tax_treatment` TEXT NOT NULL DEFAULT 'STANDARD'")
        // The default 0 is only a placeholder; the next statement replaces it for every existing
        // row.
        db.execSQL("ALTER TABLE `invoice_line` ADD COLUMN `tax_base_rial` INTEGER NOT NULL DEFAULT 0")
        // Each existing line's tax base becomes its net amount. For example, a line with net_rial
        // 500000 gets tax_base_rial 500000.
        db.execSQL("UPDATE `invoice_line` SET `tax_base_rial` = `net_rial`")

        // Unlike invoice, this table also has a foreign key from party_id to party, which exists
        // from the 3→4 step on. A NULL party_id is never checked against party.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `purchase_invoice` (
                `id` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `party_id` TEXT,
                `gross_rial` INTEGER NOT NULL,
                `discount_rial` INTEGER NOT NULL,
                `net_rial` INTEGER NOT NULL,
                `tax_rial` INTEGER NOT NULL,
                `tax_recoverable` INTEGER NOT NULL,
                `total_rial` INTEGER NOT NULL,
                `paid_rial` INTEGER NOT NULL,
                `inventory_rial` INTEGER NOT NULL,
                `journal_entry_id` TEXT NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT,
                FOREIGN KEY(`party_id`) REFERENCES `party`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Purchase invoices have their own per-year number sequence, separate from sales invoices.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_purchase_invoice_fiscal_year_number` ON `purchase_invoice` (`fiscal_year`, `number`)")
        // Supports listing a supplier's purchases.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_invoice_party_id` ON `purchase_invoice` (`party_id`)")
        // Supports listing purchases by the time they occurred.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_invoice_occurred_at_utc` ON `purchase_invoice` (`occurred_at_utc`)")
        // Leads from a journal entry back to the purchase invoice that produced it.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_invoice_journal_entry_id` ON `purchase_invoice` (`journal_entry_id`)")

        // Like invoice_line, but it records inventory_value_rial where the sale line records cost
        // of goods. Its line position column is named line_no, not line_index.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `purchase_invoice_line` (
                `id` TEXT NOT NULL,
                `invoice_id` TEXT NOT NULL,
                `line_no` INTEGER NOT NULL,
                `product_id` TEXT NOT NULL,
                `product_name` TEXT NOT NULL,
                `qty_thousandths` INTEGER NOT NULL,
                `unit_price_rial` INTEGER NOT NULL,
                `gross_rial` INTEGER NOT NULL,
                `discount_rial` INTEGER NOT NULL,
                `net_rial` INTEGER NOT NULL,
                `tax_rate_bp` INTEGER NOT NULL,
                `tax_rial` INTEGER NOT NULL,
                `inventory_value_rial` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`invoice_id`) REFERENCES `purchase_invoice`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT,
                FOREIGN KEY(`product_id`) REFERENCES `product`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Loads all lines of one purchase invoice.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_invoice_line_invoice_id` ON `purchase_invoice_line` (`invoice_id`)")
        // Finds the purchase lines for a product and serves the RESTRICT check on product
        // deletion.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_invoice_line_product_id` ON `purchase_invoice_line` (`product_id`)")

        // A return must point at an existing purchase invoice and at its own journal entry, and
        // neither can then be deleted while the return exists.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `purchase_return` (
                `id` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `purchase_invoice_id` TEXT NOT NULL,
                `party_id` TEXT,
                `amount_rial` INTEGER NOT NULL,
                `tax_rial` INTEGER NOT NULL,
                `inventory_value_rial` INTEGER NOT NULL,
                `discrepancy_rial` INTEGER NOT NULL,
                `journal_entry_id` TEXT NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`purchase_invoice_id`) REFERENCES `purchase_invoice`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT,
                FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Purchase returns are numbered per fiscal year, independently of the other documents.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_purchase_return_fiscal_year_number` ON `purchase_return` (`fiscal_year`, `number`)")
        // Lists all returns made against one purchase invoice.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_return_purchase_invoice_id` ON `purchase_return` (`purchase_invoice_id`)")
        // Leads from a journal entry back to the purchase return that produced it.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_return_journal_entry_id` ON `purchase_return` (`journal_entry_id`)")

        // Each return line points at the specific purchase line it reverses, not at the product
        // directly.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `purchase_return_line` (
                `id` TEXT NOT NULL,
                `return_id` TEXT NOT NULL,
                `purchase_line_id` TEXT NOT NULL,
                `qty_thousandths` INTEGER NOT NULL,
                `amount_rial` INTEGER NOT NULL,
                `tax_rial` INTEGER NOT NULL,
                `inventory_value_rial` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`return_id`) REFERENCES `purchase_return`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT,
                FOREIGN KEY(`purchase_line_id`) REFERENCES `purchase_invoice_line`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Loads all lines of one return.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_return_line_return_id` ON `purchase_return_line` (`return_id`)")
        // Finds every return line against one purchase line, for example to total the quantity
        // already returned.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_return_line_purchase_line_id` ON `purchase_return_line` (`purchase_line_id`)")

        // Runs only after every table and column of this step exists.
        installJournalImmutabilityTriggers(db)
    }
}

/** v5 → v6: نگه‌داری فاکتور در جریان ثبت فروش. */
val MIGRATION_5_6 = object : Migration(5, 6) {
    // Holds a single sale that is still being entered, separate from the posted invoice tables.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Draft settlement is stored as text in settlement, with separate cash and card amounts
        // for mixed payment. customer_id has no foreign key, so a draft can name a party that no
        // longer exists.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `sales_draft` (
                `id` TEXT NOT NULL,
                `customer_id` TEXT,
                `discount_rial` INTEGER NOT NULL,
                `settlement` TEXT NOT NULL,
                `mixed_cash_rial` INTEGER NOT NULL,
                `mixed_card_rial` INTEGER NOT NULL,
                `updated_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`)
            )
            """.trimIndent(),
        )
        // Lines have no id of their own: the pair (draft_id, line_index) is the key, so each
        // position in a draft holds one line. ON DELETE CASCADE removes a draft's lines together
        // with the draft.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `sales_draft_line` (
                `draft_id` TEXT NOT NULL,
                `line_index` INTEGER NOT NULL,
                `product_id` TEXT NOT NULL,
                `product_name` TEXT NOT NULL,
                `unit` TEXT NOT NULL,
                `qty_thousandths` INTEGER NOT NULL,
                `unit_price_rial` INTEGER NOT NULL,
                `stock_thousandths` INTEGER NOT NULL,
                PRIMARY KEY(`draft_id`, `line_index`),
                FOREIGN KEY(`draft_id`) REFERENCES `sales_draft`(`id`)
                    ON UPDATE NO ACTION ON DELETE CASCADE
            )
            """.trimIndent(),
        )
    }
}

/** v3 → v4: طرف حساب (مشتری/تأمین‌کننده). */
val MIGRATION_3_4 = object : Migration(3, 4) {
    // Creates party, which later steps refer to from purchase_invoice and payment.
    override fun migrate(db: SupportSQLiteDatabase) {
        // One table holds both customers and suppliers, told apart by the type text. archived is
        // an integer flag, so a party can be hidden while its row stays available to the documents
        // that refer to it.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `party` (
                `id` TEXT NOT NULL,
                `name` TEXT NOT NULL,
                `code` TEXT,
                `phone` TEXT,
                `type` TEXT NOT NULL,
                `archived` INTEGER NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                `updated_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`)
            )
            """.trimIndent(),
        )
        // As with product codes, many parties may have no code, but no two may share a non-null
        // code.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_party_code` ON `party` (`code`)")
        // Non-unique, so parties may share a name; it only speeds up searching by name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_party_name` ON `party` (`name`)")
    }
}

/** v8 → v9: جدول دورهٔ مالی. */
val MIGRATION_8_9 = object : Migration(8, 9) {
    // A single new table with no foreign keys and no indexes beyond its key.
    override fun migrate(db: SupportSQLiteDatabase) {
        // The fiscal year number itself is the key, so each year has at most one row.
        // closed_at_utc is nullable and stays empty while the period is not closed.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `fiscal_period` (
                `fiscal_year` INTEGER NOT NULL,
                `status` TEXT NOT NULL,
                `closed_at_utc` INTEGER,
                `created_at_utc` INTEGER NOT NULL,
                `updated_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`fiscal_year`)
            )
            """.trimIndent(),
        )
    }
}

/** v9 → v10: جدول دریافت/پرداخت. */
val MIGRATION_9_10 = object : Migration(9, 10) {
    // Creates one table for money received from and paid to parties.
    override fun migrate(db: SupportSQLiteDatabase) {
        // direction tells receipts from payments, so one table and one number sequence cover both.
        // party_id is NOT NULL here, unlike on invoices, so every payment must name an existing
        // party.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `payment` (
                `id` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `party_id` TEXT NOT NULL,
                `direction` TEXT NOT NULL,
                `method` TEXT NOT NULL,
                `amount_rial` INTEGER NOT NULL,
                `description` TEXT,
                `journal_entry_id` TEXT NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`party_id`) REFERENCES `party`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT,
                FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Numbers are unique per fiscal year across receipts and payments together.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_payment_fiscal_year_number` ON `payment` (`fiscal_year`, `number`)")
        // Supports per-party payment history.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_payment_party_id` ON `payment` (`party_id`)")
        // Supports listing payments by the time they occurred.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_payment_occurred_at_utc` ON `payment` (`occurred_at_utc`)")
        // Leads from a journal entry back to its payment.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_payment_journal_entry_id` ON `payment` (`journal_entry_id`)")
    }
}

/** v10 → v11: جدول هزینه‌های عملیاتی. */
val MIGRATION_10_11 = object : Migration(10, 11) {
    // Creates one table for operating expenses.
    override fun migrate(db: SupportSQLiteDatabase) {
        // An expense has no party or product link, only a category text, a payment method and a
        // rial amount, each posted under its own journal entry.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `expense` (
                `id` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `category` TEXT NOT NULL,
                `method` TEXT NOT NULL,
                `amount_rial` INTEGER NOT NULL,
                `description` TEXT,
                `journal_entry_id` TEXT NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Expense numbers are unique per fiscal year.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_expense_fiscal_year_number` ON `expense` (`fiscal_year`, `number`)")
        // Supports listing expenses by the time they occurred.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_expense_occurred_at_utc` ON `expense` (`occurred_at_utc`)")
        // Leads from a journal entry back to its expense.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_expense_journal_entry_id` ON `expense` (`journal_entry_id`)")
    }
}

/** v11 → v12: مرجوعی فروش. */
val MIGRATION_11_12 = object : Migration(11, 12) {
    // Creates sale_return, then sale_return_line, which refers to it.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Mirrors the invoice settlement split (cash, card, credit) for the refunded amount and
        // carries cogs_rial for the stock value that is returned.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `sale_return` (
                `id` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `invoice_id` TEXT NOT NULL,
                `party_id` TEXT,
                `amount_rial` INTEGER NOT NULL,
                `tax_rial` INTEGER NOT NULL,
                `cash_rial` INTEGER NOT NULL,
                `card_rial` INTEGER NOT NULL,
                `credit_rial` INTEGER NOT NULL,
                `cogs_rial` INTEGER NOT NULL,
                `journal_entry_id` TEXT NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`invoice_id`) REFERENCES `invoice`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT,
                FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Sale returns have their own per-year number sequence.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sale_return_fiscal_year_number` ON `sale_return` (`fiscal_year`, `number`)")
        // Lists all returns made against one sales invoice.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_return_invoice_id` ON `sale_return` (`invoice_id`)")
        // Supports listing returns by the time they occurred.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_return_occurred_at_utc` ON `sale_return` (`occurred_at_utc`)")
        // Leads from a journal entry back to its sale return.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_return_journal_entry_id` ON `sale_return` (`journal_entry_id`)")
        // Each line points at the exact invoice line being returned, so the returned quantity can
        // be matched against what was sold on that line.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `sale_return_line` (
                `id` TEXT NOT NULL,
                `return_id` TEXT NOT NULL,
                `invoice_line_id` TEXT NOT NULL,
                `qty_thousandths` INTEGER NOT NULL,
                `amount_rial` INTEGER NOT NULL,
                `tax_rial` INTEGER NOT NULL,
                `cogs_rial` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`return_id`) REFERENCES `sale_return`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT,
                FOREIGN KEY(`invoice_line_id`) REFERENCES `invoice_line`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Loads all lines of one return.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_return_line_return_id` ON `sale_return_line` (`return_id`)")
        // Finds every return line against one invoice line, for example to total the quantity
        // already returned.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_return_line_invoice_line_id` ON `sale_return_line` (`invoice_line_id`)")
    }
}

/** v12 → v13: جدول انتقال وجه بین حساب‌ها. */
val MIGRATION_12_13 = object : Migration(12, 13) {
    // Creates one table for moving money between payment methods.
    override fun migrate(db: SupportSQLiteDatabase) {
        // A transfer names only a source and a target method and one amount; it has no party or
        // product link.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `money_transfer` (
                `id` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `from_method` TEXT NOT NULL,
                `to_method` TEXT NOT NULL,
                `amount_rial` INTEGER NOT NULL,
                `description` TEXT,
                `journal_entry_id` TEXT NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Transfer numbers are unique per fiscal year.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_money_transfer_fiscal_year_number` ON `money_transfer` (`fiscal_year`, `number`)")
        // Supports listing transfers by the time they occurred.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_money_transfer_occurred_at_utc` ON `money_transfer` (`occurred_at_utc`)")
        // Leads from a journal entry back to its transfer.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_money_transfer_journal_entry_id` ON `money_transfer` (`journal_entry_id`)")
    }
}

/** v13 → v14: تخفیف ردیفی در پیش‌نویس فروش. */
val MIGRATION_13_14 = object : Migration(13, 14) {
    // Adds a single column.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing draft lines get 0, meaning no line discount, since a NOT NULL column added by
        // ALTER needs a default.
        db.execSQL("ALTER TABLE `sales_draft_line` ADD COLUMN `line_discount_rial` INTEGER NOT NULL DEFAULT 0")
    }
}

/** v14 → v15: تاریخ انقضای کالا. */
val MIGRATION_14_15 = object : Migration(14, 15) {
    // Adds a single column.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Nullable with no default, so every existing product starts with NULL, meaning no expiry
        // date.
        db.execSQL("ALTER TABLE `product` ADD COLUMN `expiry_date_utc` INTEGER")
    }
}

/** v15 → v16: دفتر ضایعات + علامت کالای معیوب در سطر مرجوعی فروش. */
val MIGRATION_15_16 = object : Migration(15, 16) {
    // Creates the wastage table and its indexes, then adds a column to sale_return_line.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Keeps the product name as it was when the wastage was recorded, and the rial value of
        // the quantity written off, and posts each record under its own journal entry.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `wastage` (
                `id` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `product_id` TEXT NOT NULL,
                `product_name` TEXT NOT NULL,
                `qty_thousandths` INTEGER NOT NULL,
                `value_rial` INTEGER NOT NULL,
                `reason` TEXT,
                `journal_entry_id` TEXT NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`product_id`) REFERENCES `product`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT,
                FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Wastage records are numbered per fiscal year.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_wastage_fiscal_year_number` ON `wastage` (`fiscal_year`, `number`)")
        // Supports listing the wastage of one product and serves the RESTRICT check on product
        // deletion.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_wastage_product_id` ON `wastage` (`product_id`)")
        // Supports listing wastage by the time it occurred.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_wastage_occurred_at_utc` ON `wastage` (`occurred_at_utc`)")
        // Leads from a journal entry back to its wastage record.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_wastage_journal_entry_id` ON `wastage` (`journal_entry_id`)")
        // Existing sale return lines are all marked 0, meaning not defective.
        db.execSQL("ALTER TABLE `sale_return_line` ADD COLUMN `defective` INTEGER NOT NULL DEFAULT 0")
    }
}

/** v16 → v17: جدول پیش‌نویس فاکتور خرید — همانند sales_draft. */
val MIGRATION_16_17 = object : Migration(16, 17) {
    // Same layout as sales_draft and its lines, with a key made of the draft id and the line
    // position.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Unlike the other tables, discount_toman and custom_paid_toman are TEXT, not integer
        // rial, so this table holds those amounts only as text.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `purchase_draft` (
                `id` TEXT NOT NULL,
                `supplier_id` TEXT,
                `discount_toman` TEXT NOT NULL,
                `tax_recoverable` INTEGER NOT NULL,
                `payment_mode` TEXT NOT NULL,
                `custom_paid_toman` TEXT NOT NULL,
                `updated_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`)
            )
            """.trimIndent(),
        )
        // Quantity, price and line discount are also kept as text. The key (draft_id, line_index)
        // and ON DELETE CASCADE work as in sales_draft_line.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `purchase_draft_line` (
                `draft_id` TEXT NOT NULL,
                `line_index` INTEGER NOT NULL,
                `product_id` TEXT NOT NULL,
                `product_name` TEXT NOT NULL,
                `unit` TEXT NOT NULL,
                `quantity_text` TEXT NOT NULL,
                `price_toman_text` TEXT NOT NULL,
                `stock_thousandths` INTEGER NOT NULL,
                `line_discount_toman_text` TEXT NOT NULL,
                PRIMARY KEY(`draft_id`, `line_index`),
                FOREIGN KEY(`draft_id`) REFERENCES `purchase_draft`(`id`)
                    ON UPDATE NO ACTION ON DELETE CASCADE
            )
            """.trimIndent(),
        )
    }
}

/** v20 → v21: جدول فهرست نسخه‌ها و تاریخچهٔ بکاپ. */
val MIGRATION_20_21 = object : Migration(20, 21) {
    // One table with no foreign keys or secondary indexes.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Each row describes one file by name, size in bytes, creation time and kind.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `backup_record` (
                `id` TEXT NOT NULL,
                `file_name` TEXT NOT NULL,
                `size_bytes` INTEGER NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                `kind` TEXT NOT NULL,
                PRIMARY KEY(`id`)
            )
            """.trimIndent(),
        )
    }
}

/** v19 → v20: کالای خدماتی. */
val MIGRATION_19_20 = object : Migration(19, 20) {
    // Adds a single column.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Every existing product becomes a non-service item (0), since the NOT NULL column needs a
        // default.
        db.execSQL("ALTER TABLE `product` ADD COLUMN `is_service` INTEGER NOT NULL DEFAULT 0")
    }
}

/** v18 → v19: شناسهٔ بارکد کالا — افزایشی و بدون کاهش داده. */
val MIGRATION_18_19 = object : Migration(18, 19) {
    // Adds a nullable column and then a unique index on it.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing products start with a NULL barcode.
        db.execSQL("ALTER TABLE `product` ADD COLUMN `barcode` TEXT")
        // Created after the column exists. Because all existing values are NULL and NULLs count as
        // distinct, building the index cannot fail on existing data.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_product_barcode` ON `product` (`barcode`)")
    }
}

/** v17 → v18: جدول شمارش صندوق/بانک. */
val MIGRATION_17_18 = object : Migration(17, 18) {
    // Creates one table for cash and bank counts.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Stores the book balance, the counted amount and their difference for one payment method,
        // for example book 1000000, counted 990000 and difference stored separately. Each count is
        // posted under its own journal entry.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `cash_count` (
                `id` TEXT NOT NULL,
                `number` INTEGER NOT NULL,
                `fiscal_year` INTEGER NOT NULL,
                `occurred_at_utc` INTEGER NOT NULL,
                `method` TEXT NOT NULL,
                `book_rial` INTEGER NOT NULL,
                `counted_rial` INTEGER NOT NULL,
                `difference_rial` INTEGER NOT NULL,
                `description` TEXT,
                `journal_entry_id` TEXT NOT NULL,
                `created_at_utc` INTEGER NOT NULL,
                PRIMARY KEY(`id`),
                FOREIGN KEY(`journal_entry_id`) REFERENCES `journal_entry`(`id`)
                    ON UPDATE NO ACTION ON DELETE RESTRICT
            )
            """.trimIndent(),
        )
        // Counts are numbered per fiscal year.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_cash_count_fiscal_year_number` ON `cash_count` (`fiscal_year`, `number`)")
        // Supports listing counts by the time they occurred.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_count_occurred_at_utc` ON `cash_count` (`occurred_at_utc`)")
        // Leads from a journal entry back to its cash count.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_count_journal_entry_id` ON `cash_count` (`journal_entry_id`)")
    }
}
