/*
 * File helpers that report failure as false instead of throwing.
 */
package com.melreren.vocationaltraining.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static boolean deleteFile(File file) {
        // False for null, a missing file or a failed delete; short-circuiting means a null file is
        // never touched.
        return file != null && file.exists() && file.delete();
    }

    /**
     * 把流写入文件，成功返回true；流会被关闭
     */
    public static boolean copyFile(InputStream in, File file) {
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read blocks until at least one byte arrives or returns -1 at end of stream, so
                // the loop ends only at end of stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // Reached only when every write and both closes succeed; any IOException on the way
            // returns false.
            return true;
        } catch (IOException e) {
            ErrorUtils.outErrorLog(e);
            return false;
        }
    }
}
