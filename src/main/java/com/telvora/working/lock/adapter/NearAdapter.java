/*
 * Shows nearby places with a name, an address, a price per person and a picture. Glide loads the
 * picture from the server host joined with the item's pic path. The same load_fail image serves as
 * the placeholder while loading and as the image when loading fails.
 */
package com.telvora.working.lock.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.NearBean;

public class NearAdapter extends BaseQuickAdapter<NearBean.DataBean, BaseViewHolder> {
    public NearAdapter() {
        super(R.layout.item_near);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearBean.DataBean item) {
        helper.setText(R.id.name_tv, item.getName());
        helper.setText(R.id.address_tv, item.getAddress());
        // A fee of 30 shows as ¥30/人.
        helper.setText(R.id.price_tv, "¥" + item.getFee() + "/人");
        GlideApp.with(mContext).load("http://service.example" + item.getPic())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.imageview));
    }
}
