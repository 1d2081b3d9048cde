/*
 * Holds a single boolean, s, which stays false until setS is called.
 */
package com.weldator.book.bean;

import java.io.Serializable;

public class SyncBean implements Serializable
{
    private boolean s;

    public boolean isS()
    {
        return s;
    }

    public void setS(boolean s)
    {
        this.s = s;
    }
}
