/*
 * Reports which heartbeat kinds are due for an SDK by asking a HeartBeatStorage obtained through a
 * provider. getHeartBeatCode reads the clock once and passes that value to both the per-SDK check
 * and the global check, then maps the two answers to one HeartBeatResult. component() registers
 * the controller so that the container builds it from its Context and its set of HeartBeatInfo.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultHeartBeatController implements HeartBeatController {
    /**
     * Every thread made by this factory is named heartbeat-information-executor.
     */
    private static final ThreadFactory threadFactory = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private Provider<HeartBeatStorage> storageProvider;

    private DefaultHeartBeatController(Context context, Set<HeartBeatInfo> set) {
        // Default wiring: storage comes from HeartBeatStorage.getInstance(context) wrapped in a
        // Lazy. The pool keeps no core threads, grows to at most one thread, lets it end after 30
        // seconds idle and queues further tasks without bound.
        this(new Lazy<>(() -> HeartBeatStorage.getInstance(context)), set, new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory));
    }

    DefaultHeartBeatController(Provider<HeartBeatStorage> provider, Set<HeartBeatInfo> set, Executor executor) {
        this.storageProvider = provider;
    }

    public static Component<HeartBeatController> component() {
        Component.Builder<HeartBeatController> builder = Component.builder(HeartBeatController.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(HeartBeatInfo.class));
        builder.factory(container -> new DefaultHeartBeatController(container.get(Context.class), container.setOf(HeartBeatInfo.class)));
        return builder.build();
    }

    @Override
    public HeartBeatController.HeartBeatResult getHeartBeatCode(String sdkName) {
        long currentTimeMillis = System.currentTimeMillis();
        // Both checks receive the same timestamp, so they judge a single instant.
        boolean sdkHeartBeatAvailable = this.storageProvider.get().isSdkHeartBeatAvailable(sdkName, currentTimeMillis);
        boolean globalHeartBeatAvailable = this.storageProvider.get().isGlobalHeartBeatAvailable(currentTimeMillis);
        // Cases: both true gives COMBINED, only global gives GLOBAL, only the SDK check gives SDK,
        // and neither gives NONE.
        if (sdkHeartBeatAvailable && globalHeartBeatAvailable) {
            return HeartBeatController.HeartBeatResult.COMBINED;
        }
        if (globalHeartBeatAvailable) {
            return HeartBeatController.HeartBeatResult.GLOBAL;
        }
        if (sdkHeartBeatAvailable) {
            return HeartBeatController.HeartBeatResult.SDK;
        }
        return HeartBeatController.HeartBeatResult.NONE;
    }

}
