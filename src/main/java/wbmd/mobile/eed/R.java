package wbmd.mobile.eed;

public final class R {
    private R() {}

    public static final class color {

        public static final int black = 0x7f060079;

        public static final int ffq_card_background = 0x7f0601cd;

        public static final int ffq_carousel_active_circle = 0x7f0601d3;

        public static final int ffq_carousel_bg = 0x7f0601d4;

        public static final int ffq_carousel_card_ambient = 0x7f0601d5;

        public static final int ffq_carousel_card_spot = 0x7f0601d6;

        public static final int ffq_carousel_desc = 0x7f0601d7;

        public static final int ffq_carousel_divider = 0x7f0601d8;

        public static final int ffq_carousel_heading = 0x7f0601d9;

        public static final int ffq_carousel_in_active_circle = 0x7f0601da;

        public static final int ffq_carousel_separator = 0x7f0601de;

        public static final int ffq_carousel_title = 0x7f0601df;

        public static final int ffq_carousel_view_all = 0x7f0601e0;

        public static final int white = 0x7f0607a9;

        private color() {}
    }

    public static final class drawable {

        public static final int cases_quizzes = 0x7f08014f;

        public static final int eed_carousel_header = 0x7f0801ef;

        public static final int eed_podcast = 0x7f0801f0;

        public static final int eed_quiz_right_arrow = 0x7f0801f1;

        public static final int eed_quizzes = 0x7f0801f2;

        public static final int eed_scribe = 0x7f0801f3;

        public static final int ffq_0 = 0x7f080255;

        public static final int ffq_1 = 0x7f080256;

        public static final int ffq_2 = 0x7f080257;

        public static final int ffq_3 = 0x7f080258;

        public static final int ffq_4 = 0x7f080259;

        public static final int ffq_5 = 0x7f08025a;

        public static final int ffq_6 = 0x7f08025b;

        public static final int ffq_7 = 0x7f08025c;

        public static final int ic_launcher_background = 0x7f0803a4;

        public static final int ic_launcher_foreground = 0x7f0803a5;

        private drawable() {}
    }

    public static final class font {

        public static final int roboto_bold = 0x7f09002d;

        public static final int roboto_medium = 0x7f090030;

        public static final int roboto_regular = 0x7f090032;

        private font() {}
    }

    public static final class layout {

        public static final int activity_eed_launch = 0x7f0d0036;

        private layout() {}
    }

    public static final class mipmap {

        public static final int ic_launcher = 0x7f100002;

        public static final int ic_launcher_round = 0x7f100005;

        private mipmap() {}
    }

    public static final class raw {

        public static final int config = 0x7f130000;

        private raw() {}
    }

    public static final class string {

        public static final int app_name = 0x7f140119;

        private string() {}
    }

    public static final class style {

        public static final int Base_Theme_Wbmdmobileeed = 0x7f150090;

        public static final int Theme_Wbmdmobileeed = 0x7f1503cf;

        private style() {}
    }
}
