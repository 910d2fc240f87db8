package com.welrafen.registration;

public final class R {

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903042;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903043;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903044;
        public static final int preloaded_fonts = 2130903072;
        public static final int sso_other_professional_apps = 2130903076;

        private array() {
        }
    }

    public static final class color {
        public static final int action_accent = 2131099678;
        public static final int action_bar_icon_tint = 2131099682;
        public static final int colorPrimary = 2131099845;
        public static final int link_blue = 2131100225;
        public static final int wbmd_reg_accent = 2131101532;
        public static final int wbmd_reg_accent_dark = 2131101533;
        public static final int wbmd_reg_accent_disable = 2131101534;
        public static final int wbmd_reg_apple_btn_bg = 2131101535;
        public static final int wbmd_reg_asterisk = 2131101536;
        public static final int wbmd_reg_background = 2131101537;
        public static final int wbmd_reg_balloon_bg = 2131101538;
        public static final int wbmd_reg_balloon_text = 2131101539;
        public static final int wbmd_reg_card_background = 2131101540;
        public static final int wbmd_reg_card_bg = 2131101541;
        public static final int wbmd_reg_check = 2131101542;
        public static final int wbmd_reg_checkbox_button_color = 2131101543;
        public static final int wbmd_reg_checkbox_link_color = 2131101544;
        public static final int wbmd_reg_checkbox_tint = 2131101545;
        public static final int wbmd_reg_circle_button_bg = 2131101546;
        public static final int wbmd_reg_colorPrimary = 2131101547;
        public static final int wbmd_reg_content_background = 2131101548;
        public static final int wbmd_reg_cross_circle = 2131101549;
        public static final int wbmd_reg_dark_button_text_color = 2131101550;
        public static final int wbmd_reg_dialog_overlay = 2131101551;
        public static final int wbmd_reg_divider = 2131101552;
        public static final int wbmd_reg_dropdown_tint = 2131101553;
        public static final int wbmd_reg_fb_btn_bg = 2131101554;
        public static final int wbmd_reg_field_active_underline = 2131101555;
        public static final int wbmd_reg_field_background = 2131101556;
        public static final int wbmd_reg_field_error_text = 2131101557;
        public static final int wbmd_reg_field_error_underline = 2131101558;
        public static final int wbmd_reg_field_title = 2131101559;
        public static final int wbmd_reg_field_underline = 2131101560;
        public static final int wbmd_reg_full_divider = 2131101561;
        public static final int wbmd_reg_hint_color = 2131101562;
        public static final int wbmd_reg_ic_warning = 2131101563;
        public static final int wbmd_reg_input_text_hint = 2131101564;
        public static final int wbmd_reg_keychain_button_text = 2131101565;
        public static final int wbmd_reg_link_color = 2131101566;
        public static final int wbmd_reg_loader_color = 2131101567;
        public static final int wbmd_reg_npi_bg = 2131101568;
        public static final int wbmd_reg_password_rules_info_tint = 2131101569;
        public static final int wbmd_reg_password_tint = 2131101570;
        public static final int wbmd_reg_password_toggle_tint = 2131101571;
        public static final int wbmd_reg_progressbar_bckg = 2131101572;
        public static final int wbmd_reg_radio_check_off_tint = 2131101573;
        public static final int wbmd_reg_radio_hint = 2131101574;
        public static final int wbmd_reg_rounded_button_bg = 2131101575;
        public static final int wbmd_reg_rounded_button_text = 2131101576;
        public static final int wbmd_reg_snackbar_background = 2131101577;
        public static final int wbmd_reg_status_bar = 2131101578;
        public static final int wbmd_reg_tab_color = 2131101579;
        public static final int wbmd_reg_tab_selected_color = 2131101580;
        public static final int wbmd_reg_text = 2131101581;
        public static final int wbmd_reg_text_color_8a = 2131101582;
        public static final int wbmd_reg_text_color_94 = 2131101583;
        public static final int wbmd_reg_text_color_apple = 2131101584;
        public static final int wbmd_reg_text_color_de = 2131101585;
        public static final int wbmd_reg_text_color_dialog = 2131101586;
        public static final int wbmd_reg_text_input_primary = 2131101587;
        public static final int wbmd_reg_toast_error_bg = 2131101588;
        public static final int wbmd_reg_toast_error_text = 2131101589;
        public static final int wbmd_reg_toast_info_bg = 2131101590;
        public static final int wbmd_reg_toast_success_bg = 2131101591;
        public static final int wbmd_reg_toast_text = 2131101592;
        public static final int wbmd_reg_toolbar_arrow = 2131101593;
        public static final int wbmd_reg_toolbar_background = 2131101594;
        public static final int wbmd_reg_toolbar_overflow = 2131101595;
        public static final int wbmd_reg_toolbar_text = 2131101596;
        public static final int wbmd_rounded_button_text = 2131101597;
        public static final int wbmd_sso_bg = 2131101598;
        public static final int wbmd_sso_cross = 2131101599;
        public static final int wbmd_sso_error_action_link = 2131101600;
        public static final int wbmd_sso_error_action_txt = 2131101601;
        public static final int wbmd_sso_error_title = 2131101602;
        public static final int wbmd_text_field = 2131101603;

        private color() {
        }
    }

    public static final class dimen {
        public static final int wbmd_reg_field_margin_lr = 2131166865;
        public static final int wbmd_reg_login_field_margin_lr = 2131166866;
        public static final int wbmd_reg_tablet_layout_width = 2131166867;
        public static final int wbmd_reg_text_field_padding = 2131166868;
        public static final int wbmd_reg_toolbar_logo_margin_bottom = 2131166869;
        public static final int wbmd_reg_toolbar_logo_margin_top = 2131166870;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int action_button_background = 2131230867;
        public static final int apple_button_background = 2131230889;
        public static final int auth_content_background = 2131230899;
        public static final int back_button_background = 2131230905;
        public static final int baseline_arrow_back_24 = 2131230928;
        public static final int fb_button_background = 2131231315;
        public static final int google_button_background = 2131231335;
        public static final int ic_apple = 2131231402;
        public static final int ic_arrow_drop_drown = 2131231415;
        public static final int ic_cross_circle = 2131231530;
        public static final int ic_dropdown_chevron = 2131231563;
        public static final int ic_facebook = 2131231591;
        public static final int ic_google = 2131231624;
        public static final int ic_hide_password = 2131231631;
        public static final int ic_info_icon = 2131231638;
        public static final int ic_password_info = 2131231733;
        public static final int ic_reg_all_done = 2131231769;
        public static final int ic_reg_check = 2131231770;
        public static final int ic_reg_close = 2131231771;
        public static final int ic_reg_lock = 2131231772;
        public static final int ic_reg_pass_check = 2131231773;
        public static final int ic_reg_pass_close = 2131231774;
        public static final int ic_reg_warning = 2131231775;
        public static final int ic_show_password = 2131231808;
        public static final int ic_sso_cross = 2131231813;
        public static final int ic_warning = 2131231837;
        public static final int npi_text_field_bg = 2131232039;
        public static final int npi_text_field_error_bg = 2131232040;
        public static final int password_selector = 2131232075;
        public static final int radio_check_off = 2131232130;
        public static final int radio_check_on = 2131232131;
        public static final int radio_check_toggle = 2131232132;
        public static final int reg_field_bg = 2131232150;
        public static final int reg_field_error_bg = 2131232151;
        public static final int reg_keychain_action_bkg = 2131232152;
        public static final int registration_app_logo = 2131232153;
        public static final int rounded_button = 2131232169;
        public static final int toast_error_background = 2131232292;
        public static final int toast_info_background = 2131232293;
        public static final int toast_success_background = 2131232294;
        public static final int white_close_x = 2131232377;

        private drawable() {
        }
    }

    public static final class font {
        public static final int wbmd_reg_roboto_bold = 2131296325;
        public static final int wbmd_reg_roboto_bold_900 = 2131296326;
        public static final int wbmd_reg_roboto_medium = 2131296327;
        public static final int wbmd_reg_roboto_regular = 2131296328;

        private font() {
        }
    }

    public static final class id {
        public static final int accountLink = 2131361901;
        public static final int action_divider = 2131361925;
        public static final int action_text2 = 2131361960;
        public static final int apple_login_button = 2131362115;
        public static final int apple_login_frame = 2131362116;
        public static final int automaticLoginLink = 2131362153;
        public static final int backButton = 2131362159;
        public static final int backForm = 2131362160;
        public static final int backIcon = 2131362161;
        public static final int backText = 2131362162;
        public static final int buttonProgressBar = 2131362307;
        public static final int card_fields = 2131362356;
        public static final int checkbox_wrapper = 2131362434;
        public static final int composeContainer = 2131362523;
        public static final int compose_validation_view = 2131362531;
        public static final int contactSupport = 2131362555;
        public static final int continue_progress = 2131362628;
        public static final int divider = 2131362762;
        public static final int dividerEssentialDrug = 2131362765;
        public static final int dividerLatestMedicalNews = 2131362766;
        public static final int email = 2131362875;
        public static final int enter_npi_field_layout = 2131362896;
        public static final int error_root_view = 2131362909;
        public static final int error_text = 2131362910;
        public static final int error_wrap = 2131362914;
        public static final int essentialDrug = 2131362916;
        public static final int facebook_login_button = 2131362986;
        public static final int facebook_login_frame = 2131362987;
        public static final int fb_sign_in_button = 2131362995;
        public static final int fields_list = 2131363012;
        public static final int forgot_password = 2131363066;
        public static final int fragment_container = 2131363071;
        public static final int freeCme = 2131363088;
        public static final int google_login_frame = 2131363111;
        public static final int google_sign_in_button = 2131363112;
        public static final int iv_password_rules_info = 2131363328;
        public static final int iv_title = 2131363334;
        public static final int keychain_continue_button = 2131363344;
        public static final int keychain_not_you = 2131363345;
        public static final int keychain_username = 2131363346;
        public static final int latestMedicalNews = 2131363359;
        public static final int layout_access_and_benefits = 2131363363;
        public static final int layout_benefits = 2131363364;
        public static final int ll_action = 2131363423;
        public static final int message = 2131363517;
        public static final int needHelp = 2131363625;
        public static final int npi_entry_view = 2131363714;
        public static final int number_entry_view = 2131363717;
        public static final int number_field_layout = 2131363718;
        public static final int password_entry_view = 2131363882;
        public static final int password_field_layout = 2131363883;
        public static final int pg_head_text = 2131363902;
        public static final int pg_title = 2131363903;
        public static final int progress_bar = 2131364085;
        public static final int radio_group_layout = 2131364128;
        public static final int rlCross = 2131364246;
        public static final int rl_parent = 2131364249;
        public static final int root_layout = 2131364254;
        public static final int safeInformation = 2131364439;
        public static final int sign_in_with_apple_button = 2131364585;
        public static final int social_error_container = 2131364642;
        public static final int spam = 2131364645;
        public static final int ssoError = 2131364672;
        public static final int submitForm = 2131364697;
        public static final int text_entry_view = 2131364790;
        public static final int text_field_layout = 2131364792;
        public static final int toolbar = 2131364856;
        public static final int toolbar_logo = 2131364860;
        public static final int toolbar_title = 2131364862;
        public static final int tvSSOCreate = 2131364931;
        public static final int tvSSOError = 2131364932;
        public static final int tv_continue_with = 2131364974;
        public static final int tv_forgot_password = 2131364987;
        public static final int tv_label = 2131364997;
        public static final int tv_password = 2131365006;
        public static final int type_ahead_layout = 2131365059;
        public static final int type_ahead_view = 2131365060;
        public static final int type_checkbox_view = 2131365061;
        public static final int type_npi_view_negative = 2131365063;
        public static final int type_npi_view_positive = 2131365064;
        public static final int type_select_layout = 2131365065;
        public static final int type_select_view = 2131365066;
        public static final int type_text_view = 2131365067;
        public static final int unlimitedAccess = 2131365078;
        public static final int webview = 2131365399;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_authentication = 2131558441;
        public static final int activity_forgot_fragment = 2131558458;
        public static final int activity_webview = 2131558498;
        public static final int content_authentication = 2131558584;
        public static final int content_keychain = 2131558591;
        public static final int content_webview = 2131558605;
        public static final int fragment_fields = 2131558764;
        public static final int item_composable_host = 2131558880;
        public static final int item_fieldtype_checkbox = 2131558882;
        public static final int item_fieldtype_errorlayout = 2131558883;
        public static final int item_fieldtype_forgot_confirm = 2131558884;
        public static final int item_fieldtype_multi_select = 2131558885;
        public static final int item_fieldtype_npi = 2131558886;
        public static final int item_fieldtype_number = 2131558887;
        public static final int item_fieldtype_password = 2131558888;
        public static final int item_fieldtype_select = 2131558889;
        public static final int item_fieldtype_text = 2131558890;
        public static final int item_fieldtype_typeahead = 2131558891;
        public static final int item_header_layout = 2131558892;
        public static final int item_nav_button = 2131558909;
        public static final int item_social_sign_layout = 2131558910;
        public static final int layout_benefits = 2131558919;
        public static final int layout_social_no_associated_account = 2131558930;
        public static final int typeahead_item = 2131559263;

        private layout() {
        }
    }

    public static final class string {
        public static final int internet_required = 2132018819;
        public static final int invalid_credentials_static_message = 2132018821;
        public static final int or_continue_with = 2132019242;
        public static final int wbmd_reg_apple_button_text = 2132020202;
        public static final int wbmd_reg_apple_client_id = 2132020203;
        public static final int wbmd_reg_apple_redirect_url = 2132020204;
        public static final int wbmd_reg_channel = 2132020205;
        public static final int wbmd_reg_client = 2132020206;
        public static final int wbmd_reg_client_name = 2132020207;
        public static final int wbmd_reg_country = 2132020208;
        public static final int wbmd_reg_email = 2132020209;
        public static final int wbmd_reg_email_required = 2132020210;
        public static final int wbmd_reg_error_generic = 2132020211;
        public static final int wbmd_reg_facebook_app_id = 2132020212;
        public static final int wbmd_reg_fieldtype_text_hint = 2132020213;
        public static final int wbmd_reg_font_family_black = 2132020214;
        public static final int wbmd_reg_font_family_condensed = 2132020215;
        public static final int wbmd_reg_font_family_light = 2132020216;
        public static final int wbmd_reg_font_family_medium = 2132020217;
        public static final int wbmd_reg_font_family_regular = 2132020218;
        public static final int wbmd_reg_font_family_thin = 2132020219;
        public static final int wbmd_reg_forgot_password = 2132020220;
        public static final int wbmd_reg_google_button_text = 2132020221;
        public static final int wbmd_reg_google_web_client_id = 2132020222;
        public static final int wbmd_reg_incomplete_account = 2132020223;
        public static final int wbmd_reg_keychain_continue = 2132020224;
        public static final int wbmd_reg_keychain_logged_in_message = 2132020225;
        public static final int wbmd_reg_keychain_not_you = 2132020226;
        public static final int wbmd_reg_keychain_welcome_message = 2132020227;
        public static final int wbmd_reg_lang = 2132020228;
        public static final int wbmd_reg_login_via_fb = 2132020229;
        public static final int wbmd_reg_no_account = 2132020230;
        public static final int wbmd_reg_password = 2132020231;
        public static final int wbmd_reg_retry = 2132020232;
        public static final int wbmd_reg_scode = 2132020233;
        public static final int wbmd_reg_social_fail = 2132020234;
        public static final int wbmd_reg_source_name = 2132020235;
        public static final int wbmd_reg_workflow = 2132020236;
        public static final int wbmd_social_create_account = 2132020237;
        public static final int wbmd_social_email_unassociated = 2132020238;

        private string() {
        }
    }

    public static final class style {
        public static final int ActionOverflowIcon = 2132082690;
        public static final int RegButtonStyle = 2132083218;
        public static final int RegTextInputLayoutDropDownStyle = 2132083219;
        public static final int RegTextInputLayoutStyle = 2132083220;
        public static final int RegTextInputLayoutTheme = 2132083221;
        public static final int RegTheme = 2132083222;
        public static final int RegToolbarStyle = 2132083223;

        private style() {
        }
    }

    private R() {
    }
}
