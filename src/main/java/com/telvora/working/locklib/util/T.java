/*
 * Shows a message as a short Android toast from the given context, once per call.
 */
package com.telvora.working.locklib.util;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
