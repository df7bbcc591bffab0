/*
 * Converts dp to pixels and reads the screen width and status bar height from the context's
 * resources.
 */
package com.telvora.working.lock.util;

import android.content.Context;

public class SizeUtils {

    public static int dp2px(Context context, float dpValue) {
        // The added 0.5 rounds before the cast truncates: 10 dp at density 2.625 gives 26.25 + 0.5
        // = 26.75, which becomes 26.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度(px)，系统未给出时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
