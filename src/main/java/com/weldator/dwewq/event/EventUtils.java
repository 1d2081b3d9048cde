/*
 * Wraps a type and an optional value in an EventFilterBean and posts it on the default bus.
 */
package com.weldator.dwewq.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts EventFilterBeans on EventBus's default bus.
 */
public class EventUtils {
    public static void postEvent(String type) {
        // The event's value is null.
        postEvent(type, null);
    }

    public static void postEvent(String type, Object value) {
        EventBus.getDefault().post(new EventFilterBean(type, value));
    }
}
