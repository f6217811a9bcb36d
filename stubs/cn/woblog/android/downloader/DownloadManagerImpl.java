/*
 * Stand-in for the downloader's engine: downloads each url into its path over HTTP (resuming with a
 * Range request after a pause), runs Config's number of downloads at once with its timeouts, tells
 * each download's listener on the main thread, and keeps its records in SharedPreferences so that
 * the lists survive a restart.
 */
package cn.woblog.android.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.woblog.android.downloader.callback.DownloadListener;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.domain.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.woblog.android.downloader.domain.DownloadInfo.*;

class DownloadManagerImpl implements DownloadManager {

    private static final long NOTIFY_INTERVAL_MS = 300;

    private final Context context;
    private final SharedPreferences records;
    private final Map<Integer, DownloadInfo> infos = new LinkedHashMap<>();
    private final ExecutorService executor;
    private final OkHttpClient client;
    private final Handler main = new Handler(Looper.getMainLooper());

    DownloadManagerImpl(Context context, Config config) {
        this.context = context;
        records = context.getSharedPreferences("download_records", Context.MODE_PRIVATE);
        executor = Executors.newFixedThreadPool(config.getDownloadThread());
        client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .build();
        for (Object value : records.getAll().values()) {
            try {
                JSONObject record = new JSONObject((String) value);
                DownloadInfo info = new DownloadInfo(record.getString("url"), record.getString("path"));
                info.setProgress(record.getLong("progress"));
                info.setSize(record.getLong("size"));
                int status = record.getInt("status");
                // A download that was running when the app stopped is paused now.
                info.setStatus(status == STATUS_COMPLETED || status == STATUS_ERROR ? status : STATUS_PAUSED);
                infos.put(info.getId(), info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    Context getContext() {
        return context;
    }

    @Override
    public synchronized void download(DownloadInfo downloadInfo) {
        infos.put(downloadInfo.getId(), downloadInfo);
        resume(downloadInfo);
    }

    @Override
    public void pause(DownloadInfo downloadInfo) {
        change(downloadInfo, STATUS_PAUSED, null);
    }

    @Override
    public void resume(final DownloadInfo downloadInfo) {
        change(downloadInfo, STATUS_WAIT, null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (downloadInfo) { // one worker a download at a time
                    load(downloadInfo);
                }
            }
        });
    }

    @Override
    public synchronized void remove(DownloadInfo downloadInfo) {
        change(downloadInfo, STATUS_REMOVED, null);
        infos.remove(downloadInfo.getId());
        new File(downloadInfo.getPath()).delete();
    }

    @Override
    public synchronized DownloadInfo getDownloadById(int id) {
        return infos.get(id);
    }

    @Override
    public List<DownloadInfo> findAllDownloading() {
        return find(false);
    }

    @Override
    public List<DownloadInfo> findAllDownloaded() {
        return find(true);
    }

    private synchronized List<DownloadInfo> find(boolean completed) {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : infos.values()) {
            if ((info.getStatus() == STATUS_COMPLETED) == completed) {
                list.add(info);
            }
        }
        return list;
    }

    private void load(DownloadInfo info) {
        if (!reach(info, STATUS_WAIT, STATUS_PREPARE_DOWNLOAD, null)) {
            return; // paused or removed while it waited
        }
        File file = new File(info.getPath());
        file.getParentFile().mkdirs();
        long start = file.length();
        Request request = new Request.Builder().url(info.getUri()).header("Range", "bytes=" + start + "-").build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + info.getUri());
            }
            if (response.code() != 206) {
                start = 0; // the whole file came
            }
            info.setProgress(start);
            info.setSize(start + response.body().contentLength());
            reach(info, STATUS_PREPARE_DOWNLOAD, STATUS_DOWNLOADING, null);
            long lastNotify = SystemClock.uptimeMillis();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                int count;
                while (info.getStatus() == STATUS_DOWNLOADING && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    info.setProgress(info.getProgress() + count);
                    if (SystemClock.uptimeMillis() - lastNotify > NOTIFY_INTERVAL_MS) {
                        lastNotify = SystemClock.uptimeMillis();
                        tell(info, STATUS_DOWNLOADING, null);
                    }
                }
            }
            if (info.getStatus() == STATUS_DOWNLOADING) {
                info.setSize(info.getProgress());
                reach(info, STATUS_DOWNLOADING, STATUS_COMPLETED, null);
            } else if (info.getStatus() == STATUS_REMOVED) {
                file.delete();
            }
        } catch (IOException e) {
            if (!reach(info, STATUS_PREPARE_DOWNLOAD, STATUS_ERROR, e)) {
                reach(info, STATUS_DOWNLOADING, STATUS_ERROR, e);
            }
        }
    }

    /**
     * Sets the status that the worker reached, only while the one it left still stands: a pause,
     * resume or remove made meanwhile stays.
     */
    private synchronized boolean reach(DownloadInfo info, int from, int status, Exception error) {
        if (info.getStatus() != from) {
            return false;
        }
        change(info, status, error);
        return true;
    }

    private synchronized void change(DownloadInfo info, int status, Exception error) {
        // The record is written when the status changes; progress ticks only tell the listener.
        if (info.getStatus() != status) {
            info.setStatus(status);
            save(info);
        }
        tell(info, status, error);
    }

    private void tell(final DownloadInfo info, final int status, final Exception error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.getDownloadListener();
                if (listener == null) {
                    return;
                }
                switch (status) {
                    case STATUS_PREPARE_DOWNLOAD:
                        listener.onStart();
                        break;
                    case STATUS_WAIT:
                        listener.onWaited();
                        break;
                    case STATUS_PAUSED:
                        listener.onPaused();
                        break;
                    case STATUS_DOWNLOADING:
                        listener.onDownloading(info.getProgress(), info.getSize());
                        break;
                    case STATUS_REMOVED:
                        listener.onRemoved();
                        break;
                    case STATUS_COMPLETED:
                        listener.onDownloadSuccess();
                        break;
                    default:
                        listener.onDownloadFailed(error);
                        break;
                }
            }
        });
    }

    private void save(DownloadInfo info) {
        String key = String.valueOf(info.getId());
        if (info.getStatus() == STATUS_REMOVED) {
            records.edit().remove(key).apply();
            return;
        }
        try {
            JSONObject record = new JSONObject()
                    .put("url", info.getUri())
                    .put("path", info.getPath())
                    .put("status", info.getStatus())
                    .put("progress", info.getProgress())
                    .put("size", info.getSize());
            records.edit().putString(key, record.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
