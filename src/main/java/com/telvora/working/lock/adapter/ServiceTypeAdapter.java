/*
 * Lists service types as text rows, putting each ServiceTypeBean.DataBean's getName_zi into the
 * textview of an item_service_type row.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.ServiceTypeBean;

public class ServiceTypeAdapter extends BaseQuickAdapter<ServiceTypeBean.DataBean, BaseViewHolder> {
    public ServiceTypeAdapter() {
        super(R.layout.item_service_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceTypeBean.DataBean item) {
        helper.setText(R.id.textview, item.getName_zi());
    }
}
