package com.telvora.working.lock.imagepick;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image loader whose pictures are shown in a cropped ImageView.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
