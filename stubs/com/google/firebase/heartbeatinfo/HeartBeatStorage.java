// Stands in for Firebase's HeartBeatStorage: keeps the instant of the last heartbeat of each SDK,
// and the last global one, in SharedPreferences. A heartbeat is available when none was recorded
// within a day; a check that finds one available records that instant.
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class HeartBeatStorage {
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String GLOBAL = "fire-global";
    private final SharedPreferences preferences;

    private HeartBeatStorage(Context context) {
        preferences = context.getSharedPreferences("FirebaseHeartBeat", Context.MODE_PRIVATE);
    }

    public static HeartBeatStorage getInstance(Context context) {
        return new HeartBeatStorage(context);
    }

    public boolean isSdkHeartBeatAvailable(String sdkName, long millis) {
        return isHeartBeatAvailable(sdkName, millis);
    }

    public boolean isGlobalHeartBeatAvailable(long millis) {
        return isHeartBeatAvailable(GLOBAL, millis);
    }

    private synchronized boolean isHeartBeatAvailable(String key, long millis) {
        if (preferences.contains(key) && millis - preferences.getLong(key, 0) < ONE_DAY_MILLIS) {
            return false;
        }
        preferences.edit().putLong(key, millis).commit();
        return true;
    }
}
