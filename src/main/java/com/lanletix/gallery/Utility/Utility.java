/*
 * Produces a reduced JPEG copy of an image for display. getSmallImagePath first reads only the
 * image bounds, then picks a sampling factor with calculateInSampleSize against 90% of the screen
 * size. It decodes at that factor and writes the result at JPEG quality 50 to a new
 * timestamp-named file in the app's files directory.
 */
package com.lanletix.gallery.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utility {

    /**
     * 获取缩略图的路径
     */
    public static String getSmallImagePath(Context context, String imagePath) {
        FileOutputStream fos = null;
        //存放压缩文件的路径
        String smallImagePath = new File(context.getFilesDir(), getTempFileName()).getAbsolutePath();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels; the flag
        // must be cleared again before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, (int) (width * 0.9), (int) (height * 0.9));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // A path that is unreadable or not an image decodes to null, and no file is written.
        if (bitmap == null) {
            return null;
        }
        try {
            fos = new FileOutputStream(smallImagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return smallImagePath;
    }


    /**
     * 返回临时文件名称
     *
     * @return
     */
    public static String getTempFileName() {
        // Two calls within the same millisecond produce the same name.
        return System.currentTimeMillis() + ".jpg";
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 image against targets of 972x1944 gives widthRatio round(4.12)=4
        // and heightRatio round(1.54)=2, and the larger value 4 is used. Because of rounding, a
        // ratio such as 1.4 becomes 1, leaving the image above the target.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

}
