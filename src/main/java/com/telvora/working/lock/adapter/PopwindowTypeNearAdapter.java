/*
 * Binds each NearTypeBean.DataBean in a popup list to an item_popwindow_near row, where the only
 * content is the getName_zi text in all_tv.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.NearTypeBean;

public class PopwindowTypeNearAdapter extends BaseQuickAdapter<NearTypeBean.DataBean, BaseViewHolder> {
    /**
     * The row layout is fixed here, and callers supply the data through the base adapter.
     */
    public PopwindowTypeNearAdapter() {
        super(R.layout.item_popwindow_near);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearTypeBean.DataBean item) {
        helper.setText(R.id.all_tv, item.getName_zi());
    }
}
