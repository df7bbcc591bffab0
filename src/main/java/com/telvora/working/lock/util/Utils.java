package com.telvora.working.lock.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * 时间戳(秒)转为 pattern 格式的日期
     */
    public String stampToDate(long stamp, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(stamp * 1000));
    }

    public static String BytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Two bytes, high byte first, as an unsigned 16-bit number (0 to 65535).
     */
    public static int buildUint16(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }
}
