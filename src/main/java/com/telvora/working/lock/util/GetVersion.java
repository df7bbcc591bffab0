/*
 * Reads the installed package's version name and the app's label through the PackageManager. A
 * package that cannot be found gives an empty version name instead of an exception.
 */
package com.telvora.working.lock.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetVersion {

    /**
     * 当前安装的版本名，读不到时为 ""
     */
    public static String getLocalVersionName(Context context) {
        try {
            // Flags 0 ask only for the basic package info, which is enough for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 应用名
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
