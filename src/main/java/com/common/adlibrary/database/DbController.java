/*
 * Wraps one greenDAO session on the database file adclickrecord.db and gives callers simple
 * methods for two tables. For click records it offers insert, update, counts inside time windows
 * and deletes; for punish records it offers add, latest and counts by type. getInstance builds one
 * shared instance whose constructor opens the writable database straight away, so the first call
 * does disk work and must come with a usable Context. Click times are compared as Dates while
 * punish times are int epoch seconds, so the two tables need differently scaled cutoffs.
 */
package com.common.adlibrary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.common.adlibrary.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DbController {


    private  DaoMaster.DevOpenHelper mHelper;
    private  DaoMaster mDaoMaster;
    private  DaoSession mDaoSession;
    private AdClickDao clickRecordDao;
    private PunishDao punishmentDao;
    /**
     * volatile so the double-checked lock in getInstance never publishes a half-built instance to
     * another thread.
     */
    private static volatile DbController mDbController;
    private Context context;
    String dbname="adclickrecord.db";



    public DbController(Context context){
        this.context=context;
        mHelper=new DaoMaster.DevOpenHelper(context,this.dbname,null);
        mDaoMaster=new DaoMaster(getWritableDatabase());
        mDaoSession=mDaoMaster.newSession();
        clickRecordDao=mDaoSession.getAdClickDao();
        punishmentDao=mDaoSession.getPunishDao();
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static DbController getInstance(Context context){

        if (mDbController == null){
            synchronized (DbController.class){
                if (mDbController == null){
                    mDbController = new DbController(context);
                }
            }
        }
        return mDbController;
    }

    private SQLiteDatabase getReadableDatabase(){
        if (mHelper == null){
            mHelper=new DaoMaster.DevOpenHelper(context,this.dbname,null);
        }
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase(){
        if (mHelper == null){
            mHelper=new DaoMaster.DevOpenHelper(context,this.dbname,null);
        }
        return mHelper.getWritableDatabase();
    }

    //----------------- 添加或更新数据
    //更新或插入
    public void insertOrReplace(AdClick adclick){
        clickRecordDao.insertOrReplace(adclick);
    }

    //插入数据
    public long insertAdClick(AdClick adClick) {
        // Returns the new row id, which greenDAO also writes back into adClick's id.
        return clickRecordDao.insert(adClick);
    }

    public void update(AdClick adclick){
        // Checks first that a row with this id exists, so an update for a missing row does nothing
        // instead of reaching the DAO.
        AdClick unique =clickRecordDao.queryBuilder().where(AdClickDao.Properties.Id.eq(adclick.getId())).build().unique();
        if (unique!=null){
            clickRecordDao.update(adclick);
        }
    }


    //添加punish惩罚记录
    public void addPunish(Date resume_time, int keep_time, String punish_type){
        final Punish punish = new Punish();
        punish.setKeep_time(keep_time);
        punish.setPunish_type(punish_type);
        // Seconds since the epoch, squeezed into an int through a string: for example, 5999 ms
        // divides to 5 seconds. A value past Integer.MAX_VALUE would make parseInt throw
        // NumberFormatException.
        punish.setPunish_time(Integer.parseInt(Long.toString(System.currentTimeMillis() / 1000)));
        // resume_time gets the same seconds conversion; a null resume_time throws
        // NullPointerException here before anything is inserted.
        punish.setResume_time(Integer.parseInt( Long.toString(resume_time.getTime()/1000)));
        punishmentDao.insert(punish);
    }

    //获取punish惩罚记录时间
    //获取最大的惩罚结束时间
    public Date getPunishResumeDate(){
        // Because getLastPunish sorts by resume_time, this is the latest resume date even if
        // another record was inserted later; it is null when no punish record exists.
        Punish  punish = getLastPunish();
        if(punish==null){
            return null;
        }
        return DateUtil.intTodate(punish.getResume_time());
    }

    //返回最后一次惩罚
    public Punish getLastPunish(){
        List<Punish> list =punishmentDao.queryBuilder().orderDesc(PunishDao.Properties.Resume_time).limit(1).list();
        if(list!=null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }

    //--------------------- 查询

    //按文字查询
    public List<AdClick> searchByText(String text){
        return clickRecordDao.queryBuilder().where(AdClickDao.Properties.Id.eq(text)).list();
    }

    //按位置查询
    public List<AdClick> searchByPosAndTime(String position){
        return clickRecordDao.queryBuilder().where(AdClickDao.Properties.Position.eq(position)).list();
    }

    //按ID查找
    public AdClick searchById(String id){
        return clickRecordDao.queryBuilder().where(AdClickDao.Properties.Id.eq(id)).build().unique();
    }

    //按小时查询
    public int  searchOneHour(@Nullable String position){
        List<AdClick> list;
        if(StringUtils.isEmpty(position)){
            list = clickRecordDao.queryBuilder().where(AdClickDao.Properties.Time.gt(DateUtil.getBeforeHourTime(1))).list();
        }else {
            list = clickRecordDao.queryBuilder().where(AdClickDao.Properties.Time.gt(DateUtil.getBeforeHourTime(1)), AdClickDao.Properties.Position.eq(position)).list();
        }
        return list.size();
    }

    //按小时查询  24小时提醒
    public int searchTwentyFourHourforNoticeTimes(){
        // Counts only records whose type is "notice".
        // Punish_time holds epoch seconds, so the cutoff is given in seconds too.
        List<Punish> notices =punishmentDao.queryBuilder().where(PunishDao.Properties.Punish_time.gt(DateUtil.getBeforeHourTime(24).getTime() / 1000),PunishDao.Properties.Punish_type.eq("notice")).list();
        LogUtils.e("查询过去 24小时前的  提醒  次数  "+notices.size());
        int count=0;

        if(notices.size()>1){
            count=notices.size();
        }else {

            count=notices.size();
        }
        return count;
    }


    /**
     * 检查所有的数据
     *
     * @return 所有的数据
     */
    public List<AdClick> getAllAdClick() {
        return clickRecordDao.queryBuilder().list();
    }


    public List<Punish> getAllPunish(){

        return  punishmentDao.queryBuilder().list();
    }


    //按小时查询-----24 小时 内点击的时间
    public int  searchTwentyFourHour(){
        // The window argument is in hours: 24 here, 168 (7 × 24) in searchSevenDays and 336 (14 ×
        // 24) in searchFourteenDays.
        List<AdClick> list = clickRecordDao.queryBuilder().where(AdClickDao.Properties.Time.gt(DateUtil.getBeforeHourTime(24))).list();
        return list.size();
    }

    //按小时查询-----7天内点击的时间
    public int searchSevenDays(){
        List<AdClick> list = clickRecordDao.queryBuilder().where(AdClickDao.Properties.Time.gt(DateUtil.getBeforeHourTime(168))).list();
        return list.size();
    }

    //按小时查询-----14 天内点击的时间
    public int searchFourteenDays(){
        List<AdClick> list = clickRecordDao.queryBuilder().where(AdClickDao.Properties.Time.gt(DateUtil.getBeforeHourTime(336))).list();
        return list.size();
    }




    //按降序依次显示历史 text
    public List<AdClick> searchAllClick(){
        // Puts the newest click first by the time column; rows with a NULL time sort last in
        // SQLite's descending order.
        return clickRecordDao.queryBuilder().orderDesc(AdClickDao.Properties.Time).list();
    }

    //按降序依次显示历史 remind
    public List<AdClick> searchAllremind(){
        return clickRecordDao.queryBuilder().orderDesc(AdClickDao.Properties.Time).list();
    }

    //按降序依次显示历史 warning
    public List<AdClick> searchAllwarning(){
        return clickRecordDao.queryBuilder().orderDesc(AdClickDao.Properties.Time).list();
    }

    //按降序依次显示历史 text
    public int searchAllclicksize(){
        List<AdClick> list = clickRecordDao.queryBuilder().orderDesc(AdClickDao.Properties.Time).list();
        return list.size();
    }

    //按降序依次显示历史 remind
    public int searchAllremindsize(){
        List<AdClick> list= clickRecordDao.queryBuilder().orderDesc(AdClickDao.Properties.Time).list();
        return  list.size();
    }

    //warning 惩罚记录数
    public int searchAllwarningsize(){
        // Counts only records whose punish_type is exactly "warn".
        List<Punish> warns= punishmentDao.queryBuilder().where(PunishDao.Properties.Punish_type.eq("warn")).list();
        return warns.size();
    }


    //--------------- 删除

    //删除数据通过id
    public void deletebyId(String id){
        // Deletes straight in SQL without detaching, so an AdClick already loaded through this
        // session keeps its cached state.
        clickRecordDao.queryBuilder().where(AdClickDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    //删除数据所有数据
    public void deleteAll(){
        clickRecordDao.deleteAll();
    }

    //删除15天前的数据
    public void deleteLongBeforeAdClick(){
        // The cutoff is now minus 15 calendar days; le removes rows at or before it, and rows with
        // a NULL time never match and stay.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -15);
        Date cutoff = cal.getTime();
        clickRecordDao.queryBuilder().where(AdClickDao.Properties.Time.le(cutoff)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


}
