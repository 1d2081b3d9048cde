/*
 * Represents one row of the AD_CLICK table: AdClickDao copies each field to its own column and
 * rebuilds objects through the full constructor, while DbController inserts them and counts or
 * purges them by time and position. The id is a Long, so a new record can leave it null and
 * receive the row id on insert. The time is stored as epoch milliseconds, and every time-window
 * query and the 15-day purge filter on it.
 */
package com.common.adlibrary.database;

import java.util.Date;

public class AdClick {
    /**
     * Null for a record not yet inserted; AdClickDao.updateKeyAfterInsert then sets it to the new
     * row id.
     */
    private Long id;


    private String adid;

    private String position;

    private String adnetwork;

    //adtype
    private String adtype;

    //点击时间
    private Date time;

    /**
     * Each of the five redundancy strings maps to its own TEXT column and is copied through
     * unchanged by the DAO.
     */
    private String redundancyone;

    private String redundancytwo;

    private String redundancythree;

    private String redundancyfour;

    private String redundancyfive;

    /**
     * Argument order matches the column order 0 to 10 that AdClickDao.readEntity passes in.
     */
    public AdClick(Long id, String adid, String position, String adnetwork,
            String adtype, Date time, String redundancyone, String redundancytwo,
            String redundancythree, String redundancyfour,
            String redundancyfive) {
        this.id = id;
        this.adid = adid;
        this.position = position;
        this.adnetwork = adnetwork;
        this.adtype = adtype;
        this.time = time;
        this.redundancyone = redundancyone;
        this.redundancytwo = redundancytwo;
        this.redundancythree = redundancythree;
        this.redundancyfour = redundancyfour;
        this.redundancyfive = redundancyfive;
    }

    /**
     * Leaves every field null; bindValues then leaves those columns unbound, so they are stored as
     * SQL NULL.
     */
    public AdClick() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdid() {
        return this.adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAdnetwork() {
        return this.adnetwork;
    }

    public void setAdnetwork(String adnetwork) {
        this.adnetwork = adnetwork;
    }

    public String getAdtype() {
        return this.adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public Date getTime() {
        return this.time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getRedundancyone() {
        return this.redundancyone;
    }

    public void setRedundancyone(String redundancyone) {
        this.redundancyone = redundancyone;
    }

    public String getRedundancytwo() {
        return this.redundancytwo;
    }

    public void setRedundancytwo(String redundancytwo) {
        this.redundancytwo = redundancytwo;
    }

    public String getRedundancythree() {
        return this.redundancythree;
    }

    public void setRedundancythree(String redundancythree) {
        this.redundancythree = redundancythree;
    }

    public String getRedundancyfour() {
        return this.redundancyfour;
    }

    public void setRedundancyfour(String redundancyfour) {
        this.redundancyfour = redundancyfour;
    }

    public String getRedundancyfive() {
        return this.redundancyfive;
    }

    public void setRedundancyfive(String redundancyfive) {
        this.redundancyfive = redundancyfive;
    }

}
