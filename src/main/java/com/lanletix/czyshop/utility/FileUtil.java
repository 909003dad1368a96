/*
 * Chooses where a downloaded apk file goes: the root of external storage when it is mounted,
 * otherwise the app's private files directory. Only the File path is built; nothing is created on
 * disk.
 */
package com.lanletix.czyshop.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * 获取apk所在的文件地址目录
     *
     * @param context
     * @return
     */
    public static File getDownloadApkFile(Context context, String simpleFileName) {
        File file;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果存在SD卡
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + simpleFileName);
        } else {//如果不存在SD卡
            // Falls back to internal app storage when external storage is in any state other than
            // mounted.
            file = new File(context.getFilesDir(), simpleFileName);

        }
        return file;
    }


}
