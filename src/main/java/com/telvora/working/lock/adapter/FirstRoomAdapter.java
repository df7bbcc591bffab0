/*
 * Lists FirstRoomBean.DataBean items in room_item_layout rows, writing each item's name into the
 * row's textview whenever BaseQuickAdapter binds that position.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.FirstRoomBean;

public class FirstRoomAdapter extends BaseQuickAdapter<FirstRoomBean.DataBean,BaseViewHolder> {
    public FirstRoomAdapter() {
        super(R.layout.room_item_layout);
    }
    @Override
    protected void convert(BaseViewHolder helper, FirstRoomBean.DataBean item) {
        helper.setText(R.id.textview,item.getName());
    }
}
