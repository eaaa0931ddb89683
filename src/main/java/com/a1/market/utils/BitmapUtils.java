/*
 * Loads, scales, caches and transforms Bitmaps for the market screens. getHomeBitmap and getBitmap
 * run work off the calling thread and return results through a Handler. getHomeBitmap tries a file
 * on external storage first, then the network, and saves what it downloads. Both put results into
 * the shared static LruCache keyed by URL. Decoding always takes two passes: a bounds-only decode
 * reads the image size, then computeSampleSize or sampleSize picks inSampleSize before the real
 * decode. createReflectedImages is separate and draws a fading mirror copy under an image.
 */
package com.a1.market.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @ClassName: BitmapUtils
 * @Description: Bitmap的工具类
 */
public class BitmapUtils {
    /**
     * Heap limit in bytes; the cache gets one eighth of it, so a 256 MB heap gives a 32 MB cache.
     */
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    private static final int cacheSize = maxMemory / 8;
    /**
     * 创建LRU算法的缓存存储Bitmap的最大缓存值是可用内存的1/8
     */
    public static LruCache<String, Bitmap> mLruCache = new LruCache<String, Bitmap>(
            cacheSize) {
        // Measures each entry in bytes, the same unit as cacheSize. A 100x100 ARGB_8888 bitmap has
        // 400 bytes per row and costs 40000.
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // 重新此方法来衡量每张图片的大小，返回图片的实际大小
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };
    /**
     * A fixed pool of 9 worker threads, used only by getBitmap; getHomeBitmap starts a new thread
     * for every call.
     */
    public static ExecutorService pool = null;
    static{
        pool = Executors.newFixedThreadPool(9); 
    }


    /**
     * @Title: createImageThumbnail
     * @Description: 根据路径创建Bitmap
     * @param imagePath
     * @returnType Bitmap
     */
    public static Bitmap createImageThumbnail(String imagePath) {
        Bitmap bitmap = null;
        // The first decode only fills outWidth and outHeight. The second decode, with
        // inJustDecodeBounds cleared, loads pixels at the chosen sample size.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 此属性为true，设置之后在解析时，图像并不会被真正解析加载的内存中，但是可以得到一些基本信息
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        // This caps the result near 128*128 pixels. For a 1024x768 file, computeInitialSampleSize
        // gives ceil(sqrt(786432/16384)) = 7, and rounding makes it 8, so the decode is 128x96.
        opts.inSampleSize = computeSampleSize(opts, -1, 128 * 128);
        // 解析图像
        opts.inJustDecodeBounds = false;
        try {
            // Returns null when the path cannot be decoded.
            bitmap = BitmapFactory.decodeFile(imagePath, opts);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * @Title: computeSampleSize
     * @Description: 重新计算并且配置优化参数
     * @param options
     * @param minSideLength
     * @param maxNumOfPixels
     * @returnType int
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        // Rounds the raw factor up: to a power of two when it is 8 or less, otherwise to the next
        // multiple of 8.
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        // Doubling from 1 stops at the first power of two at or above initialSize, so 3 becomes 4
        // and 5 becomes 8.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Integer arithmetic rounds up to a multiple of 8, so 10 becomes 16 and 16 stays 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * @Title: computeInitialSampleSize
     * @Description: 重新获得一个灵活的优化参数
     * @param options
     * @param minSideLength
     * @param maxNumOfPixels
     * @returnType int
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        // lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels.
        // upperBound is the largest factor that keeps both sides at or above minSideLength. A -1
        // turns off that limit.
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));
        // When the limits conflict, the pixel limit wins and the larger factor is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }

    }

    public interface HomeBitmapCallBack {
        void load(Bitmap bitmap, int position);
    }

    /**
     * The callback gets the index passed in, so the caller can match the bitmap to its slot. If
     * both disk and network fail, the callback is never called.
     */
    public static void getHomeBitmap(final String urlStr, final int index,
                                     final int width, final int height,
                                     final HomeBitmapCallBack bitmapCallBack) {
        // A Handler made without a Looper binds to the calling thread's Looper, so this method
        // must be called from a thread that has one, such as the main thread. load then runs on
        // that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                bitmapCallBack.load((Bitmap) msg.obj, index);
            }
        };
        // A null or empty URL starts nothing and calls nothing back.
        if (urlStr != null && !urlStr.equals("")) {
            // The file name is the text after the last '/', so ".../a/b.png" is stored as b.png in
            // the mkdirs folder. Two URLs ending in the same name share one file.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    /*
                     * 先查看是否在本地缓存了文件,获得名字
					 */
                    String name = urlStr.substring(urlStr.lastIndexOf("/") + 1);
					
					/*
                     * 创建本地URL来保存或者寻找Bitmap对象
					 */
                    String savePaht = mkdirs() + name;
                    // 试图从本地获取提升速度
                    Bitmap bitmap = getLocalImage(savePaht, null, width, height);
                    // A network fetch happens only when the local file is missing or cannot be
                    // decoded.
                    if (bitmap == null) {
                        // 本地缺失则从网络获取
                        bitmap = createHttpBitmap(urlStr, width, height);
                        if (bitmap != null) {
                            // 将网络获得的图片保存到本地下次无要去从网上请求
                            saveFile(bitmap, savePaht);
                        }
                    }
                    // The bitmap is cached under the full URL, not under the file name.
                    if (bitmap != null) {
                        addBitmapToMemoryCache(urlStr, bitmap);
                        // 使用消息发生
                        Message message = handler.obtainMessage(0, bitmap);
                        message.sendToTarget();
                    }
                }
            }).start();
        }
    }

    public interface BitmapCallBack {
        void load(Bitmap bitmap);
    }

    public static void getBitmap(final String urlStr, final int width,
                                 final int height, final BitmapCallBack bitmapCallBack) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                bitmapCallBack.load((Bitmap) msg.obj);
            }
        };
        // Once the pool is shut down, requests are dropped silently and no callback follows.
        if (pool == null || pool.isShutdown()) {
            return;
        }
        // The Runnable runs on a pool worker and always goes to the network, never to disk.
        pool.execute(new Thread(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap = createHttpBitmap(urlStr, width, height);

                if (bitmap != null) {
                    addBitmapToMemoryCache(urlStr, bitmap);
                    // 使用消息发生
                    Message message = handler.obtainMessage(0, bitmap);
                    message.sendToTarget();
                }

            }
        }));

    }

    /**
     * @Title: addBitmapToMemoryCache
     * @Description: 添加一个对象到缓存
     * @param key
     * @param bitmap
     * @returnType void
     */
    public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry is kept, and the same key with a new bitmap is ignored. The get also
        // marks the entry as recently used.
        if (getBitmapFromMemoryCache(key) == null) {
            mLruCache.put(key, bitmap);
        }

    }

    /**
     * @Title: getBitmapFromMemoryCache
     * @Description: 获得缓存中的Bitmap
     * @param key
     * @returnType Bitmap
     */
    public static Bitmap getBitmapFromMemoryCache(String key) {
        return mLruCache.get(key);
    }

    /**
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return BitmapFactory.Options
     * @Title: sampleSize
     * @Description: 取得一个合适bitmap options
     * @returnType BitmapFactory.Options
     */
    public static BitmapFactory.Options sampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        options.inJustDecodeBounds = false;
        // 计算 sample size大小
        if (reqWidth > 0 && reqHeight > 0) {
            // The pixel ratio uses integer division before the square root. For 1920x1080 and a
            // 400x300 request, 2073600/120000 is 17, giving ceil(sqrt(17)) = 5. The side ratios
            // are 4 and 3, so the largest value, 5, is used.
            int sampleSize = (int) Math.ceil(Math.sqrt(options.outWidth
                    * options.outHeight / (reqWidth * reqHeight)));
            sampleSize = sampleSize > (options.outWidth / reqWidth) ? sampleSize
                    : (options.outWidth / reqWidth);
            sampleSize = sampleSize > (options.outHeight / reqHeight) ? sampleSize
                    : (options.outHeight / reqHeight);
            // Sides smaller than requested give a ratio of 0, which is raised to 1. A zero or
            // negative request also means no scaling.
            if (sampleSize < 1) {
                options.inSampleSize = 1;
            } else {
                options.inSampleSize = sampleSize;
            }
        } else {
            options.inSampleSize = 1;
        }

        return options;
    }

    /**
     * @param path
     * @param target_w
     * @param target_h
     * @return Bitmap
     * @Title: createHttpBitmap
     * @Description: 根据url地址获取Bitmap并且缩放图片
     * 避免出现OutOfMemoryError:bitmap size exceeds VM budget
     * @returnType Bitmap
     */
    public static Bitmap createHttpBitmap(String path, int target_w,
                                          int target_h) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The whole response is buffered in memory in 512-byte reads. It is decoded twice from
            // that array: first for bounds, then at the chosen sample size.
            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.connect();

            inputStream = connection.getInputStream();

            byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[512];

            int temp = 0;
            // 读取流并将这个流转换为bitmap
            while ((temp = inputStream.read(buffer)) != -1) {

                // 判断是否应该跳出
                if (options.mCancel) {
                    return null;
                }

                byteArrayOutputStream.write(buffer, 0, temp);
            }
            // 将字节数组转换为bitmap
            byteArrayOutputStream.flush();

            byte[] data = byteArrayOutputStream.toByteArray();

            // inSampleSize is reset so the bounds pass reports the full image size.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);
            // An outWidth or outHeight of -1 means the data is not a decodable image, so the
            // result is null.
            if (!(options.mCancel || options.outWidth == -1 || options.outHeight == -1)) {
                sampleSize(options, target_w, target_h);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                        options);
            } else {
                bitmap = null;
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while buffering or decoding gives null instead of crashing.
            e.printStackTrace();
            bitmap = null;
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            // The streams are closed on every path, including the early return.
            closeIO(inputStream);
            closeIO(byteArrayOutputStream);
        }
        return bitmap;
    }

    /**
     * @param path
     * @param options
     * @param target_w
     * @param target_h
     * @return Bitmap
     * @Title: getLocalImage
     * @Description: 从本地缓存获得Bitmap
     * @returnType Bitmap
     */
    public static Bitmap getLocalImage(String path,
                                       BitmapFactory.Options options, int target_w, int target_h) {
        Bitmap bm = null;
        try {
            // A caller-supplied options object is reused, and its fields are overwritten here.
            if (options == null) {
                options = new BitmapFactory.Options();
            }
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            bm = BitmapFactory.decodeFile(path, options);
            // A missing file or unreadable image returns null, which sends getHomeBitmap to the
            // network.
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }
            // If the full decode runs out of memory, bm still holds the null from the bounds pass,
            // so null is returned.
            options = sampleSize(options, target_w, target_h);
            bm = BitmapFactory.decodeFile(path, options);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * @param bm
     * @param path
     * @Title: saveFile
     * @Description: 将图片保存到本地
     * @returnType void
     */
    public static void saveFile(Bitmap bm, String path) {
        // A null bitmap or an empty path writes nothing.
        if (bm == null || TextUtils.isEmpty(path)) {
            return;
        }
        File fandle = new File(path);
        fandle.deleteOnExit();
        FileOutputStream fos = null;
        try {
            // createNewFile succeeds only when the file did not already exist, so an existing file
            // is never overwritten.
            if (fandle.createNewFile()) {
                fos = new FileOutputStream(fandle);
                bm.compress(Bitmap.CompressFormat.PNG, 75, fos);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeIO(fos);
        }

    }

    /**
     * @return String
     * @Title: getAppDir
     * @Description: 获得应用下的地址存储图片
     * @returnType String
     */
    public static String getAppDir() {
        // The image folder is a fixed subfolder of the external storage root.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/yuevod/img";
    }

    /**
     * @return String
     * @Title: mkdirs
     * @Description: 创建一个指定位置的文件夹
     * @returnType String
     */
    public static String mkdirs() {
        // Creates the folder if it is missing. The trailing '/' lets callers append a file name
        // directly.
        String dir = getAppDir() + "/";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * @param io
     * @Title: closeIO
     * @Description: 关闭流
     * @returnType void
     */
    public static void closeIO(Closeable io) {
        // Errors on close are printed and swallowed so cleanup in finally cannot throw.
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
    * <p>
    * <i>创建倒影效果</i>
    * </p>
    *
    * @param originalImage 图片源
    * @return 带倒影的图片
    */
    public static Bitmap createReflectedImages(Bitmap originalImage) {
        // The identity matrix makes a full-size copy, so miniBitmap has the source's dimensions.
        Matrix sMatrix = new Matrix();
        Bitmap miniBitmap = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), sMatrix, true);
      
        int mwidth = miniBitmap.getWidth();
        int mheight = miniBitmap.getHeight();
       
        // Flipping the lower half vertically makes its bottom row the first row of the reflection.
        Matrix matrix = new Matrix();
        // 图片缩放，x轴变为原来的1，y轴变为原来的-1(实现图片翻转)
        matrix.preScale(1, -1);
        // 创建反转后的图片 Bitmap对象，高是原图的一半。
        Bitmap reflectionImage = Bitmap.createBitmap(miniBitmap, 0,
        		mheight / 2, mwidth,
        		mheight / 2, matrix, false);
        // 创建高度为原图1.2倍的图片 Bitmap
        Bitmap bitmapWithReflection = Bitmap.createBitmap(mwidth,
        		(int)(mheight*(1+0.2f)),
                Bitmap.Config.ARGB_8888);
        // 创建 canvas对象
        Canvas canvas = new Canvas(bitmapWithReflection);
        // 先画原始图片
        canvas.drawBitmap(miniBitmap, 0, 0, null);
        Paint defaultPaint = new Paint();
        canvas.drawRect(0, mheight, mwidth, mheight, defaultPaint);
       
        // 在原始图片下方画上反射的图片
        canvas.drawBitmap(reflectionImage, 0, mheight, null);
       
        // The canvas is 1.2 times the image height, so only the top fifth of the reflection shows
        // below the image. A 200-pixel image gets 40 pixels of a 100-pixel reflection.
        Paint paint = new Paint();
       
        // The gradient runs from the bottom of the image to the bottom of the canvas, between the
        // two colour values.
        LinearGradient shader = new LinearGradient(0,
        		miniBitmap.getHeight(), 0,
        		bitmapWithReflection.getHeight(), 0x70ffffff,
                0x00ffffff, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setAntiAlias(true);
        // DST_IN keeps the pixels already drawn but scales their alpha by the gradient, so the
        // reflection fades toward the bottom.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // 再画 Linear Gradient Shader 效果.
        canvas.drawRect(0, mheight, mwidth,
        		bitmapWithReflection.getHeight(), paint);
        return bitmapWithReflection;
     }
}
