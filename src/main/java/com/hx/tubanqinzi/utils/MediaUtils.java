/*
 * Makes a thumbnail for a video. getImageForVideo starts a new thread and reuses a JPEG whose name
 * comes from the MD5 of the URL. If that file is missing, grabFrame reads a frame and save writes
 * it. The file is then posted to the main thread. cacheDir uses the running MyApplication when one
 * exists.
 */
package com.hx.tubanqinzi.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 视频工具类
 */
public class MediaUtils {

    public interface OnLoadVideoImageListener {
        void onLoadImage(File file);
    }

    /**
     * 在后台取网络视频的第一帧，保存为缓存目录中的 JPEG，再在主线程交给 listener；
     * 同一地址已经取过时直接用缓存文件。取不到时不回调
     */
    public static void getImageForVideo(final String videoUrl, final OnLoadVideoImageListener listener) {
        // The handler is bound to the main looper, not to the caller's thread, so the callback
        // reaches the UI thread whichever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Hashing the URL gives a fixed-length name with no path characters, and the same
                // URL always maps to the same file.
                final File file = new File(cacheDir(), "video_" + MD5.getMD5(videoUrl) + ".jpg");
                // A zero-length file, such as one left by a failed write, is treated as missing
                // and rebuilt.
                if (!file.exists() || file.length() == 0) {
                    Bitmap bitmap = grabFrame(videoUrl);
                    // On either failure the thread returns without posting, so the listener hears
                    // nothing.
                    if (bitmap == null || !save(bitmap, file)) {
                        return;
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Because listener is checked only here, a null listener still leaves the
                        // thumbnail cached.
                        if (listener != null) {
                            listener.onLoadImage(file);
                        }
                    }
                });
            }
        }).start();
    }

    private static File cacheDir() {
        MyApplication app = MyApplication.getInstance();
        if (app != null) {
            return app.getCacheDir();
        }
        // Used when no application instance exists yet.
        return new File(System.getProperty("java.io.tmpdir"));
    }

    private static Bitmap grabFrame(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // http and https URLs go through the overload that takes headers. Any other string is
            // passed as a local path.
            if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoUrl);
            }
            // The result can be null; the caller treats null as failure.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // release runs even after a failed setDataSource, and its own errors are only
                // printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean save(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality is 90 of 100. A false return from compress makes the caller skip the
            // callback.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
