package com.braviria.viedoplay.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * 图片工具类
 */
public class ImageUtil {


    /**
     * Reads md5Name + ".jpg" from "cacheName" under external storage; null if storage, folder or
     * file is missing.
     */
    public static Bitmap getImageByName(String md5Name) {
        File file = Environment.getExternalStorageDirectory();

        if (file == null || !file.exists()) {
            return null;
        }

        File directoryFile = new File(file, "cacheName");
        if (directoryFile == null || !directoryFile.exists()) {
            return null;
        }

        File singleFile = new File(directoryFile, md5Name + ".jpg");
        if (singleFile.exists()) {
            return BitmapFactory.decodeFile(singleFile.getAbsolutePath());
        }
        return null;
    }
}
