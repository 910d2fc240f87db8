package com.beltenex.wbmdlanguages;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int languages_settings = 0x7f030016;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 0x7f060079;
        public static final int white = 0x7f0607a9;

        private color() {
        }
    }

    public static final class drawable {
        public static final int check_green = 0x7f080150;

        private drawable() {
        }
    }

    public static final class id {
        public static final int list = 0x7f0a0645;
        public static final int logo = 0x7f0a0676;
        public static final int root = 0x7f0a099b;
        public static final int rowTitle = 0x7f0a09a6;
        public static final int rss_container = 0x7f0a0a48;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_languages = 0x7f0d0042;
        public static final int fragment_languages = 0x7f0d0173;
        public static final int language_list_item = 0x7f0d0201;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f140119;
        public static final int drawer_title_consult_profile = 0x7f1404ec;
        public static final int drawer_title_data = 0x7f1404ed;
        public static final int drawer_title_help = 0x7f1404ef;
        public static final int drawer_title_invitations = 0x7f1404f1;
        public static final int drawer_title_language = 0x7f1404f2;
        public static final int drawer_title_notifications = 0x7f1404f5;
        public static final int help_activity_settings = 0x7f140642;
        public static final int help_activity_title = 0x7f140643;
        public static final int title_content_preference = 0x7f140b07;
        public static final int title_logout_preference = 0x7f140b14;

        private string() {
        }
    }
}
