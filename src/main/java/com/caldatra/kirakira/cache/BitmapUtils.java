/*
 * Helpers that read a stream fully into memory and decode image bytes scaled down toward a
 * requested size.
 */
package com.caldatra.kirakira.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片处理工具类
 */
public class BitmapUtils {

    /**
     * inputStream转化为字节数组
     */
    public static byte[] readStream(InputStream inputStream) throws Exception {
        // Copies in 1 KB chunks until read returns -1, then closes both streams, so the caller's
        // stream cannot be read again afterwards.
        byte[] buffer = new byte[1024];
        int    len    = -1;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        byte[] data = outputStream.toByteArray();
        outputStream.close();
        inputStream.close();
        return data;
    }

    /**
     * 对图片压缩大小
     */
    public static Bitmap decodeSampled(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只获取图片的大小信息，并不是真的去加载图片
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // The bounds from the first pass pick the sample; the second pass then decodes real pixels
        // at that reduced size.
        options.inSampleSize = calculateSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 获取压缩比例
     * 返回的是几分之几
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        //bitmap图片的实际宽高
        int realHeight = options.outHeight;
        int realWidth  = options.outWidth;
        // Images already within both limits keep sample 1. An image that fails to decode reports
        // -1 dimensions and also ends up here.
        if (realHeight > reqHeight || realWidth > reqWidth) {
            int heightRatio = Math.round((float) realHeight / (float) reqHeight);
            int widthRatio = Math.round((float) realWidth / (float) reqWidth);
            //压缩越小越清晰
            sample = heightRatio >= widthRatio ? widthRatio : heightRatio;
        }
        return sample;
    }
}
