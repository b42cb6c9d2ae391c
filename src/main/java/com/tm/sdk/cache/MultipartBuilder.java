/*
 * Accumulates form parts in one in-memory buffer and serves them as an HttpClient entity. Each
 * addField or addFile call appends a part that opens with "--" and the instance's random boundary.
 * The closing delimiter is added only when the body is produced. The constructor sets the matching
 * multipart Content-Type, which HttpJob copies to the request header.
 */
package com.tm.sdk.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body of text fields and files, built in memory.
 */
public class MultipartBuilder extends AbstractHttpEntity {
    /**
     * A new random boundary per instance keeps it unlikely to appear inside a field or file.
     */
    private final String mBoundary = "----tm" + UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream mParts = new ByteArrayOutputStream();

    public MultipartBuilder() {
        setContentType("multipart/form-data; boundary=" + mBoundary);
    }

    public void addField(String name, String value) throws IOException {
        writeHeader("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        // A null value is sent as the text "null". For name "a" and value "1" the part reads --B
        // CRLF, then Content-Disposition: form-data; name="a", a blank line, then 1 CRLF.
        mParts.write(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        mParts.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a file part; with gzip the data is compressed first. */
    public void addFile(String name, String fileName, byte[] data, boolean gzip) throws IOException {
        writeHeader("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n");
        if (gzip) {
            GZIPOutputStream zip = new GZIPOutputStream(mParts);
            zip.write(data);
            // finish writes the gzip trailer without closing mParts, so later parts can still be
            // appended to the same buffer.
            zip.finish();
        } else {
            mParts.write(data);
        }
        mParts.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    private void writeHeader(String header) throws IOException {
        mParts.write(("--" + mBoundary + "\r\n" + header).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a fresh array of the parts plus "--boundary--" CRLF and leaves mParts unchanged. This
     * is why the entity is repeatable. It also means getContentLength, getContent and writeTo each
     * copy the whole body again.
     */
    private byte[] body() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] parts = mParts.toByteArray();
        out.write(parts, 0, parts.length);
        byte[] end = ("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        out.write(end, 0, end.length);
        return out.toByteArray();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        return body().length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(body());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(body());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
