package com.weldator.book.bean;

import com.weldator.dwewq.network.basbean.BaseResultBean;

import java.util.List;

/**
 * Answer of the hot-word and suggestion requests: top-level keys topquery and keyword beside the
 * common ones.
 */
public class TopQueryBean extends BaseResultBean {
    private List<String> topquery;
    private List<String> keyword;

    public List<String> getTopquery() {
        return topquery;
    }

    public List<String> getKeyword() {
        return keyword;
    }
}
