package com.tm.sdk.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the hook debug log of the SDK's native part (not in this build), as raw or gzip bytes.
 */
public class HookLog {

    private final ByteArrayOutputStream mData = new ByteArrayOutputStream();

    /** The log, gzip-compressed when asked. */
    public byte[] getData(boolean gzip) throws IOException {
        if (!gzip) {
            return mData.toByteArray();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(out);
        mData.writeTo(zip);
        zip.close();
        return out.toByteArray();
    }
}
