// Stand-in for the HMS analytics HiAnalyticsInstance: keeps every event it is given (name and params).
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class HiAnalyticsInstance {

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    HiAnalyticsInstance() {
    }

    public synchronized void onEvent(String eventId, Bundle params) {
        Log.d("HiAnalyticsInstance", "onEvent " + eventId + " " + params);
        events.add(new Pair<>(eventId, params == null ? null : new Bundle(params)));
    }

    /** The events reported so far, oldest first. */
    public synchronized List<Pair<String, Bundle>> getEvents() {
        return new ArrayList<>(events);
    }
}
