/*
 * Downloads advertisement images in the background so they can be shown later from local storage.
 * An Ads object arrives as a serializable extra. For each entry, the first resource URL is
 * prefixed with the image base URL and hashed with Md5Helper, and the hash becomes the file name.
 * An entry whose hash already resolves to an image through ImageUtil is skipped. Otherwise the
 * image is fetched, decoded to a Bitmap and written as a JPEG under a fixed folder on external
 * storage, one intent at a time on the IntentService worker thread.
 */
package com.braviria.viedoplay.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.braviria.viedoplay.bean.AdDetail;
import com.braviria.viedoplay.bean.Ads;
import com.braviria.viedoplay.cons.Urls;
import com.braviria.viedoplay.util.ImageUtil;
import com.braviria.viedoplay.util.LogUtils;
import com.braviria.viedoplay.util.Md5Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class DownLoadImgService extends IntentService {

    /**
     * Extra key under which callers put the Ads object; LoadingActivity.getAds uses it when
     * starting this service.
     */
    public static final String DATA_NAME = "date";

    public DownLoadImgService() {
        super("DownLoadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.e("start");

        Ads ads = (Ads) intent.getSerializableExtra(DATA_NAME);
        List<AdDetail> details  =ads.getAds();
        LogUtils.e("details ="+details.size());

        for(AdDetail detail :details){
            LogUtils.e("for ="+detail.toString());
            List<String> urls = detail.getRes_url();
            // LoadingActivity.showImage builds the same prefix-plus-first-URL string before
            // hashing it, so both sides must build it identically or the cached file will not be
            // found.
            String url = Urls.IMAGE_URL + urls.get(0);

            if (!TextUtils.isEmpty(url)) {
                String md5Url = Md5Helper.toMD5(url);
                if (!checkFileExists(md5Url)) {
                    downLoadImage(url, md5Url);
                }
            }
        }
    }

    /**
     * Existence means ImageUtil can return a bitmap for that name, not merely that some file path
     * exists.
     */
    public boolean checkFileExists(String filePath) {
        return ImageUtil.getImageByName(filePath) != null;
    }

    /**
     * Any failure from a bad URL, the network or decoding is caught and printed, so one bad entry
     * does not stop the loop in onHandleIntent.
     */
    public void downLoadImage(final String url, String fileName) {
        try {
            URL httpurl = new URL(url);
            URLConnection conn = httpurl.openConnection();
            Bitmap bitmap;
            // The stream is closed by try-with-resources before saving; decodeStream yields null
            // for undecodable data, and then nothing is written.
            try (InputStream in = conn.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap != null) {
                saveToSd(bitmap, fileName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes to the cacheName folder under the external storage directory as the file name plus
     * .jpg; it does nothing when that directory is missing and never overwrites an existing file.
     */
    public void saveToSd(Bitmap imgData, String fileName) {
        File path = Environment.getExternalStorageDirectory();
        if (path != null && path.exists()) {
            File file = new File(path, "cacheName");
            if (null == file || !file.exists()) {
                file.mkdirs();
            }
            File f = new File(file, fileName + ".jpg");
            if (!f.exists()) {
                LogUtils.e("file path= " + f.getAbsolutePath());
                try (FileOutputStream out = new FileOutputStream(f)) {
                    // Quality 50 on the 0 to 100 JPEG scale keeps cached files small at some cost
                    // in image quality.
                    imgData.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }
    }
}
