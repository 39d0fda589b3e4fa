package ir.talsarex.feature.purchase;

public final class R {
  private R() {
  }

  public static final class string {
    public static int purchase_add_empty = 2131428015;
    public static int purchase_add_no_result = 2131428016;
    public static int purchase_add_product = 2131428017;
    public static int purchase_add_search = 2131428018;
    public static int purchase_add_stock = 2131428019;
    public static int purchase_add_title = 2131428020;
    public static int purchase_close = 2131428021;
    public static int purchase_discount_label = 2131428022;
    public static int purchase_empty_message = 2131428023;
    public static int purchase_empty_title = 2131428024;
    public static int purchase_error_amount = 2131428025;
    public static int purchase_error_empty = 2131428026;
    public static int purchase_error_generic = 2131428027;
    public static int purchase_error_supplier = 2131428028;
    public static int purchase_error_tax = 2131428029;
    public static int purchase_footnote = 2131428030;
    public static int purchase_line_discount = 2131428031;
    public static int purchase_line_discount_amount = 2131428032;
    public static int purchase_line_discount_close = 2131428033;
    public static int purchase_line_discount_hint = 2131428034;
    public static int purchase_line_discount_label = 2131428035;
    public static int purchase_line_discount_title = 2131428036;
    public static int purchase_line_quantity = 2131428037;
    public static int purchase_line_remove = 2131428038;
    public static int purchase_line_total = 2131428039;
    public static int purchase_line_unit = 2131428040;
    public static int purchase_line_unit_price = 2131428041;
    public static int purchase_overpaid = 2131428042;
    public static int purchase_payable = 2131428043;
    public static int purchase_payment = 2131428044;
    public static int purchase_payment_cash = 2131428045;
    public static int purchase_payment_credit = 2131428046;
    public static int purchase_payment_custom = 2131428047;
    public static int purchase_payment_custom_label = 2131428048;
    public static int purchase_saved = 2131428049;
    public static int purchase_submit = 2131428050;
    public static int purchase_submitting = 2131428051;
    public static int purchase_sum_discount = 2131428052;
    public static int purchase_sum_items = 2131428053;
    public static int purchase_sum_stock_value = 2131428054;
    public static int purchase_sum_tax = 2131428055;
    public static int purchase_sum_total = 2131428056;
    public static int purchase_sum_total_words = 2131428057;
    public static int purchase_supplier = 2131428058;
    public static int purchase_supplier_close = 2131428059;
    public static int purchase_supplier_none = 2131428060;
    public static int purchase_supplier_not_found = 2131428061;
    public static int purchase_supplier_pick = 2131428062;
    public static int purchase_supplier_search_hint = 2131428063;
    public static int purchase_suppliers_empty = 2131428064;
    public static int purchase_tax_recoverable = 2131428065;
    public static int purchase_tax_recoverable_hint = 2131428066;
    public static int purchase_title = 2131428067;
    public static int return_back = 2131428093;
    public static int return_close = 2131428094;
    public static int return_error_empty = 2131428095;
    public static int return_error_generic = 2131428096;
    public static int return_error_quantity = 2131428097;
    public static int return_footnote = 2131428098;
    public static int return_item_amount = 2131428099;
    public static int return_item_no_supplier = 2131428100;
    public static int return_item_title = 2131428101;
    public static int return_line_bought = 2131428102;
    public static int return_line_quantity = 2131428103;
    public static int return_line_remaining = 2131428104;
    public static int return_line_returned = 2131428105;
    public static int return_pick_empty = 2131428106;
    public static int return_pick_title = 2131428107;
    public static int return_saved = 2131428108;
    public static int return_selected_title = 2131428109;
    public static int return_submit = 2131428110;
    public static int return_submitting = 2131428111;
    public static int return_title = 2131428112;

    private string() {
    }
  }
}
