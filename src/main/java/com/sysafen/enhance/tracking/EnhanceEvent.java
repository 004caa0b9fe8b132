/*
 * Process-wide singleton for Enhance session events. Each event is written to the log under the
 * "enhance.event" tag as "type [param1, param2]" and then handed to every added observer, with
 * both int parameters passed as null.
 */
package com.sysafen.enhance.tracking;

import com.sysafen.enhance.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Session events of Enhance, handed to every observer (the analytics connectors).
 */
public class EnhanceEvent {

    public interface EnhanceEventObserver {
        void logEvent(String eventName, String stringParam1, String stringParam2, String intParam1, String intParam2);
    }

    private static EnhanceEvent instance;

    private final List<EnhanceEventObserver> observers = new ArrayList<>();

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized EnhanceEvent getInstance() {
        if (instance == null) {
            instance = new EnhanceEvent();
        }
        return instance;
    }

    private EnhanceEvent() {
    }

    public void addObserver(EnhanceEventObserver observer) {
        // Duplicates are not filtered; an observer added twice receives each event twice.
        observers.add(observer);
    }

    public void logSessionEvent(String type, String param) {
        // The missing second parameter is passed as null and appears as "null" in the log line.
        logSessionEvent(type, param, null);
    }

    public void logSessionEvent(String type, String param1, String param2) {
        Log.d("enhance.event", type + " [" + param1 + ", " + param2 + "]");

        // Dispatch runs over a copy, so an observer may add observers while an event is delivered.
        for (EnhanceEventObserver observer : new ArrayList<>(observers)) {
            observer.logEvent(type, param1, param2, null, null);
        }
    }
}
