/*
 * Encodes a bitmap as lossless PNG into a byte array, optionally recycling it; recycling happens
 * only after compression, since compress needs the pixels.
 */
package com.telvora.working.lock.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BmpToByteArray {
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
