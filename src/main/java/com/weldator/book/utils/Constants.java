/*
 * String keys used across the app. Each value repeats the constant's own name except GID_NAME,
 * whose value is lowercase. Keys that share a value would address the same stored entry, so any
 * new constant needs a distinct string.
 */
package com.weldator.book.utils;

public class Constants {
    public static final String SP_TR1 = "SP_TR1";
    public static final String SP_TR2 = "SP_TR2";

    public static final String SP_IS_EM = "SP_IS_EM";
    public static final String SP_LOG_001 = "SP_LOG_001";
    public static final String SP_LOG_002 = "SP_LOG_002";
    public static final String SP_LOG_003 = "SP_LOG_003";
    public static final String SP_LOG_004 = "SP_LOG_004";
    public static final String SP_LOG_005 = "SP_LOG_005";
    public static final String SP_LOG_006 = "SP_LOG_006";
    public static final String SP_LOG_007 = "SP_LOG_007";
    public static final String SP_LOG_008 = "SP_LOG_008";
    public static final String SP_LOG_009 = "SP_LOG_009";
    /**
     * The numbering moves from 009 to 0010 rather than 010, and the value keeps that spelling, so
     * lookups must use it exactly.
     */
    public static final String SP_LOG_0010 = "SP_LOG_0010";
    public static final String SP_LOG_0011 = "SP_LOG_0011";
    public static final String SP_LOG_0012 = "SP_LOG_0012";
    public static final String SP_HAS_PLAY = "SP_HAS_PLAY";
    public static final String FIR_TIME = "FIR_TIME";
    public static final String GID_NAME = "gid_name";
}
