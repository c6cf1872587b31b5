/*
 * Wraps Glide so each kind of image gets a fixed look. User pictures are circle-cropped over a
 * user placeholder, news and slider images use the news placeholder, and the remaining kinds load
 * with no placeholder. Every show method except showPostMedia goes through the one private load
 * method. showPostMedia adds a listener so that a progress bar tracks the load.
 * Glide.with(context) ties each request to that context's lifecycle.
 */
package com.pelsavio.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelsavio.app.R;

/**
 * Glide loaders for the app's images. A null or empty url clears the view to the method's
 * placeholder, so recycled views never keep an old picture.
 */
public class ImageLoaderUtils {

    private static ImageLoaderUtils imageLoaderUtils;

    public static synchronized ImageLoaderUtils getInstance() {
        if (imageLoaderUtils == null) {
            imageLoaderUtils = new ImageLoaderUtils();
        }
        return imageLoaderUtils;
    }

    /**
     * A placeholder of 0 means no resource, so no placeholder, error or fallback image is set at
     * all.
     */
    private void load(Context context, String url, ImageView imageView, int placeholder, boolean circle) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            // The same drawable serves while loading (placeholder), on failure (error) and when
            // the url is null (fallback).
            options = options.placeholder(placeholder).error(placeholder).fallback(placeholder);
        }
        if (circle) {
            options = options.circleCrop();
        }
        // Loading into the view cancels any earlier request still pending on it, so recycled rows
        // show only the latest image.
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public void showUserImage(Context context, String url, ImageView imageView) {
        // Identical to showUserDp and setImage, which all give a circle crop over the user
        // placeholder.
        load(context, url, imageView, R.drawable.user_placeholder, true);
    }

    public void showUserDp(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.user_placeholder, true);
    }

    /**
     * A picture picked from the device for the profile photo.
     */
    public void setImage(Context context, String localPath, ImageView imageView) {
        load(context, localPath, imageView, R.drawable.user_placeholder, true);
    }

    public void showNewsImage(Context context, String url, ImageView imageView) {
        // Same options as showImageWithPlaceholder and showHomeSliderImage: the news placeholder
        // with no crop.
        load(context, url, imageView, R.drawable.bulletin_news_placeholder, false);
    }

    public void showImageWithPlaceholder(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.bulletin_news_placeholder, false);
    }

    public void showHomeSliderImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.bulletin_news_placeholder, false);
    }

    public void showCityImage(Context context, String url, ImageView imageView) {
        // Passes 0, so a failed or null load leaves the view with no image.
        load(context, url, imageView, 0, false);
    }

    public void showTopicsImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, false);
    }

    public void showImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, false);
    }

    public void showZoomImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, false);
    }

    public void showOnBoardingImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, false);
    }

    public void showPostMediaWithoutProgress(Context context, String path, ImageView imageView) {
        load(context, path, imageView, 0, false);
    }

    /**
     * A picked photo, or a frame of a picked video. The progress bar shows until it is loaded or
     * has failed.
     */
    public void showPostMedia(Context context, String path, ImageView imageView, final ProgressBar progressBar) {
        // Shown before the request starts, so it is visible until one of the two listener
        // callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still put the drawable into the view; the listener
                // only hides the bar.
                return false;
            }
        }).into(imageView);
    }
}
