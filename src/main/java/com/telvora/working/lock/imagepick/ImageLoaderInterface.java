package com.telvora.working.lock.imagepick;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;

import java.io.Serializable;

/**
 * Loads one picked picture into the view that the picker shows it in.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, String path, T imageView);

    void displayImage(Context context, @DrawableRes Integer resource, T imageView);

    T createImageView(Context context);
}
