/*
 * Holds the shared state and default behaviour of one ad slot: the owning AdPosition, up to three
 * ad ids, and flags for whether the current ad has loaded or been shown. Subclasses call adLoad to
 * reset both flags before starting a network request and call adShow to mark the ad as shown. They
 * route network callbacks into onAdLoaded and onAdError, which update the loaded flag and then
 * notify the position. Chained setters configure click recording, removal on punishment, ad
 * protection, a no-fill suspend time and a click-shutdown threshold, which isAllowToAdLoad and the
 * subclasses' click handlers read. The base class loads nothing itself and reports isReadyToShow
 * as false.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.view.View;

import com.common.adlibrary.adsdk.advertising.AdManagement;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;

/****
 * 功能描述:广告基础单元
 ****/
public class AdUnit {

    /**
     * Admob广告渠道
     */
    public static final String ADNETWORK_ADMOB="Admob";
    /**
     * AppLovin
     */
    public static final String ADNETWORK_APPLOVIN="AppLovin";

    /**
     * Facebook广告渠道
     */
    public static final String ADNETWORK_FB="Facebook";

    /**
     * 穿山甲广告渠道
     */
    public static final String ADNETWORK_PANGLE="Pangle";

    /**
     * 挂载广告渠道MoPub
     */
    public static final String ADNETWORK_MOPUB="MoPub";

    /**
     * Mintegral广告渠道
     */
    public static final String ADNETWORK_MINTEGRAL="Mintegral";


    /**
     * 挂载广告渠道Fyber
     */
    public static final String ADNETWORK_FYBER="Fyber";

    /**
     * 广告类型BANNER
     */
    public static final String ADTYPE_BANNER="BannerAd";

    /**
     * 广告类型自适应BANNER
     */
    public static final String ADTYPE_ADAPTER_BANNER="AdaptiveBannerAd";

    /**
     * 广告类型小矩形
     */
    public static final String ADTYPE_RECTANGLE="Rectangle";

    /**
     * 广告类型INTERSTITIAL
     */
    public static final String ADTYPE_INTERSTITIAL="Interstitial";

    /**
     * 广告类型NATIVE
     */
    public static final String ADTYPE_NATIVE="Native";


    /**
     * 广告类型NATIVEBANNER
     */
    public static final String ADTYPE_NATIVE_BANNER="NativeBannerAd";

    /**
     * 广告类型REWARDED_VIDEO
     */
    public static final String ADTYPE_REWARDED_VIDEO="RewardedVideo";


    /**
     * 广告类型OPENAD
     */
    public static final String ADTYPE_OPENAD="OpenAd";


    /**
     * 阅读器小广告条
     */
    public static final String POS_BANNER = "reader_banner";

    public static final String POS_READER_NATIVE = "reader_native";

    public static final String POS_READER_FULL = "reader_full";

    public static final String POS_OPEN_FULL = "open_full";

    public static final String POS_DETAIL_NATIVE = "detail_native";

    /**
     * Owning position. onAdLoaded, onAdError, setBannerKeepTime and bannerBgColor all dereference
     * it, so a unit built with the no-argument constructor needs setPosition before any of them is
     * called.
     */
    private AdPosition position = null;
    /**
     * Only adid1 is read in the code here: subclasses load with it and isAllowToAdLoad passes it
     * to AdManagement. adid2 and adid3 are only stored and returned.
     */
    private String adid1 = null;
    private String adid2 = null;
    private String adid3 = null;

    private boolean isImmediatelyShow = false;

    /**
     * Reset to false by adLoad and set to true by adShow, so it describes only the ad from the
     * latest load.
     */
    private boolean hasAdShown = false;
    /**
     * Set by onAdLoaded and cleared by adLoad and onAdError; the subclasses' isReadyToShow
     * overrides combine it with hasAdShown.
     */
    private boolean isAdLoaded = false;

    /**
     * 缺省 ： 不移除广告
     */
    private boolean willRemove = false;

    /**
     * 默认不集成计数
     */
    private boolean willRecordClick = false;

    /**
     * 默认不集成广告保护
     */
    private boolean joinAdProtect = false;

    /**
     * 默认没有广告停止加载和展示的时间
     */
    private int noFillSuspendTime = 0;

    /**
     * 点击关闭AD次数
     */
    private int clickShutdown = 100;




    /**
     * Constructor used by the subclasses; the three ids are kept exactly as given, including null.
     */
    public AdUnit(AdPosition position, String adid1, String adid2, String adid3) {
        this.position = position;
        this.adid1 = adid1;
        this.adid2 = adid2;
        this.adid3 = adid3;
    }

    public AdUnit(){

    }

    /**
     * 设置保持加载，立即显示
     * @param immediatelyShow
     */
    public void setImmediatelyShow(boolean immediatelyShow) {
        isImmediatelyShow = immediatelyShow;
    }


    public boolean isImmediatelyShow() {
        return isImmediatelyShow;
    }

    public AdPosition getPosition() {
        return position;
    }

    public void setPosition(AdPosition position) {
        this.position = position;
    }

    public String getAdid1() {
        return adid1;
    }

    public String getAdid2() {
        return adid2;
    }

    public String getAdid3() {
        return adid3;
    }


    /**
     * 加载广告要做的操作
     */
    public void adLoad(Activity activity, View adContainer)
    {
        // Both flags are cleared before a subclass starts a new request, so a loaded or shown
        // state from the previous ad does not carry over to the next one.
        hasAdShown = false;
        isAdLoaded = false;
    }

    /**
     * 展示广告要做的动作
     * @param activity
     * @param adContainer
     */
    public void adShow(Activity activity, View adContainer)
    {
        // The base behaviour only records that a show happened. The open-ad subclass checks this
        // flag to refuse a second show of the same load.
        hasAdShown = true;
    }

    public boolean hasAdShown() {
        return hasAdShown;
    }

    /**
     * 广告加载成功处理
     */
    public void onAdLoaded(){
        // The flag is set before the position is notified, so a position that queries isAdLoaded
        // from inside its callback already sees true.
        isAdLoaded = true;
        position.onAdLoaded();
    }

    /**
     * 广告加载失败处理
     * @param adError
     */
    public void onAdError(String adError){
        // The error text is not used here; only the loaded flag is cleared and the position is
        // told of the failure.
        isAdLoaded = false;
        position.onAdError();
    }

    /**
     * 广告是否加载完成
     * @return
     */
    public boolean isAdLoaded(){
        return isAdLoaded;
    }

    /**
     * 广告清理操作
     */
    public void clear(View adContainer){

    }

    /**
     * 设置横幅广告多少秒拉取一次
     * @param interval
     */
    public void  setBannerKeepTime(int interval)
    {
        // Delegates to the position, which owns the refresh timing. The banner subclass calls this
        // after each successful load, passing its own bannerKeepTime.
        position.setBannerKeepTime(interval);
    }

    /**
     * 当前广告是否已经准备展示
     * @return
     */
    public boolean isReadyToShow()
    {
        // By default the unit is never ready; subclasses that hold a real ad object override this.
        return false;
    }


    public boolean isWillRemove() {
        return willRemove;
    }

    /**
     * 如果被封的时候移除广告
     * @param willRemove
     * @return
     */
    public AdUnit setWillRemove(boolean willRemove) {
        // Returns this so configuration calls can be chained, for example
        // unit.setWillRemove(true).setWillRecordClick(true).
        this.willRemove = willRemove;
        return this;
    }

    public boolean isWillRecordClick() {
        return willRecordClick;
    }

    /**
     * 是否需要集成防污染功能，即记录点击次数.
     * 设置为true即启动防污染功能
     * @param willRecordClick
     */
    public AdUnit setWillRecordClick(boolean willRecordClick) {
        this.willRecordClick = willRecordClick;
        return this;
    }

    public int getNoFillSuspendTime() {
        return noFillSuspendTime;
    }

    public AdUnit setNoFillSuspendTime(int noFillSuspendTime) {
        this.noFillSuspendTime = noFillSuspendTime;
        return this;
    }

    public boolean isJoinAdProtect() {
        return joinAdProtect;
    }

    public AdUnit setJoinAdProtect(boolean joinAdProtect) {
        this.joinAdProtect = joinAdProtect;
        return this;
    }

    public String getName(){
        // Base units have no display name; subclasses return a label that appears in the debug
        // toasts.
        return null;
    }

    public int getClickShutdown() {
        return clickShutdown;
    }

    /**
     * 设置点击多少次关闭应用
     * @param clickShutdown
     * @return
     */
    public AdUnit setClickShutdown(int clickShutdown) {
        // Threshold passed to AdProtector.checkShutdown by the subclasses' click handlers; the
        // default is 100.
        this.clickShutdown = clickShutdown;
        return this;
    }

    /**
     * 返回当前的广告位是否有权限加载
     * @return
     */
    public boolean isAllowToAdLoad()
    {
        // Two gates are checked in order. If protection is joined, an active punishment blocks
        // loading. AdManagement then decides using adid1 and noFillSuspendTime, which defaults to
        // 0 and is passed through unchanged.
        if(joinAdProtect)
        {
            //如果当天被惩罚了，不让加载
            if(AdProtector.isPunishing())
                return false;
        }

        //如果此广告设置了暂停时间，时间没有到
        if(! AdManagement.isAllowToAdLoad(adid1,noFillSuspendTime))
            return false;

        return true;
    }

    /**
     * 获取横幅广告背景色
     * @return
     */
    public int bannerBgColor()
    {
        // The colour comes from the position, so a null position throws here. The banner subclass
        // applies this colour to each new MaxAdView.
        return getPosition().getBannerColor();
    }

}
