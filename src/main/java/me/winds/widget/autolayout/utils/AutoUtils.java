/*
 * Screen size from system metrics, and scaling of sizes drawn for a 750-wide design.
 */
package me.winds.widget.autolayout.utils;

import android.content.res.Resources;

public class AutoUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getPercentWidthSize(int size) {
        // e.g. 88 on 1080 pixels: 95040 / 750 = 126.
        return size * getScreenWidth() / 750;
    }
}
