package com.welrafen.wbmddatacompliance;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131099769;
        public static final int dataCompliancePrimaryColor = 2131099970;
        public static final int lightGrey = 2131100220;
        public static final int linkColor = 2131100224;
        public static final int white = 2131101609;

        private color() {
        }
    }

    public static final class drawable {
        public static final int raltelor_logo = 2131231965;
        public static final int beltenex_logo = 2131232371;

        private drawable() {
        }
    }

    public static final class id {
        public static final int button_accept = 2131362312;
        public static final int textViewTitle = 2131364779;
        public static final int button_reload = 2131362320;
        public static final int progress_bar = 2131364085;
        public static final int text_view_first_paragraph = 2131364818;
        public static final int text_view_reload = 2131364821;
        public static final int text_view_second_paragraph = 2131364822;
        public static final int view_no_network = 2131365365;
        public static final int view_web_view = 2131365382;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_accept_consumer = 2131558430;
        public static final int activity_accept_professional = 2131558431;
        public static final int activity_details_web_view = 2131558450;

        private layout() {
        }
    }

    public static final class raw {
        public static final int eu = 2131951618;
        public static final int geo_response_germany = 2131951621;
        public static final int geo_response_usa = 2131951622;

        private raw() {
        }
    }

    public static final class string {
        public static final int accept_first_paragraph_consumer = 2132017187;
        public static final int accept_first_paragraph_professional = 2132017188;
        public static final int accept_second_paragraph_consumer = 2132017189;
        public static final int accept_second_paragraph_professional = 2132017190;
        public static final int accept_title = 2132017191;
        public static final int app_name = 2132017433;
        public static final int button_accept_label = 2132017613;
        public static final int cookie_title = 2132017929;
        public static final int error_connection_required = 2132018562;
        public static final int error_reload = 2132018575;

        private string() {
        }
    }

    public static final class style {
        public static final int DataComplianceThem = 2132083027;
        public static final int DataComplianceThem_NoActionBar = 2132083028;

        private style() {
        }
    }
}
