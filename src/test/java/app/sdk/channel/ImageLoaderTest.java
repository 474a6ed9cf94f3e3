/*
 * Checks ImageLoader's asset URI mapping, its display of a bundled image, and the cached copy of
 * an image loaded over HTTP. A local HttpServer serves one generated PNG for every path, and the
 * file-name rule is taken from assetUri. Native graphics mode is used so a real PNG can be encoded
 * and decoded.
 */
package app.sdk.channel;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import b.v.t.AppTestSupport;
import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Asset images by name (webp mapping), and the Gift copy of an http image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @After
    public void tearDown() {
        // Both are static or process-wide, so they are reset after every test to keep the cache
        // flag and Glide's state from leaking into the next one.
        ImageLoader.cacheEnabled = false;
        Glide.tearDown();
    }

    private ImageView view() {
        ImageView img = new ImageView(RuntimeEnvironment.getApplication());
        // The fixed 40x40 layout size gives Glide a target size without a layout pass.
        img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        return img;
    }

    @Test
    public void assetUriMapsToWebp() {
        // Only the last path segment is kept, and the query is dropped. png and jpg, in any case,
        // map to .webp, while gif keeps its extension.
        assertEquals(Uri.parse("file:///android_asset/images/b.webp"), ImageLoader.assetUri("images", "http://x/a/b.png?v=1"));
        assertEquals(Uri.parse("file:///android_asset/images/c.webp"), ImageLoader.assetUri("images", "c.JPG"));
        assertEquals(Uri.parse("file:///android_asset/images/d.gif"), ImageLoader.assetUri("images", "d.gif"));
    }

    @Test
    public void displaysAssetAndCachesHttpImage() throws Exception {
        AppTestSupport.reset();
        ImageView img = view();
        ImageLoader.getInstance().display(img, "avatar.png");
        // Waits until the drawable is non-null, meaning the asset "avatar.png" was loaded into the
        // view.
        AppTestSupport.await(img::getDrawable);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 8x8 PNG with an exact Content-Length.
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        try {
            ImageLoader.cacheEnabled = true;
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/i/pic.png?v=1";
            ImageLoader.getInstance().displayCached(view(), url);
            // The cached file is named after the last URL segment, without the query.
            File saved = new File(ImageLoader.getCacheDir(), "pic.png");
            // The copy is written in the background, so the test waits until the file has content.
            // The finally block stops the server even on timeout.
            AppTestSupport.await(() -> saved.length() > 0);
        } finally {
            server.stop(0);
        }
    }
}
