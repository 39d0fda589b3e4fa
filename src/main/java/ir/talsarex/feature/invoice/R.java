package ir.talsarex.feature.invoice;

public final class R {
  private R() {}

  public static final class string {
    public static int invoice_add_empty = 2131427582;

    public static int invoice_add_no_result = 2131427583;

    public static int invoice_add_product = 2131427584;

    public static int invoice_add_search = 2131427585;

    public static int invoice_add_stock = 2131427586;

    public static int invoice_add_title = 2131427587;

    public static int invoice_below_purchase = 2131427588;

    public static int invoice_close = 2131427589;

    public static int invoice_customer = 2131427590;

    public static int invoice_customer_close = 2131427591;

    public static int invoice_customer_new = 2131427592;

    public static int invoice_customer_not_found = 2131427593;

    public static int invoice_customer_pick = 2131427594;

    public static int invoice_customer_search_hint = 2131427595;

    public static int invoice_customer_walk_in = 2131427596;

    public static int invoice_detail_card = 2131427597;

    public static int invoice_detail_cash = 2131427598;

    public static int invoice_detail_close = 2131427599;

    public static int invoice_detail_credit = 2131427600;

    public static int invoice_detail_customer = 2131427601;

    public static int invoice_detail_date = 2131427602;

    public static int invoice_detail_failed = 2131427603;

    public static int invoice_detail_line_amount = 2131427604;

    public static int invoice_detail_lines = 2131427605;

    public static int invoice_detail_number = 2131427606;

    public static int invoice_detail_pdf = 2131427607;

    public static int invoice_detail_pdf_failed = 2131427608;

    public static int invoice_detail_pdf_making = 2131427609;

    public static int invoice_detail_pdf_note = 2131427610;

    public static int invoice_detail_settlement = 2131427611;

    public static int invoice_detail_title = 2131427612;

    public static int invoice_discount_apply = 2131427613;

    public static int invoice_discount_cancel = 2131427614;

    public static int invoice_discount_confirm = 2131427615;

    public static int invoice_discount_edit = 2131427616;

    public static int invoice_discount_invalid = 2131427617;

    public static int invoice_discount_label = 2131427618;

    public static int invoice_discount_remove = 2131427619;

    public static int invoice_discount_title = 2131427620;

    public static int invoice_draft_autosave = 2131427621;

    public static int invoice_draft_restored = 2131427622;

    public static int invoice_empty_hint = 2131427623;

    public static int invoice_empty_message = 2131427624;

    public static int invoice_empty_title = 2131427625;

    public static int invoice_error_customer = 2131427626;

    public static int invoice_error_date = 2131427627;

    public static int invoice_error_discount = 2131427628;

    public static int invoice_error_empty = 2131427629;

    public static int invoice_error_generic = 2131427630;

    public static int invoice_error_settlement = 2131427631;

    public static int invoice_error_stock = 2131427632;

    public static int invoice_error_tax = 2131427633;

    public static int invoice_line_decrease = 2131427634;

    public static int invoice_line_discount = 2131427635;

    public static int invoice_line_discount_amount = 2131427636;

    public static int invoice_line_discount_apply = 2131427637;

    public static int invoice_line_discount_hint = 2131427638;

    public static int invoice_line_discount_label = 2131427639;

    public static int invoice_line_discount_title = 2131427640;

    public static int invoice_line_increase = 2131427641;

    public static int invoice_line_quantity = 2131427642;

    public static int invoice_line_remove = 2131427643;

    public static int invoice_line_total = 2131427644;

    public static int invoice_line_unit_price = 2131427645;

    public static int invoice_mixed_card = 2131427646;

    public static int invoice_mixed_cash = 2131427647;

    public static int invoice_mixed_credit = 2131427648;

    public static int invoice_mixed_over = 2131427649;

    public static int invoice_new_customer_cancel = 2131427650;

    public static int invoice_new_customer_failed = 2131427651;

    public static int invoice_new_customer_name = 2131427652;

    public static int invoice_new_customer_name_empty = 2131427653;

    public static int invoice_new_customer_phone = 2131427654;

    public static int invoice_new_customer_save = 2131427655;

    public static int invoice_new_customer_title = 2131427656;

    public static int invoice_pdf_col_amount = 2131427657;

    public static int invoice_pdf_col_price = 2131427658;

    public static int invoice_pdf_col_product = 2131427659;

    public static int invoice_pdf_col_quantity = 2131427660;

    public static int invoice_pdf_continued = 2131427661;

    public static int invoice_pdf_customer = 2131427662;

    public static int invoice_pdf_date = 2131427663;

    public static int invoice_pdf_discount = 2131427664;

    public static int invoice_pdf_footer = 2131427665;

    public static int invoice_pdf_number = 2131427666;

    public static int invoice_pdf_share_title = 2131427667;

    public static int invoice_pdf_subject = 2131427668;

    public static int invoice_pdf_subtotal = 2131427669;

    public static int invoice_pdf_tax = 2131427670;

    public static int invoice_pdf_title = 2131427671;

    public static int invoice_pdf_toman = 2131427672;

    public static int invoice_pdf_total = 2131427673;

    public static int invoice_saved = 2131427674;

    public static int invoice_settlement = 2131427675;

    public static int invoice_settlement_card = 2131427676;

    public static int invoice_settlement_cash = 2131427677;

    public static int invoice_settlement_credit = 2131427678;

    public static int invoice_settlement_mixed = 2131427679;

    public static int invoice_submit = 2131427680;

    public static int invoice_submitting = 2131427681;

    public static int invoice_sum_discount = 2131427682;

    public static int invoice_sum_items = 2131427683;

    public static int invoice_sum_tax = 2131427684;

    public static int invoice_sum_total = 2131427685;

    public static int invoice_tax_footnote = 2131427686;

    public static int invoice_tax_not_set = 2131427687;

    public static int invoice_tax_rate = 2131427688;

    public static int invoice_tax_settings = 2131427689;

    public static int invoice_title = 2131427690;

    public static int invoice_total_words = 2131427691;

    public static int sale_return_back = 2131428121;

    public static int sale_return_close = 2131428122;

    public static int sale_return_error_empty = 2131428123;

    public static int sale_return_error_generic = 2131428124;

    public static int sale_return_error_quantity = 2131428125;

    public static int sale_return_footnote = 2131428126;

    public static int sale_return_item_amount = 2131428127;

    public static int sale_return_item_no_customer = 2131428128;

    public static int sale_return_item_title = 2131428129;

    public static int sale_return_line_defective = 2131428130;

    public static int sale_return_line_defective_hint = 2131428131;

    public static int sale_return_line_quantity = 2131428132;

    public static int sale_return_line_remaining = 2131428133;

    public static int sale_return_line_returned = 2131428134;

    public static int sale_return_line_sold = 2131428135;

    public static int sale_return_pick_empty = 2131428136;

    public static int sale_return_pick_title = 2131428137;

    public static int sale_return_saved = 2131428138;

    public static int sale_return_selected_title = 2131428139;

    public static int sale_return_submit = 2131428140;

    public static int sale_return_submitting = 2131428141;

    public static int sale_return_title = 2131428142;

    public static int sales_list_close = 2131428143;

    public static int sales_list_empty = 2131428144;

    public static int sales_list_failed = 2131428145;

    public static int sales_list_item_amount = 2131428146;

    public static int sales_list_item_open = 2131428147;

    public static int sales_list_item_title = 2131428148;

    public static int sales_list_retry = 2131428149;

    public static int sales_list_title = 2131428150;

    public static int tax_back = 2131428210;

    public static int tax_current = 2131428211;

    public static int tax_invalid = 2131428212;

    public static int tax_note_law = 2131428213;

    public static int tax_note_old_invoices = 2131428214;

    public static int tax_percent_hint = 2131428215;

    public static int tax_percent_label = 2131428216;

    public static int tax_save = 2131428217;

    public static int tax_saved = 2131428218;

    public static int tax_title = 2131428219;

    private string() {}
  }
}
