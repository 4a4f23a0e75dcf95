// Stand-in for PRDownloader's progress report: bytes received so far and the total.
package com.downloader;

public class Progress {
    public long currentBytes, totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
