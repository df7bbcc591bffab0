package com.telvora.working.lock.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;

/**
 * One banner page: loads the image url it is given; load_fail shows while loading and when loading fails.
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        GlideApp.with(context)
                .load(data)
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into(imageView);
    }
}
