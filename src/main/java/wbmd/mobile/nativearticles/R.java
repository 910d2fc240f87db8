package wbmd.mobile.nativearticles;

public final class R {
    private R() {}

    public static final class color {

        public static final int colorAccent = 0x7f0600c3;

        public static final int drugs_action_bar_icon_tint = 0x7f06019d;

        public static final int podcastColorAccent = 0x7f0605e6;

        private color() {}
    }

    public static final class drawable {

        public static final int action_save_empty_white_24dp = 0x7f080096;

        public static final int action_save_fill_blue_24dp = 0x7f080097;

        public static final int article_ic_check_circle_outline = 0x7f0800ae;

        public static final int article_ic_star = 0x7f0800af;

        public static final int article_ic_warning_circle_outline = 0x7f0800b0;

        public static final int article_ic_x_circle_outline = 0x7f0800b1;

        public static final int article_tts_settings = 0x7f0800b2;

        public static final int baseline_close_24 = 0x7f0800d4;

        public static final int ic_arrow_back_blue_24dp = 0x7f0802af;

        public static final int ic_baseline_keyboard_arrow_down_24 = 0x7f0802c6;

        public static final int ic_comment = 0x7f08031a;

        public static final int ic_error_outline = 0x7f08035b;

        public static final int ic_expand = 0x7f08035e;

        public static final int ic_fullscreen = 0x7f080382;

        public static final int ic_fullscreen_exit = 0x7f080383;

        public static final int ic_pause = 0x7f0803f6;

        public static final int ic_play = 0x7f0803ff;

        public static final int ic_play_arrow = 0x7f080400;

        public static final int ic_plus_circle = 0x7f080408;

        public static final int ic_quote = 0x7f080415;

        public static final int ic_share_blue_24dp = 0x7f08043d;

        public static final int ic_thumb = 0x7f08044b;

        public static final int ic_thumb_filled = 0x7f08044c;

        public static final int ic_volume_off = 0x7f08045a;

        public static final int ic_volume_up = 0x7f08045b;

        private drawable() {}
    }

    public static final class string {

        public static final int article_add_to_email_alerts = 0x7f14011d;

        public static final int article_added_to_email_alerts = 0x7f14011e;

        public static final int article_audio_loading_description = 0x7f14011f;

        public static final int article_authors_and_disclosures = 0x7f140120;

        public static final int article_back_description = 0x7f140121;

        public static final int article_change_your_voice_settings = 0x7f140122;

        public static final int article_clear = 0x7f140123;

        public static final int article_clear_storage_desc = 0x7f140124;

        public static final int article_clear_storage_title = 0x7f140125;

        public static final int article_close_description = 0x7f140126;

        public static final int article_content_type_clinical_review = 0x7f14012c;

        public static final int article_content_type_commentary = 0x7f14012d;

        public static final int article_content_type_medbrief = 0x7f14012e;

        public static final int article_contributor_byline = 0x7f140132;

        public static final int article_credits = 0x7f140133;

        public static final int article_credits_and_copyright = 0x7f140134;

        public static final int article_credits_cite_this = 0x7f140135;

        public static final int article_credits_image = 0x7f140136;

        public static final int article_credits_lead_image = 0x7f140137;

        public static final int article_debug_advanced = 0x7f140138;

        public static final int article_debug_clear_storage = 0x7f140139;

        public static final int article_debug_environment = 0x7f14013a;

        public static final int article_debug_history = 0x7f14013b;

        public static final int article_debug_history_clear_all = 0x7f14013c;

        public static final int article_debug_history_empty = 0x7f14013d;

        public static final int article_debug_history_legacy = 0x7f14013e;

        public static final int article_debug_history_native = 0x7f14013f;

        public static final int article_debug_open = 0x7f140140;

        public static final int article_debug_open_legacy = 0x7f140141;

        public static final int article_debug_open_native = 0x7f140142;

        public static final int article_debug_route_via_native = 0x7f140143;

        public static final int article_debug_title = 0x7f140144;

        public static final int article_debug_url_hint = 0x7f140145;

        public static final int article_debug_use_helios = 0x7f140146;

        public static final int article_disclosures = 0x7f140147;

        public static final int article_email_alert_update_failed = 0x7f140148;

        public static final int article_error_generic = 0x7f140149;

        public static final int article_form_correct = 0x7f14014a;

        public static final int article_form_correct_not_selected = 0x7f14014b;

        public static final int article_form_discussion = 0x7f14014c;

        public static final int article_form_error = 0x7f14014d;

        public static final int article_form_incorrect = 0x7f14014e;

        public static final int article_form_peers_chose = 0x7f14014f;

        public static final int article_form_question_progress = 0x7f140150;

        public static final int article_form_score_accuracy = 0x7f140151;

        public static final int article_form_score_correct = 0x7f140152;

        public static final int article_form_score_incorrect = 0x7f140153;

        public static final int article_form_score_percentile = 0x7f140154;

        public static final int article_form_score_results = 0x7f140155;

        public static final int article_form_streak = 0x7f140156;

        public static final int article_form_submit = 0x7f140157;

        public static final int article_form_submit_error = 0x7f140158;

        public static final int article_fullscreen_double_tap_hint = 0x7f140159;

        public static final int article_fullscreen_image_description = 0x7f14015a;

        public static final int article_fullscreen_pan_hint = 0x7f14015b;

        public static final int article_fullscreen_swipe_hint = 0x7f14015c;

        public static final int article_fullscreen_zoom_hint = 0x7f14015d;

        public static final int article_hero_video_default_title = 0x7f14015e;

        public static final int article_image_caption_description = 0x7f14015f;

        public static final int article_image_credit_description = 0x7f140160;

        public static final int article_image_default_description = 0x7f140161;

        public static final int article_image_fullscreen_hint = 0x7f140162;

        public static final int article_image_not_available = 0x7f140163;

        public static final int article_image_view_fullscreen = 0x7f140164;

        public static final int article_logo_description = 0x7f140165;

        public static final int article_nav_error_ad_refresh = 0x7f140166;

        public static final int article_nav_error_article = 0x7f140167;

        public static final int article_nav_error_cme_tracker = 0x7f140168;

        public static final int article_nav_error_custom = 0x7f140169;

        public static final int article_nav_error_email = 0x7f14016a;

        public static final int article_nav_error_external = 0x7f14016b;

        public static final int article_nav_error_generic = 0x7f14016c;

        public static final int article_nav_error_geo = 0x7f14016d;

        public static final int article_nav_error_media = 0x7f14016e;

        public static final int article_nav_error_slideshow = 0x7f14016f;

        public static final int article_nav_error_telephone = 0x7f140170;

        public static final int article_nav_no_browser_app = 0x7f140171;

        public static final int article_nav_no_external_app = 0x7f140172;

        public static final int article_nav_no_map_app = 0x7f140173;

        public static final int article_nav_no_phone_app = 0x7f140174;

        public static final int article_open_tts_settings = 0x7f140175;

        public static final int article_overview = 0x7f140176;

        public static final int article_pause_audio_description = 0x7f140177;

        public static final int article_play_audio_description = 0x7f140178;

        public static final int article_quote_end_description = 0x7f14017a;

        public static final int article_quote_start_description = 0x7f14017b;

        public static final int article_retry = 0x7f14017d;

        public static final int article_save_description = 0x7f14017e;

        public static final int article_share_description = 0x7f140180;

        public static final int article_show_more = 0x7f140181;

        public static final int article_spoken_article_tts_settings_desc = 0x7f140182;

        public static final int article_storage_cleared = 0x7f140183;

        public static final int article_table_collapse = 0x7f140184;

        public static final int article_table_expand = 0x7f140185;

        public static final int article_table_toggle_description = 0x7f140186;

        public static final int article_toast_dismiss = 0x7f140187;

        public static final int article_toc_collapse = 0x7f140188;

        public static final int article_toc_expand = 0x7f140189;

        public static final int article_toc_title = 0x7f14018a;

        public static final int article_tooltip_pause_button = 0x7f14018b;

        public static final int article_tooltip_play_button = 0x7f14018c;

        public static final int article_tooltip_save = 0x7f14018d;

        public static final int article_tooltip_share = 0x7f14018e;

        public static final int article_tts_settings_guide = 0x7f14018f;

        public static final int article_tts_settings_preview = 0x7f140190;

        public static final int article_unsave_description = 0x7f140191;

        public static final int article_viafoura_auth_failed = 0x7f140192;

        public static final int article_video_default_title = 0x7f140193;

        public static final int article_video_exit_fullscreen_description = 0x7f140194;

        public static final int article_video_format_error = 0x7f140195;

        public static final int article_video_fullscreen_description = 0x7f140196;

        public static final int article_video_loading_description = 0x7f140197;

        public static final int article_video_mute_description = 0x7f140198;

        public static final int article_video_network_error = 0x7f140199;

        public static final int article_video_pause_description = 0x7f14019a;

        public static final int article_video_play_description = 0x7f14019b;

        public static final int article_video_playback_error = 0x7f14019c;

        public static final int article_video_poster_description = 0x7f14019d;

        public static final int article_video_unmute_description = 0x7f14019e;

        public static final int article_video_url_not_available = 0x7f14019f;

        private string() {}
    }

    public static final class style {

        public static final int article_theme = 0x7f1506a2;

        private style() {}
    }
}
