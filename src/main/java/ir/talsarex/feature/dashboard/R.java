package ir.talsarex.feature.dashboard;

/**
 * R class for feature:dashboard module.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int dashboard_add_product = 0x7f0b00a3;
        public static int dashboard_add_product_hint = 0x7f0b00a4;
        public static int dashboard_backup_action = 0x7f0b00a5;
        public static int dashboard_backup_due = 0x7f0b00a6;
        public static int dashboard_cash_and_bank = 0x7f0b00a7;
        public static int dashboard_cash_count_action = 0x7f0b00a8;
        public static int dashboard_empty_action = 0x7f0b00a9;
        public static int dashboard_empty_message = 0x7f0b00aa;
        public static int dashboard_estimate = 0x7f0b00ab;
        public static int dashboard_expense_action = 0x7f0b00ac;
        public static int dashboard_expiry_action = 0x7f0b00ad;
        public static int dashboard_expiry_row = 0x7f0b00ae;
        public static int dashboard_expiry_warning = 0x7f0b00af;
        public static int dashboard_license_action = 0x7f0b00b0;
        public static int dashboard_load_failed = 0x7f0b00b1;
        public static int dashboard_lock_action = 0x7f0b00b2;
        public static int dashboard_loss = 0x7f0b00b3;
        public static int dashboard_low_stock = 0x7f0b00b4;
        public static int dashboard_low_stock_action = 0x7f0b00b5;
        public static int dashboard_money_action = 0x7f0b00b6;
        public static int dashboard_month_profit = 0x7f0b00b7;
        public static int dashboard_more = 0x7f0b00b8;
        public static int dashboard_parties_action = 0x7f0b00b9;
        public static int dashboard_payable = 0x7f0b00ba;
        public static int dashboard_payments_action = 0x7f0b00bb;
        public static int dashboard_products_action = 0x7f0b00bc;
        public static int dashboard_profit_note = 0x7f0b00bd;
        public static int dashboard_purchase_action = 0x7f0b00be;
        public static int dashboard_quick_actions = 0x7f0b00bf;
        public static int dashboard_quick_expense = 0x7f0b00c0;
        public static int dashboard_quick_purchase = 0x7f0b00c1;
        public static int dashboard_quick_receive = 0x7f0b00c2;
        public static int dashboard_quick_sale = 0x7f0b00c3;
        public static int dashboard_receivable = 0x7f0b00c4;
        public static int dashboard_recent_sale_guest = 0x7f0b00c5;
        public static int dashboard_recent_sale_row = 0x7f0b00c6;
        public static int dashboard_recent_sales = 0x7f0b00c7;
        public static int dashboard_reports_action = 0x7f0b00c8;
        public static int dashboard_retry = 0x7f0b00c9;
        public static int dashboard_return_action = 0x7f0b00ca;
        public static int dashboard_role_action = 0x7f0b00cb;
        public static int dashboard_sale_return_action = 0x7f0b00cc;
        public static int dashboard_sales_action = 0x7f0b00cd;
        public static int dashboard_title = 0x7f0b00ce;
        public static int dashboard_today_invoices = 0x7f0b00cf;
        public static int dashboard_today_sales = 0x7f0b00d0;
        public static int dashboard_toman = 0x7f0b00d1;
        public static int dashboard_wastage_action = 0x7f0b00d2;
        public static int dashboard_year_action = 0x7f0b00d3;
        public static int exit_backup_always = 0x7f0b00d7;
        public static int exit_backup_and_close = 0x7f0b00d8;
        public static int exit_backup_body = 0x7f0b00d9;
        public static int exit_backup_error = 0x7f0b00da;
        public static int exit_backup_passphrase = 0x7f0b00db;
        public static int exit_backup_passphrase_hint = 0x7f0b00dc;
        public static int exit_backup_title = 0x7f0b00dd;
        public static int exit_backup_working = 0x7f0b00de;
        public static int exit_cancel = 0x7f0b00df;
        public static int exit_close_only = 0x7f0b00e0;
    }
}
