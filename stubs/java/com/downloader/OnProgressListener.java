// Stand-in for PRDownloader's progress callback (called on the main thread).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
