package com.ixvora.ixvora.utils;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

public class Connections {

    /**
     * Closes a request's response stream, ignoring a failure to close, then disconnects the
     * request. Either may be null when the request failed before it was opened.
     */
    public static void close(Closeable stream, HttpURLConnection connection) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}
