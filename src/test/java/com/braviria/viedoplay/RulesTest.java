/*
 * Checks two helpers that need no Android runtime: FileUtil.formatFileSize, which writes a byte
 * count in the largest unit it reaches, and MediaFile.isVideoFileType, which judges a URL by the
 * extension at the end of its path.
 */
package com.braviria.viedoplay;

import com.braviria.viedoplay.util.FileUtil;
import com.braviria.viedoplay.util.MediaFile;

import org.junit.Test;

import static org.junit.Assert.*;

public class RulesTest {

    @Test
    public void fileSizesTakeTheLargestUnitBelow1024() {
        assertEquals("0K", FileUtil.formatFileSize(0));
        assertEquals("512Byte", FileUtil.formatFileSize(512));
        // 1536 / 1024 = 1.5, which stays below 1024, so K is used and printed with two decimals.
        assertEquals("1.50K", FileUtil.formatFileSize(1536));
        assertEquals("5.00M", FileUtil.formatFileSize(5L * 1024 * 1024));
        assertEquals("2.00G", FileUtil.formatFileSize(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void videoUrlsAreKnownByTheirExtension() {
        assertTrue(MediaFile.isVideoFileType("http://h/uploads/a.mp4"));
        assertTrue(MediaFile.isVideoFileType("http://h/b.MKV?t=1"));
        assertFalse(MediaFile.isVideoFileType("http://h/uploads/ad.html"));
        assertFalse(MediaFile.isVideoFileType("http://h/a.mp4/page"));
        assertFalse(MediaFile.isVideoFileType("http://h/mp4"));
    }
}
