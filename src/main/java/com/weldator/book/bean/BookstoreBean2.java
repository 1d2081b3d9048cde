/*
 * Carries the same msg, v, ir and fir fields as BookstoreBean, but its BaseResultBean payload is a
 * single BookstoreBean.BookGroup rather than a list of them.
 */
package com.weldator.book.bean;

import com.weldator.dwewq.network.basbean.BaseResultBean;

public class BookstoreBean2 extends BaseResultBean<BookstoreBean.BookGroup>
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

}
