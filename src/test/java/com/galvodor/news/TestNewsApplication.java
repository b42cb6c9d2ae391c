package com.galvodor.news;

import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.soloader.SoLoader;
import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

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
        // Each test is a new start of the app, as in a new process: screens that earlier tests left
        // open (never destroyed) leave the event bus, so they don't take this test's events and redraw.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // As on a device, a shown activity's window is visible (Robolectric marks it so only under
        // native graphics unless told); else views see GONE and Fresco never loads an image.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // SoLoader.init() fails under Robolectric (no nativeLibraryDir): test mode skips it.
        SoLoader.setInTestMode();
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

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
