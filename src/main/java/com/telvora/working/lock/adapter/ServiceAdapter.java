/*
 * Builds a two-level service menu. Each outer row shows a category title above a nested
 * four-column grid of that category's entries, drawn by ServiceContentAdapter. Tapping an entry
 * starts an activity chosen by the entry's id and passes names, ids and images as extras. For id
 * 9, a stored house_id of 10000 sends the tap to the NoHouseCall registered through setNouseCall
 * instead.
 */
package com.telvora.working.lock.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.EWashServiceActivity;
import com.telvora.working.lock.activity.JDRepairActivity;
import com.telvora.working.lock.activity.PhoneClassifyActivity;
import com.telvora.working.lock.activity.ServerActivity;
import com.telvora.working.lock.activity.ServiceFirstActivity;
import com.telvora.working.lock.model.ServiceBean;
import com.telvora.working.locklib.util.SPUtils;

public class ServiceAdapter extends BaseQuickAdapter<ServiceBean.DataBean, BaseViewHolder> {
    /**
     * This callback is used only by the id 9 branch and is called there without a null check.
     */
    NoHouseCall call;

    public ServiceAdapter() {
        super(R.layout.item_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ServiceBean.DataBean item) {
        helper.setText(R.id.title_tv, item.getType());
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        // A fresh inner adapter and layout manager are created on every bind, recycled rows
        // included, so the grid always shows this row's own list.
        ServiceContentAdapter adapter = new ServiceContentAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getList());
        // The listener captures this row's item, so position indexes into item.getList(), which is
        // the same list passed to setNewData.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Routing goes by entry id. Any id other than 1 to 9 matches no case, and the tap
                // does nothing.
                switch (item.getList().get(position).getId()) {
                    case 1:
                    case 2:
                    case 3:
                        // Ids 1 to 3 open the same screen, which tells them apart by the id and
                        // name extras.
                        intent.setClass(mContext, ServiceFirstActivity.class);
                        intent.putExtra("id", item.getList().get(position).getId());
                        intent.putExtra("name", item.getList().get(position).getName());
                        mContext.startActivity(intent);
                        break;
                    case 4:
                        intent.setClass(mContext, PhoneClassifyActivity.class);
                        intent.putExtra("id", item.getList().get(position).getId());
                        intent.putExtra("name", item.getList().get(position).getName());
                        mContext.startActivity(intent);
                        break;
                    case 5://家电报修
                        intent.setClass(mContext, JDRepairActivity.class);
                        intent.putExtra("name", item.getList().get(position).getName());
                        intent.putExtra("id", item.getList().get(position).getId());
                        mContext.startActivity(intent);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        intent.setClass(mContext, ServerActivity.class);
                        // The extras are crossed here: "id" carries getMid and "mid" carries
                        // getId, so an entry with id 7 and mid 3 sends id=3 and mid=7.
                        intent.putExtra("id", item.getList().get(position).getMid());
                        intent.putExtra("mid", item.getList().get(position).getId());
                        intent.putExtra("image", item.getList().get(position).getAd_pic());
                        intent.putExtra("title", item.getList().get(position).getType());
                        mContext.startActivity(intent);
                        break;
                    // When no house_id is stored, the default -1 is read and the tap goes on to
                    // the service screen. Only a stored 10000 calls the callback, which returns
                    // before any activity starts.
                    case 9:
                        // 未绑定房屋时交由回调处理
                        if ((int) SPUtils.get(mContext, "house_id", -1) == 10000) {
                            call.call();
                            return;
                        }

                        // Same extras as ids 6 to 8, plus a fixed url extra pointing at the goods
                        // endpoint.
                        intent.setClass(mContext, EWashServiceActivity.class);
                        intent.putExtra("id", item.getList().get(position).getMid());
                        intent.putExtra("mid", item.getList().get(position).getId());
                        intent.putExtra("image", item.getList().get(position).getAd_pic());
                        intent.putExtra("url", "https://kd.example/api/E/e_goods");
                        intent.putExtra("title", item.getList().get(position).getType());
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Registers the id 9 callback. It must be set before an id 9 entry can be tapped, because the
     * click handler dereferences it.
     */
    public void setNouseCall(NoHouseCall call) {
        this.call = call;
    }

    /**
     * Single-method hook through which the hosting screen handles the house_id 10000 case.
     */
    public interface NoHouseCall {
        void call();
    }

}
