/*
 * Channel codes passed to observers with each vendor's push events.
 */
package com.dorvivan.android.library.push.consts;

public class PushType {
    public static final int MI = 1;
    public static final int HUAWEI = 2;
    public static final int OPPO = 3;
}
