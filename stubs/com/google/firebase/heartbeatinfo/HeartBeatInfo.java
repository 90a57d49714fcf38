// Stands in for Firebase's HeartBeatInfo: the type whose set DefaultHeartBeatController asks for.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {
}
