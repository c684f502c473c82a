// Stand-in for html-textview's HtmlHttpImageGetter: loads each <img> of the HTML over HTTP off the
// main thread and puts it into the text when it arrives, scaled to the view's width if asked.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();

    private final TextView container;
    private final String baseUrl;
    private final boolean matchParentWidth;

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
        this.container = textView;
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable drawable = new UrlDrawable();
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = (baseUrl == null ? new URL(source) : new URL(new URL(baseUrl), source)).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // an image that cannot be loaded stays empty
            }
            if (bitmap != null) {
                Bitmap loaded = bitmap;
                container.post(() -> show(drawable, loaded));
            }
        });
        return drawable;
    }

    private void show(UrlDrawable drawable, Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int available = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        if (matchParentWidth && available > 0) {
            height = height * available / width;
            width = available;
        }
        drawable.image = new BitmapDrawable(container.getResources(), bitmap);
        drawable.image.setBounds(0, 0, width, height);
        drawable.setBounds(0, 0, width, height);
        // setting the text again lays the image spans out with their new size
        container.setText(container.getText());
    }

    private static class UrlDrawable extends Drawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
