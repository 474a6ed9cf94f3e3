/*
 * Loads images into ImageViews with Glide and can also save remote images as files on external
 * storage. display and displayCached turn any String path into a file under the APK's assets
 * through assetUri and getFileName; other kinds of model pass through unchanged. displayCached
 * then hands the original path to cacheImage. When cacheEnabled is true and the path is an http
 * URL, cacheImage preloads it through Glide and writes the result into the Gift directory on a new
 * thread. GIF URLs keep their encoded bytes; other images are re-encoded as JPEG.
 */
package app.sdk.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import b.v.t.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.jetbrains.annotations.Nullable;

public class ImageLoader {

    /**
     * Only String paths starting with "http" are cached. The .gif test looks at the very end of
     * the string, so "a.gif?v=1" goes through cacheBitmap. Any failure is logged and swallowed.
     */
    public static void cacheImage(Context context, Object path) {
        if (!cacheEnabled) {
            return;
        }
        try {
            if (path instanceof String && ((String) path).startsWith("http")) {
                String file = (String) path;
                if (file.toLowerCase().endsWith(".gif")) {
                    cacheGif(context, file);
                } else {
                    cacheBitmap(context, file);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the image without a view target. The DATA strategy keeps the source bytes in Glide's
     * disk cache, and the listener hands the decoded GIF to saveGif.
     */
    public static void cacheGif(Context context, final String path) {
        RequestBuilder<GifDrawable> builder = Glide.with(context).asGif();
        builder.load(path);
        RequestBuilder<GifDrawable> request = builder.diskCacheStrategy(DiskCacheStrategy.DATA);
        request.listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false; // 让 Glide 继续处理失败逻辑
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Each image gets its own thread, so the file write stays off the callback
                        // thread.
                        new Thread(() -> saveGif(resource, path)).start();
                        return false; // 让 Glide 继续处理结果
                    }
                });
        request.preload();
    }

    /**
     * Same flow as cacheGif, but for a decoded Bitmap, which saveBitmap re-encodes.
     */
    public static void cacheBitmap(Context context, final String path) {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(path);
        RequestBuilder<Bitmap> request = builder.diskCacheStrategy(DiskCacheStrategy.DATA);
        request.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false; // 让 Glide 继续处理失败逻辑
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        new Thread(() -> saveBitmap(resource, path)).start();
                        return false; // 让 Glide 继续处理结果
                    }
                });
        request.preload();
    }

    /**
     * Defaults to false, so cacheImage does nothing until some caller sets it.
     */
    public static boolean cacheEnabled;

    /**
     * Resolves to the external storage root plus "Gift" and creates the folder with its parents
     * when missing. The result of mkdirs is not checked.
     */
    public static String getCacheDir() {
        File mFileRoot = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "Gift" + File.separator);
        if (!mFileRoot.exists()) {
            mFileRoot.mkdirs();
        }
        return mFileRoot.getAbsolutePath();
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String name;
        if (path.contains("?")) {
            String files = path.substring(0, path.indexOf("?"));
            int idx2 = files.lastIndexOf(File.separator);
            name = (idx2 == -1) ? files : files.substring(idx2 + 1);
        } else {
            int idx = path.lastIndexOf(File.separator);
            name = (idx == -1) ? path : path.substring(idx + 1);
        }
        return name;
    }

    /**
     * Lazily created singleton. volatile lets the double-checked lock in getInstance publish a
     * fully built object.
     */
    public volatile static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static Object assetUri(String type, Object path) {
        if (null == path) {
            return null;
        }
        if (path instanceof String) {
            String file = getFileName((String) path);
            if (App.getInstance().isWebpSource()) {
                return Uri.parse(String.format("file:///android_asset/%s/%s", type, file.replaceAll("(?i)\\.(jpg|jpeg|png)(\\?.*)?$", ".webp")));
            } else {
                return Uri.parse(String.format("file:///android_asset/%s/%s", type, file));
            }
        } else {
            return path;
        }
    }

    public void display(Context context, ImageView img, Object path) {
        display(context, img, path, 0);
    }

    public void display(Context context, ImageView img, Object path, int defaultResId) {
        display(context, img, path, defaultResId, 0);
    }

    /**
     * Center-crops and caches both source and result on disk, but skips the memory cache.
     * defaultResId shows while loading and failResId on error; a null context falls back to the
     * view's own.
     */
    public void display(Context context, ImageView img, Object path, int defaultResId, int failResId) {
        RequestOptions options = RequestOptions.centerCropTransform();
        options.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(true)
                .placeholder(defaultResId)
                .error(failResId);
        try {
            Glide.with(context == null ? img.getContext() : context)
                    .load(assetUri("images", path))
                    .apply(options)
                    .into(img);
        } catch (Throwable e) {
            // Errors thrown while building or starting the request are only logged, and the view
            // is left as it was.
            e.printStackTrace();
        }
    }

    public void display(ImageView img, Object path) {
        display(null, img, path);
    }

    /**
     * Copies the remaining bytes of the drawable's data buffer into a file named after the URL.
     * Errors are silently ignored, so a failed save leaves no file and no log.
     */
    public static void saveGif(GifDrawable resource, String path) {
        try {
            // 将GifDrawable转换为字节数组
            ByteBuffer buffer = resource.getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            // 保存到文件
            File file = new File(getCacheDir(), getFileName(path));
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(bytes);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Always writes JPEG at quality 100, whatever the extension of the URL's file name, so a file
     * saved as "b.png" holds JPEG data. Errors are ignored.
     */
    public static void saveBitmap(Bitmap resource, String path) {
        try {
            File file = new File(getCacheDir(), getFileName(path));
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                resource.compress(format, 100, outputStream);
            }
        } catch (Exception e) {
        }
    }

    public void displayCached(ImageView img, Object path) {
        displayCached(null, img, path);
    }

    public void displayCached(Context context, ImageView img, Object path) {
        displayCached(context, img, path, 0);
    }

    public void displayCached(Context context, ImageView img, Object path, int defaultResId) {
        displayCached(context, img, path, defaultResId, 0);
    }

    /**
     * Like display, but fit-centers instead of cropping.
     */
    public void displayCached(Context context, ImageView img, Object path, int defaultResId, int failResId) {
        RequestOptions options = RequestOptions.fitCenterTransform();
        options.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(true)
                .placeholder(defaultResId)
                .error(failResId);
        try {
            Glide.with(context == null ? img.getContext() : context)
                    .load(assetUri("images", path))
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Passes the original path, not the asset URI, so a remote URL can still be saved. It uses
        // the view's context even when a context was passed in.
        cacheImage(img.getContext(), path);
    }
}
