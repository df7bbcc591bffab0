/*
 * Lists IconBackBean.DataBean items in item_iconback rows, each with its name in textview and its
 * icon loaded by Glide into imageview.
 */
package com.telvora.working.lock.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.IconBackBean;

public class IconBackAdapter extends BaseQuickAdapter<IconBackBean.DataBean,BaseViewHolder> {
    public IconBackAdapter() {
        super(R.layout.item_iconback);
    }
    @Override
    protected void convert(BaseViewHolder helper, IconBackBean.DataBean item) {
      helper.setText(R.id.textview,item.getName());
        // The URL is the fixed host prefix plus getIcon(); load_fail shows while loading and after
        // a failed load.
        GlideApp.with(mContext)
                .load("http://images.example"+item.getIcon())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.imageview));
    }
}
