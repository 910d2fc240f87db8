package com.beltenex.thirdpartysignon;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int sign_in_with_apple_button_cornerRadius = 0x7f0405bd;
        public static final int sign_in_with_apple_button_iconSize = 0x7f0405be;
        public static final int sign_in_with_apple_button_textType = 0x7f0405bf;

        private attr() {
        }
    }

    public static final class color {
        public static final int sign_in_with_apple_button_black = 0x7f06066e;
        public static final int sign_in_with_apple_button_border_black = 0x7f06066f;
        public static final int sign_in_with_apple_button_gray = 0x7f060670;
        public static final int sign_in_with_apple_button_text_black = 0x7f060671;
        public static final int sign_in_with_apple_button_text_white = 0x7f060672;
        public static final int sign_in_with_apple_button_white = 0x7f060673;

        private color() {
        }
    }

    public static final class dimen {
        public static final int sign_in_with_apple_button_cornerRadius_default = 0x7f0705eb;
        public static final int sign_in_with_apple_button_horizontalPadding = 0x7f0705ec;
        public static final int sign_in_with_apple_button_icon_marginEnd = 0x7f0705ed;
        public static final int sign_in_with_apple_button_minimumHeight = 0x7f0705ee;
        public static final int sign_in_with_apple_button_textView_contentSpacing = 0x7f0705ef;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int sign_in_with_apple_button_background_black = 0x7f0805d6;
        public static final int sign_in_with_apple_button_background_white = 0x7f0805d7;
        public static final int sign_in_with_apple_button_background_white_outline = 0x7f0805d8;
        public static final int sign_in_with_apple_button_icon_black = 0x7f0805d9;
        public static final int sign_in_with_apple_button_icon_shape_black = 0x7f0805da;
        public static final int sign_in_with_apple_button_icon_shape_gray = 0x7f0805db;
        public static final int sign_in_with_apple_button_icon_shape_white = 0x7f0805dc;
        public static final int sign_in_with_apple_button_icon_white = 0x7f0805dd;

        private drawable() {
        }
    }

    public static final class id {
        public static final int imageView = 0x7f0a059d;
        public static final int signInWithApple = 0x7f0a0ae7;
        public static final int signUpWithApple = 0x7f0a0ae8;
        public static final int textView = 0x7f0a0ba6;

        private id() {
        }
    }

    public static final class layout {
        public static final int sign_in_with_apple_button = 0x7f0d0347;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f140119;
        public static final int customized_appearance_to_match_app_style = 0x7f14033a;
        public static final int default_size_corner_radius = 0x7f140387;
        public static final int err_connection_timeout = 0x7f140577;
        public static final int err_no_internet_connection = 0x7f140578;
        public static final int min_hig_permitted_size_with_no_corner_radius = 0x7f14075e;
        public static final int sign_in_with_apple_button_iconContentDescription = 0x7f1409f0;
        public static final int sign_in_with_apple_button_signInWithApple = 0x7f1409f1;
        public static final int sign_in_with_apple_button_signUpWithApple = 0x7f1409f2;

        private string() {
        }
    }

    public static final class style {
        public static final int SignInWithAppleButton = 0x7f15028e;
        public static final int SignInWithAppleButton_Black = 0x7f15028f;
        public static final int SignInWithAppleButton_White = 0x7f150290;
        public static final int SignInWithAppleButton_WhiteOutline = 0x7f150291;
        public static final int sign_in_with_apple_button_DialogTheme = 0x7f15074e;

        private style() {
        }
    }

    public static final class styleable {
        public static final int SignInWithAppleButton_android_background = 0x00000003;
        public static final int SignInWithAppleButton_android_drawableLeft = 0x00000004;
        public static final int SignInWithAppleButton_android_fontFamily = 0x00000005;
        public static final int SignInWithAppleButton_android_textColor = 0x00000002;
        public static final int SignInWithAppleButton_android_textSize = 0;
        public static final int SignInWithAppleButton_android_textStyle = 1;
        public static final int SignInWithAppleButton_sign_in_with_apple_button_cornerRadius = 0x00000006;
        public static final int SignInWithAppleButton_sign_in_with_apple_button_iconSize = 0x00000007;
        public static final int SignInWithAppleButton_sign_in_with_apple_button_textType = 0x00000008;
        public static final int[] SignInWithAppleButton = {
            android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor, 
            android.R.attr.background, android.R.attr.drawableLeft, 
            android.R.attr.fontFamily, R.attr.sign_in_with_apple_button_cornerRadius,
            R.attr.sign_in_with_apple_button_iconSize, R.attr.sign_in_with_apple_button_textType
        };

        private styleable() {
        }
    }
}
