/*
 * Fetches the image at the constructor's URL through Glide's download cache on a background thread
 * as a File, then on the main thread decodes it to a Bitmap and hands it to the listener, if one
 * is set.
 */
package com.melvavel.common.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 获取图片缓存文件并解码为Bitmap
 */
public class GetImageCacheAsyncTask extends AsyncTask<String, Void, File> {

    private final Context context;
    private String url;

    private OnTaskFinishListener mOnTaskFinishListener;

    public GetImageCacheAsyncTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setOnTaskFinishListener(OnTaskFinishListener listener) {
        this.mOnTaskFinishListener = listener;
    }

    @Override
    public File doInBackground(String... params) {
        try {
            // Integer.MIN_VALUE is passed for both size arguments of downloadOnly. Any failure returns null,
            // and onPostExecute then skips the listener.
            return (File) Glide.with(context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onPostExecute(File result) {
        if (result == null) return;

        // decodeFile returns null for a file it cannot decode, and that null is passed on to the
        // listener.
        Bitmap theBitmap = BitmapFactory.decodeFile(result.getPath());

        if(mOnTaskFinishListener!=null){
            mOnTaskFinishListener.onResult(theBitmap);
        }

    }

    public interface  OnTaskFinishListener{

        public  void onResult(Bitmap bitmap);

    }
}
