/*
 * Decides whether a path or URL names a video by its extension, compared case-insensitively
 * against a fixed set.
 */
package com.braviria.viedoplay.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 按扩展名判断文件类型
 */
public class MediaFile {

    private static final Set<String> VIDEO_TYPES = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "3gpp", "3g2", "wmv", "asf", "avi", "flv", "mkv", "mov", "rm", "rmvb",
            "mpg", "mpeg", "ts", "webm", "m3u8"));

    public static boolean isVideoFileType(String path) {
        // Cuts off any query or fragment first, so a/b.MP4?x=1 becomes a/b.MP4, whose extension
        // mp4 matches. A dot that appears only in a folder name, as in a.b/c, does not count.
        String name = path.replaceAll("[?#].*$", "");
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot > name.lastIndexOf('/') && VIDEO_TYPES.contains(name.substring(dot + 1).toLowerCase(Locale.US));
    }
}
