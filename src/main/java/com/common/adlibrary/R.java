package com.common.adlibrary;

public final class R {

    public static final class color {
        private color() {}

        public static int addsubutils_text = 2131099675;
        public static int background_color = 2131099702;
        public static int bg_text_press = 2131099708;
        public static int black = 2131099712;
        public static int black_transparent_aa = 2131099714;
        public static int blue_hot_word = 2131099715;
        public static int colorAccent = 2131099738;
        public static int colorDivide = 2131099739;
        public static int colorPrimary = 2131099740;
        public static int colorPrimaryDark = 2131099741;
        public static int colorTextDeep = 2131099742;
        public static int colorTextMiddle = 2131099743;
        public static int color_ffca00 = 2131099748;
        public static int divider = 2131099823;
        public static int gender_select_girl_normal = 2131099830;
        public static int gray = 2131099831;
        public static int gray_hot_word = 2131099834;
        public static int label_bule = 2131099865;
        public static int label_color = 2131099866;
        public static int light_blue = 2131099867;
        public static int light_coffee = 2131099868;
        public static int light_pink = 2131099869;
        public static int light_red = 2131099870;
        public static int light_translucent = 2131099871;
        public static int light_white = 2131099872;
        public static int mbridge_demo_blank = 2131100447;
        public static int mbridge_demo_blue = 2131100448;
        public static int mbridge_demo_gray = 2131100449;
        public static int mbridge_demo_green = 2131100450;
        public static int mbridge_demo_orange = 2131100451;
        public static int mbridge_demo_white = 2131100452;
        public static int navigation_bar_inactive = 2131100508;
        public static int orange = 2131100535;
        public static int red = 2131100554;
        public static int transparent = 2131100583;
        public static int tt_white = 2131100599;
        public static int white = 2131100600;
        public static int yellow_hot_word = 2131100605;
        public static int yellow_hot_word_3 = 2131100606;
    }

    public static final class drawable {
        private drawable() {}

        public static int btn_bg_blue = 2131230926;
        public static int btn_bg_creative = 2131230927;
        public static int btn_bg_red = 2131230928;
        public static int closeadimg = 2131230940;
        public static int dislike_icon = 2131230995;
        public static int mbridge_native_feeds_cta = 2131231090;
        public static int mbridge_shape_blue_radius_btn = 2131231091;
    }

    public static final class id {
        private id() {}

        public static int ad_choices_container = 2131296338;
        public static int ad_options_view = 2131296341;
        public static int ad_title_creative_btn_layout = 2131296343;
        public static int advertiser_textView = 2131296349;
        public static int body_text_view = 2131296404;
        public static int btn_listitem_remove = 2131296429;
        public static int btn_listitem_stop = 2131296430;
        public static int cta_button = 2131296495;
        public static int icon_image_view = 2131296667;
        public static int icon_source_layout = 2131296669;
        public static int image_view_icon_view = 2131296677;
        public static int iv_listitem_dislike = 2131296708;
        public static int iv_listitem_icon = 2131296709;
        public static int iv_listitem_image = 2131296710;
        public static int iv_listitem_square_image = 2131296711;
        public static int iv_listitem_square_video = 2131296712;
        public static int iv_listitem_video = 2131296713;
        public static int logo = 2131296762;
        public static int lv_dislike_custom = 2131296771;
        public static int main_root = 2131296776;
        public static int media_view_container = 2131296803;
        public static int native_ad_body = 2131296858;
        public static int native_ad_call_to_action = 2131296859;
        public static int native_ad_icon = 2131296860;
        public static int native_ad_media = 2131296861;
        public static int native_ad_social_context = 2131296862;
        public static int native_ad_sponsored_label = 2131296863;
        public static int native_ad_title = 2131296864;
        public static int native_ad_unit = 2131296865;
        public static int native_cta = 2131296870;
        public static int native_icon_image = 2131296871;
        public static int native_icon_view = 2131296872;
        public static int native_main_image = 2131296873;
        public static int native_outer_view = 2131296875;
        public static int native_privacy_information_icon_image = 2131296876;
        public static int native_sponsored_text_view = 2131296877;
        public static int native_text = 2131296878;
        public static int native_title = 2131296879;
        public static int splashClose = 2131297079;
        public static int textView = 2131297138;
        public static int title_text_view = 2131297156;
        public static int tt_ad_logo = 2131297189;
        public static int tt_creative_btn = 2131297190;
        public static int tv_listitem_ad_desc = 2131297240;
        public static int tv_listitem_ad_source = 2131297241;
        public static int tv_listitem_ad_title = 2131297242;
    }

    public static final class layout {
        private layout() {}

        public static int dlg_dislike_custom = 2131492951;
        public static int listitem_ad_download_btn_layout = 2131493002;
        public static int listitem_ad_icon_source_layout = 2131493003;
        public static int listitem_ad_large_pic = 2131493004;
        public static int listitem_ad_large_video = 2131493005;
        public static int listitem_ad_square_pic_layout = 2131493006;
        public static int listitem_ad_square_video = 2131493007;
        public static int listitem_ad_title_creative_btn_layout = 2131493008;
        public static int mybannerlayout = 2131493089;
        public static int myfull = 2131493090;
        public static int mynativelayout = 2131493091;
        public static int native_ad = 2131493092;
        public static int native_ad_list_item = 2131493093;
        public static int native_ad_pangle_list_item = 2131493094;
        public static int native_ad_unit = 2131493095;
        public static int native_banner_ad_unit = 2131493096;
        public static int native_custom_ad_view = 2131493097;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int app_icon = 2131689472;
        public static int img_splash1 = 2131689512;
        public static int img_splash2 = 2131689513;
        public static int mybannerone = 2131689524;
        public static int myfullad = 2131689525;
        public static int mynative = 2131689526;
        public static int splash_icon = 2131689532;
    }

    public static final class raw {
        private raw() {}

        public static int keep = 2131820545;
    }

    public static final class string {
        private string() {}

        public static int ad_clicked = 2131886108;
        public static int ad_load_failed = 2131886110;
        public static int ad_loaded = 2131886111;
        public static int ad_loading = 2131886112;
        public static int adview_type = 2131886115;
        public static int app_name = 2131886117;
        public static int icon_desc = 2131886232;
        public static int image_desc = 2131886233;
        public static int load_native_ad = 2131886237;
        public static int load_native_ads_hscroll = 2131886238;
        public static int load_native_ads_recycler = 2131886239;
        public static int load_native_ads_template = 2131886240;
        public static int load_other_native_ads = 2131886241;
        public static int reload_native_ads_hscroll = 2131886366;
        public static int show_code = 2131886372;
        public static int sponsored = 2131886376;
        public static int style = 2131886379;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131951630;
        public static int AppTheme_AdAttribution = 2131951631;
    }
}
