package ir.talsarex.app;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int app_lock_biometric_cancel = 2131427370;
        public static int app_lock_biometric_subtitle = 2131427371;
        public static int app_lock_biometric_title = 2131427372;
        public static int app_lock_biometric_unlock = 2131427373;
        public static int app_lock_pin_label = 2131427374;
        public static int app_lock_setup_back = 2131427375;
        public static int app_lock_setup_biometric = 2131427376;
        public static int app_lock_setup_biometric_note = 2131427377;
        public static int app_lock_setup_biometric_unavailable = 2131427378;
        public static int app_lock_setup_current = 2131427379;
        public static int app_lock_setup_forgot = 2131427380;
        public static int app_lock_setup_hint = 2131427381;
        public static int app_lock_setup_mismatch = 2131427382;
        public static int app_lock_setup_new = 2131427383;
        public static int app_lock_setup_off = 2131427384;
        public static int app_lock_setup_on = 2131427385;
        public static int app_lock_setup_remove = 2131427386;
        public static int app_lock_setup_removed = 2131427387;
        public static int app_lock_setup_repeat = 2131427388;
        public static int app_lock_setup_save = 2131427389;
        public static int app_lock_setup_saved = 2131427390;
        public static int app_lock_setup_short = 2131427391;
        public static int app_lock_setup_title = 2131427392;
        public static int app_lock_setup_wrong_current = 2131427393;
        public static int app_lock_subtitle = 2131427394;
        public static int app_lock_title = 2131427395;
        public static int app_lock_unlock = 2131427396;
        public static int app_lock_wait = 2131427397;
        public static int app_lock_wrong = 2131427398;
        public static int app_name = 2131427399;
        public static int backup_back = 2131427400;
        public static int backup_cancel = 2131427401;
        public static int backup_close_app = 2131427402;
        public static int backup_confirm = 2131427403;
        public static int backup_confirm_body = 2131427404;
        public static int backup_confirm_title = 2131427405;
        public static int backup_create = 2131427406;
        public static int backup_create_note = 2131427407;
        public static int backup_delete = 2131427408;
        public static int backup_error_io = 2131427409;
        public static int backup_error_mismatch = 2131427410;
        public static int backup_error_not_backup = 2131427411;
        public static int backup_error_short = 2131427412;
        public static int backup_error_too_new = 2131427413;
        public static int backup_error_version = 2131427414;
        public static int backup_error_wrong = 2131427415;
        public static int backup_exported = 2131427416;
        public static int backup_hint = 2131427417;
        public static int backup_intro = 2131427418;
        public static int backup_kind_auto_before_restore = 2131427419;
        public static int backup_kind_auto_on_exit = 2131427420;
        public static int backup_kind_manual = 2131427421;
        public static int backup_passphrase = 2131427422;
        public static int backup_ready_auto = 2131427423;
        public static int backup_ready_body = 2131427424;
        public static int backup_ready_title = 2131427425;
        public static int backup_recent_empty = 2131427426;
        public static int backup_recent_missing = 2131427427;
        public static int backup_recent_note = 2131427428;
        public static int backup_recent_row = 2131427429;
        public static int backup_recent_title = 2131427430;
        public static int backup_repeat = 2131427431;
        public static int backup_restore = 2131427432;
        public static int backup_restore_note = 2131427433;
        public static int backup_restore_title = 2131427434;
        public static int backup_send = 2131427435;
        public static int backup_share_title = 2131427436;
        public static int backup_title = 2131427437;
        public static int backup_working = 2131427438;
        public static int license_activation_body = 2131427712;
        public static int license_activation_hint = 2131427713;
        public static int license_activation_submit = 2131427714;
        public static int license_activation_title = 2131427715;
        public static int license_back = 2131427716;
        public static int license_buy_month = 2131427717;
        public static int license_buy_note = 2131427718;
        public static int license_buy_title = 2131427719;
        public static int license_buy_year = 2131427720;
        public static int license_change_phone = 2131427721;
        public static int license_code_hint = 2131427722;
        public static int license_code_sent = 2131427723;
        public static int license_code_submit = 2131427724;
        public static int license_code_title = 2131427725;
        public static int license_days_left = 2131427726;
        public static int license_dev_code = 2131427727;
        public static int license_ends_on = 2131427728;
        public static int license_error_bad_phone = 2131427729;
        public static int license_error_device_limit = 2131427730;
        public static int license_error_invalid_key = 2131427731;
        public static int license_error_key_used = 2131427732;
        public static int license_error_license_not_found = 2131427733;
        public static int license_error_network = 2131427734;
        public static int license_error_otp_expired = 2131427735;
        public static int license_error_otp_invalid = 2131427736;
        public static int license_error_purchase_not_found = 2131427737;
        public static int license_error_purchase_refunded = 2131427738;
        public static int license_error_server_not_set = 2131427739;
        public static int license_error_store_failed = 2131427740;
        public static int license_error_store_not_configured = 2131427741;
        public static int license_error_token_used = 2131427742;
        public static int license_error_too_many = 2131427743;
        public static int license_error_unauthenticated = 2131427744;
        public static int license_error_unknown = 2131427745;
        public static int license_intro = 2131427746;
        public static int license_loading = 2131427747;
        public static int license_logout = 2131427748;
        public static int license_notice_active = 2131427749;
        public static int license_notice_expired = 2131427750;
        public static int license_notice_grace = 2131427751;
        public static int license_notice_hide = 2131427752;
        public static int license_notice_open = 2131427753;
        public static int license_notice_soon = 2131427754;
        public static int license_offline_until = 2131427755;
        public static int license_phone_hint = 2131427756;
        public static int license_phone_title = 2131427757;
        public static int license_plan = 2131427758;
        public static int license_read_only_no_subscription = 2131427759;
        public static int license_read_only_title = 2131427760;
        public static int license_refresh = 2131427761;
        public static int license_request_code = 2131427762;
        public static int license_status_active = 2131427763;
        public static int license_status_expired = 2131427764;
        public static int license_status_grace = 2131427765;
        public static int license_status_none = 2131427766;
        public static int license_store_missing = 2131427767;
        public static int license_title = 2131427768;
        public static int role_back = 2131428113;
        public static int role_intro = 2131428114;
        public static int role_note = 2131428115;
        public static int role_owner = 2131428116;
        public static int role_owner_note = 2131428117;
        public static int role_seller = 2131428118;
        public static int role_seller_note = 2131428119;
        public static int role_title = 2131428120;
    }

    public static final class style {
        private style() {}

        public static int Theme_TalsaRex = 2131492873;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 2131623936;
    }
}
