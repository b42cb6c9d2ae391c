/*
 * Saves the whole response body to the file at filePath and delivers that path as a String to the
 * listener. The write happens in parseNetworkResponse, so deliverResponse only forwards what
 * parsing produced. A failed write yields an empty string rather than an error. cancel clears the
 * listeners so later callbacks reach no one.
 */
package com.android.volley2.request;

import android.text.TextUtils;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.Response;
import com.android.volley2.toolbox.HttpHeaderParser;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 文件下载
 */
public class FileDownloadRequest extends Request<String> implements
		Response.ProgressListener {
	private final String filePath;
	private Response.Listener<String> listener;
	private Response.ProgressListener progressListener;

	@Override
	protected void deliverResponse(String response) {
		deliverString(response);
	}

	public FileDownloadRequest(String url, String pathOfWrite,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(0, url, errorListener);
		this.filePath = pathOfWrite;
		this.listener = listener;
	}

	protected void deliverString(String response) {
		if (listener != null)
			listener.onResponse(response);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String result = null;
		try {
			byte[] data = response.data;
			// Opening the stream creates or truncates the file at filePath. The body is already
			// fully in memory and is written in one call.
			FileOutputStream fos = new FileOutputStream(filePath);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
			// Reached only after both the write and the close succeed, so any failure leaves
			// result null.
			result = filePath;
		} catch (UnsupportedEncodingException e) {
			result = new String(response.data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 写入失败时返回空字符串
			if (TextUtils.isEmpty(result)) {
				result = "";
			}
		}
		// This is always a success, so callers detect a failed write by the empty string, not
		// through the error listener.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public void cancel(String tag) {
		super.cancel(tag);
		// With listener null, deliverString does nothing for a response that arrives after cancel.
		this.listener = null;
		this.progressListener = null;
	}

	@Override
	public void onProgress(long transferredBytes, long totalSize) {
		if (progressListener != null)
			progressListener.onProgress(transferredBytes, totalSize);
	}
}
