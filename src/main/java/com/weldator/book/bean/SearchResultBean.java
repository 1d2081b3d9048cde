/*
 * Extends the raw BaseResultBean and adds a keyWorld string and a list of BookBean results, each
 * held as set, with no logic.
 */
package com.weldator.book.bean;

import com.weldator.dwewq.network.basbean.BaseResultBean;

import java.io.Serializable;
import java.util.List;

public class SearchResultBean extends BaseResultBean implements Serializable
{
    private String               keyWorld;
    private List<BookBean> search;

    public List<BookBean> getSearch()
    {
        return search;
    }

    public void setSearch(List<BookBean> search)
    {
        this.search = search;
    }

    public String getKeyWorld()
    {
        return keyWorld;
    }

    public void setKeyWorld(String keyWorld)
    {
        this.keyWorld = keyWorld;
    }
}
