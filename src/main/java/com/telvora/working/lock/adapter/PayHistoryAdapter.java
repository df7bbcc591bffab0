/*
 * Shows payment history entries as expandable rows. A parallel Boolean list set with setIsShow
 * decides, for each position, whether the hidden detail block is visible and which arrow shows.
 * Tapping the header only reports the position to the change callback; nothing in this class flips
 * the flag itself.
 */
package com.telvora.working.lock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.callback.ChangeShowCallback;
import com.telvora.working.lock.model.PayHistoryListBean;

import java.util.List;

public class PayHistoryAdapter extends BaseQuickAdapter<PayHistoryListBean.DataBean, BaseViewHolder> {

    ChangeShowCallback changeShowCallback;

    public void setChangeShowCallback(ChangeShowCallback changeShowCallback) {
        this.changeShowCallback = changeShowCallback;
    }

    List<Boolean> isShow;

    /**
     * The list is indexed by layout position, so it must be set before rows bind and must hold an
     * entry for each item.
     */
    public void setIsShow(List<Boolean> isShow) {
        this.isShow = isShow;
    }

    public PayHistoryAdapter() {
        super(R.layout.item_pay_history);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PayHistoryListBean.DataBean item) {
        final ImageView imageview = helper.getView(R.id.imageview);
        final LinearLayout hid_content_ll = helper.getView(R.id.hid_content_ll);
        helper.getView(R.id.hide_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called directly, so it must be set before any tap.
                changeShowCallback.change(helper.getLayoutPosition());
            }
        });
        if (isShow.get(helper.getLayoutPosition())) {
            hid_content_ll.setVisibility(View.VISIBLE);
            imageview.setImageResource(R.mipmap.up_history);
        } else {
            // GONE removes the detail block from the layout, so a collapsed row takes only the
            // header's height.
            hid_content_ll.setVisibility(View.GONE);
            imageview.setImageResource(R.mipmap.down_history);
        }

        // A price of 120 shows as ¥120元, and an area of 85 below shows as 85㎡.
        helper.setText(R.id.price_tv, "¥" + item.getPrice() + "元");
        helper.setText(R.id.time_tv, "Completion Time:" + item.getFinish_time());
        helper.setText(R.id.pay_type_tv, item.getPay_type());
        helper.setText(R.id.effective_time_tv, item.getExpire_time());
        helper.setText(R.id.expiration_time_tv, item.getExpire_time());
        // Joins building, unit and door with spaces; a null part prints as null.
        helper.setText(R.id.room_number_tv, item.getBuild_name() + " " + item.getUnit_name() + " " + item.getDoor_name());
        helper.setText(R.id.area_tv, item.getArea() + "㎡");
    }
}
