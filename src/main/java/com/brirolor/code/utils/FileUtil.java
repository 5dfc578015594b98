/*
 * Android file helpers: launch the APK installer, save a Bitmap as PNG, and insert an image into
 * the media store.
 */
package com.brirolor.code.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具：安装 apk、保存图片、把图片加入相册
 */
public class FileUtil {

    /**
     * 通过 FileProvider（authority）打开系统安装界面
     */
    public static void installApk(File apk, Context context, String authority) {
        // authority must match a FileProvider the app declares, and the file must lie under one of
        // its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK allows starting from a
        // non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 以 PNG 保存到 dirPath/fileName，失败返回 null
     */
    public static File saveBitmap(String dirPath, String fileName, Bitmap bitmap) {
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, fileName);
        // Overwrites any existing file. A failed mkdirs surfaces here as FileNotFoundException and
        // returns null. PNG is lossless, so quality 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把图片文件插入系统相册，成功返回 true
     */
    public static boolean scanFile(File file, Context context) {
        try {
            // insertImage copies the image into the media store and returns its URI string, or
            // null on failure.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null) != null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
