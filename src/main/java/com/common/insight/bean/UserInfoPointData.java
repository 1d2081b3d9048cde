package com.common.insight.bean;

import android.graphics.Point;

/**
 * Snapshot of a screen size in pixels.
 */
public class UserInfoPointData {
    public int x;
    public int y;

    public UserInfoPointData(Point p) {
        x = p.x;
        y = p.y;
    }
}
