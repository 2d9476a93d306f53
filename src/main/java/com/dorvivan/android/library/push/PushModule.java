/*
 * Static entry point of the push module: it owns the logger the vendor classes write to and
 * forwards observer registration to the PushHandler singleton.
 */
package com.dorvivan.android.library.push;

import android.content.Context;

import com.dorvivan.android.basic.library.logger.ILogger;
import com.dorvivan.android.basic.library.logger.LoggerImpl;
import com.dorvivan.android.library.push.observer.PushObserver;

public final class PushModule {
    private PushModule() {}

    public static void openLog() {
        // Configures only the logger that is current at call time, so a logger set later through
        // setLogger is not touched.
        moduleLogger.config(true);
    }

    public static void setLogger(ILogger logger) {
        moduleLogger = logger;
    }

    public static ILogger logger() {
        return moduleLogger;
    }

    public static void install(Context context) {
    }

    private static ILogger moduleLogger = new LoggerImpl();

    public static void registerPushObserver(PushObserver pushObserver) {
        PushHandler.getInstance().registerObserver(pushObserver);
    }

    public static void unregisterPushObserver(PushObserver pushObserver) {
        PushHandler.getInstance().unregisterObserver(pushObserver);
    }
}
