package ir.talsarex.feature.fiscal;

/**
 * R class for feature:fiscal module.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int year_amount = 0x7f0b03b2;
        public static int year_cancel = 0x7f0b03b3;
        public static int year_close_body = 0x7f0b03b4;
        public static int year_close_button = 0x7f0b03b5;
        public static int year_close_confirm = 0x7f0b03b6;
        public static int year_close_confirm_title = 0x7f0b03b7;
        public static int year_close_screen = 0x7f0b03b8;
        public static int year_closed_message = 0x7f0b03b9;
        public static int year_current = 0x7f0b03ba;
        public static int year_error_already = 0x7f0b03bb;
        public static int year_error_generic = 0x7f0b03bc;
        public static int year_error_period = 0x7f0b03bd;
        public static int year_expense = 0x7f0b03be;
        public static int year_footnote = 0x7f0b03bf;
        public static int year_history_empty = 0x7f0b03c0;
        public static int year_history_item = 0x7f0b03c1;
        public static int year_history_title = 0x7f0b03c2;
        public static int year_loss = 0x7f0b03c3;
        public static int year_profit = 0x7f0b03c4;
        public static int year_reopen_body = 0x7f0b03c5;
        public static int year_reopen_button = 0x7f0b03c6;
        public static int year_reopen_confirm = 0x7f0b03c7;
        public static int year_reopen_confirm_title = 0x7f0b03c8;
        public static int year_reopened_message = 0x7f0b03c9;
        public static int year_revenue = 0x7f0b03ca;
        public static int year_status_closed = 0x7f0b03cb;
        public static int year_status_closing = 0x7f0b03cc;
        public static int year_status_open = 0x7f0b03cd;
        public static int year_status_reopened = 0x7f0b03ce;
        public static int year_summary_title = 0x7f0b03cf;
        public static int year_title = 0x7f0b03d0;
    }
}
