/*
 * Sums the bytes of a file, or of a folder recursively, and converts the total to B, KB, MB or GB
 * rounded to two decimals. It also deletes a file, or recursively deletes a folder's contents.
 */
package com.lanletix.common.widget.utility;

import java.io.File;

public class FileSizeUtil {

    /**
     * 文件或文件夹的大小，sizeType 1:B 2:KB 3:MB 4:GB，保留两位小数
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        double size = getSize(new File(filePath));
        // Divides by 1024 once per unit above bytes: 3,145,728 bytes with sizeType 3 gives 3.0. A
        // sizeType of 1 or less leaves the value in bytes.
        for (int i = 1; i < sizeType; i++) {
            size /= 1024;
        }
        // Rounds to two decimals, so 1.23456 becomes 1.23.
        return Math.round(size * 100) / 100.0;
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a missing path or an unreadable entry, and such a path then
        // counts as zero.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 删除文件，文件夹则删除其中的全部内容
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // A folder has its contents removed while the folder itself stays. An empty folder lists
        // as an empty array, so nothing is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
                child.delete();
            }
        } else {
            // Only a path with no listable children, such as a plain file, is deleted directly.
            file.delete();
        }
    }
}
