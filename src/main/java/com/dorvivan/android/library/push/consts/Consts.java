/*
 * Tag prefix passed with the push classes' log calls.
 */
package com.dorvivan.android.library.push.consts;

/**
 * 常量类
 */
public class Consts {
    public static final String TAG = "PushModule::";
}
