/*
 * Tags one list entry with an int type code that is fixed at construction, and carries optional
 * payloads: a four-title bean, a banner list and a single book. Nothing here ties a type code to a
 * payload, so which one a consumer reads is up to that consumer.
 */
package com.weldator.book.bean;

import java.util.List;

public class BookCityMultiItem
{
    /**
     * These are distinct type codes from 1 to 10, but the constructor accepts any int without
     * checking it against them.
     */
    public static final int BANNER = 1;
    public static final int ONECONTENT = 2;
    public static final int THIRDCONTENT = 3;
    public static final int FOURTITLE = 4;
    public static final int TWOTITLE = 5;
    public static final int ONECONTENTSEARCH = 6;
    public static final int TOPBDAN = 7;
    public static final int SINGLE = 8;
    public static final int SINGLE_SMALL = 9;
    public static final int BOTTOM_MORE = 10;

    private BookFourTitleBean forTitleBean;
    private List<BookCity.Banner> bannerList;
    private BookBean           bookbean;

    public BookFourTitleBean getForTitleBean()
    {
        return forTitleBean;
    }

    public void setForTitleBean(BookFourTitleBean forTitleBean)
    {
        this.forTitleBean = forTitleBean;
    }

    public List<BookCity.Banner> getBannerList()
    {
        return bannerList;
    }

    public void setBannerList(List<BookCity.Banner> bannerList)
    {
        this.bannerList = bannerList;
    }

    public BookBean getBookbean()
    {
        return bookbean;
    }

    public void setBookbean(BookBean bookbean)
    {
        this.bookbean = bookbean;
    }


    /**
     * Assigned only in the constructor and has no setter, so an item's type never changes once
     * built.
     */
    private int itemType;

    public BookCityMultiItem(int itemType)
    {
        this.itemType = itemType;
    }


    public int getItemType()
    {
        return itemType;
    }

}
