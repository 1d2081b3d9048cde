/*
 * Represents one punish record, stored through PunishDao. DbController.addPunish fills the start,
 * duration, resume time and type, and DbController's queries filter by type and start time or sort
 * by resume time. All three time fields are plain ints, and the start and resume times hold epoch
 * seconds rather than milliseconds, so anything comparing them with Date values must divide by
 * 1000 first.
 */
package com.common.adlibrary.database;

/**
 * One punish record. DbController.addPunish writes it, and getLastPunish reads it back ordered by
 * resume_time.
 */
public class Punish {
    /**
     * Null on a new object; addPunish never sets it, leaving the key to the database on insert.
     */
    private Long id;//id

    /**
     * Epoch seconds, set by addPunish from the current time. It reads 0 after the no-arg
     * constructor.
     */
    private  int punish_time;//惩罚开始时间

    /**
     * Stored exactly as passed to addPunish, with no unit conversion there.
     */
    private int keep_time;//惩罚持续时间

    /**
     * Epoch seconds computed by addPunish from its Date argument; getLastPunish sorts descending
     * on it, and DateUtil.intTodate turns it back into a Date.
     */
    private int resume_time;//惩罚恢复时间
    
    /**
     * DbController queries the values "notice" and "warn"; comparison is exact, so differences in
     * case or spacing are not counted.
     */
    private String punish_type;//获取惩罚的类型

    /**
     * addPunish never sets the five redundancy strings, so the rows it writes keep them null.
     */
    private String redundancyone;


    private String redundancytwo;


    private String redundancythree;


    private String redundancyfour;


    private String redundancyfive;

    /**
     * Full-field constructor in column order, for rebuilding a record from a database row.
     */
    public Punish(Long id, int punish_time, int keep_time, int resume_time, String punish_type, String redundancyone, String redundancytwo, String redundancythree, String redundancyfour, String redundancyfive) {
        this.id = id;
        this.punish_time = punish_time;
        this.keep_time = keep_time;
        this.resume_time = resume_time;
        this.punish_type = punish_type;
        this.redundancyone = redundancyone;
        this.redundancytwo = redundancytwo;
        this.redundancythree = redundancythree;
        this.redundancyfour = redundancyfour;
        this.redundancyfive = redundancyfive;
    }

    public Punish() {
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPunish_time() {
        return this.punish_time;
    }

    public void setPunish_time(int punish_time) {
        this.punish_time = punish_time;
    }

    public int getKeep_time() {
        return this.keep_time;
    }

    public void setKeep_time(int keep_time) {
        this.keep_time = keep_time;
    }

    public int getResume_time() {
        return this.resume_time;
    }

    public void setResume_time(int resume_time) {
        this.resume_time = resume_time;
    }

    public String getPunish_type() {
        return this.punish_type;
    }

    public void setPunish_type(String punish_type) {
        this.punish_type = punish_type;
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
