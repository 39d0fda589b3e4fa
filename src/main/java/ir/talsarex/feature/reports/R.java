package ir.talsarex.feature.reports;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int account_1101 = 2131427328;

    public static int account_1102 = 2131427329;

    public static int account_1103 = 2131427330;

    public static int account_1104 = 2131427331;

    public static int account_1105 = 2131427332;

    public static int account_1106 = 2131427333;

    public static int account_2101 = 2131427334;

    public static int account_2102 = 2131427335;

    public static int account_3101 = 2131427336;

    public static int account_3102 = 2131427337;

    public static int account_3103 = 2131427338;

    public static int account_4101 = 2131427339;

    public static int account_4102 = 2131427340;

    public static int account_4103 = 2131427341;

    public static int account_4104 = 2131427342;

    public static int account_4105 = 2131427343;

    public static int account_5101 = 2131427344;

    public static int account_5102 = 2131427345;

    public static int account_6101 = 2131427346;

    public static int account_6102 = 2131427347;

    public static int account_6103 = 2131427348;

    public static int account_6104 = 2131427349;

    public static int account_6105 = 2131427350;

    public static int account_6106 = 2131427351;

    public static int account_6107 = 2131427352;

    public static int account_6108 = 2131427353;

    public static int account_7101 = 2131427354;

    public static int aging_bucket_30 = 2131427355;

    public static int aging_bucket_60 = 2131427356;

    public static int aging_bucket_90 = 2131427357;

    public static int aging_bucket_amount = 2131427358;

    public static int aging_bucket_over = 2131427359;

    public static int aging_empty_payable = 2131427360;

    public static int aging_empty_receivable = 2131427361;

    public static int aging_note = 2131427362;

    public static int aging_payable = 2131427363;

    public static int aging_receivable = 2131427364;

    public static int aging_title = 2131427365;

    public static int aging_total = 2131427366;

    public static int balance_assets = 2131427439;

    public static int balance_balanced = 2131427440;

    public static int balance_empty_section = 2131427441;

    public static int balance_liabilities = 2131427442;

    public static int balance_loss = 2131427443;

    public static int balance_profit = 2131427444;

    public static int balance_title = 2131427445;

    public static int balance_total_assets = 2131427446;

    public static int balance_total_equity = 2131427447;

    public static int balance_total_liabilities = 2131427448;

    public static int balance_unbalanced = 2131427449;

    public static int cashflow_account = 2131427478;

    public static int cashflow_closing = 2131427479;

    public static int cashflow_empty = 2131427480;

    public static int cashflow_in = 2131427481;

    public static int cashflow_line_in = 2131427482;

    public static int cashflow_line_out = 2131427483;

    public static int cashflow_note = 2131427484;

    public static int cashflow_opening = 2131427485;

    public static int cashflow_out = 2131427486;

    public static int cashflow_running = 2131427487;

    public static int cashflow_title = 2131427488;

    public static int inventory_archived = 2131427575;

    public static int inventory_counts = 2131427576;

    public static int inventory_empty = 2131427577;

    public static int inventory_note = 2131427578;

    public static int inventory_row = 2131427579;

    public static int inventory_title = 2131427580;

    public static int inventory_total = 2131427581;

    public static int journal_empty = 2131427692;

    public static int journal_entry = 2131427693;

    public static int journal_lines = 2131427694;

    public static int journal_title = 2131427695;

    public static int ledger_amount = 2131427696;

    public static int ledger_close = 2131427697;

    public static int ledger_closing = 2131427698;

    public static int ledger_credit = 2131427699;

    public static int ledger_debit = 2131427700;

    public static int ledger_document = 2131427701;

    public static int ledger_empty = 2131427702;

    public static int ledger_no_credit = 2131427703;

    public static int ledger_no_debit = 2131427704;

    public static int ledger_not_found = 2131427705;

    public static int ledger_opening = 2131427706;

    public static int ledger_period_note = 2131427707;

    public static int ledger_running = 2131427708;

    public static int ledger_title = 2131427709;

    public static int ledger_total_credit = 2131427710;

    public static int ledger_total_debit = 2131427711;

    public static int period_moves_empty = 2131427939;

    public static int period_moves_note = 2131427940;

    public static int period_moves_title = 2131427941;

    public static int period_moves_total = 2131427942;

    public static int pl_expense = 2131427943;

    public static int pl_loss = 2131427944;

    public static int pl_note = 2131427945;

    public static int pl_profit = 2131427946;

    public static int pl_result_words = 2131427947;

    public static int pl_revenue = 2131427948;

    public static int pl_title = 2131427949;

    public static int pl_total_expense = 2131427950;

    public static int pl_total_revenue = 2131427951;

    public static int range_all = 2131428068;

    public static int range_custom = 2131428069;

    public static int range_custom_cancel = 2131428070;

    public static int range_custom_confirm = 2131428071;

    public static int range_custom_end = 2131428072;

    public static int range_custom_hint = 2131428073;

    public static int range_custom_invalid = 2131428074;

    public static int range_custom_start = 2131428075;

    public static int range_custom_title = 2131428076;

    public static int range_everything = 2131428078;

    public static int range_last_three_months = 2131428079;

    public static int range_note = 2131428080;

    public static int range_scope_note = 2131428081;

    public static int range_span = 2131428082;

    public static int range_this_month = 2131428084;

    public static int range_this_year = 2131428085;

    public static int range_title = 2131428086;

    public static int reports_amount = 2131428087;

    public static int reports_close = 2131428088;

    public static int reports_empty = 2131428089;

    public static int reports_title = 2131428090;

    public static int reports_year = 2131428091;

    public static int reports_year_note = 2131428092;

    public static int sales_range_discount = 2131428151;

    public static int sales_range_empty = 2131428152;

    public static int sales_range_gross = 2131428153;

    public static int sales_range_net = 2131428154;

    public static int sales_range_tax = 2131428155;

    public static int sales_range_title = 2131428156;

    public static int sales_range_total = 2131428157;

    public static int source_adjustment = 2131428160;

    public static int source_closing = 2131428161;

    public static int source_expense = 2131428162;

    public static int source_invoice_purchase = 2131428163;

    public static int source_invoice_return = 2131428164;

    public static int source_invoice_sale = 2131428165;

    public static int source_opening = 2131428166;

    public static int source_payment_pay = 2131428167;

    public static int source_payment_receive = 2131428168;

    public static int source_transfer = 2131428169;

    public static int stockflow_empty = 2131428201;

    public static int stockflow_note = 2131428202;

    public static int stockflow_quantity = 2131428203;

    public static int stockflow_row = 2131428204;

    public static int stockflow_title = 2131428205;

    public static int stockflow_total_in = 2131428206;

    public static int stockflow_total_out = 2131428207;

    public static int trial_account = 2131428247;

    public static int trial_balanced = 2131428248;

    public static int trial_credit = 2131428249;

    public static int trial_debit = 2131428250;

    public static int trial_title = 2131428251;

    public static int trial_total = 2131428252;

    public static int trial_unbalanced = 2131428253;
  }
}
