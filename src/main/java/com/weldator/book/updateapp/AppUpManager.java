/*
 * Holds one constant, the Intent extra key for update dialog values.
 */
package com.weldator.book.updateapp;

/**
 * 版本更新管理类
 */
public class AppUpManager {
    public final static String INTENT_KEY = "update_dialog_values";
}
