/*
 * Persists single values through Android SharedPreferences, giving each value its own private
 * preferences file whose name equals the entry key, often a fixed prefix joined to a caller
 * string. Every write opens that file, clears it, puts one entry and commits synchronously. Every
 * read opens the same file and returns a per-method default when the entry is absent. The static
 * sp only holds whichever file the last call opened. clearLogin resets the uid, token, phone and
 * community name strings through the ordinary writers.
 */
package com.telvora.working.lock.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareprefaceUtils {
    /**
     * Reassigned at the start of every method before use, so it carries nothing from one call to
     * the next.
     */
    private static SharedPreferences sp;

    /**
     * The file and key are both "uid". clear() is applied before the put whatever the call order,
     * so the file ends up holding only this entry. commit() blocks until written, and its result
     * is ignored. Passing null as data removes the entry, so readToUID then returns "".
     */
    public static void writeToUID(Context context, String data) {
        sp = context.getSharedPreferences("uid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("uid", data);
        editor.commit();
    }

    /**
     * Generic string reader: the file name and key are both the given key, matching writeForKey.
     * The result is "" when nothing is stored.
     */
    public static String readForKey(Context context, String key) {
        sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Uses the same file-equals-key naming as writeDCD. Calling both with the same name keeps only
     * the value written last, because each clears the file first.
     */
    public static void writeForKey(Context context, String key, String value) {
        sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString(key, value);
        editor.commit();
    }

    public static String readToUID(Context context) {
        sp = context.getSharedPreferences("uid", Context.MODE_PRIVATE);
        return sp.getString("uid", "");
    }

    public static void writeToken(Context context, String data) {
        sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("token", data);
        editor.commit();
    }

    public static String readToken(Context context) {
        sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }

    public static void writePhone(Context context, String data) {
        sp = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("phone", data);
        editor.commit();
    }

    /**
     * Unlike the other string readers, the default is the text "phone". After clearLogin the entry
     * holds "", so this returns "" rather than the default.
     */
    public static String readPhone(Context context) {
        sp = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        return sp.getString("phone", "phone");
    }

    /**
     * Key and file are "special" followed by key, e.g. key "7" gives "special7", so each key has
     * its own boolean, which readSpecial reports as false when unset.
     */
    public static void writeSpecial(Context context, boolean data, String key) {
        sp = context.getSharedPreferences("special" + key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("special" + key, data);
        editor.commit();
    }

    public static boolean readSpecial(Context context, String key) {
        sp = context.getSharedPreferences("special" + key, Context.MODE_PRIVATE);
        return sp.getBoolean("special" + key, false);
    }


    /**
     * Same per-suffix pattern as writeSpecial with the prefix "isAuto". readIsAuto and readIsShake
     * default to false, while readIsLight defaults to true.
     */
    public static void writeIsAuto(Context context, boolean data, String keyStyle) {
        sp = context.getSharedPreferences("isAuto" + keyStyle, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("isAuto" + keyStyle, data);
        editor.commit();
    }

    public static boolean readIsAuto(Context context, String keyStyle) {
        sp = context.getSharedPreferences("isAuto" + keyStyle, Context.MODE_PRIVATE);
        return sp.getBoolean("isAuto" + keyStyle, false);
    }


    public static void writeIsShake(Context context, boolean data, String keyStyle) {
        sp = context.getSharedPreferences("isShake" + keyStyle, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("isShake" + keyStyle, data);
        editor.commit();
    }

    public static boolean readIsShake(Context context, String keyStyle) {
        sp = context.getSharedPreferences("isShake" + keyStyle, Context.MODE_PRIVATE);
        return sp.getBoolean("isShake" + keyStyle, false);
    }


    public static void writeIsLight(Context context, boolean data, String keyStyle) {
        sp = context.getSharedPreferences("isLight" + keyStyle, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("isLight" + keyStyle, data);
        editor.commit();
    }

    /**
     * Returns true for a keyStyle that was never written.
     */
    public static boolean readIsLight(Context context, String keyStyle) {
        sp = context.getSharedPreferences("isLight" + keyStyle, Context.MODE_PRIVATE);
        return sp.getBoolean("isLight" + keyStyle, true);
    }

    public static void writeIsFirst(Context context, boolean data) {
        sp = context.getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("isFirst", data);
        editor.commit();
    }

    /**
     * Returns true until writeIsFirst has stored a value; only storing false makes later calls
     * return false.
     */
    public static boolean readIsFirst(Context context) {
        sp = context.getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        return sp.getBoolean("isFirst", true);
    }

    public static void writeIsManager(Context context, boolean data) {
        sp = context.getSharedPreferences("isManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("isManager", data);
        editor.commit();
    }

    public static boolean readIsManager(Context context) {
        sp = context.getSharedPreferences("isManager", Context.MODE_PRIVATE);
        return sp.getBoolean("isManager", false);
    }

    public static void writeDCD(Context context, String keyStyle, int data) {
        sp = context.getSharedPreferences(keyStyle, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt(keyStyle, data);
        editor.commit();
    }

    /**
     * Reads an int stored under keyStyle in the file named keyStyle, and returns 10000 when it is
     * absent. If writeForKey stored a string under the same name, getInt throws
     * ClassCastException.
     */
    public static int readDCD(Context context, String keyStyle) {
        sp = context.getSharedPreferences(keyStyle, Context.MODE_PRIVATE);
        return sp.getInt(keyStyle, 10000);
    }


    /**
     * Always stores 1, under keyStyle + "sf" in the file of that name, so the DCD value in the file
     * named keyStyle stays.
     */
    public static void writeSF(Context context, String keyStyle) {
        sp = context.getSharedPreferences(keyStyle + "sf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt(keyStyle + "sf", 1);
        editor.commit();
    }

    /**
     * Returns 1 both when the entry is missing and after writeSF, which only ever stores 1.
     */
    public static int readSF(Context context, String keyStyle) {
        sp = context.getSharedPreferences(keyStyle + "sf", Context.MODE_PRIVATE);
        return sp.getInt(keyStyle + "sf", 1);
    }

    public static void writeDCName(Context context, String keyStyle, String data) {
        sp = context.getSharedPreferences(keyStyle + "name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString(keyStyle + "name", data);
        editor.commit();
    }

    /**
     * Reads the string under keyStyle + "name", e.g. "door3name" for keyStyle "door3", or "" if it
     * is unset.
     */
    public static String readDCName(Context context, String keyStyle) {
        sp = context.getSharedPreferences(keyStyle + "name", Context.MODE_PRIVATE);
        return sp.getString(keyStyle + "name", "");
    }

    public static void writeCommunityName(Context context, String data) {
        sp = context.getSharedPreferences("communityName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("communityName", data);
        editor.commit();
    }

    public static String readCommunityName(Context context) {
        sp = context.getSharedPreferences("communityName", Context.MODE_PRIVATE);
        return sp.getString("communityName", "");
    }

    /**
     * Builds the name as "keyStyle" + keySN + position with no separator. So keySN "A1" with
     * position 23 and keySN "A12" with position 3 both map to "keyStyleA123" and share one slot.
     * readKeyStyle builds the same name and returns -1 when the entry is absent.
     */
    public static void writeKeyStyle(Context context, int keyStyle, String keySN, int position) {
        sp = context.getSharedPreferences("keyStyle" + keySN + position, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("keyStyle" + keySN + position, keyStyle);
        editor.commit();
    }

    public static int readKeyStyle(Context context, String key, int position) {
        sp = context.getSharedPreferences("keyStyle" + key + position, Context.MODE_PRIVATE);
        return sp.getInt("keyStyle" + key + position, -1);
    }

    /**
     * Keeps one flag per phone string, e.g. phone "123" gives "isGPRS123". readIsGPRS returns true
     * for a phone that was never written.
     */
    public static void writeIsGPRS(Context context, boolean data, String phone) {
        sp = context.getSharedPreferences("isGPRS" + phone, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("isGPRS" + phone, data);
        editor.commit();
    }

    public static boolean readIsGPRS(Context context, String phone) {
        sp = context.getSharedPreferences("isGPRS" + phone, Context.MODE_PRIVATE);
        return sp.getBoolean("isGPRS" + phone, true);
    }

    public static void writeOpenDoorType(Context context, int data) {
        sp = context.getSharedPreferences("OpenDoorType", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("OpenDoorType", data);
        editor.commit();
    }

    public static int readOpenDoorType(Context context) {
        sp = context.getSharedPreferences("OpenDoorType", Context.MODE_PRIVATE);
        return sp.getInt("OpenDoorType", 1);
    }

    /**
     * Stores "" in each of the four files instead of removing the entries, so the readers get ""
     * back. readPhone therefore returns "" here, not its "phone" default. The four writes commit
     * one after another to separate files, not as one unit.
     */
    public static void clearLogin(Context context) {
        writeToUID(context, "");
        writeToken(context, "");
        writePhone(context, "");
        writeCommunityName(context, "");

    }


}
