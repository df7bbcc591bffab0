/*
 * Lists rooms as plain text rows, putting each SecondRoomBean.DataBean's getName into the textview
 * of room_item_layout.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.SecondRoomBean;

public class SecondRoomAdapter extends BaseQuickAdapter<SecondRoomBean.DataBean, BaseViewHolder> {
    public SecondRoomAdapter() {
        super(R.layout.room_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondRoomBean.DataBean item) {
        helper.setText(R.id.textview, item.getName());
    }
}
