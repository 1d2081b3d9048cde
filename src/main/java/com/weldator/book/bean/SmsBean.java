/*
 * Holds a code string, an isnew flag and an isSelect flag; isSelect starts false and changes only
 * through setSelect, separately from the other two fields.
 */
package com.weldator.book.bean;

import java.io.Serializable;

public class SmsBean implements Serializable
{
    private String code;
    private boolean isnew;
    private boolean isSelect = false;

    public boolean isSelect()
    {
        return isSelect;
    }

    public void setSelect(boolean select)
    {
        isSelect = select;
    }

    public boolean isIsnew()
    {
        return isnew;
    }

    public void setIsnew(boolean isnew)
    {
        this.isnew = isnew;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }
}
