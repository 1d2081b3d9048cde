/*
 * Limits ad clicks. Each recorded click is stored through DbController, then checkPunish compares
 * stored clicks and penalties against hourly, daily, weekly and two-week thresholds from
 * Constant_Ad and may add a penalty. A penalty sets a shared static resume time, and isPunishing
 * reports whether now is still before it. Click and penalty events are also reported to a remote
 * log service through RxJava, with results delivered on the main thread. init must run before
 * addClickRecord, or before checkShutdown adds a penalty, because both paths use mDbController.
 */
package com.common.adlibrary.adsdk.advertising;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.common.adlibrary.adsdk.bean.AdBean;
import com.common.adlibrary.database.AdClick;
import com.common.adlibrary.database.DbController;
import com.common.adlibrary.database.Punish;
import com.common.adlibrary.net.RemoteRepository;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.DeviceUtils;
import com.common.adlibrary.utils.MD5Util;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

public class AdProtector {

    public static final String PUNISH_TYPE_WARN = "warn";
    public static final String PUNISH_TYPE_NOTICE = "notice";
    public static final int MAX_SEARCH_DAYS = 365;
    /**
     * Makes init run once; later calls keep the first DbController and resume time.
     */
    private static boolean hasInit = false;
    private static DbController mDbController;

    /**
     * Loads the stored resume date, so a penalty set in an earlier run still blocks after a
     * restart.
     */
    public static void init(Context context) {
        if(hasInit) return;
        mDbController = DbController.getInstance(context);
        setResumeTime(mDbController.getPunishResumeDate());
        hasInit = true;
    }

    /**
     * Shared end of the current penalty; null means none is active.
     */
    private static Date resumeTime;//解禁时间

    /**
     * Track consecutive clicks on the same impression id; a different id restarts the count at 1.
     */
    private static int impIdClickTimes;
    private static String lastImpId;

    /**
     * Returns true when the same impid has been clicked limitTimesOfSameImp times in a row, and
     * adds a warn penalty at Constant_Ad.repeatClickWarnLevel. Example with a limit of 3: clicks
     * on A, A, A give counts 1, 2, 3, and the third returns true; A, B, A restarts at each change.
     * A limit of 1 or less turns the check off. The counter is not reset after a hit, so each
     * further click on that id also returns true and adds another penalty. Synchronized so the
     * counter and the last id change together.
     */
    public synchronized static boolean checkShutdown(Activity activity,String impid,String position,int limitTimesOfSameImp) {
        if(impid == null || position == null || limitTimesOfSameImp <= 1) return false;
        if(lastImpId != null && lastImpId.equals(impid)) {
            impIdClickTimes++;
            if(impIdClickTimes >= limitTimesOfSameImp) {
                addNewPunishment(activity,PUNISH_TYPE_WARN,Constant_Ad.repeatClickWarnLevel);
                return true;
            }
            return false;
        }
        lastImpId = impid;
        impIdClickTimes = 1;
        return false;
    }

    /**
     * Clears resumeTime once it has passed, so getResumeTime then returns null.
     */
    public static boolean isPunishing() {
        if(resumeTime != null) {
            if(new Date().before(resumeTime)) {
                return true;
            } else {
                resetResumeTime();
            }
        }
        return false;
    }

    private static void setResumeTime(Date date) {
        resumeTime = date;
    }

    /**
     * Returns a copy, so callers cannot move the shared resume time.
     */
    public static Date getResumeTime() {
        return resumeTime == null ? null : (Date) resumeTime.clone();
    }

    /**
     * Starts the report on a new thread; the Rx chain itself subscribes on the IO scheduler.
     */
    public static void sendClickLog(final Activity activity, final String impid, final String adType,
                                    final String adNetwork, final String position, final String adid ) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendAdClickLog(activity,impid,  adType,adNetwork,position,adid);
            }
        }).start();
    }

    /**
     * Stores the click first, so the counts in checkPunish include it.
     */
    public static void addClickRecord(Activity activity,String adid, String adtype, String adnetwork, String position) {
        insertAdClick(adid,adtype,adnetwork,position);
        checkPunish(activity,position);
    }

    private static void sendAdClickLog(final Activity activity, final String impid, final String adType,
                                       final String adNetwork, final String position, final String adid ) {
        // Falls back to the raw id if hashing throws, so the report is still sent.
        String md5AdId = adid;
        try {
            md5AdId = MD5Util.getMD5(adid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteRepository.getInstance()
                .getAdClickEveryTime(AdFactory.getNsca(),AdFactory.getNcia(), impid, position, adNetwork, adType, md5AdId,
                        DeviceUtils.getLogCommonFields(activity))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AdBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull AdBean contentBean) {
                        contentBean.getCode();

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.e(" 每次点击上报失败  :  " + e);
                    }
                });
    }

    private static void insertAdClick(String adid, String adtype, String adnetwork, String position) {
        AdClick adClick = new AdClick();
        Date date = new Date();
        adClick.setAdid(adid);
        adClick.setAdtype(adtype);
        adClick.setAdnetwork(adnetwork);
        adClick.setPosition(position);
        adClick.setTime(date);
        mDbController.insertAdClick(adClick);
    }

    /**
     * Applies the rules in order and stops at the first that fires. Three warn thresholds on all
     * clicks (24 h, 7 days, 14 days) come first, with a check on notices in the last 24 h between
     * them. Then come notice thresholds within the last hour, first for this position and then for
     * all clicks. Nothing is checked while a penalty is active.
     */
    private static void checkPunish(Activity activity,String position) {
        if(isPunishing()) {
            debug("【保护结果】正在惩罚期内，不添加新的惩罚");
            return;
        }
        List<AdClick> allAdClick = mDbController.getAllAdClick();
        List<Punish> allPunish = mDbController.getAllPunish();

        if(countAdClick(allAdClick,null,24) >= Constant_Ad.warnClicksPerDay) {
            debug("广告警告：如果24小时内，广告位点击达到"+Constant_Ad.warnClicksPerDay+"次");
            // The level is the number of warn penalties in the past 365 days, counted before this
            // one is added and capped at 5. With no earlier warns it is 0, which gives 24 hours.
            int count = countPunish(allPunish,PUNISH_TYPE_WARN,MAX_SEARCH_DAYS * 24);
            addNewPunishment(activity,PUNISH_TYPE_WARN, count < 5 ? count : 5);
            return;
        }

        // Repeated notices within a day escalate to a warn.
        if(countPunish(allPunish,PUNISH_TYPE_NOTICE,24) >= Constant_Ad.warnNoticesPerDay) {
            debug("广告警告：过去24小时，提醒"+Constant_Ad.warnNoticesPerDay+"次");
            int count = countPunish(allPunish,PUNISH_TYPE_WARN,MAX_SEARCH_DAYS * 24);
            addNewPunishment(activity,PUNISH_TYPE_WARN, count < 5 ? count : 5);
            return;
        }

        if(countAdClick(allAdClick,null,7 * 24) >= Constant_Ad.warnClicksPerWeek) {
            debug("广告警告：如果7日内，广告位点击达到"+Constant_Ad.warnClicksPerWeek+"次");
            int count = countPunish(allPunish,PUNISH_TYPE_WARN,MAX_SEARCH_DAYS * 24);
            addNewPunishment(activity,PUNISH_TYPE_WARN, count < 5 ? count : 5);
            return;
        }

        if(countAdClick(allAdClick,null,14 * 24) >= Constant_Ad.warnClicksPerTwoWeeks) {
            debug("广告警告：如果14日内，广告位点击达到"+Constant_Ad.warnClicksPerTwoWeeks+"次");
            int count = countPunish(allPunish,PUNISH_TYPE_WARN,MAX_SEARCH_DAYS * 24);
            addNewPunishment(activity,PUNISH_TYPE_WARN, count < 5 ? count : 5);
            return;
        }

        if(countAdClick(allAdClick,position,1) >= Constant_Ad.noticeClicksPerPositionHour) {
            debug("广告提示：如果一小时内，同一个广告位点击达到"+Constant_Ad.noticeClicksPerPositionHour+"次");
            // Notice length comes from Constant_Ad.noticeHours, so the level is ignored and -1 only fills
            // the slot.
            addNewPunishment(activity,PUNISH_TYPE_NOTICE, -1);
            return;
        }

        if(countAdClick(allAdClick,null,1) >= Constant_Ad.noticeClicksPerHour) {
            debug("广告提示：如果一小时内，广告点击达到"+Constant_Ad.noticeClicksPerHour+"次");
            addNewPunishment(activity,PUNISH_TYPE_NOTICE, -1);
            return;
        }

        // When no rule fired and the last 15 days hold at least 10 clicks, old click rows are
        // pruned through deleteLongBeforeAdClick.
        if(countAdClick(allAdClick,null,15 * 24) >= 10) {
            mDbController.deleteLongBeforeAdClick();
        }
    }

    /**
     * @param level 警告类型时用于计算时长（最多按5计算），提醒类型不使用
     */
    private static void addNewPunishment(final Activity activity,final String punish_type,int level) {
        int punish_hour;
        if(punish_type.equals(PUNISH_TYPE_WARN)) {
            // Warn length doubles with each level: 2^min(level,5) days. For example, level 2 gives
            // 4 × 24 = 96 hours, and level 5 or more gives 768 hours. The int cast applies to the
            // power before it is multiplied by 24.
            punish_hour = (int) Math.pow(2d, level > 5 ? 5 : level) * 24;
        } else {
            punish_hour = Constant_Ad.noticeHours;
        }
        // Duration sent in the log, in seconds; 96 hours becomes 345600.
        final int keepSecond = punish_hour * 3600;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, punish_hour);
        final Date newResumeTime = calendar.getTime();
        mDbController.addPunish(newResumeTime,keepSecond, punish_type);
        // Reloads the resume date from the database instead of using newResumeTime, so the value
        // in memory matches what DbController reports.
        setResumeTime(mDbController.getPunishResumeDate());

        // The report is sent on a separate thread after the penalty is stored, and its outcome
        // does not change the penalty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(newResumeTime != null) {
                    sendPunishLog(activity,punish_type,Integer.toString(keepSecond),Long.toString(newResumeTime.getTime() / 1000));
                }
            }
        }).start();
    }
    /**
     * Sends the type, the duration in seconds and the resume time in epoch seconds; failures are
     * only logged.
     */
    private static void sendPunishLog(Activity activity,final String punish_type, String time_keep, String time_resume) {
        RemoteRepository.getInstance()
                .getAdPunish(AdFactory.getNsca(),AdFactory.getNcia(), punish_type, time_keep, time_resume,
                        DeviceUtils.getLogCommonFields(activity))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AdBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(AdBean contentBean) {
                        contentBean.getCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(" 惩罚事件  上报失败  :  " + e);
                    }
                });
    }

    private static void resetResumeTime() {
        resumeTime = null;
    }

    /**
     * Counts clicks strictly newer than now minus punish_hour hours; a null or empty position
     * counts every position. Example: with punish_hour 24 at noon, only clicks after noon
     * yesterday count.
     */
    private static int countAdClick(List<AdClick> list, String position, int punish_hour) {
        int count = 0;
        if(list == null || list.size() == 0) return count;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -1 * punish_hour);
        Date oldTime = calendar.getTime();

        for(AdClick adClick : list) {
            if(adClick.getTime().after(oldTime)
                    && (StringUtils.isEmpty(position) || adClick.getPosition().equals(position))) {
                count++;
            }
        }
        return count;
    }

    private static int countPunish(List<Punish> list, String puntype, int punish_hour) {
        int count = 0;
        if(list == null || list.size() == 0) return count;
        // Cutoff in epoch seconds, compared with getPunish_time(). The 365-day window is 365 × 24
        // × 3600 = 31,536,000 seconds, which fits in an int.
        int oldTime = (int) (System.currentTimeMillis() / 1000) - (punish_hour * 3600);
        for(Punish punish : list) {
            if(punish.getPunish_time() > oldTime &&
                    (StringUtils.isEmpty(puntype) || punish.getPunish_type().equals(puntype))) {
                count++;
            }
        }
        return count;
    }
    /**
     * Reports an interstitial event directly, without a new thread and without the nsca/ncia
     * fields; the result is only logged.
     */
    public  static void sendMaxInterstitialLog(Activity activity,String impid, String adType, String adNetwork, String position) {
        RemoteRepository.getInstance()
                .getAdMaxInterstitialLog(impid, adType, adNetwork, position, DeviceUtils.getLogCommonFields(activity))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull ResponseBody contentBean) {
                        LogUtils.i("每次点击上报成功     " + contentBean);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.i(" 每次点击上报失败  :  " + e);
                    }
                });
    }

    private static void debug(String warn) {
    }
}
