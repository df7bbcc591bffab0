/*
 * Adapter for the image picker's ImageLoader: path images load through Glide asynchronously into
 * the view, while drawable resources are set directly and synchronously.
 */
package com.telvora.working.lock.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvora.working.lock.imagepick.ImageLoader;

public class Loader extends ImageLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }

    @Override
    public void displayImage(Context context, @DrawableRes Integer resource, ImageView imageView) {
        imageView.setImageResource(resource);
    }
}
