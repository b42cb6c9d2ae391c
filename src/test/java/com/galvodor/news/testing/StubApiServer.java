package com.galvodor.news.testing;

import java.lang.reflect.Method;
import java.net.ServerSocket;

import org.junit.rules.ExternalResource;

/**
 * JUnit rule that runs the stand-in API server (stubs/server/ApiServer.java, fresh state from its
 * seed.json) in-process on 127.0.0.1 and points the app at it through the system property
 * {@code news.api.host}; the server stops and the property is restored after the test.
 * <p>
 * ApiConfig turns the property into host constants once per class loader, so every start in one JVM
 * reuses the port of the first start (kept in {@code news.api.stub.port}).
 * <pre>
 * &#64;Rule public StubApiServer api = new StubApiServer();
 * </pre>
 */
public class StubApiServer extends ExternalResource {

    private static final String HOST_PROPERTY = "news.api.host";
    private static final String PORT_PROPERTY = "news.api.stub.port";

    private Object mServer;
    private String mPreviousHost;
    private String mBaseUrl;

    @Override
    protected void before() throws Throwable {
        String sticky = System.getProperty(PORT_PROPERTY);
        int port = sticky != null ? Integer.parseInt(sticky) : freePort();
        // ApiServer is in the unnamed package of the stubs/server test source root.
        Class<?> cls = Class.forName("ApiServer");
        Method start = cls.getMethod("start", String.class, int.class, String.class);
        mServer = start.invoke(null, "127.0.0.1", port, null);
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        mBaseUrl = "http://127.0.0.1:" + port;
        mPreviousHost = System.getProperty(HOST_PROPERTY);
        System.setProperty(HOST_PROPERTY, mBaseUrl);
    }

    @Override
    protected void after() {
        try {
            if (mServer != null) mServer.getClass().getMethod("stop").invoke(mServer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            mServer = null;
            if (mPreviousHost == null) System.clearProperty(HOST_PROPERTY);
            else System.setProperty(HOST_PROPERTY, mPreviousHost);
        }
    }

    /** The server's address, e.g. http://127.0.0.1:40123 (the value given to news.api.host). */
    public String baseUrl() {
        return mBaseUrl;
    }

    private static int freePort() throws java.io.IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
