/*
 * Appends one tab-separated line per finished TCP exchange to tcp.log in the proxy data directory,
 * then starts a LogUploader over that file after the first successful write. A Mark is built when
 * an exchange begins and records host, port, action and its creation time. Callers set its status
 * and content length, then pass it to add. add checks that the proxy has started, works out the
 * elapsed time, builds the line with the IMSI and account id taken from ProxyContext, and appends
 * it.
 */
package com.tm.sdk.tcp;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tm.sdk.model.LogUploader;
import com.tm.sdk.proxy.ProxyContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * Mark the tcp request and response, for statistics.
 *
 */
public class TcpRecord {
	private static final String TAG = "TcpRecord";
	/**
	 * Created lazily by add, and only after a line has been written successfully; it is never
	 * reset, so one uploader serves the whole process.
	 */
	private static LogUploader logWriter;
	private static final String SEPARATOR = "\t";

	/**
	 * Get the log file path
	 * 
	 * @return The log file path
	 */
	private static String getLogFilePath() {
		ProxyContext ctx = ProxyContext.getInstance();
		return ctx.getDataDir() + File.separator + "tcp.log";
	}

	/**
	 * Field order: end time, host:port, action, status, SDK flag as Y/N, proxy-active flag as T/F,
	 * response time, content length, IMSI, account id, then a newline; for example a failed
	 * exchange to host h on port 80 with the SDK enabled yields "…\th:80\t<action>\t-1\tY\t…".
	 */
	private static String formatLogLine(long timestamp, long responseTime, Mark mark) {
		StringBuffer log = new StringBuffer();
		String imsi = ProxyContext.getNetworkInfo().getImsi();
		String accountId = ProxyContext.getUserInfo().getAccountId();
		
		log.append(timestamp).append(SEPARATOR)
				.append(mark.getHost()).append(":").append(mark.getPort()).append(SEPARATOR)
				.append(mark.getAction()).append(SEPARATOR)
				.append(mark.getStatus()).append(SEPARATOR)
				.append(mark.isEnableSdk() ? "Y" : "N").append(SEPARATOR)
				.append(ProxyContext.isActive() ? "T" : "F").append(SEPARATOR)
				.append(responseTime).append(SEPARATOR)
				.append(mark.getContentLength()).append(SEPARATOR)
				.append(imsi).append(SEPARATOR)
				.append(accountId)
				.append("\n");
		return log.toString();
	}

	/**
	 * Returns true when the file already exists or was just created, and false when createNewFile
	 * throws or returns false.
	 */
	private static boolean ensureFileExists(String logFilePath) {
		File file = new File(logFilePath);
		if (!file.exists()) {
			try {
				return file.createNewFile();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Add a mark to the log file.
	 * 
	 * @param mark
	 */
	public static void add(Mark mark) {
		// Marks added before the proxy starts are dropped rather than queued.
		if (!ProxyContext.isStarted()) {
			Log.e(TAG, "maa proxy is not started");
			return;
		}

		long endTime = System.currentTimeMillis();
		// totalTime holds the Mark's creation time, so this is the elapsed time; for example a
		// Mark built at 1000 ms and added at 1250 ms gives 250.
		long responseTime = mark.getTotalTime() != 0 ? (endTime - mark.getTotalTime()) : endTime;
		String logFilePath = getLogFilePath();
		if (!ensureFileExists(logFilePath)) {
			Log.i(TAG, "log not exists");
			return;
		}

		try {
			String log = formatLogLine(endTime, responseTime, mark);
			// Append mode keeps earlier lines, so the file grows until something else truncates
			// it.
			FileOutputStream fos = new FileOutputStream(logFilePath, true);
			fos.write(log.getBytes("UTF-8"));
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
			return;
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			return;
		}

		// Only reached after a successful write, so a failing first write delays the uploader
		// until a later add succeeds.
		if (logWriter == null) {
			logWriter = new LogUploader(logFilePath);
			logWriter.start();
		}
	}

	/**
	 * The tcp request and response
	 *
	 */
	public static class Mark {
		private final String host;
		private final int port;
		private final boolean enableSdk;
		private final String action;
		/**
		 * A point in time in milliseconds taken at construction, not a duration; add subtracts it
		 * from the current time.
		 */
		private final long totalTime;
		private int status;
		private long timestamp;
		private int contentLength;

		public Mark(String host, int port, boolean enableSdk, String action) {
			this.host = host;
			this.port = port;
			this.enableSdk = enableSdk;
			this.action = action;
			totalTime = System.currentTimeMillis();
		}

		public String getAction() {
			return action;
		}

		public int getContentLength() {
			return contentLength;
		}

		public String getHost() {
			return host;
		}

		public int getPort() {
			return port;
		}

		public int getStatus() {
			return status;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public long getTotalTime() {
			return totalTime;
		}

		public boolean isEnableSdk() {
			return enableSdk;
		}

		public void setContentLength(int contentLength) {
			this.contentLength = contentLength;
		}

		/**
		 * An unset status reads as 0, the same value that success produces.
		 */
		public void setResponseStatus(boolean success) {
			this.status = success ? 0 : -1;
		}
	}
}
