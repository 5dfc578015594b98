package com.brirolor.code.eventbus.bean;

/**
 * EventBus message: an action code (see global.enums.EventAction) and its optional data.
 */
public class EventData<T> {
    private final int eventAction;
    private final T data;

    public EventData(int eventAction, T data) {
        this.eventAction = eventAction;
        this.data = data;
    }

    public int getEventAction() {
        return eventAction;
    }

    public T getData() {
        return data;
    }
}
