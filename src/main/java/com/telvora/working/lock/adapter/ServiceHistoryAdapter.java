/*
 * Shows a user's service requests with the time, the type and the full address, switching layouts
 * by completion state. When complete is 0, the unfinished layout shows a nested list of ComBean
 * progress entries. When complete is 1, the finished layout shows the completion time.
 */
package com.telvora.working.lock.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.ServiceHistoryBean;

public class ServiceHistoryAdapter extends BaseQuickAdapter<ServiceHistoryBean.DataBean, BaseViewHolder> {
    public ServiceHistoryAdapter() {
        super(R.layout.item_service_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceHistoryBean.DataBean item) {
        helper.setText(R.id.time_tv, item.getAddtime());
        helper.setText(R.id.type_tv, item.getType());
        // The address parts are joined with single spaces, so plot A, building 3, unit 2 and door
        // 501 read "A 3 2 501".
        helper.setText(R.id.address_tv, item.getPlot_name() + " " + item.getBuildnum_name() + " " + item.getUnit_name() + " " + item.getDoor_name());
        RelativeLayout unfinishLayout = helper.getView(R.id.unfinish_rl);
        LinearLayout finishLayout = helper.getView(R.id.finish_ll);
        LinearLayout completeTimeLayout = helper.getView(R.id.complete_time_ll);

        // Each branch sets all three visibilities so a recycled row cannot keep the other state's
        // layout. A complete value other than 0 or 1 leaves the row as it was last bound.
        if (item.getComplete() == 0) {
            unfinishLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
            completeTimeLayout.setVisibility(View.GONE);
            // The nested adapter is recreated per bind and fed this request's getCom entries.
            ServiceHistoryContentAdapter adapter = new ServiceHistoryContentAdapter();
            RecyclerView recyclerView = helper.getView(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
            adapter.setNewData(item.getCom());
        } else if (1 == item.getComplete()) {
            unfinishLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);
            completeTimeLayout.setVisibility(View.VISIBLE);
            // getComplete_time must hold a String when complete is 1, or this cast throws.
            helper.setText(R.id.complete_time_tv, (String) item.getComplete_time());
        }

    }
}
