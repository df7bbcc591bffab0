/*
 * Stores and reads typed values in one shared private preferences file. The typed
 * SharedPreferences call is chosen from the simple class name of the value or default passed in.
 * put writes with apply, and get returns the stored value or the given default. setLock and
 * getLock store one string under a fixed key, and clear empties the whole file.
 */
package com.telvora.working.locklib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

public class SPUtils {
    private static final String DATABASE = "databaseName";
    /**
     * Key that setLock and getLock use inside the DATABASE file.
     */
    private static String lock = "lock1";

    public static void setLock(Context context, String userList) {
        put(context, lock, userList);
    }

    public static String getLock(Context context) {
        // Prefixing "" turns a null from get (null context) into the string "null".
        return "" + get(context, lock, "");
    }

    public static void put(Context context, String key, Object object) {
        // Only String, Integer, Boolean, Float and Long values are written; any other type leaves
        // the editor empty. A null object throws NullPointerException here.
        String simpleName = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(simpleName)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(simpleName)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(simpleName)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(simpleName)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(simpleName)) {
            editor.putLong(key, (Long) object);
        }
        // apply() returns before the disk write finishes, but a get made right after already sees
        // the new value.
        editor.apply();
    }


    /**
     * 获取SP里面的数据
     *
     * @param object 传递进来对象的类型
     */
    @Nullable
    public static Object get(Context context, String key, Object object) {
        if (context == null) {
            return null;
        }
        // The default's type picks the getter. For example, get(ctx, "n", 0) reads an int and
        // returns 0 if "n" is absent. Unsupported default types return null.
        String simpleName = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        if ("String".equals(simpleName)) {
            return sp.getString(key, (String) object);

        } else if ("Integer".equals(simpleName)) {

            return sp.getInt(key, (Integer) object);

        } else if ("Boolean".equals(simpleName)) {

            return sp.getBoolean(key, (Boolean) object);

        } else if ("Float".equals(simpleName)) {

            return sp.getFloat(key, (Float) object);

        } else if ("Long".equals(simpleName)) {

            return sp.getLong(key, (Long) object);
        }
        return null;
    }


    /**
     * 清空已存储内容
     */
    public static void clear(Context context) {
        // Removes every key in the file, including the lock string.
        SharedPreferences.Editor editor = context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

}
