/*
 * Carries a book's detail record as a flat set of mostly String fields and turns it into a
 * CollBookBean on demand. getCollBookBean builds one through createCollBookBean on its first call
 * and caches it, so later setter calls do not reach the cached copy. The conversion reads the
 * update time through getUpdated, which scales the stored value by 1000, and uses it both as a
 * date prefix of the last-chapter text and as a time interval. The isserial flag picks the wording
 * of that text.
 */
package com.weldator.book.bean;

import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class BookDetailBean implements Serializable
{
    private String bid;
    private String title;
    private String author;
    private String description;
    private String thumb;
    private long id;
    /**
     * Stored as given by setUpdated; only getUpdated scales it, so a set followed by a get does
     * not round-trip: 5 in gives 5000 out.
     */
    private long updated;
    private String catename;
    private String click;
    private String wordcount;
    private String isserial;
    private String lastchapter;
    private String lastchaptertitle;
    private String allfree;
    private String chapterprice;
    private String vipchapterstart;
    private String hascopyright;
    private String press;
    private String contenttype;
    private String day;
    private String week;
    private String month;
    private String shelf;
    private String retentionrate;
    private String toplist;
    private String score;
    private String scorenumber;
    private String viewuser;
    private String toplist_code;
    private String label;

    /**
     * Filled on the first getCollBookBean call and never cleared in this class.
     */
    private CollBookBean collBookBean;
    private String cid;

    public String getBid()
    {
        return bid;
    }

    public void setBid(String bid)
    {
        this.bid = bid;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getAuthor()
    {
        return author;
    }

    public String getCid()
    {
        return cid;
    }

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getThumb()
    {
        return thumb;
    }

    public void setThumb(String thumb)
    {
        this.thumb = thumb;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * createCollBookBean passes this result to new Date, which takes milliseconds, so the stored
     * value is treated as seconds; for example, a stored 1700 comes back as 1700000.
     */
    public long getUpdated()
    {
        return updated * 1000;
    }

    public void setUpdated(long updated)
    {
        this.updated = updated;
    }

    public String getCatename()
    {
        return catename;
    }

    public void setCatename(String catename)
    {
        this.catename = catename;
    }

    public String getClick()
    {
        return click;
    }

    public void setClick(String click)
    {
        this.click = click;
    }

    public String getWordcount()
    {
        return wordcount;
    }

    public void setWordcount(String wordcount)
    {
        this.wordcount = wordcount;
    }

    public String getIsserial()
    {
        return isserial;
    }

    public void setIsserial(String isserial)
    {
        this.isserial = isserial;
    }

    public String getLastchapter()
    {
        return lastchapter;
    }

    public void setLastchapter(String lastchapter)
    {
        this.lastchapter = lastchapter;
    }

    public String getLastchaptertitle()
    {
        return lastchaptertitle;
    }

    public void setLastchaptertitle(String lastchaptertitle)
    {
        this.lastchaptertitle = lastchaptertitle;
    }

    public String getAllfree()
    {
        return allfree;
    }

    public void setAllfree(String allfree)
    {
        this.allfree = allfree;
    }

    public String getChapterprice()
    {
        return chapterprice;
    }

    public void setChapterprice(String chapterprice)
    {
        this.chapterprice = chapterprice;
    }

    public String getHascopyright()
    {
        return hascopyright;
    }

    public void setHascopyright(String hascopyright)
    {
        this.hascopyright = hascopyright;
    }

    public String getVipchapterstart()
    {
        return vipchapterstart;
    }

    public void setVipchapterstart(String vipchapterstart)
    {
        this.vipchapterstart = vipchapterstart;
    }

    public String getPress()
    {
        return press;
    }

    public void setPress(String press)
    {
        this.press = press;
    }

    public String getContenttype()
    {
        return contenttype;
    }

    public void setContenttype(String contenttype)
    {
        this.contenttype = contenttype;
    }

    public String getDay()
    {
        return day;
    }

    public void setDay(String day)
    {
        this.day = day;
    }

    public String getWeek()
    {
        return week;
    }

    public void setWeek(String week)
    {
        this.week = week;
    }

    public String getMonth()
    {
        return month;
    }

    public void setMonth(String month)
    {
        this.month = month;
    }

    public String getShelf()
    {
        return shelf;
    }

    public void setShelf(String shelf)
    {
        this.shelf = shelf;
    }

    public String getRetentionrate()
    {
        return retentionrate;
    }

    public void setRetentionrate(String retentionrate)
    {
        this.retentionrate = retentionrate;
    }

    public String getToplist()
    {
        return toplist;
    }

    public void setToplist(String toplist)
    {
        this.toplist = toplist;
    }

    public String getScore()
    {
        return score;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public String getScorenumber()
    {
        return scorenumber;
    }

    public void setScorenumber(String scorenumber)
    {
        this.scorenumber = scorenumber;
    }

    public String getViewuser()
    {
        return viewuser;
    }

    public void setViewuser(String viewuser)
    {
        this.viewuser = viewuser;
    }

    public String getToplist_code()
    {
        return toplist_code;
    }

    public void setToplist_code(String toplist_code)
    {
        this.toplist_code = toplist_code;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * The first call builds and stores the bean, and later calls return that same instance even if
     * fields changed in between; calling createCollBookBean directly makes a fresh one each time.
     */
    public CollBookBean getCollBookBean()
    {
        if (collBookBean == null)
            collBookBean = createCollBookBean();
        return collBookBean;
    }

    /**
     * Copies bid, title, author, description and thumb into a new CollBookBean, then fills
     * lastChapter, updated and lastRead from derived values; the result is not cached here.
     */
    public CollBookBean createCollBookBean()
    {
        CollBookBean collBook = new CollBookBean();
        collBook.set_id(bid);
        collBook.setTitle(getTitle());
        collBook.setAuthor(getAuthor());
        collBook.setShortIntro(description);
        collBook.setCover(thumb);
        // isserial must be non-null here because equals is called on it. Exactly "1" selects the
        // "·更新至" wording, and any other value, "0" or "true" included, selects "·完结至". Either way
        // the text is the formatted update date, then the wording, then lastchaptertitle.
        if (getIsserial().equals("1"))
            collBook.setLastChapter(Utils.formatChineseDate(getUpdated()) + "·更新至" + getLastchaptertitle());
        else
            collBook.setLastChapter(Utils.formatChineseDate(getUpdated()) + "·完结至" + getLastchaptertitle());
        // Built from the same millisecond value as the date prefix above, so both reflect one
        // update time.
        collBook.setUpdated(DateUtils.getTimeInterval(new Date(getUpdated())));
        // Stamped with the clock at conversion time rather than taken from a field, so a cached
        // bean keeps the time of its first creation.
        collBook.setLastRead(StringUtils
                .dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
        return collBook;
    }
}
