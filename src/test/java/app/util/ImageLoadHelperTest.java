/*
 * Checks image loading and file download against an in-process HTTP server on a free loopback
 * port. The server serves a generated PNG and GIF under /static/, answers /static/redirect with a
 * 302 to the path in its query, and returns 404 for anything else. setUp gives each test a fresh
 * server and an ImageView attached to a Robolectric activity, and tearDown stops the server.
 * Loading finishes off the main thread and posts back to it, so awaitDrawable sleeps and idles the
 * main looper until the expected drawable type appears.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import download.FileDownloadThread;

/** Images from a local server standing in for the backend's /static paths. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadHelperTest {

    private HttpServer server;
    private String base;
    private ImageView imageView;
    /**
     * Both images are encoded once per test instance, so the bytes the server sends are the same
     * ones the assertions compare against.
     */
    private final byte[] png = image("png");
    private final byte[] gif = image("gif");

    /**
     * Encodes a blank 8 by 6 RGB image in the given ImageIO format, which is why the PNG test
     * expects a bitmap width of 8; any encoding exception fails the test at once.
     */
    private static byte[] image(String format) {
        try {
            BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back into base after the server
        // starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/static/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/static/cover.png") ? png : path.equals("/static/loading.gif") ? gif : null;
            if (path.equals("/static/redirect")) {
                // substring(3) drops the leading "to=", so ?to=/static/cover.png gives the
                // relative Location /static/cover.png, which the client resolves against this same
                // server.
                exchange.getResponseHeaders().set("Location", exchange.getRequestURI().getQuery().substring(3));
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(302, -1);
            } else if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        imageView = new ImageView(activity);
        activity.setContentView(imageView);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Tries up to 500 rounds of a 10 ms sleep followed by a main-looper idle, so posted results
     * get applied. It returns whatever drawable is present even on timeout, so each caller checks
     * the type itself.
     */
    private Drawable awaitDrawable(Class<? extends Drawable> type) throws InterruptedException {
        for (int i = 0; i < 500 && !type.isInstance(imageView.getDrawable()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return imageView.getDrawable();
    }

    @Test
    public void pngThroughRedirectReachesImageView() throws Exception {
        ImageLoadHelper.load(imageView, base + "/static/redirect?to=/static/cover.png");
        Drawable drawable = awaitDrawable(BitmapDrawable.class);
        assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) drawable).getBitmap().getWidth());
    }

    @Test
    public void gifThroughRedirectIsCachedAndPlayed() throws Exception {
        // The test expects the GIF to be cached as loading.gif in the cache dir; deleting it first
        // ensures the byte comparison below sees this run's download.
        File cached = new File(imageView.getContext().getCacheDir(), "loading.gif");
        cached.delete();
        ImageLoadHelper.load(imageView, base + "/static/redirect?to=/static/loading.gif");
        // Robolectric has no Movie decoder, so the AnimationDrawable set here holds no frames.
        assertTrue(awaitDrawable(AnimationDrawable.class) instanceof AnimationDrawable);
        // The cached file must hold exactly the bytes the server sent.
        assertArrayEquals(gif, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void failedDownloadDeletesFileAndReportsNull() throws Exception {
        File target = new File(imageView.getContext().getCacheDir(), "missing.gif");
        // The target is filled with three bytes first, so the test shows that a failed download
        // removes an existing file rather than merely never writing one.
        Files.write(target.toPath(), new byte[]{1, 2, 3});
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the lambda store the result; it starts as target, so a null
        // afterwards proves the callback reported failure.
        File[] result = {target};
        new FileDownloadThread(base + "/static/missing.gif", target, file -> {
            result[0] = file;
            done.countDown();
        }).start();
        // The server answers this path with 404; the callback runs on the download thread, so the
        // test waits on the latch for up to 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(result[0]);
        assertFalse(target.exists());
    }
}
