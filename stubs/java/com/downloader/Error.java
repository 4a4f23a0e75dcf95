// Stand-in for PRDownloader's error: a message; an HTTP error status is a server error, anything
// else a connection error.
package com.downloader;

public class Error {
    private final String message;
    private final boolean serverError;

    public Error(String message, boolean serverError) {
        this.message = message;
        this.serverError = serverError;
    }

    public String getMessage() { return message; }

    public boolean isServerError() { return serverError; }

    public boolean isConnectionError() { return !serverError; }
}
