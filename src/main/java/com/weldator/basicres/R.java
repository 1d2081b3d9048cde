package com.weldator.basicres;

public final class R {

    public static final class color {
        public static int bgcommenColor = 2131099709;
        public static int black = 2131099712;
        public static int depColor = 2131099780;
        public static int editbookbgColor = 2131099824;
        public static int grayPrimColor = 2131099832;
        public static int hintbgcolor = 2131099837;
        public static int linebggray = 2131099873;
        public static int maindeeplColor = 2131100290;
        public static int priColorA = 2131100539;
        public static int primColor = 2131100540;
        public static int primColor22 = 2131100541;
        public static int primDarkColor = 2131100542;
        public static int spiColor = 2131100563;
        public static int tagbgColor = 2131100570;
        public static int tintmoreColor = 2131100576;
        public static int titbgcolor = 2131100577;
        public static int titlebackColor = 2131100578;
        public static int transbg_black_65 = 2131100581;
        public static int translucent = 2131100582;
        public static int whiteColor = 2131100601;

        private color() {
        }
    }

    public static final class string {
        public static int app_name = 2131886117;

        private string() {
        }
    }

    public static final class dimen {
        public static int scren_maginleft = 2131166111;
        public static int scren_maginright = 2131166112;
        public static int statusbar_view_height = 2131166122;

        private dimen() {
        }
    }

    public static final class layout {
        public static int top_title_view = 2131493132;

        private layout() {
        }
    }

    public static final class drawable {
        public static int default_img = 2131230985;
        public static int default_img_360 = 2131230986;
        public static int dia_bg = 2131230993;
        public static int m_back_white = 2131231077;
        public static int mbak_back = 2131231089;
        public static int pri_25_bk = 2131231156;
        public static int pri_5_bk = 2131231157;
        public static int white_5_bak = 2131231273;

        private drawable() {
        }
    }

    public static final class id {
        public static int top_iv_right = 2131297166;
        public static int top_left = 2131297167;
        public static int top_right = 2131297171;
        public static int top_title = 2131297175;
        public static int top_view = 2131297178;
        public static int unread_iv = 2131297286;

        private id() {
        }
    }
}
