/*
 * Renders sale listings as item_sale rows showing a title, a summary line, a price and the
 * listing's first picture, loaded with Glide.
 */
package com.telvora.working.lock.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.SaleListBean;

public class SaleAdapter extends BaseQuickAdapter<SaleListBean.DataBean, BaseViewHolder> {
    public SaleAdapter() {
        super(R.layout.item_sale);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleListBean.DataBean item) {
        helper.setText(R.id.name_tv, item.getTitle());
        // Joins tingshi and area with a bar and appends the square-metre sign, so the values X and
        // 90 read "X | 90㎡".
        helper.setText(R.id.content_tv, item.getTingshi() + " | " + item.getArea() + "㎡");
        helper.setText(R.id.price_tv, item.getPrice());
        // Expects getPic to hold at least one path. Only the first path is shown, appended to the
        // fixed host, with load_fail as both placeholder and error image.
        GlideApp.with(mContext)
                .load("http://kd.example" + item.getPic().get(0))
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.imageview));
    }
}
