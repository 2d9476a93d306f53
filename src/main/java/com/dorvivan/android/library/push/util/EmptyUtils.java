/*
 * Null-or-empty checks: a list counts as empty when null or of size zero, and text is checked
 * through TextUtils.isEmpty.
 */
package com.dorvivan.android.library.push.util;

import android.text.TextUtils;

import java.util.List;

/**
 * 空判断
 *
 */
public class EmptyUtils {

    public static boolean listIsEmpty(List list) {
        return null == list || list.isEmpty();
    }

    public static boolean textIsEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

}
