package com.welrafen.conversationalai;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int conversational_ai_background = 2131099929;
        public static final int conversational_ai_bubbleDivider = 2131099930;
        public static final int conversational_ai_citationBackground = 2131099931;
        public static final int conversational_ai_citationText = 2131099932;
        public static final int conversational_ai_closeButton = 2131099933;
        public static final int conversational_ai_disabled = 2131099934;
        public static final int conversational_ai_errorBubble = 2131099935;
        public static final int conversational_ai_errorText = 2131099936;
        public static final int conversational_ai_headerDivider = 2131099939;
        public static final int conversational_ai_history_menu_background = 2131099940;
        public static final int conversational_ai_receivedBubble = 2131099941;
        public static final int conversational_ai_receivedText = 2131099942;
        public static final int conversational_ai_referenceText = 2131099943;
        public static final int conversational_ai_releaseTypeText = 2131099944;
        public static final int conversational_ai_sendingBubble = 2131099945;
        public static final int conversational_ai_sendingText = 2131099946;
        public static final int conversational_ai_sentBubble = 2131099947;
        public static final int conversational_ai_sentText = 2131099948;
        public static final int conversational_ai_stopGeneratingBubble = 2131099949;
        public static final int conversational_ai_stopGeneratingButton = 2131099950;
        public static final int conversational_ai_stopGeneratingButtonBackground = 2131099951;
        public static final int conversational_ai_titleText = 2131099952;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ai_feed_card_placeholder = 2131230881;
        public static final int bg_indentification_url = 2131230947;
        public static final int chevron_down = 2131231058;
        public static final int ic_ai_search_chevron_right = 2131231385;
        public static final int ic_arrow_right = 2131231417;
        public static final int ic_chevron_right = 2131231490;
        public static final int ic_conversational_ai_resend = 2131231522;
        public static final int ic_go_back = 2131231623;
        public static final int ic_news_logo = 2131231719;
        public static final int ic_new_chat = 2131231717;
        public static final int ic_langgraph_copy = 2131231649;
        public static final int ic_langgraph_highlight = 2131231650;
        public static final int ic_non_ai_fallback_image = 2131231721;
        public static final int ic_pdq_emblem = 2131231737;
        public static final int ic_scroll_left = 2131231791;
        public static final int ic_scroll_right = 2131231792;
        public static final int ic_search_large = 2131231799;
        public static final int ic_thread_options = 2131231817;
        public static final int ic_open_in_new = 2131231726;
        public static final int ic_topic_synthesis_emblem = 2131231822;
        public static final int ic_conversational_ai_search_small = 2131231523;
        public static final int ic_mic = 2131231683;
        public static final int home_invitations = 2131231352;
        public static final int ic_ai_home_title = 2131231381;
        public static final int ic_history = 2131231633;
        public static final int ic_cme_cap = 2131231508;
        public static final int ic_ai_hub_quiz = 2131231382;
        public static final int ic_references = 2131231768;
        public static final int ic_boxed_warning = 2131231462;
        public static final int ic_ai_search_profile = 2131231387;
        public static final int ic_ai_search = 2131231384;
        public static final int ic_conference = 2131231518;
        public static final int ic_followup = 2131231612;
        public static final int ic_followup_chevron_right = 2131231613;
        public static final int rounded_outlined_text_field_background = 2131232171;
        public static final int prompt_animation = 2131232124;
        public static final int home_profile = 2131231354;
        public static final int ic_feedback_good_filled = 2131231601;
        public static final int ic_ai_sparkle = 2131231389;
        public static final int ic_gray_area = 2131231625;
        public static final int ic_chevron_down = 2131231489;
        public static final int ic_follow_up_questions = 2131231611;
        public static final int ic_threads = 2131231818;
        public static final int ic_copy = 2131231527;
        public static final int raltelor_ai_logo_slogan = 2131231963;
        public static final int ic_feedback_bad = 2131231598;
        public static final int ic_drugs_carousel = 2131231568;
        public static final int ic_share = 2131231803;
        public static final int ic_download = 2131231553;
        public static final int ic_calendar = 2131231467;
        public static final int ic_feedback_bad_filled = 2131231599;
        public static final int ic_conversational_ai_send = 2131231524;
        public static final int ic_conversational_ai_warning = 2131231526;
        public static final int ic_chevron_up = 2131231492;
        public static final int ic_feedback_good = 2131231600;
        public static final int ic_arrow_up_send = 2131231419;
        public static final int ic_location_pin = 2131231661;
        public static final int ic_emblem = 2131231575;
        public static final int ic_lightbulb = 2131231655;
        public static final int ic_conversational_ai_stop_generating = 2131231525;
        public static final int ic_share_white_24dp = 2131231807;

        private drawable() {
        }
    }

    public static final class font {
        public static final int conversational_ai_eb_garamond_bold = 2131296258;
        public static final int conversational_ai_eb_garamond_regular = 2131296259;
        public static final int conversational_ai_roboto_bold = 2131296260;
        public static final int conversational_ai_roboto_medium = 2131296261;
        public static final int conversational_ai_roboto_semibold = 2131296262;

        private font() {
        }
    }

    public static final class id {
        public static final int sendButton = 2131364545;
        public static final int typedText = 2131365068;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_input_field_single_line = 2131559313;

        private layout() {
        }
    }

    public static final class plurals {
        public static final int conversational_ai_monograph_more_interactions = 2131886080;

        private plurals() {
        }
    }

    public static final class string {
        public static final int ai_history_cancel = 2132017263;
        public static final int ai_history_delete = 2132017264;
        public static final int ai_history_delete_dialog_body = 2132017265;
        public static final int ai_history_delete_dialog_title = 2132017266;
        public static final int ai_history_rename = 2132017267;
        public static final int ai_history_rename_dialog_label = 2132017268;
        public static final int ai_history_rename_dialog_title = 2132017269;
        public static final int ai_history_title = 2132017270;

        public static final int ai_home_search_placeholder = 2132017295;
        public static final int ai_home_search_send_content_description = 2132017296;

        public static final int ai_home_drug_database_link = 2132017271;
        public static final int ai_home_drug_info_prefix = 2132017272;

        public static final int ai_home_feed_card_based_on_articles = 2132017273;
        public static final int ai_home_pdq_section_header = 2132017293;
        public static final int ai_home_recent_activity_header = 2132017294;
        public static final int ai_home_feed_card_clinical_deep_dive = 2132017274;
        public static final int ai_home_feed_card_cme = 2132017275;
        public static final int ai_home_feed_card_cme_min_suffix = 2132017277;
        public static final int ai_home_feed_card_cme_credit_suffix = 2132017276;
        public static final int ai_home_feed_card_conference = 2132017278;
        public static final int ai_home_feed_card_editorial_news = 2132017279;
        public static final int ai_home_feed_card_fast_five_quiz = 2132017280;
        public static final int ai_home_feed_card_open_topic_guide = 2132017281;
        public static final int ai_home_feed_card_read_activity = 2132017282;
        public static final int ai_home_feed_card_read_article = 2132017283;
        public static final int ai_home_feed_card_read_synthesis = 2132017284;
        public static final int ai_home_feed_card_review_evidence = 2132017285;
        public static final int ai_home_feed_card_sources_prefix = 2132017286;
        public static final int ai_home_feed_card_suggested_for_you = 2132017287;
        public static final int ai_home_feed_card_take_quiz = 2132017288;
        public static final int ai_home_feed_card_topic_synthesis = 2132017289;
        public static final int ai_home_feed_card_view_conference_coverage = 2132017290;
        public static final int ai_home_feed_header_subtitle = 2132017291;
        public static final int ai_home_feed_header_title = 2132017292;

        public static final int ai_home_share_desc = 2132017297;
        public static final int ai_home_title = 2132017298;
        public static final int ai_home_view_full_history = 2132017299;
        public static final int ai_home_webview_back_desc = 2132017300;
        public static final int ai_home_webview_error = 2132017301;
        public static final int ai_home_webview_retry = 2132017302;
        public static final int ai_hub_section_error_message = 2132017303;
        public static final int ai_hub_section_retry = 2132017304;

        public static final int app_name = 2132017433;
        public static final int conversational_ai_dismiss = 2132017919;
        public static final int conversational_ai_no_connection = 2132017923;
        public static final int conversational_ai_query_error_message = 2132017924;
        public static final int conversational_ai_query_error_retry = 2132017925;

        public static final int title_activity_ai_search = 2132019915;
        public static final int title_activity_modal_bottom_sheet = 2132019944;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_WBMDConversationalAI = 2132083662;

        private style() {
        }
    }
}
