// Stand-in for PRDownloader's request (its own builder): fetches the URL on a background thread into
// dirPath/fileName via a temp file, with every callback posted to the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final String url, dirPath, fileName;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // One new thread per request, with no queue, pause, resume or cancel, all of which
        // PRDownloader offers.
        new Thread(() -> run(main, listener)).start();
        // A fresh counter value per call, whereas PRDownloader derives the id from url, dirPath
        // and fileName, so a repeated request there keeps its id.
        return NEXT_ID.incrementAndGet();
    }

    private void run(Handler main, OnDownloadListener listener) {
        File file = new File(dirPath, fileName), tmp = new File(dirPath, fileName + ".temp");
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(PRDownloader.config.connectTimeout);
            c.setReadTimeout(PRDownloader.config.readTimeout);
            int code = c.getResponseCode();
            if (code < 200 || code > 299) {
                main.post(() -> listener.onError(new Error("HTTP " + code, true)));
                return;
            }
            long total = c.getContentLengthLong(), done = 0;
            new File(dirPath).mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // Unknown or zero length gets no progress, so the app never divides by it.
                    if (progressListener != null && total > 0) {
                        Progress p = new Progress(done, total);
                        main.post(() -> progressListener.onProgress(p));
                    }
                }
            }
            if (!tmp.renameTo(file)) throw new IOException("Cannot rename to " + file);
            main.post(listener::onDownloadComplete);
        } catch (Exception e) {
            tmp.delete();
            main.post(() -> listener.onError(new Error(String.valueOf(e.getMessage()), false)));
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
