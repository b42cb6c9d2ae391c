package com.galvodor.news;

import android.graphics.BitmapFactory;
import android.view.WindowManagerGlobal;

import com.alibaba.android.arouter.launcher.ARouter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.soloader.SoLoader;
import com.galvodor.tinker.CustomTinkerLike;
import com.ralvador.library.socket.SocketManager;
import com.ralvador.news.util.AppGlobals;
import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.robolectric.util.ReflectionHelpers;

/**
 * The Application under Robolectric (robolectric.properties): the app's own start-up, with what the
 * host needs around it. The API host is fixed when the app first reads it, before any JUnit rule runs,
 * so unless a host is given (the start passes one) it points at the port that StubApiServer will use.
 */
public class TestNewsApplication extends NewsApplication {

    @Override
    public void onCreate() {
        String host = System.getProperty("news.api.host");
        if (host == null || host.isEmpty()) {
            String port = System.getProperty("news.api.stub.port");
            if (port == null) {
                port = String.valueOf(freePort());
                System.setProperty("news.api.stub.port", port);
            }
            System.setProperty("news.api.host", "http://127.0.0.1:" + port);
        }
        // As on a device, a shown activity's window is visible (Robolectric marks it so only under
        // native graphics unless told); else views see GONE and Fresco never loads an image.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // Robolectric keeps statics from test to test, as a process never would: the score socket left by
        // the last test's app (its server gone) is forgotten, so the main screen connects a new one.
        ReflectionHelpers.setField(SocketManager.getInstance(), "client", null);
        // Likewise screens that earlier tests left open (never destroyed) leave the event bus, so they
        // don't take this test's events and redraw.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Nor is a main screen they left open running in this test's app: the splash would only hand on.
        CustomTinkerLike.setMainActivityState(0);
        // Nor is an earlier test's user (cached in a static) logged in: the database is empty again.
        AppGlobals.currentUser = null;
        // SoLoader.init() fails under Robolectric (no nativeLibraryDir): test mode skips it.
        SoLoader.setInTestMode();
        // Robolectric keeps statics from test to test, where each test is a new process to the app:
        // ARouter would keep the first test's Application. Let the app's start set it up again.
        try {
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Fresco's default pipeline needs native memory: re-initialise it Java-only. Its platform
        // decoder also needs BitmapFactory to decode into the bitmap it hands over (inBitmap), which
        // Robolectric's default graphics don't do: decode static images with BitmapFactory alone.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(image.getInputStream()), SimpleBitmapReleaser.getInstance(),
                        quality, image.getRotationAngle()))
                .build());
    }

    /**
     * Robolectric ends each test with onTerminate, where a device's process would die. Its windows
     * close here: an image or an answer that lands after the test redraws no window of it in the next
     * test (whose canvases no longer know the old ones, and it failed drawing them).
     */
    @Override
    public void onTerminate() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        super.onTerminate();
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
