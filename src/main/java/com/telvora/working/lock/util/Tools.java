/*
 * Reads and toggles the device's mobile-data setting by calling ConnectivityManager methods that
 * are looked up by name through reflection. Any exception from the lookup or the call is caught
 * and printed, not thrown.
 */
package com.telvora.working.lock.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

public class Tools {

    public static boolean gprsSetter(Context context) {
        // If reading the state fails, open stays false, so this tries to enable data and returns
        // true.
        boolean open = gprsIsOpenMethod(context);
        if (open) {
            setGprsEnabled(context, false);
            System.out.println("关闭");
        } else {
            setGprsEnabled(context, true);
            System.out.println("开启");
        }
        // Returns the state that was requested, not a state read back after the change.
        return !open;
    }

    /**
     * 获取移动网络状态
     * true：打开
     * false：关闭
     */
    public static boolean gprsIsOpenMethod(Context context) {
        Boolean isOpen = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class cmClass = cm.getClass();
        try {
            // The null parameter types and null arguments select and call the no-argument method.
            Method method = cmClass.getMethod("getMobileDataEnabled", null);
            isOpen = (Boolean) method.invoke(cm, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * 开启和关闭手机的移动数据
     */
    public static void setGprsEnabled(Context context, boolean enabled) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class cmClass = cm.getClass();
        Class[] argClasses = new Class[1];
        argClasses[0] = boolean.class;
        // 将方法设置为开启或关闭
        try {
            Method method = cmClass.getMethod("setMobileDataEnabled", argClasses);
            method.invoke(cm, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
