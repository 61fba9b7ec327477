/*
 * Loads images into ImageViews in two ways: URL loading and preloading through Glide, bound to the
 * application context, and direct decoding of local files downsampled to the target view's size.
 * For a file, showPic first checks a single weakly held map of decoded bitmaps keyed by path. On a
 * miss it sizes the decode with getTargetSize, decodes through decodeSampledBitmap and
 * calculateInSampleSize, and stores the bitmap in that map. saveViewToPng writes a view's drawing
 * cache to a temporary PNG and inserts it into the media store. It then resolves the stored file
 * path through queryImagePath, asks the media scanner to index that path and deletes the temporary
 * file.
 */
package com.weldeno.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldeno.context.AppContext;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    private static final String TAG = "PicUtil";
    //已加载图片的缓存
    private static WeakReference<Map<String, Bitmap>> bitmapCache;
    //截图生成图片的默认文件名前缀
    private static final String CACHE_FILE_PREFIX = "Demo_Crop_";
    //截图默认的文件名后缀
    private static final String PNG_SUFFIX = ".png";

    public static void showPicWithPlaceholder(ImageView target, String url, int placeholderId) {
        //placeholder(...)  用于设置glide获取资源前的占位图，获取资源成功前会让target显示占位图。
        //dontAnimate()  禁用加载图片的渐显动画。
        //into(...)  加载并设置图片到指定ImageView
        Glide.with(AppContext.getContext().getApplicationContext()).load(url).placeholder(placeholderId).dontAnimate().into(target);
    }

    /**
     * 在主线程中清空Glide的内存缓存
     */
    public static void clearMemoryCache(Context ctx) {
        try {
            // Glide's clearMemory must run on the main thread, so on any other thread the call is
            // skipped without notice.
            if(Looper.myLooper() == Looper.getMainLooper()){
                Glide.get(ctx).clearMemory();
            }
        }catch (Exception e){
            Logger2.logException(e, "clearMemoryCache");
        }
    }

    // 调用方使用的其他名字
    public static void load(ImageView target, String url, int placeholderId) { showPicWithPlaceholder(target, url, placeholderId); }
    /**
     * Alias for preloadPic; load above likewise forwards to showPicWithPlaceholder.
     */
    public static void preload(String url) { preloadPic(url); }

    public static void preloadPic(String url){
        // Fetches the URL into Glide's caches without a target view, so a later load of the same
        // URL can be served from cache.
        Glide.with(AppContext.getContext().getApplicationContext())
                .load(url)
                .preload();
    }

    public static void showPic(ImageView target, String url){
        Logger2.logDebug("PicUtil", "showPic", url);
        // The weak reference, or the map it held, may already have been collected; in that case
        // the file is decoded again.
        if(bitmapCache != null){
            Map<String, Bitmap> map = bitmapCache.get();
            if(map != null){
                Bitmap cache = map.get(url);
                if(cache != null){
                    target.setImageBitmap(cache);
                    Logger2.logDebug("PicUtil", "showPic hit cache");
                    return;
                }
            }
        }

        // Here url is a local file path, not a network address. A missing file is only logged.
        File file = new File(url);
        if(file.exists()){
            // Passing 0, 0 makes getTargetSize derive both bounds from the view, its max size or
            // the screen.
            int[] size = getTargetSize(target, 0, 0);
            int maxWidth = size[0];
            int maxHeight = size[1];
            FileInputStream is = null;
            try {
                is = new FileInputStream(url);
                Bitmap bitmap = decodeSampledBitmap(is, maxWidth, maxHeight, Bitmap.Config.RGB_565);
                if(bitmap != null){
                    Logger2.logDebug("PicUtil", "showPic no cache:maxwidth" + maxWidth + ", maxheight" + maxHeight);
                    Logger2.logDebug("PicUtil", "bitmap:width" + bitmap.getWidth() + ", height" + bitmap.getHeight());
                    target.setImageBitmap(bitmap);
                    // The old map is taken out before its reference is cleared and is then
                    // rewrapped with the new entry, so earlier entries survive while the map is
                    // alive. Entries are never removed one by one; they are lost only when the
                    // whole map is collected.
                    Map<String, Bitmap> map = null;
                    if(bitmapCache != null) {
                        map = bitmapCache.get();
                        bitmapCache.clear();
                    }
                    if(map == null)
                        map = new HashMap<String, Bitmap>();
                    map.put(url, bitmap);
                    bitmapCache = new WeakReference<Map<String, Bitmap>>(map);
                }else{
                    Logger2.logDebug("PicUtil", "decodeSampledBitmapFromDescriptor null");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger2.logException(e, "PicUtil", "showPic");
            } finally {
                if(is != null){
                    try {
                        is.close();
                    } catch (IOException e) {}
                }
            }
        }else{
            Logger2.logDebug(TAG, "showPic file not exists");
        }
    }

    /**
     * Decodes in two passes over the same file descriptor. The first pass uses inJustDecodeBounds
     * to read only outWidth and outHeight; the second decodes with the computed inSampleSize. The
     * result is null when the descriptor cannot be obtained or decoding fails. Any Throwable from
     * decoding, including OutOfMemoryError, is logged instead of thrown. The stream is neither
     * closed nor advanced here, so the caller keeps ownership of it.
     */
    public static Bitmap decodeSampledBitmap(FileInputStream is, int reqWidth, int reqHeight, Bitmap.Config config){
        FileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = is.getFD();
        } catch (IOException e) {
            Logger2.logDebug(e, TAG, "decodeSampledBitmapFromDescriptor");
        }
        Bitmap bitmap = null;
        if(fileDescriptor == null){
            Logger2.logDebug(TAG, "decodeSampledBitmapFromDescriptor fd == null");
        }else{
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;       //将inJustDecodeBounds设为true，可以在不创建图片对象的情况下获取图片的宽和高:
            options.inPurgeable = true;
            options.inInputShareable = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            //根据目标宽高计算采样率
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            options.inJustDecodeBounds = false;
            // A null config keeps the decoder's default pixel format. showPic passes RGB_565,
            // which uses 2 bytes per pixel and has no alpha.
            if(config != null){
                options.inPreferredConfig = config;
            }

            try {
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                if(bitmap == null){
                    Logger2.logDebug(TAG, "decodeSampledBitmapFromDescriptor decodeFileDescriptor retry");
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                }
            }catch (Throwable e){
                Logger2.logExceptionAlways(e, TAG, "decodeSampledBitmapFromDescriptor decodeFileDescriptor");
            }

        }
        return bitmap;
    }

    /**
     * 计算采样率，使解码后的像素数不超过目标像素数的2倍
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        Logger2.isBlank("calculateInSampleSize width:" + width + ", height:" + height);

        // Images already inside the requested box keep a sample size of 1. Example: 4000x3000 into
        // 1080x1920 starts at round(3000/1920) = 2; 12,000,000/4 = 3,000,000 is within the cap of
        // 4,147,200, so the result is 2. A start value of 0, as for 2000x500 into 1000x1920,
        // divides by zero in float, gives infinity and is raised to 1. The decoder may round
        // values that are not powers of two down.
        if(width > reqWidth || height > reqHeight){
            //按较短边计算初始比例
            if(width > height){
                inSampleSize = Math.round((float)height/(float)reqHeight);
            }else {
                inSampleSize = Math.round((float)width/(float)reqWidth);
            }
            //增大inSampleSize，直到像素数不超过目标大小的2倍
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight*2;
            while(totalPixels/(inSampleSize*inSampleSize) > totalReqPixelsCap){
                inSampleSize++;
            }
        }

        Logger2.isBlank("calculateInSampleSize inSampleSize:" + inSampleSize);

        return inSampleSize;
    }

    /**
     * 得到指定view的宽高
     */
    public static int[] getTargetSize(View target, int reqWidth, int reqHeight){
        // Each dimension is resolved on its own in this order: an exact layout size, then the
        // measured size, then the ImageView's max size, then the screen size. A view not yet laid
        // out reports 0 from getWidth and getHeight, so it falls through to the later sources.
        if(reqWidth > 0 && reqHeight > 0)
            return new int[]{reqWidth, reqHeight};
        int targetWidth = reqWidth;
        int targetHeight = reqHeight;
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        if (layoutParams != null) {
            if(layoutParams.width > 0){
                targetWidth = layoutParams.width;
            }else if(layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT){
                targetWidth = target.getWidth();
            }
            if(layoutParams.height > 0){
                targetHeight = layoutParams.height;
            }else if(layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT){
                targetHeight = target.getHeight();
            }
        }
        if(targetWidth <= 0){
            targetWidth = getImageViewFieldValue(target, "mMaxWidth");
        }
        if(targetHeight <= 0){
            targetHeight = getImageViewFieldValue(target, "mMaxHeight");
        }
        int[] screenSize = getScreenSize(target.getContext());
        if(targetWidth <= 0)
            targetWidth = screenSize[0];
        if(targetHeight <= 0)
            targetHeight = screenSize[1];
        return new int[]{targetWidth, targetHeight};
    }

    /**
     * 获取当前屏幕的宽高
     */
    public static int[] getScreenSize(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 获取imageview的成员变量值
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        // Reads ImageView's private field by reflection. A value of 0, a negative value or
        // Integer.MAX_VALUE is not taken as a limit and yields 0. Any reflection failure, or a
        // view that is not an ImageView, also yields 0.
        int value = 0;
        if(object instanceof ImageView){
            try {
                Field field = ImageView.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                int fieldValue = (Integer) field.get(object);
                if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                    value = fieldValue;
                }
            } catch (Throwable e) {

            }
        }
        return value;
    }

    /**
     * 将某个view保存成图片,返回插入的图片path
     */
    public static String saveViewToPng(Context context, View view, String filename){
        String insertPath = null;
        String pngPath = DeviceNoStore.getCachePath(context);
        // The file name is Demo_Crop_ + filename + .png inside the cache path. A stale file with
        // that name is deleted and created again.
        final String tmpFileName = CACHE_FILE_PREFIX + filename + PNG_SUFFIX;
        File filePic = new File(pngPath, tmpFileName);
        try {
            DeviceNoStore.prepareFilePath(filePic.getAbsolutePath());
            if (filePic.exists()) {
                filePic.delete();
            }
            filePic.createNewFile();
            FileOutputStream fos = new FileOutputStream(filePic);
            if(fos != null){
                // With the drawing cache enabled, getDrawingCache builds a bitmap of the view as
                // currently drawn. The quality value 90 is ignored because PNG is lossless.
                view.setDrawingCacheEnabled(true);
                view.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 90, fos);
                view.setDrawingCacheEnabled(false);
                fos.flush();
                fos.close();
            }
            // 把文件插入到系统图库
            insertPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePic.getAbsolutePath(), tmpFileName, filename);
            // insertImage returns a content URI string, or null on failure. That URI is mapped to
            // a file path through the DATA column so the scanner broadcast can use a file URI; a
            // null or empty path skips the broadcast.
            insertPath = resolveImagePath(context, insertPath);
            if(!TextUtils.isEmpty(insertPath)){
                // 通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(insertPath))));
            }
            // insertImage stores its own copy of the image, so the temporary PNG is deleted both
            // here and in the catch block. The method returns whatever insertPath held when it
            // ended.
            filePic.delete();
        } catch (Exception e) {
            e.printStackTrace();
            filePic.delete();
        }
        return insertPath;
    }

    /**
     * 得到图库中图片的真实路径
     */
    public static String resolveImagePath(Context context, String uriString){
        // Empty input, no matching row or an empty DATA value all give null, never an empty
        // string.
        String realPath = null;
        if(!TextUtils.isEmpty(uriString)){
            Uri uri = Uri.parse(uriString);
            String[] imageInfo = queryImagePath(context, uri);
            if(imageInfo != null){
                String path = imageInfo[0];
                if(!TextUtils.isEmpty(path)){
                    realPath = path;
                }
            }
        }
        return realPath;
    }

    /**
     * 查询图片的信息：path，名称
     */
    public static String[] queryImagePath(Context context, Uri uri){
        // Returns the DATA path and the TITLE from the first row. It returns null when there is no
        // row or anything in the query throws, and the cursor is closed in finally on every path.
        Cursor cursor = null;
        try{
            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if(cursor.moveToFirst()){
                String path = cursor.getString(0);
                String title = cursor.getString(1);
                return new String[]{path, title};
            }
            return null;
        }catch (Exception e) {
            Logger2.logError(e.getMessage()+"");
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
