/*
 * Turns a byte count into a short string with two decimals and a unit, dividing by 1024 until the
 * value is below one of the next unit. A size of zero or less gives "0K". Locale.CHINA keeps the
 * decimal separator a dot.
 */
package com.braviria.viedoplay.util;

import java.util.Locale;

public class FileUtil {
    /**
     * 格式化单位
     */
    public static String formatFileSize(long size) {
        String fileSizeString = "0K";
        if (size > 0) {
            double kiloByte = size / 1024.0;
            // Sizes under 1024 stay in whole bytes, so 500 gives "500Byte", while 1536 gives
            // "1.50K".
            if (kiloByte < 1 && kiloByte > 0) {
                fileSizeString = size + "Byte";
                return fileSizeString;
            }

            double megaByte = kiloByte / 1024.0;
            if (megaByte < 1) {
                fileSizeString = String.format(Locale.CHINA, "%.2f", kiloByte) + "K";
                return fileSizeString;
            }

            double gigaByte = megaByte / 1024.0;
            if (gigaByte < 1) {
                fileSizeString = String.format(Locale.CHINA, "%.2f", megaByte) + "M";
                return fileSizeString;
            }

            double teraBytes = gigaByte / 1024.0;
            if (teraBytes < 1) {
                fileSizeString = String.format(Locale.CHINA, "%.2f", gigaByte) + "G";
            } else {
                fileSizeString = String.format(Locale.CHINA, "%.2f", teraBytes) + "T";
            }
        }
        return fileSizeString;
    }
}
