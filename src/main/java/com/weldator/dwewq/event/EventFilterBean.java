package com.weldator.dwewq.event;

/**
 * An app event on EventBus: its type names it, value carries its data.
 */
public class EventFilterBean {
    public String type;
    public Object value;

    public EventFilterBean(String type, Object value) {
        this.type = type;
        this.value = value;
    }
}
