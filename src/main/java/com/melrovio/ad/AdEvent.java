/*
 * Integer codes for ad event kinds: ERROR is -1, ad lifecycle events run from 1 to 4, and REWARD
 * is 11.
 */
package com.melrovio.ad;

public class AdEvent {
    public static final int ERROR = -1;

    /**
     * 广告事件
     */
    public static final int LOAD = 1;
    public static final int SHOW = 2;
    public static final int LAYOUT = 3;
    public static final int HIDE = 4;

    /**
     * 其他事件
     */
    public static final int REWARD = 11;
}
