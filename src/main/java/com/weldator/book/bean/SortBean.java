package com.weldator.book.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category group (keys groupname, cate) with its categories (keys cid, name).
 */
public class SortBean {
    private String groupname;
    private List<Cate> cate;

    public String getGroupname() {
        return groupname;
    }

    public List<Cate> getCate() {
        return cate;
    }

    public static class Cate implements Serializable {
        private String cid;
        private String name;

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }
    }
}
