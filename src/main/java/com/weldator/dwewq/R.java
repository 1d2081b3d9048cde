package com.weldator.dwewq;

public final class R {
    public static final class anim {
        private anim() {}

        public static int dialog_enter = 2130771998;
        public static int enter_anim = 2130771999;
        public static int exit_anim = 2130772000;
        public static int zoom_enter = 2130772028;
        public static int zoom_exit = 2130772029;
    }

    public static final class attr {
        private attr() {}

        public static int DialogSpotColor = 2130968576;
        public static int DialogSpotCount = 2130968577;
        public static int DialogTitleAppearance = 2130968578;
        public static int DialogTitleText = 2130968579;
        public static int auto_select_effect = 2130968652;
        public static int direction = 2130969002;
        public static int gridHorizontalSpace = 2130969163;
        public static int gridIsSqaure = 2130969164;
        public static int gridMaxItem = 2130969165;
        public static int gridSpan = 2130969166;
        public static int gridVerticalSpace = 2130969167;
        public static int indicatorEndColor = 2130969214;
        public static int indicatorMarginBottom = 2130969216;
        public static int indicatorMarginEnd = 2130969217;
        public static int indicatorMarginStart = 2130969218;
        public static int indicatorStartColor = 2130969220;
        public static int isRepeat = 2130969227;
        public static int marqueebackground = 2130969372;
        public static int max_select = 2130969430;
        public static int nts_active_color = 2130969504;
        public static int nts_animation_duration = 2130969505;
        public static int nts_bold = 2130969506;
        public static int nts_color = 2130969507;
        public static int nts_corners_radius = 2130969508;
        public static int nts_factor = 2130969509;
        public static int nts_gravity = 2130969510;
        public static int nts_inactive_color = 2130969511;
        public static int nts_size = 2130969512;
        public static int nts_titles = 2130969513;
        public static int nts_type = 2130969514;
        public static int nts_typeface = 2130969515;
        public static int nts_weight = 2130969516;
        public static int roundHeight = 2130969607;
        public static int roundWidth = 2130969609;
        public static int speed = 2130969681;
        public static int startPoint = 2130969701;
        public static int textSize = 2130969830;
        public static int textcolor = 2130969832;
    }

    public static final class dimen {
        private dimen() {}

        public static int prod_width = 2131166109;
        public static int spot_pd_size = 2131166121;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_delete_input = 2131231041;
        public static int m_nodata = 2131231078;
        public static int net_error = 2131231140;
        public static int selec_pickerview_btn = 2131231161;
        public static int tab_pri_notify_bg = 2131231169;
        public static int tool_dialog_spots_bk = 2131231172;
    }

    public static final class id {
        private id() {}

        public static int bottom = 2131296412;
        public static int dialog_message = 2131296517;
        public static int dmax_spots_progress = 2131296526;
        public static int dmax_spots_title = 2131296527;
        public static int end = 2131296547;
        public static int errViewView = 2131296554;
        public static int fl = 2131296574;
        public static int gl_choose_cancel = 2131296597;
        public static int iv_photo = 2131296719;
        public static int left = 2131296729;
        public static int line = 2131296733;
        public static int listview = 2131296741;
        public static int loadingView = 2131296757;
        public static int loadmore_default_footer_progressbar = 2131296760;
        public static int loadmore_default_footer_tv = 2131296761;
        public static int lt_title = 2131296767;
        public static int net_iv = 2131296888;
        public static int net_tv = 2131296889;
        public static int no = 2131296895;
        public static int point = 2131296944;
        public static int ptrlayout = 2131296955;
        public static int re_load = 2131296961;
        public static int recyclerView = 2131296999;
        public static int right = 2131297007;
        public static int start = 2131297090;
        public static int statusbarutil_fake_status_bar_view = 2131297098;
        public static int statusbarutil_translucent_view = 2131297099;
        public static int tab_btn_container = 2131297109;
        public static int tab_btn_default = 2131297110;
        public static int tab_btn_default_sel = 2131297111;
        public static int tab_btn_title = 2131297112;
        public static int tab_unread_notify = 2131297117;
        public static int text = 2131297131;
        public static int top = 2131297159;
        public static int tv_nodata = 2131297252;
        public static int tv_title = 2131297269;
        public static int yes = 2131297329;
    }

    public static final class layout {
        private layout() {}

        public static int common_act_recyclelist = 2131492918;
        public static int common_frag_ptr_recyclelist = 2131492920;
        public static int common_list_weight_ima = 2131492921;
        public static int dia_list_item = 2131492946;
        public static int dia_loading_layout = 2131492947;
        public static int empty_data_layout = 2131492952;
        public static int list_dia_layout = 2131492998;
        public static int loadmore_default_footer = 2131493009;
        public static int m_loading_layout = 2131493015;
        public static int my_dia = 2131493087;
        public static int my_tip_dia = 2131493088;
        public static int native_tab_bn = 2131493098;
        public static int none_network_layout = 2131493099;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131886117;
        public static int dobble_to_reload = 2131886203;
        public static int net_error_infoo = 2131886347;
        public static int string_open_light = 2131886378;
    }

    public static final class style {
        private style() {}

        public static int AlertDialogTheme = 2131951619;
        public static int DefaultAnimation = 2131951913;
        public static int DefaultAnimationtop = 2131951914;
        public static int NiceDialog = 2131951953;
        public static int SptDialogDefault = 2131952057;
        public static int TabdcTextStyle = 2131952059;
        public static int Theme = 2131952185;
        public static int bottomdialog = 2131952782;
        public static int roundedCorner1Style = 2131952835;
        public static int roundedCorner3Style = 2131952836;
        public static int roundedCorner5Style = 2131952837;
    }

    public static final class styleable {
        private styleable() {}

        public static int Dialog_DialogSpotColor = 0;
        public static int Dialog_DialogSpotCount = 1;
        public static int Dialog_DialogTitleAppearance = 2;
        public static int Dialog_DialogTitleText = 3;
        public static int MarqueeView_direction = 0;
        public static int MarqueeView_isRepeat = 1;
        public static int MarqueeView_marqueebackground = 2;
        public static int MarqueeView_speed = 3;
        public static int MarqueeView_startPoint = 4;
        public static int MarqueeView_textSize = 5;
        public static int MarqueeView_textcolor = 6;
        public static int NavigationTabStrip_nts_active_color = 0;
        public static int NavigationTabStrip_nts_animation_duration = 1;
        public static int NavigationTabStrip_nts_bold = 2;
        public static int NavigationTabStrip_nts_color = 3;
        public static int NavigationTabStrip_nts_corners_radius = 4;
        public static int NavigationTabStrip_nts_factor = 5;
        public static int NavigationTabStrip_nts_gravity = 6;
        public static int NavigationTabStrip_nts_inactive_color = 7;
        public static int NavigationTabStrip_nts_size = 8;
        public static int NavigationTabStrip_nts_titles = 9;
        public static int NavigationTabStrip_nts_type = 10;
        public static int NavigationTabStrip_nts_typeface = 11;
        public static int NavigationTabStrip_nts_weight = 12;
        public static int NestFullGridView_gridHorizontalSpace = 0;
        public static int NestFullGridView_gridIsSqaure = 1;
        public static int NestFullGridView_gridMaxItem = 2;
        public static int NestFullGridView_gridSpan = 3;
        public static int NestFullGridView_gridVerticalSpace = 4;
        public static int RoundAngleImageView_roundHeight = 0;
        public static int RoundAngleImageView_roundWidth = 1;
        public static int TabLayout_indicatorEndColor = 0;
        public static int TabLayout_indicatorMarginBottom = 1;
        public static int TabLayout_indicatorMarginEnd = 2;
        public static int TabLayout_indicatorMarginStart = 3;
        public static int TabLayout_indicatorStartColor = 4;
        public static int TabLayout_tabBackground = 5;
        public static int TabLayout_tabContentStart = 6;
        public static int TabLayout_tabGravity = 7;
        public static int TabLayout_tabIconTint = 8;
        public static int TabLayout_tabIconTintMode = 9;
        public static int TabLayout_tabIndicator = 10;
        public static int TabLayout_tabIndicatorAnimationDuration = 11;
        public static int TabLayout_tabIndicatorAnimationMode = 12;
        public static int TabLayout_tabIndicatorColor = 13;
        public static int TabLayout_tabIndicatorFullWidth = 14;
        public static int TabLayout_tabIndicatorGravity = 15;
        public static int TabLayout_tabIndicatorHeight = 16;
        public static int TabLayout_tabInlineLabel = 17;
        public static int TabLayout_tabMaxWidth = 18;
        public static int TabLayout_tabMinWidth = 19;
        public static int TabLayout_tabMode = 20;
        public static int TabLayout_tabPadding = 21;
        public static int TabLayout_tabPaddingBottom = 22;
        public static int TabLayout_tabPaddingEnd = 23;
        public static int TabLayout_tabPaddingStart = 24;
        public static int TabLayout_tabPaddingTop = 25;
        public static int TabLayout_tabRippleColor = 26;
        public static int TabLayout_tabSelectedTextAppearance = 27;
        public static int TabLayout_tabSelectedTextColor = 28;
        public static int TabLayout_tabTextAppearance = 29;
        public static int TabLayout_tabTextColor = 30;
        public static int TabLayout_tabUnboundedRipple = 31;
        public static int TagsdFlowLayout_auto_select_effect = 0;
        public static int TagsdFlowLayout_max_select = 1;
        public static int[] Dialog = new int[]{R.attr.DialogSpotColor, R.attr.DialogSpotCount, R.attr.DialogTitleAppearance, R.attr.DialogTitleText};
        public static int[] MarqueeView = new int[]{R.attr.direction, R.attr.isRepeat, R.attr.marqueebackground, R.attr.speed, R.attr.startPoint, R.attr.textSize, R.attr.textcolor};
        public static int[] NavigationTabStrip = new int[]{R.attr.nts_active_color, R.attr.nts_animation_duration, R.attr.nts_bold, R.attr.nts_color, R.attr.nts_corners_radius, R.attr.nts_factor, R.attr.nts_gravity, R.attr.nts_inactive_color, R.attr.nts_size, R.attr.nts_titles, R.attr.nts_type, R.attr.nts_typeface, R.attr.nts_weight};
        public static int[] NestFullGridView = new int[]{R.attr.gridHorizontalSpace, R.attr.gridIsSqaure, R.attr.gridMaxItem, R.attr.gridSpan, R.attr.gridVerticalSpace};
        public static int[] RoundAngleImageView = new int[]{R.attr.roundHeight, R.attr.roundWidth};
        public static int[] TabLayout = new int[]{R.attr.indicatorEndColor, R.attr.indicatorMarginBottom, R.attr.indicatorMarginEnd, R.attr.indicatorMarginStart, R.attr.indicatorStartColor, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969759, 2130969760, 2130969762, 2130969763, 2130969764};
        public static int[] TagsdFlowLayout = new int[]{R.attr.auto_select_effect, R.attr.max_select};
    }
}
