/*
 * Renders one progress entry, a time and a message, inside the nested list that
 * ServiceHistoryAdapter builds for unfinished service requests.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.ServiceHistoryBean;

public class ServiceHistoryContentAdapter extends BaseQuickAdapter<ServiceHistoryBean.DataBean.ComBean, BaseViewHolder> {
    /**
     * Rows use item_service_history_content, which needs views with the ids time_tv and
     * content_tv.
     */
    public ServiceHistoryContentAdapter() {
        super(R.layout.item_service_history_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceHistoryBean.DataBean.ComBean item) {
        helper.setText(R.id.time_tv, item.getTime());
        helper.setText(R.id.content_tv, item.getMsg());
    }
}
