/*
 * Banner adapter that shows one full-size image per SubEntry. Each image is loaded through Glide
 * from a fixed host prefix plus the entry's path. Separately, BitmapLoadTask downloads a URL on a
 * background thread, decodes the file on the main thread and appends the bitmap to bitmaps.
 * getBitmap reads that list by index, so its indexes follow the order in which loads complete, not
 * banner positions.
 */
package com.melvavel.freshapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvavel.freshapp.R;
import com.melvavel.freshapp.bean.SubEntry;
import com.youth.banner.adapter.BannerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyBannerAdapter extends BannerAdapter<SubEntry, MyBannerAdapter
        .BannerImageHolder> {

    public Context context;
    /**
     * In the shown code this list is filled only by BitmapLoadTask.onPostExecute.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public MyBannerAdapter(Context context, List<SubEntry> mDatas) {
        super(mDatas);
        this.context = context;
        bitmaps.clear();
    }

    /**
     * Throws IndexOutOfBoundsException when position is at or past the number of bitmaps appended
     * so far, for example before any load has finished.
     */
    public Bitmap getBitmap(int position) {
        return bitmaps.get(position);
    }

    @Override
    public void onBindView(MyBannerAdapter.BannerImageHolder holder, SubEntry data, int
            position, int size) {

        // Java string concatenation turns a null path into the text "null", so such an entry
        // requests a URL ending in "null".
        String url = "http://oss-cdn.example/" + data.getUrl();

        // The placeholder shows until the image arrives, and dontAnimate makes the loaded image
        // replace it without a fade.
        RequestBuilder drawable1 = (RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(url)
                .placeholder(com.melvavel.freshapp.R.drawable.img1)).dontAnimate();

        drawable1.into(holder.imageView);
    }

    /**
     * Inner class, so each task holds its adapter and appends to that adapter's bitmaps list when
     * it finishes.
     */
    public class BitmapLoadTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public BitmapLoadTask(Context context) {
            this.context = context;
        }

        @Override
        public File doInBackground(String... params) {
            // params[0] is read before the try block, so executing the task with no arguments
            // throws instead of returning null.
            String url = params[0];
            try {
                // Integer.MIN_VALUE for both sizes is passed straight to downloadOnly and the call blocks,
                // so this must stay off the main thread.
                return (File) Glide.with(context)
                        .load(url)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();

            } catch (Exception e) {

                // Any failure becomes null, which onPostExecute ignores, so a failed download
                // appends nothing.
                return null;
            }
        }

        @Override
        public void onPostExecute(File file) {
            if (file == null) {
                return;
            }
            // Runs on the main thread after doInBackground and decodes the downloaded file at its
            // full stored size.
            final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            bitmaps.add(bitmap);
        }
    }

    @Override
    public MyBannerAdapter.BannerImageHolder onCreateHolder(ViewGroup
                                                                    parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the banner in both directions, ignoring its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return new BannerImageHolder(imageView);

    }

    public class BannerImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerImageHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;

        }
    }

}
