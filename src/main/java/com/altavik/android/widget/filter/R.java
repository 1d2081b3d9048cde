package com.altavik.android.widget.filter;

public final class R {
    public static final class attr {
        private attr() {
        }

        public static int collapseIcon = 2130968840;
        public static int expandedDuration = 2130969066;
        public static int expandedIcon = 2130969068;
        public static int expandedViewHeight = 2130969077;
        public static int expandedViewTop = 2130969078;
        public static int selected = 2130969623;
        public static int selectedIconTintColor = 2130969624;
        public static int selectedTextColor = 2130969625;
        public static int text = 2130969769;
        public static int textSize = 2130969830;
        public static int unSelectedIconTintColor = 2130969914;
        public static int unSelectedTextColor = 2130969915;
    }

    public static final class color {
        private color() {
        }

        public static int colorPrimary = 2131099740;
        public static int textColor = 2131100572;
        public static int wzbfilterview_divider_background = 2131100602;
        public static int wzbfilterview_expanded_background = 2131100603;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int wzbfilterview_ic_collapse = 2131689534;
        public static int wzbfilterview_ic_expanded = 2131689535;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131886117;
        public static int confirm = 2131886197;
        public static int reset = 2131886367;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int FilterView_collapseIcon = 0;
        public static int FilterView_expandedDuration = 1;
        public static int FilterView_expandedIcon = 2;
        public static int FilterView_expandedViewHeight = 3;
        public static int FilterView_expandedViewTop = 4;
        public static int FilterView_selected = 5;
        public static int FilterView_selectedIconTintColor = 6;
        public static int FilterView_selectedTextColor = 7;
        public static int FilterView_text = 8;
        public static int FilterView_textSize = 9;
        public static int FilterView_unSelectedIconTintColor = 10;
        public static int FilterView_unSelectedTextColor = 11;
        public static int[] FilterView = new int[]{2130968840, 2130969066, 2130969068, 2130969077, 2130969078, 2130969623, 2130969624, 2130969625, 2130969769, 2130969830, 2130969914, 2130969915};
    }
}
