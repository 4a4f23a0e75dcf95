// Stand-in for PRDownloader's config: connect and read timeouts in milliseconds.
package com.downloader;

public class PRDownloaderConfig {
    /**
     * Holds only the two timeouts, whereas PRDownloader's config also carries a user agent, an
     * HTTP client and a database switch.
     */
    final int readTimeout, connectTimeout;

    private PRDownloaderConfig(Builder b) {
        readTimeout = b.readTimeout;
        connectTimeout = b.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        int readTimeout = 20000, connectTimeout = 20000;

        public Builder setReadTimeout(int ms) { readTimeout = ms; return this; }

        public Builder setConnectTimeout(int ms) { connectTimeout = ms; return this; }

        public PRDownloaderConfig build() { return new PRDownloaderConfig(this); }
    }
}
