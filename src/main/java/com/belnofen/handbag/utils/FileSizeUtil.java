/*
 * Computes the total byte size of a file or of a whole directory tree, and turns a byte count into
 * short text with a B, KB, MB or GB suffix; getAutoFileOrFilesSize chains the two steps.
 */
package com.belnofen.handbag.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小
 */
public class FileSizeUtil {

    /**
     * 文件或文件夹（含子目录）的大小，格式化为 B/KB/MB/GB
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return FormetFileSize(getSize(new File(filePath)));
    }

    /**
     * Recursive sum: a regular file gives its length and anything else sums its children. A
     * missing path or an unreadable directory gives null from listFiles and so counts as 0.
     */
    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数格式化，保留两位小数，如 1536 -> "1.50KB"
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
