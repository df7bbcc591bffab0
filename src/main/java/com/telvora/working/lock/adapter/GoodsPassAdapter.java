/*
 * Renders goods-pass records from GoodsPassBean.DataBean: message, name, phone, pass time and
 * description, the room as building, unit and door names, the start time after the label 发起时间, and
 * a status image.
 */
package com.telvora.working.lock.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.GoodsPassBean;

public class GoodsPassAdapter extends BaseQuickAdapter<GoodsPassBean.DataBean, BaseViewHolder> {
    public GoodsPassAdapter() {
        super(R.layout.item_goods_pass);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsPassBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.imageview);
        helper.setText(R.id.status_tv, item.getMsg());
        helper.setText(R.id.name_tv, item.getName());
        // Concatenating with an empty string turns getTel()'s value into a String for setText.
        helper.setText(R.id.phone_tv, item.getTel()+"");
        helper.setText(R.id.pass_time_tv, item.getTime());
        helper.setText(R.id.content_tv, item.getDescribe());
        helper.setText(R.id.room_tv, item.getBuild_name() + " " + item.getUnit_name() + " " + item.getDoor_name());
        helper.setText(R.id.time_tv, "发起时间 " + item.getAddtime());
        // Status 1, 2 and 3 select goods_passing, goods_pass and goods_unpass. Any other value
        // sets no image, so the view keeps whatever it last showed.
        if (1 == item.getStatus()) {
            imageView.setImageResource(R.mipmap.goods_passing);
        } else if (2 == item.getStatus()) {
            imageView.setImageResource(R.mipmap.goods_pass);
        } else if (3 == item.getStatus()) {
            imageView.setImageResource(R.mipmap.goods_unpass);
        }
    }
}
