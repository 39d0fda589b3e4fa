package ir.talsarex.feature.products;

public final class R {
  private R() {
  }

  public static final class string {
    public static int products_archive = 2131427952;
    public static int products_archive_confirm = 2131427953;
    public static int products_archive_message = 2131427954;
    public static int products_archive_title = 2131427955;
    public static int products_archive_with_stock = 2131427956;
    public static int products_archived_message = 2131427957;
    public static int products_average_price = 2131427958;
    public static int products_barcode = 2131427959;
    public static int products_code = 2131427960;
    public static int products_count = 2131427961;
    public static int products_default_unit = 2131427962;
    public static int products_edit = 2131427963;
    public static int products_empty_action = 2131427964;
    public static int products_empty_message = 2131427965;
    public static int products_empty_title = 2131427966;
    public static int products_error_duplicate_barcode = 2131427967;
    public static int products_error_duplicate_code = 2131427968;
    public static int products_error_generic = 2131427969;
    public static int products_error_unit_locked = 2131427970;
    public static int products_expiry = 2131427971;
    public static int products_filter_all = 2131427972;
    public static int products_filter_archived = 2131427973;
    public static int products_filter_empty = 2131427974;
    public static int products_filter_low = 2131427975;
    public static int products_form_amount_invalid = 2131427976;
    public static int products_form_barcode = 2131427977;
    public static int products_form_cancel = 2131427978;
    public static int products_form_code = 2131427979;
    public static int products_form_edit_title = 2131427980;
    public static int products_form_expiry = 2131427981;
    public static int products_form_expiry_hint = 2131427982;
    public static int products_form_expiry_invalid = 2131427983;
    public static int products_form_min_stock = 2131427984;
    public static int products_form_name = 2131427985;
    public static int products_form_name_required = 2131427986;
    public static int products_form_new_title = 2131427987;
    public static int products_form_purchase = 2131427988;
    public static int products_form_sale = 2131427989;
    public static int products_form_save = 2131427990;
    public static int products_form_service = 2131427991;
    public static int products_form_unit = 2131427992;
    public static int products_form_unit_required = 2131427993;
    public static int products_loading = 2131427994;
    public static int products_more_actions = 2131427995;
    public static int products_new = 2131427996;
    public static int products_no_result = 2131427997;
    public static int products_no_result_hint = 2131427998;
    public static int products_read_only = 2131427999;
    public static int products_sale_price = 2131428000;
    public static int products_saved_edit = 2131428001;
    public static int products_saved_new = 2131428002;
    public static int products_search_clear = 2131428003;
    public static int products_search_hint = 2131428004;
    public static int products_service = 2131428005;
    public static int products_status_archived = 2131428006;
    public static int products_status_expired = 2131428007;
    public static int products_status_low = 2131428008;
    public static int products_status_out = 2131428009;
    public static int products_stock = 2131428010;
    public static int products_title = 2131428011;
    public static int products_unarchive = 2131428012;
    public static int products_unarchived_message = 2131428013;
    public static int products_unit = 2131428014;
    public static int wastage_close = 2131428254;
    public static int wastage_error_generic = 2131428255;
    public static int wastage_error_period = 2131428256;
    public static int wastage_error_stock = 2131428257;
    public static int wastage_note = 2131428258;
    public static int wastage_product = 2131428259;
    public static int wastage_product_empty = 2131428260;
    public static int wastage_product_pick = 2131428261;
    public static int wastage_product_search = 2131428262;
    public static int wastage_quantity = 2131428263;
    public static int wastage_quantity_invalid = 2131428264;
    public static int wastage_reason = 2131428265;
    public static int wastage_recent_empty = 2131428266;
    public static int wastage_recent_row = 2131428267;
    public static int wastage_recent_title = 2131428268;
    public static int wastage_saved = 2131428269;
    public static int wastage_stock = 2131428270;
    public static int wastage_submit = 2131428271;
    public static int wastage_submitting = 2131428272;
    public static int wastage_title = 2131428273;

    private string() {
    }
  }
}
