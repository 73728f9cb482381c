/*
 * Recursively empties a directory depth-first, deleting each child before its parent.
 */
package com.valdatro.zhinengjing.utils;

import java.io.File;

public class FileUtils {

    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     */
    public static void deleteAllFiles(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a path that is not a readable directory, so such input is
        // ignored.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAllFiles(file);
            }
            file.delete();
        }
    }
}
