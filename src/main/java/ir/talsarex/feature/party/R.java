package ir.talsarex.feature.party;

public final class R {
  private R() {}

  public static final class string {
    public static int party_archive = 0x7f0b0204;

    public static int party_archive_confirm = 0x7f0b0205;

    public static int party_archive_message = 0x7f0b0206;

    public static int party_archive_title = 0x7f0b0207;

    public static int party_archive_with_balance = 0x7f0b0208;

    public static int party_archived_message = 0x7f0b0209;

    public static int party_code = 0x7f0b020a;

    public static int party_count = 0x7f0b020b;

    public static int party_edit = 0x7f0b020c;

    public static int party_empty_action = 0x7f0b020d;

    public static int party_empty_message = 0x7f0b020e;

    public static int party_empty_title = 0x7f0b020f;

    public static int party_error_archived = 0x7f0b0210;

    public static int party_error_duplicate_code = 0x7f0b0211;

    public static int party_error_generic = 0x7f0b0212;

    public static int party_error_opening_locked = 0x7f0b0213;

    public static int party_filter_all = 0x7f0b0214;

    public static int party_filter_archived = 0x7f0b0215;

    public static int party_filter_creditors = 0x7f0b0216;

    public static int party_filter_debtors = 0x7f0b0217;

    public static int party_filter_empty = 0x7f0b0218;

    public static int party_form_amount_invalid = 0x7f0b0219;

    public static int party_form_cancel = 0x7f0b021a;

    public static int party_form_code = 0x7f0b021b;

    public static int party_form_direction = 0x7f0b021c;

    public static int party_form_direction_payable = 0x7f0b021d;

    public static int party_form_direction_receivable = 0x7f0b021e;

    public static int party_form_edit_title = 0x7f0b021f;

    public static int party_form_name = 0x7f0b0220;

    public static int party_form_name_required = 0x7f0b0221;

    public static int party_form_new_title = 0x7f0b0222;

    public static int party_form_opening = 0x7f0b0223;

    public static int party_form_opening_hint = 0x7f0b0224;

    public static int party_form_opening_locked = 0x7f0b0225;

    public static int party_form_phone = 0x7f0b0226;

    public static int party_form_save = 0x7f0b0227;

    public static int party_form_type = 0x7f0b0228;

    public static int party_loading = 0x7f0b0229;

    public static int party_more_actions = 0x7f0b022a;

    public static int party_new = 0x7f0b022b;

    public static int party_no_result = 0x7f0b022c;

    public static int party_no_result_hint = 0x7f0b022d;

    public static int party_opening_badge = 0x7f0b022e;

    public static int party_payable = 0x7f0b022f;

    public static int party_phone = 0x7f0b0230;

    public static int party_read_only = 0x7f0b0231;

    public static int party_receivable = 0x7f0b0232;

    public static int party_saved_edit = 0x7f0b0233;

    public static int party_saved_new = 0x7f0b0234;

    public static int party_search_clear = 0x7f0b0235;

    public static int party_search_hint = 0x7f0b0236;

    public static int party_settled = 0x7f0b0237;

    public static int party_statement = 0x7f0b0238;

    public static int party_status_archived = 0x7f0b0239;

    public static int party_title = 0x7f0b023a;

    public static int party_type_both = 0x7f0b023b;

    public static int party_type_customer = 0x7f0b023c;

    public static int party_type_supplier = 0x7f0b023d;

    public static int party_unarchive = 0x7f0b023e;

    public static int party_unarchived_message = 0x7f0b023f;

    public static int statement_close = 0x7f0b034d;

    public static int statement_closing = 0x7f0b034e;

    public static int statement_credit = 0x7f0b034f;

    public static int statement_debit = 0x7f0b0350;

    public static int statement_document = 0x7f0b0351;

    public static int statement_empty = 0x7f0b0352;

    public static int statement_no_credit = 0x7f0b0353;

    public static int statement_no_debit = 0x7f0b0354;

    public static int statement_not_found = 0x7f0b0355;

    public static int statement_payable = 0x7f0b0356;

    public static int statement_payment_action = 0x7f0b0357;

    public static int statement_receivable = 0x7f0b0358;

    public static int statement_running = 0x7f0b0359;

    public static int statement_settled = 0x7f0b035a;

    public static int statement_source_adjustment = 0x7f0b035b;

    public static int statement_source_closing = 0x7f0b035c;

    public static int statement_source_expense = 0x7f0b035d;

    public static int statement_source_opening = 0x7f0b035e;

    public static int statement_source_pay = 0x7f0b035f;

    public static int statement_source_purchase = 0x7f0b0360;

    public static int statement_source_receive = 0x7f0b0361;

    public static int statement_source_return = 0x7f0b0362;

    public static int statement_source_sale = 0x7f0b0363;

    public static int statement_source_transfer = 0x7f0b0364;

    public static int statement_title = 0x7f0b0365;

    public static int statement_total_credit = 0x7f0b0366;

    public static int statement_total_debit = 0x7f0b0367;

    private string() {}
  }
}
