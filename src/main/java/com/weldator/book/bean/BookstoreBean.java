/*
 * Wraps a list of book groups as the payload of BaseResultBean and adds four fields of its own:
 * msg, v, ir and fir. Each BookGroup holds a title, a name, a description, a type string and a
 * list of Books. Its getItemType maps the type string to one of five int constants so that a
 * caller can branch on a number. isFirstX is a flag set from outside, and nothing here derives it.
 */
package com.weldator.book.bean;

import com.weldator.dwewq.network.basbean.BaseResultBean;

import java.util.List;

public class BookstoreBean extends BaseResultBean<List<BookstoreBean.BookGroup>>
{
    private String msg;
    private String v;
    private boolean ir;
    private boolean fir;

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setV(String v)
    {
        this.v = v;
    }

    public String getV()
    {
        return v;
    }

    public void setIr(boolean ir)
    {
        this.ir = ir;
    }

    public boolean getIr()
    {
        return ir;
    }

    public void setFir(boolean fir)
    {
        this.fir = fir;
    }

    public boolean getFir()
    {
        return fir;
    }


    public static class BookGroup{

        /**
         * The codes do not follow declaration order: "5555" is 1, "1122" is 2, "1111" is 3, "x" is
         * 4, and 0 is the fallback for anything else.
         */
        public static final int CLAZZ_1122 = 2;
        public static final int CLAZZ_1111 = 3;
        public static final int CLAZZ_5555 = 1;
        public static final int CLAZZ_EMPTY = 0;
        public static final int CLAZZ_X = 4;

        private String title;
        private String name;
        private String desc;
        private String type;
        private List<Books> books;
        private boolean isFirstX;



        public void setTitle(String title) {
            this.title = title;
        }
        public String getTitle() {
            return title;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
        public String getDesc() {
            return desc;
        }

        public void setType(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }

        public void setBooks(List<Books> books) {
            this.books = books;
        }
        public List<Books> getBooks() {
            return books;
        }

        public boolean isFirstX() {
            return isFirstX;
        }

        public void setFirstX(boolean firstX) {
            isFirstX = firstX;
        }

        /**
         * Lowercases type first, so "X" and "x" both give CLAZZ_X, while the digit cases are
         * unaffected. type must be non-null because toLowerCase is called on it directly, and an
         * unmatched value such as "2222" or "" falls through to CLAZZ_EMPTY.
         */
        public int getItemType(){
            switch (getType().toLowerCase()){
                case "1122":
                    return CLAZZ_1122;
                case "1111":
                    return CLAZZ_1111;
                case "5555":
                    return CLAZZ_5555;
                case "x":
                    return CLAZZ_X;
                default:
                    return CLAZZ_EMPTY;
            }
        }
    }
}
