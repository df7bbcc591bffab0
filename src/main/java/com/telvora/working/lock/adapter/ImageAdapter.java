/*
 * Shows images from plain String paths: each item is appended to the fixed host prefix and loaded
 * by Glide into the row's imageview, with load_fail shown while loading and on error.
 */
package com.telvora.working.lock.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageAdapter() {
        super(R.layout.item_imageview);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        GlideApp.with(mContext)
                .load("http://images.example"+item)
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.imageview));
    }
}
