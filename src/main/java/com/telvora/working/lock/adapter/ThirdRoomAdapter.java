/*
 * List adapter that shows each room item's name in the single text view of room_item_layout; it
 * holds no state of its own.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.ThirdRoomBean;

public class ThirdRoomAdapter extends BaseQuickAdapter<ThirdRoomBean.DataBean, BaseViewHolder> {
    public ThirdRoomAdapter() {
        super(R.layout.room_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdRoomBean.DataBean item) {
        helper.setText(R.id.textview, item.getName());
    }
}
