/*
 * Shows each publish type as a label with an icon that Glide loads from the item's icon path, one
 * item_publish_type row per PublishTypeBean.DataBean.
 */
package com.telvora.working.lock.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.PublishTypeBean;

public class PublishTypeAdapter extends BaseQuickAdapter<PublishTypeBean.DataBean, BaseViewHolder> {
    public PublishTypeAdapter() {
        super(R.layout.item_publish_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishTypeBean.DataBean item) {
        helper.setText(R.id.textview, item.getType());
        // The icon path from the item is appended to a fixed host prefix, and load_fail is shown
        // both while the image loads and when the request fails.
        GlideApp.with(mContext)
                .load("http://kd.example" + item.getIcon())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.imageview));

    }
}
