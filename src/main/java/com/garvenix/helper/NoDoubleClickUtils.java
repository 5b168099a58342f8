/*
 * Reports whether this call came less than 500 ms after the previous one.
 */
package com.garvenix.helper;

/**
 * 防止连续点击
 */
public class NoDoubleClickUtils {

    private static final int SPACE_TIME = 500;
    private static long lastClickTime;

    public synchronized static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClickTime < SPACE_TIME;
        // The time is updated on every call. Taps 300 ms and then 600 ms after a first tap give
        // true, then false.
        lastClickTime = now;
        return isDouble;
    }
}
