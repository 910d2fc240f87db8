package com.welrafen.decisionpoint;

public final class R {
    private R() {}

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903042;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903043;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903044;
        public static final int preloaded_fonts = 2130903072;
        private array() {}
    }

    public static final class color {
        public static final int adapter_background = 2131099698;
        public static final int blue_contributor = 2131099778;
        public static final int blue_count = 2131099779;
        public static final int blue_light = 2131099780;
        public static final int button_disabled = 2131099800;
        public static final int button_normal = 2131099803;
        public static final int button_pressed = 2131099804;
        public static final int card_background = 2131099811;
        public static final int colorAccent = 2131099843;
        public static final int colorPrimary = 2131099845;
        public static final int colorPrimaryDark = 2131099847;
        public static final int profession_line = 2131101182;
        public static final int purple_line = 2131101192;
        public static final int snackbar_action = 2131101303;
        public static final int snackbar_bg = 2131101305;
        public static final int spinner_text_title_normal = 2131101311;
        public static final int spinner_text_title_selected = 2131101312;
        public static final int sub_title_color = 2131101325;
        public static final int title_color = 2131101393;
        public static final int white = 2131101609;
        public static final int white_87 = 2131101611;
        private color() {}
    }

    public static final class dimen {
        public static final int button_blue_radius = 2131165293;
        public static final int card_padding = 2131165307;
        public static final int card_radius = 2131165308;
        public static final int padding_16 = 2131166667;
        public static final int padding_8 = 2131166668;
        public static final int row_image_padding = 2131166698;
        public static final int text_12 = 2131166830;
        public static final int text_14 = 2131166831;
        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_adapter = 2131230939;
        public static final int bg_spinner_light = 2131230950;
        public static final int bg_vertical_line_dash = 2131230952;
        public static final int button_blue = 2131231036;
        public static final int hs_placeholder = 2131231360;
        public static final int ic_back_white = 2131231424;
        public static final int ic_category_search = 2131231480;
        public static final int ic_empty_contributor = 2131231576;
        public static final int ic_empty_placeholder = 2131231577;
        public static final int ic_half_line = 2131231628;
        public static final int ic_header_logo = 2131231630;
        public static final int ic_oncology_logo = 2131231725;
        public static final int ic_purple_line = 2131231763;
        public static final int ic_spinner_arrow_blue = 2131231810;
        public static final int ic_spinner_light_background = 2131231811;
        private drawable() {}
    }

    public static final class font {
        public static final int roboto_bold = 2131296301;
        public static final int roboto_bold_900 = 2131296302;
        public static final int roboto_medium = 2131296304;
        public static final int roboto_regular = 2131296306;
        private font() {}
    }

    public static final class id {
        public static final int appBarLayout = 2131362112;
        public static final int card_view = 2131362364;
        public static final int frame_container = 2131363086;
        public static final int image_avatar = 2131363230;
        public static final int image_line_bottom = 2131363235;
        public static final int image_line_top = 2131363236;
        public static final int image_logo_top = 2131363237;
        public static final int image_message_line = 2131363238;
        public static final int line_1_2 = 2131363391;
        public static final int line_2_3 = 2131363392;
        public static final int line_title = 2131363393;
        public static final int progress_bar = 2131364085;
        public static final int recycler_view = 2131364179;
        public static final int spinner_category = 2131364655;
        public static final int spinner_sub_type = 2131364656;
        public static final int spinner_subcategory = 2131364657;
        public static final int spinner_type = 2131364658;
        public static final int text_count_1 = 2131364785;
        public static final int text_count_2 = 2131364786;
        public static final int text_count_3 = 2131364787;
        public static final int text_guidelines = 2131364793;
        public static final int text_message = 2131364801;
        public static final int text_message_1 = 2131364802;
        public static final int text_message_2 = 2131364803;
        public static final int text_message_3 = 2131364804;
        public static final int text_name = 2131364806;
        public static final int text_profession = 2131364807;
        public static final int text_select = 2131364808;
        public static final int text_steps = 2131364809;
        public static final int text_title = 2131364810;
        public static final int text_title_1 = 2131364811;
        public static final int text_title_2 = 2131364812;
        public static final int text_title_3 = 2131364813;
        public static final int text_view_header = 2131364819;
        public static final int toolbar = 2131364856;
        public static final int view_line = 2131365191;
        public static final int web_view = 2131365398;
        private id() {}
    }

    public static final class layout {
        public static final int activity_hub = 2131558462;
        public static final int activity_hub_web_view = 2131558463;
        public static final int fragment_category_selection = 2131558746;
        public static final int fragment_decision_point = 2131558752;
        public static final int fragment_hub = 2131558770;
        public static final int row_answers = 2131559143;
        public static final int row_contributor_item = 2131559149;
        public static final int row_contributor_type = 2131559150;
        public static final int row_decision_point = 2131559151;
        public static final int row_experts_answers = 2131559154;
        public static final int row_header = 2131559155;
        public static final int row_spinner_dropdown = 2131559208;
        public static final int row_spinner_title = 2131559209;
        private layout() {}
    }

    public static final class menu {
        public static final int menu_category = 2131689501;
        private menu() {}
    }

    public static final class string {
        public static final int app_name = 2132017433;
        public static final int card_decision_button_explore = 2132017663;
        public static final int card_decision_logo_description = 2132017664;
        public static final int cardiology_details = 2132017667;
        public static final int cardiology_title = 2132017668;
        public static final int category_clinical_guidelines = 2132017670;
        public static final int category_menu_search = 2132017671;
        public static final int category_type = 2132017672;
        public static final int connection_error_message = 2132017782;
        public static final int contributor_item_image_description = 2132017916;
        public static final int decision_point_link = 2132018047;
        public static final int hello_blank_fragment = 2132018752;
        public static final int hub_error_general = 2132018784;
        public static final int hub_error_network = 2132018785;
        public static final int neurology_details = 2132019151;
        public static final int neurology_title = 2132019152;
        public static final int oncology_details = 2132019232;
        public static final int oncology_title = 2132019233;
        public static final int retry = 2132019554;
        public static final int row_answers_count_1 = 2132019555;
        public static final int row_answers_count_2 = 2132019556;
        public static final int row_answers_count_3 = 2132019557;
        public static final int row_answers_message_1 = 2132019558;
        public static final int row_answers_message_2 = 2132019559;
        public static final int row_answers_message_3 = 2132019560;
        public static final int row_answers_steps = 2132019561;
        public static final int row_answers_title_1 = 2132019562;
        public static final int row_answers_title_2 = 2132019563;
        public static final int row_answers_title_3 = 2132019564;
        public static final int row_experts_message = 2132019565;
        public static final int row_experts_title = 2132019566;
        public static final int row_header_clinical_guidelines = 2132019567;
        public static final int row_header_image_line = 2132019568;
        public static final int row_header_image_raltelor = 2132019569;
        public static final int row_header_message = 2132019570;
        private string() {}
    }

    public static final class style {
        public static final int AnswersCount = 2132082709;
        public static final int AnswersMessage = 2132082710;
        public static final int AnswersTitle = 2132082711;
        public static final int AppTheme = 2132082713;
        public static final int ButtonCard = 2132083013;
        public static final int HubTextView = 2132083098;
        public static final int HubTheme = 2132083099;
        private style() {}
    }
}
