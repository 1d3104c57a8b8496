/*
 * Keeps one process-wide string-keyed bitmap cache sized to one eighth of the VM's maximum heap,
 * plus static helpers that decode an image file scaled down toward a target width. The decode path
 * reads only the image bounds first, picks a sample size from the width ratio, then decodes the
 * pixels.
 */
package com.evmevik.main.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

public class BitmapCache {
    private static BitmapCache instance;
    private static LruCache cache;

    private BitmapCache() {
        // A 256 MB heap limit gives a 32 MB budget, since BitmapLruCache counts each entry by its
        // byte size.
        int maxMemory = (int)(Runtime.getRuntime().maxMemory());
        int maxSize = maxMemory/8;
        cache = new BitmapLruCache(this, maxSize);
    }

    public static BitmapCache getInstance(){
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * The first bitmap stored under a key wins; a later put with the same key is ignored while
     * that entry stays cached.
     */
    public void put(String key, Bitmap value){
        Bitmap bitmap = get(key);
        if (bitmap == null) {
            cache.put(key, value);
        }
    }

    public Bitmap get(String key){
        return (Bitmap)cache.get(key);
    }

    /**
     * Uses width only: an image 1000 wide with reqWidth 300 gives round(3.33) = 3, and any width
     * at or below reqWidth gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth) {
        // 源图片的宽度
        int width = options.outWidth;
        int inSampleSize = 1;

        if (width > reqWidth) {
            // 计算出实际宽度和目标宽度的比率
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth){
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the file is missing or can't be decoded, so callers get
        // null rather than an exception.
        return BitmapFactory.decodeFile(filePath, options);
    }
}
