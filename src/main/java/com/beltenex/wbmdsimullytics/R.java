package com.beltenex.wbmdsimullytics;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorPrimary = 2131099845;
        public static final int notification_color = 2131101113;

        private color() {
        }
    }

    public static final class drawable {
        public static final int app_notif_icon = 2131230887;
        public static final int notificationIcon = 2131232022;
        public static final int notificationLargeIcon = 2131232023;
        public static final int push_small_icon = 2131232125;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_key = 2132017432;
        public static final int app_name = 2132017433;
        public static final int app_secret = 2132017435;
        public static final int broadcast_event_save_mr = 2132017598;
        public static final int fcm_sender_id = 2132018676;
        public static final int mr_topic_subscribe = 2132019052;
        public static final int mr_topic_unsubscribe = 2132019053;
        public static final int push_handler_activity_name = 2132019460;

        private string() {
        }
    }

    public static final class xml {
        public static final int remote_config_defaults = 2132279311;

        private xml() {
        }
    }
}
