package wbmd.mobile.composetoolkit;

public final class R {

    private R() {
    }

    public static final class font {

        private font() {
        }

        public static final int roboto_bold = 2131296301;
        public static final int roboto_medium = 2131296304;
        public static final int roboto_regular = 2131296306;
    }
}
