// Stands in for Umeng analytics' MobclickAgent (com.umeng.analytics, in the served Umeng common AAR, whose
// class fails bytecode verification on a JVM). Plain stand-in: each event is written to the log with its
// parameters instead of being sent to Umeng's host.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Log.i("MobclickAgent", "event " + eventId + " " + params);
    }
}
