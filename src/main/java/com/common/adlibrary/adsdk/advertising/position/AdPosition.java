/*
 * Holds one ad placement built from a JSON config and walks its ordered list of ad units as a
 * waterfall. The constructor parses the placement code, the punish flag and the units. adLoad
 * starts the first unit. The callbacks onAdSkip and onAdError advance adUnitIndex to the next unit
 * that allows loading, and onAdLoaded records the unit at the current index as loadedAdUnit.
 * adShow, isReadyToShow and isNotAdInstance all read that loaded unit, so each callback must run
 * against the index that adLoad or an earlier callback started. Subclasses add timing gates around
 * adLoad and adShow.
 */
package com.common.adlibrary.adsdk.advertising.position;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.adsdk.advertising.AdManagement;
import com.common.adlibrary.adsdk.advertising.unit.AdUnit;
import com.common.adlibrary.adsdk.advertising.unit.ApplovinAppOpenUnit;
import com.common.adlibrary.adsdk.advertising.unit.ApplovinBannerUnit;
import com.common.adlibrary.adsdk.advertising.unit.ApplovinInterstitialUnit;
import com.common.adlibrary.adsdk.advertising.unit.ApplovinNativeUnit;
import com.common.adlibrary.adsdk.advertising.unit.FacebookBannerUnit;
import com.common.adlibrary.adsdk.advertising.unit.FacebookInterstitialUnit;
import com.common.adlibrary.adsdk.advertising.unit.FacebookNativeBannerUnit;
import com.common.adlibrary.adsdk.advertising.unit.FacebookNativeUnit;
import com.common.adlibrary.adsdk.advertising.unit.MyBannerUnit;
import com.common.adlibrary.adsdk.advertising.unit.MyInterstitialUnit;
import com.common.adlibrary.adsdk.advertising.unit.MyNativeUnit;
import com.common.adlibrary.adsdk.advertising.unit.PangleBannerUnit;
import com.common.adlibrary.adsdk.advertising.unit.PangleInterstitialUnit;
import com.common.adlibrary.adsdk.advertising.unit.PangleNativeUnit;
import com.common.adlibrary.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPosition {

    public static final boolean IS_AD_DEBUG = false;
    /**
     * Lower bound in seconds for two things: the banner reload interval in adLoad, and any
     * per-unit keeptime read from config, where a keeptime of 30 or less is ignored.
     */
    private final static int MIN_BANNER_KEEP_TIME = 30;
    public static final String DEBUG_POSITION = null;

    private int bannerColor;
    /**
     * Stays the text "null" if the config has no "position"; the banner checks look for "banner"
     * in this code in any letter case.
     */
    protected String positionCode = "null";
    /**
     * Replaced by the parsed units and stays empty when "adunits" is missing, in which case adLoad
     * stops right after resetting its state.
     */
    private List<AdUnit> adUnitList = new ArrayList<>();
    /**
     * The unit recorded by onAdLoaded at the current index; it is cleared at the start of each
     * accepted load, so it is null while the waterfall is still running.
     */
    private AdUnit loadedAdUnit = null;
    /**
     * Index in adUnitList of the unit currently loading; it can run past the end once every unit
     * has skipped or failed.
     */
    private int adUnitIndex = 0;
    private Activity activity = null;
    private View view = null;
    /**
     * Start time in ms of the last accepted load; banner positions compare it against the keep
     * time to throttle reloads.
     */
    private long adLoadStartTime = 0;
    /**
     * Seconds a banner stays before it may reload; reset to 65 on each accepted banner reload.
     */
    private int bannerKeepTime = 65;
    /**
     * Moves from "notstart" to "loading" in adLoad, and to a random 32-character id on each
     * successful load.
     */
    private String impId = "notstart";
    private boolean willPunish = true; //广告是否触发惩罚机制

    /**
     * Fields are read in order inside one try block. A missing "position" leaves every field at
     * its default, while a missing "puni" keeps the parsed units and leaves willPunish true.
     */
    public AdPosition(JSONObject mObject) {
        try {
            positionCode = mObject.getString("position");
            adUnitList = parseAdUnitList(mObject.getJSONArray("adunits"));
            willPunish = mObject.getBoolean("puni");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告加载
     */
    public void adLoad(Activity activity, View view) {
        // An ad that loaded but has not been shown is kept, so repeated calls do not throw away a
        // cached ad.
        if (loadedAdUnit != null && !loadedAdUnit.hasAdShown()) {
            return;
        }
        // Banner reloads are throttled. With bannerKeepTime 65, the next load needs 65000 ms since
        // the last start; a keep time of 10 is raised to 30, giving 30000 ms.
        if (positionCode.toLowerCase().contains("banner")) {
            long now = System.currentTimeMillis();
            long keepTimeMillis = Math.max(MIN_BANNER_KEEP_TIME, bannerKeepTime) * 1000L;
            if (now - adLoadStartTime < keepTimeMillis) {
                return;
            }
            // Each accepted banner reload restores the 65-second default, so a keep time changed
            // from outside lasts for one cycle only.
            setBannerKeepTime(65);
        }
        // Reset before the waterfall starts so callbacks from this run fill loadedAdUnit afresh;
        // the activity and view are stored for the later units that the callbacks start.
        loadedAdUnit = null;
        this.activity = activity;
        this.view = view;
        setAdUnitIndex(0);
        adLoadStartTime = System.currentTimeMillis();
        impId = "loading";
        // With no units the position stays at "loading" and nothing is loaded.
        if (adUnitList.isEmpty()) return;
        AdUnit adUnit = adUnitList.get(0);
        // A unit that may not load now is treated as a skip, which moves on to the next unit.
        if (adUnit.isAllowToAdLoad()) {
            adUnit.adLoad(activity, view);
        } else {
            onAdSkip();
        }
    }

    /**
     * 广告展示
     */
    public void adShow(Activity activity, View view) {
        // Does nothing until onAdLoaded has recorded a unit; the activity and view given here can
        // differ from the ones used for loading.
        if (loadedAdUnit != null) {
            loadedAdUnit.adShow(activity, view);
        }
    }

    /**
     * 广告单位加载完成
     */
    public void onAdLoaded() {
        // If creating the id throws, impId stays "loading", but the loaded unit is still recorded
        // below.
        try {
            impId = MD5Util.getRandomId(32);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Guards an index that has run past the list; in that case loadedAdUnit keeps its current
        // value.
        if (adUnitIndex < adUnitList.size()) {
            loadedAdUnit = adUnitList.get(adUnitIndex);
        }
    }

    /**
     * 广告单位跳过加载
     */
    public void onAdSkip() {
        // Advances without reporting a failure. The recursion through units that refuse to load
        // ends once the index passes the list end. For example, with units A, B and C where B and
        // C refuse, a skip from A ends at index 3 with nothing loading.
        adUnitIndex++;

        if (adUnitIndex < adUnitList.size()) {
            AdUnit adUnit = adUnitList.get(adUnitIndex);
            if (adUnit.isAllowToAdLoad()) {
                adUnit.adLoad(activity, view);
            } else {
                onAdSkip();
            }
        }
    }

    public void showToast(String message) {
    }
    public void showToast4Debug(String message) {
    }

    /**
     * 广告单位加载错误
     */
    public void onAdError() {
        // Reports the failing unit's adid1 before advancing. The rest matches onAdSkip, which
        // takes over when the next unit refuses to load.
        if (adUnitIndex < adUnitList.size()){
            AdUnit failedUnit = adUnitList.get(adUnitIndex);
            AdManagement.adFailedToLoad(failedUnit.getAdid1());
        }

        adUnitIndex++;

        if (adUnitIndex < adUnitList.size()) {
            AdUnit adUnit = adUnitList.get(adUnitIndex);
            if (adUnit.isAllowToAdLoad()) {
                adUnit.adLoad(activity, view);
            } else {
                onAdSkip();
            }
        }
    }

    /**
     * Entries that throw while parsing, or that match no known network and type, are dropped. The
     * result keeps config order and can be shorter than the array.
     */
    private List<AdUnit> parseAdUnitList(JSONArray jsonArray) {
        List<AdUnit> list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                AdUnit adUnit = parseAdUnit(jsonArray.getJSONObject(i));
                if (adUnit != null) {
                    list.add(adUnit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private AdUnit parseAdUnit(JSONObject mObject) throws Exception {
        // adtype, adnetwork and adid1 are required; if any is missing the call throws and the
        // entry is dropped.
        String adType = mObject.getString("adtype");
        String adNetwork = mObject.getString("adnetwork");
        String id1 = mObject.getString("adid1");
        String id2 = mObject.has("adid2")?mObject.getString("adid2"):null;
        String id3 = mObject.has("adid3")?mObject.getString("adid3"):null;
        // When absent, the optional flags default to true and the no-fill suspend time defaults to
        // 0.
        boolean willRemove = mObject.has("wr")?mObject.getBoolean("wr"):true;
        boolean willRecordClick = mObject.has("wrc")?mObject.getBoolean("wrc"):true;
        boolean joinAdProtect = mObject.has("ja")?mObject.getBoolean("ja"):true;
        int nst = mObject.has("nst")?mObject.getInt("nst"):0;
        // Click shutdown is 10 by default, or 2 for Admob, 4 for Facebook and 5 for Pangle, unless
        // "cs" sets it. For example, a Pangle entry without "cs" gets 5.
        int clickShutdown = 10;
        if(mObject.has("cs")){
            clickShutdown = mObject.getInt("cs");
        }else{
            switch (adNetwork){
                case "Admob"://admob
                    clickShutdown = 2;
                    break;
                case "Facebook":
                    clickShutdown = 4;
                    break;
                case "Pangle":
                    clickShutdown = 5;
            }
        }
        // Matched on network and type joined by an underscore, so "Facebook" and "Banner" give
        // "Facebook_Banner". A pair with no case, which includes every Admob entry, returns null.
        switch (adNetwork + "_" + adType) {
            // Self-run units ignore the config flags and always get fixed values, with no click
            // shutdown set.
            case "MyAd_Interstitial"://自运营插屏
                AdUnit myInterstitialUnit = new MyInterstitialUnit(this, id1, id2, id3);
                myInterstitialUnit.setWillRemove(false).setWillRecordClick(false).setJoinAdProtect(false).setNoFillSuspendTime(0);
                return myInterstitialUnit;
            case "MyAd_Banner"://自运营Banner
                AdUnit myBannerUnit = new MyBannerUnit(this, id1, id2, id3);
                myBannerUnit.setWillRemove(false).setWillRecordClick(false).setJoinAdProtect(false).setNoFillSuspendTime(0);
                return myBannerUnit;
            case "MyAd_Native"://自运营原生
                AdUnit myNativeUnit = new MyNativeUnit(this, id1, id2, id3);
                myNativeUnit.setWillRemove(false).setWillRecordClick(false).setJoinAdProtect(false).setNoFillSuspendTime(0);
                return myNativeUnit;
            case "Applovin_Banner":
                ApplovinBannerUnit applovinBannerUnit = new ApplovinBannerUnit(this, id1, id2, id3);
                applovinBannerUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                // A keeptime above 30 overrides the unit's keep time; 30 or less is ignored.
                if (mObject.has("keeptime")) {
                    int keepTime = mObject.getInt("keeptime");
                    if (keepTime > MIN_BANNER_KEEP_TIME){
                        applovinBannerUnit.setKeepTime(keepTime);
                    }
                }
                return applovinBannerUnit;
            case "Facebook_Banner":
                FacebookBannerUnit facebookBannerUnit = new FacebookBannerUnit(this, id1, id2, id3);
                facebookBannerUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                if (mObject.has("keeptime")) {
                    int keepTime = mObject.getInt("keeptime");
                    if (keepTime > MIN_BANNER_KEEP_TIME){
                        facebookBannerUnit.setKeepTime(keepTime);
                    }
                }
                return facebookBannerUnit;
            case "Facebook_NativeBanner":
                FacebookNativeBannerUnit facebookNativeBannerUnit = new FacebookNativeBannerUnit(this, id1, id2, id3);
                facebookNativeBannerUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                if (mObject.has("keeptime")) {
                    int keepTime = mObject.getInt("keeptime");
                    if (keepTime > MIN_BANNER_KEEP_TIME){
                        facebookNativeBannerUnit.setKeepTime(keepTime);
                    }
                }
                return facebookNativeBannerUnit;
            case "Applovin_Native":
                AdUnit applovinNativeAdUnit = new ApplovinNativeUnit(this, id1, id2, id3);
                applovinNativeAdUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                return applovinNativeAdUnit;
            case "Applovin_Interstitial":
                AdUnit applovinInterstitialUnit = new ApplovinInterstitialUnit(this, id1, id2, id3);
                applovinInterstitialUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                return applovinInterstitialUnit;
            case "Facebook_Interstitial":
                AdUnit facebookInterstitialUnit = new FacebookInterstitialUnit(this, id1, id2, id3);
                facebookInterstitialUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                return facebookInterstitialUnit;
            case "Facebook_Native":
                AdUnit facebookNativeUnit = new FacebookNativeUnit(this, id1, id2, id3);
                facebookNativeUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                return facebookNativeUnit;
            case "Applovin_OpenAd":
                AdUnit applovinAppOpenUnit = new ApplovinAppOpenUnit(this, id1, id2, id3);
                applovinAppOpenUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                return applovinAppOpenUnit;
            case "Pangle_Banner":
                PangleBannerUnit pangleBannerUnit = new PangleBannerUnit(this, id1, id2, id3);
                pangleBannerUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                if (mObject.has("keeptime")) {
                    int keepTime = mObject.getInt("keeptime");
                    if (keepTime > MIN_BANNER_KEEP_TIME){
                        pangleBannerUnit.setKeepTime(keepTime);
                    }
                }

                return pangleBannerUnit;
            case "Pangle_Native":
                AdUnit pangleNativeUnit = new PangleNativeUnit(this, id1, id2, id3);
                pangleNativeUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                return pangleNativeUnit;
            case "Pangle_Interstitial":
                AdUnit pangleInterstitialUnit = new PangleInterstitialUnit(this, id1, id2, id3);
                pangleInterstitialUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(nst).setClickShutdown(clickShutdown);
                return pangleInterstitialUnit;
        }
        return null;
    }

    private synchronized void setAdUnitIndex(int adUnitIndex) {
        this.adUnitIndex = adUnitIndex;
    }

    /**
     * 广告单位加载完成即显示
     */
    public void setImmediatelyShow(boolean immediatelyShow) {
        // Applies to every unit in the list, including units not yet loaded.
        for (AdUnit adUnit : adUnitList) {
            adUnit.setImmediatelyShow(immediatelyShow);
        }
    }

    /**
     * 销毁广告单位
     */
    public void clear() {
        // Each unit is cleared on its own so that one failure does not stop the rest; loadedAdUnit
        // and the index are not reset here.
        for (AdUnit adUnit : adUnitList) {
            try {
                adUnit.clear(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    ///////供外部获取AdPosition对象的数据///////////////////////////////////////////////////////////
    public String getAdPositionCode() {
        return positionCode;
    }

    public String getImpId() {
        return impId;
    }

    public int getAdUnitIndex() {
        return adUnitIndex;
    }

    /**
     * Ignored on positions whose code does not contain "banner".
     */
    public void setBannerKeepTime(int bannerKeepTime) {
        if (positionCode.toLowerCase().contains("banner")) {
            this.bannerKeepTime = bannerKeepTime;
        }
    }

    /**
     * True when there is nothing to show: either no unit has loaded, or the loaded unit has
     * already been shown. This is the opposite of the condition for the early return in adLoad.
     */
    public boolean isNotAdInstance() {
        return loadedAdUnit == null || loadedAdUnit.hasAdShown();
    }

    public boolean isWillPunish() {
        return willPunish;
    }

    /**
     * 广告是否加载好
     */
    public boolean isReadyToShow() {
        // False until a unit has loaded; after that the loaded unit decides.
        if (loadedAdUnit != null) {
            return loadedAdUnit.isReadyToShow();
        } else {
            return false;
        }
    }

    public void updateBannerBgColor(int color){
        bannerColor = color;
        // A color of 0 is replaced by black. The value is stored even when no unit is loaded, so
        // getBannerColor still returns it.
        if (bannerColor == 0) {
            bannerColor = Color.BLACK;
        }
        if (loadedAdUnit == null) {
            return;
        }
        // Only the three banner unit types receive the color; any other loaded unit is left
        // unchanged.
        if (loadedAdUnit instanceof ApplovinBannerUnit) {
            ((ApplovinBannerUnit) loadedAdUnit).updateBannerColor(bannerColor);
        }
        if (loadedAdUnit instanceof FacebookBannerUnit) {
            ((FacebookBannerUnit) loadedAdUnit).updateBannerColor(bannerColor);
        }
        if (loadedAdUnit instanceof PangleBannerUnit) {
            ((PangleBannerUnit) loadedAdUnit).updateBannerColor(bannerColor);
        }

    }

    public int getBannerColor() {
        return bannerColor;
    }

    /**
     * 广告是否有实例，并且满足展示节点
     */
    public boolean canShowAd4ReaderFull(){
        try {
            // Any position other than a ReaderFullPosition returns false. A ReaderFullPosition
            // needs both a ready ad and its own timing gate, and an exception counts as false.
            boolean hasAdToShow = loadedAdUnit != null && loadedAdUnit.isReadyToShow();
            if (this instanceof ReaderFullPosition){
                return hasAdToShow && ((ReaderFullPosition) this).isShowReaderFull();
            } else{
                return false;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    ////供外部获取和修改广告状态///////////////////////////////////////////////////////////////////////
    private OnAdStatusListener onAdStatusListener;
    public void addStatusListener(OnAdStatusListener listener){
        onAdStatusListener = listener;
    }
    public void setAdStatus(int type){
        if(onAdStatusListener != null){
            onAdStatusListener.onStatus(type);
        }
    }

    public interface OnAdStatusListener{
        void onStatus(int type);
    }
}
