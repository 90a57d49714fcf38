// Stands in for Firebase's HeartBeatController: which heartbeats are due for an SDK.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatController {
    enum HeartBeatResult {
        NONE, SDK, GLOBAL, COMBINED
    }

    HeartBeatResult getHeartBeatCode(String sdkName);
}
