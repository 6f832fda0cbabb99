/*
 * Sends one form-encoded POST per call over HttpURLConnection and returns the response body
 * decoded as UTF-8. The caller must encode params beforehand, because the string is written as it
 * is.
 */
package com.taobao.android.tlog.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form to the log server and returns its answer.
 */
public class RpcHttpClient {

    /**
     * POSTs params as a UTF-8 form body; a status other than 2xx throws.
     */
    public static String post(String url, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the output stream finishes the request body before getResponseCode waits for
            // the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Example: a 404 throws IOException "HTTP 404 from " followed by the URL, and the body
            // is not read.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until end of stream, so a body of any length is
                // collected whole.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            // Runs after both a return and a throw, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
