/*
 * Deletes a file or empty directory by path and reports whether it succeeded.
 */
package com.telvora.working.locklib.util;

import java.io.File;

public class FileUtils {

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
