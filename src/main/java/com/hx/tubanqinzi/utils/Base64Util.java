/*
 * Turns a bitmap or a whole file into a single-line Base64 string. NO_WRAP keeps line breaks out,
 * so the text can go straight into a request field.
 */
package com.hx.tubanqinzi.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 编码工具类
 */
public class Base64Util {

    /**
     * 图片压缩为 JPEG 后转为 Base64；bitmap 为 null 时返回 null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG output, and JPEG drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 文件内容转为 Base64
     */
    public static String encodeFile(String path) throws IOException {
        File file = new File(path);
        // Opened before the try, so a missing file throws FileNotFoundException with nothing to
        // close.
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks until read returns -1; the whole file is held in memory before
            // encoding.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }
}
