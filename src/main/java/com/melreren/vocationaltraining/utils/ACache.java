/*
 * get returns one shared instance per directory path, and that instance's reads, writes and
 * deletes are synchronized on it. Each file is named after the key's hashCode, and its contents
 * are UTF-8 text. getAsString reads the whole file back, put overwrites it, and remove deletes it.
 */
package com.melreren.vocationaltraining.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串缓存：每个键一个文件，保存在应用的缓存目录下
 */
public class ACache {

    /**
     * Keyed by absolute directory path; because get is static synchronized, two threads can't
     * create two instances for one path.
     */
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // The result of mkdirs is not checked, so a folder that could not be made shows up later
        // as an IOException on read or write.
        cacheDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // The file name is the key's String.hashCode in decimal, so "a" maps to the file 97; a
        // negative hash keeps its minus sign.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * 没有缓存时返回null
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // The buffer is sized to the file's length at this moment; if the file is shorter
                // by the time it is read, the loop stops at end of stream and only the bytes read
                // are decoded.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(bytes, 0, read, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            ErrorUtils.outErrorLog(e);
            return null;
        }
    }

    /**
     * 值为null时删除该键
     */
    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            ErrorUtils.outErrorLog(e);
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when there was no file to delete.
        return file(key).delete();
    }
}
