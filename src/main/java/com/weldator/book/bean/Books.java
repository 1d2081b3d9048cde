/*
 * Holds nine values (seven Strings, one int and one long), each set and read through a plain
 * getter and setter with no logic between them.
 */
package com.weldator.book.bean;

public class Books {


    private String bid;
    private String ti;
    private String au;
    private String cn;
    private String de;
    private String la;
    /**
     * The primitive fields default to 0 when never set, while the String fields stay null.
     */
    private int is;
    private long wc;
    private String f;

    public void setBid(String bid) {
        this.bid = bid;
    }
    public String getBid() {
        return bid;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }
    public String getTi() {
        return ti;
    }

    public void setAu(String au) {
        this.au = au;
    }
    public String getAu() {
        return au;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }
    public String getCn() {
        return cn;
    }

    public void setDe(String de) {
        this.de = de;
    }
    public String getDe() {
        return de;
    }

    public void setLa(String la) {
        this.la = la;
    }
    public String getLa() {
        return la;
    }

    public void setIs(int is) {
        this.is = is;
    }
    public int getIs() {
        return is;
    }

    public void setWc(long wc) {
        this.wc = wc;
    }
    public long getWc() {
        return wc;
    }

    public void setF(String f) {
        this.f = f;
    }
    public String getF() {
        return f;
    }

}
