/*
 * Shows each icon entry's name and loads its icon with Glide from the server host joined with the
 * item's icon path. load_fail shows both while loading and on failure.
 */
package com.telvora.working.lock.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.NearIconBean;

public class NearIconBackAdapter extends BaseQuickAdapter<NearIconBean.DataBean, BaseViewHolder> {
    public NearIconBackAdapter() {
        super(R.layout.item_iconback);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearIconBean.DataBean item) {
        helper.setText(R.id.textview, item.getName());
        // The icon path is appended as is, so it must begin with a slash to form a valid URL.
        GlideApp.with(mContext).load("http://service.example" + item.getIcon())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.imageview));
    }
}
