/*
 * Runs one HTTP exchange on whatever thread calls run and reports the outcome through exactly one
 * of two callbacks. run asks the subclass for url, method and, unless the method is GET, a body
 * entity. It sends the request with 30 s connect and read timeouts, reads the whole answer as
 * UTF-8 and closes the connection in every case. Subclasses decide what success and failure mean.
 * JSON helpers such as toJsonArray let them build bodies.
 */
package com.tm.sdk.cache;

import com.tm.sdk.utils.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

import org.apache.http.HttpEntity;
import org.json.JSONArray;

/**
 * One request of the SDK to its server: sends the entity a job builds to its url and hands the
 * answer to onReportSucceeded (HTTP 200) or onReportFailed (any other status, or no answer).
 */
public abstract class HttpJob implements Runnable {
    private final String mName;

    protected HttpJob(String name) {
        mName = name;
    }

    protected abstract void onReportSucceeded(String response);

    protected abstract void onReportFailed(int responseCode, String content);

    protected abstract String getUrl();

    protected abstract String getRequestMethod();

    /** The body; null sends none. */
    protected abstract HttpEntity buildEntity();

    /** The records as a json array, each record as one element. */
    protected JSONArray toJsonArray(Collection<?> records) {
        return new JSONArray(records);
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getUrl()).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(getRequestMethod());
            // A GET never calls buildEntity. A null entity from any other method sends the request
            // with no body.
            HttpEntity entity = "GET".equals(getRequestMethod()) ? null : buildEntity();
            if (entity != null) {
                conn.setDoOutput(true);
                // The Content-Type header comes from the entity, so an entity without a content
                // type is sent without one.
                if (entity.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                OutputStream out = conn.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            int code = conn.getResponseCode();
            // Non-200 answers are read from the error stream, which can be null, for example when
            // the server sent no body. In that case body becomes "".
            InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : readAll(in);
            if (code == HttpURLConnection.HTTP_OK) {
                onReportSucceeded(body);
            } else {
                onReportFailed(code, body);
            }
        } catch (IOException e) {
            Logger2.error(mName, "request failed: " + e.getMessage());
            // Failures with no HTTP answer use code -1. String.valueOf turns a null message into
            // the text "null", so the callback never receives null content.
            onReportFailed(-1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until read returns -1 at end of stream. The buffer is never empty, so a 0 cannot
        // end the loop early.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
