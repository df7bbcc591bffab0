/*
 * Delivers a bitmap for a URL to a callback, trying three sources in order: an in-memory map of
 * soft references keyed by URL, a file in a fixed cache directory named after the URL's last path
 * segment, and finally a download on a new thread. A download is subsampled to roughly screen
 * width, stored in the map, and posted back through a Handler to the callback. It is then saved as
 * PNG so the disk lookup finds it next time. Cache hits call back at once on the caller's thread.
 */
package com.telvora.working.lock.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AsyncBitmapLoader {
    private HashMap<String,SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private String cacheDir = "/mnt/sdcard/telvora/cache";
    /**
     * Reset at the start of each loadBitmap call and set once a cached copy has been handed to the
     * callback, so the later steps are skipped.
     */
    private Boolean isLoad;

    public interface ImageCallBack {
        public void imageLoad(ImageView imageView,Bitmap bitmap);
    }

    public void loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {
        isLoad = false;
        if (!isLoad && imageCache.containsKey(imageURL)) {
            SoftReference<Bitmap> softReference = imageCache.get(imageURL);
            // A soft reference may have been cleared under memory pressure; the entry then counts
            // as a miss and the disk cache is tried.
            Bitmap bitmap = softReference.get();
            if (bitmap != null) {
                isLoad = true;
                imageCallBack.imageLoad(imageView, bitmap);
            }
        }
        if (!isLoad) {
            String fileName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
            // listFiles returns null when the directory does not exist yet, which is treated as a
            // miss.
            File[] files = new File(cacheDir).listFiles();
            if (null != files) {
                int i = 0;
                for (; i < files.length; i++) {
                    if (fileName.equals(files[i].getName())) {
                        break;
                    }
                }
                if (i < files.length) {
                    isLoad = true;
                    imageCallBack.imageLoad(imageView,
                            BitmapFactory.decodeFile(cacheDir + "/" + fileName));
                }
            }
        }
        // Created on the calling thread, so loadBitmap must run on a thread with a Looper,
        // normally the main thread, and the download callback runs there.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                imageCallBack.imageLoad(imageView, (Bitmap)msg.obj);
            }
        };
        if (!isLoad) {
            new Thread(){
                public void run() {
                    try {
                        URL url = new URL(imageURL);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream in = conn.getInputStream();
                        Bitmap bitmap = getFitSampleBitmap(in);
                        imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
                        Message msg = handler.obtainMessage(0, bitmap);
                        handler.sendMessage(msg);
                        File file = new File(cacheDir);
                        if(!file.exists()){
                            file.mkdirs();
                        }
                        file = new File(cacheDir + "/" + imageURL.substring(imageURL.lastIndexOf("/") + 1));
                        if(!file.exists()){
                            file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    } catch (Exception e) {
                        Log.e("adaaasas","AsyncBitmapLoader loadBitmap Error:"+e.getMessage());
                    }
                }
            }.start();
        }
    }

    /** 
     * 从InputStream中获取压缩后的图片。 
     * @param is
     * @return Bitmap 
     * @throws Exception  
     */
    public  Bitmap getFitSampleBitmap(InputStream is) throws Exception
    {

        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        // The whole stream is buffered so the same bytes can be decoded twice: once for bounds,
        // once for pixels.
        byte[] bytes = readStream(is);
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, ops);
        // Integer division of image width by screen width: 2160 / 1080 gives 2, halving each
        // dimension, while anything narrower than the screen gives 0, which BitmapFactory treats
        // as 1.
        ops.inSampleSize = ops.outWidth / Resources.getSystem().getDisplayMetrics().widthPixels;
        ops.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,ops);
    }

    /** 
     * 将InputStream转换成byte数组 
     * @param is 
     * @return 
     * @throws Exception 
     */
    private  byte[] readStream(InputStream is) throws Exception
    {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while( (len=is.read(buffer)) != -1)
        {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        is.close();
        return outSteam.toByteArray();
    }
}
