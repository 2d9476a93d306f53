/*
 * Gates android.util.Log behind one flag: d logs at debug level and e at error level with its
 * throwable, but only while showLog is true, and only config changes it.
 */
package com.dorvivan.android.basic.library.logger;

import android.util.Log;

/**
 * Writes to android.util.Log. Silent until config(true).
 */
public class LoggerImpl implements ILogger {

    private boolean showLog = false;

    @Override
    public void config(boolean showLog) {
        this.showLog = showLog;
    }

    @Override
    public void d(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        if (showLog) {
            Log.e(tag, msg, throwable);
        }
    }
}
