/*
 * Stateless helpers shared by several screens: mobile-number checking, turning second-based
 * timestamps into dates, resolving picker Uris to file paths through the media store, and grabbing
 * a frame from a video. getPath dispatches on the Uri scheme and the document authority, and it
 * hands each content lookup to getDataColumn, which returns null rather than throwing. formatTimes
 * calls formatTime on each comma-separated part.
 */
package com.hx.tubanqinzi.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 通用工具类：手机号校验、时间格式化、Uri 转路径、视频缩略图
 */
public class CommonUtils {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileOrNot(String mobile) {
        // Surrounding spaces are trimmed before matching, so a valid number with spaces around it
        // still passes; null returns false.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 服务器时间戳（秒）转为 "yyyy-MM-dd"；不是时间戳时原样返回
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        // Anything that is not all digits, such as an already formatted date, is returned trimmed.
        if (!t.matches("\\d+")) {
            return t;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Fixed to Shanghai time so the date does not shift with the device's zone. Seconds are
        // multiplied by 1000 for Date, so 86400 gives 1970-01-02. A digit string too long for a
        // long throws NumberFormatException.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(Long.parseLong(t) * 1000L));
    }

    /**
     * 多个时间戳（逗号分隔，如出行日期）逐个格式化，以 "," 连接
     */
    public static String formatTimes(String times) {
        if (times == null) {
            return "";
        }
        String[] parts = times.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // Blank parts are skipped and add no extra comma, so "86400, ,0" gives
            // "1970-01-02,1970-01-01".
            if (parts[i].trim().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(formatTime(parts[i]));
        }
        return sb.toString();
    }

    /**
     * 选择图片返回的 Uri 转为文件路径（4.4 以上的文档 Uri、content Uri 和 file Uri）；取不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri carries the path directly; the scheme is compared without regard to case.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris from the system picker are resolved by provider authority; an unknown
        // authority gives null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"
                String[] split = docId.split(":", 2);
                // Only the primary volume maps to a path under external storage; any other volume
                // id returns null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id carries the file path itself, which is returned without the prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring("raw:".length());
                }
                try {
                    // A non-numeric id makes parseLong throw, and that is turned into null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:123"
                String[] split = docId.split(":", 2);
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // An id with no colon has no row number to select, so nothing is queried.
                if (split.length < 2) {
                    return null;
                }
                // The row is selected by _ID, with the number after the colon as a bound argument;
                // image:123 queries row 123 of the external images table.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // Plain content Uris are queried as they are; any other scheme returns null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first row is read. getColumnIndex returns -1 when the provider lacks DATA,
            // which falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 本地视频的第一帧；取不到时返回 null
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // With no time argument, the retriever chooses the frame itself. A bad path or an
            // unreadable file throws, and null is returned.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // release runs in finally, so native resources are freed on both paths; a failure
                // in release itself is only logged.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
