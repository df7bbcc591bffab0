/*
 * Shows each monitor entry's lock name in an item_monitor row through the quick adapter's convert
 * callback, with no listeners or other state.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.MonitorBean;

public class MonitorAdapter extends BaseQuickAdapter<MonitorBean.DataBean, BaseViewHolder> {
    public MonitorAdapter() {
        super(R.layout.item_monitor);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getLock_name());
    }
}
