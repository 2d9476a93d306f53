package com.dorvivan.android.basic.library.logger;

/**
 * 日志接口
 */
public interface ILogger {

    /**
     * @param showLog true: d and e write to the log; false: they write nothing
     */
    void config(boolean showLog);

    void d(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
