/*
 * Loads, crops, saves and generates bitmaps. The QR path encodes text into a bit matrix, paints it
 * black on white, then writes it as PNG into the app image cache through the shared save method.
 * The save methods report failure by returning null, which the QR method turns into an empty
 * string.
 */
package com.belnofen.handbag.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 位图处理：裁剪、读取、保存、生成二维码
 */
public class BitmapUtil {

    /**
     * 读取本地图片，inSampleSize 为缩小倍数；读取失败返回 null
     */
    public static Bitmap getBitmap(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize shrinks the decoded image: 2 reads a 4000x3000 file as 2000x1500.
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 等比缩放到能铺满 width x height，再居中裁出该尺寸；bitmap 为 null 时返回 null
     */
    public static Bitmap getCutBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // The larger ratio makes the scaled image cover both target sides. For a 400x200 source
        // and a 100x100 target, scale is max(0.25, 0.5) = 0.5, giving 200x100. The x offset
        // (200-100)/2 = 50 then cuts out the centre 100x100.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max keeps rounding from leaving a side one pixel short of the target, which would
        // make createBitmap throw.
        int w = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createBitmap(scaled, (w - width) / 2, (h - height) / 2, width, height);
    }

    public static String saveImageFromBitmap(String dir, Bitmap bitmap, Bitmap.CompressFormat format, String fileName) {
        return saveImageFromBitmap(dir, bitmap, format, fileName, 100);
    }

    /**
     * 保存到 dir 下，fileName 为空时按时间取名；返回文件绝对路径，失败返回 null
     */
    public static String saveImageFromBitmap(String dir, Bitmap bitmap, Bitmap.CompressFormat format, String fileName, int quality) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        // An existing directory is reused; otherwise it is created, and a failed creation returns
        // null.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        if (fileName == null || fileName.isEmpty()) {
            // A nanoTime name keeps successive saves apart; any format other than PNG gets a .jpg
            // extension.
            fileName = System.nanoTime() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
        }
        File file = new File(folder, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returning false also yields null.
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 把 content 生成 width x height 的二维码图片，存入图片缓存目录；
     * 返回其路径，失败时返回空串（不存在的文件）
     */
    public static String getBitmapFromQCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of one module keeps the quiet zone narrow, and the UTF-8 hint lets non-ASCII
        // content be encoded.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return "";
        }
        // The matrix can be larger than requested, because the writer never renders below the
        // code's own module count, so the bitmap takes the matrix size.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are laid out row by row: (x, y) lands at index y * w + x, the layout
                // createBitmap expects with width w.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        String path = saveImageFromBitmap(CommonUtil.getAppImageCachePath(), bitmap, Bitmap.CompressFormat.PNG, null);
        // The bitmap is recycled once written; only its file path is returned.
        bitmap.recycle();
        return path == null ? "" : path;
    }
}
