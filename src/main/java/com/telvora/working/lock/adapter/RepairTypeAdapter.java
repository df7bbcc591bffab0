/*
 * Lists repair types as single text rows, writing each RepairTypeBean.DataBean's getType into the
 * textview of city_item_layout.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.RepairTypeBean;

public class RepairTypeAdapter extends BaseQuickAdapter<RepairTypeBean.DataBean, BaseViewHolder> {
    public RepairTypeAdapter() {
        super(R.layout.city_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairTypeBean.DataBean item) {
        helper.setText(R.id.textview, item.getType());
    }
}
