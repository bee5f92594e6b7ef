/*
 * An immutable event for the app's bus: receivers match on the type string, and the optional
 * payload of any type is null when the one-argument constructor is used.
 */
package com.belrovio.entity.eventbus;

/**
 * An event posted on the app's bus: its type and an optional value.
 */
public class DHCC_EventBusBean {

    private final String type;
    private final Object bean;

    public DHCC_EventBusBean(String type) {
        this(type, null);
    }

    public DHCC_EventBusBean(String type, Object bean) {
        this.type = type;
        this.bean = bean;
    }

    public String getType() {
        return type;
    }

    public Object getBean() {
        return bean;
    }
}
