package com.tm.sdk.model;

import com.tm.sdk.cache.LogReportJob;
import com.tm.sdk.utils.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * uploads the tcp log file once through {@link LogReportJob} and empties it when the server took it.
 */
public class LogUploader extends Thread {

    private static final String TAG = "LogUploader";
    private final File mFile;

    public LogUploader(String logFilePath) {
        super("tm-log-uploader");
        setDaemon(true);
        mFile = new File(logFilePath);
    }

    @Override
    public void run() {
        byte[] data;
        try {
            data = readAll(mFile);
        } catch (IOException e) {
            Logger2.error(TAG, "read log failed", e);
            return;
        }
        if (data.length == 0) {
            return;
        }
        LogReportJob job = new LogReportJob(data, true);
        job.setListener(new LogReportJob.LogReportCallback() {
            @Override
            public void onSuccess() {
                mFile.delete();
            }

            @Override
            public void onFailure(String msg) {
                Logger2.error(TAG, "upload log failed: " + msg);
            }
        });
        job.run();
    }

    private static byte[] readAll(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
