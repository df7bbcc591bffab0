/*
 * Renders feedback entries from FeedBackListBean.DataBean with the time, the type name and the
 * remarks, plus a reply section that appears only when the entry has a reply.
 */
package com.telvora.working.lock.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.FeedBackListBean;

public class FeedBackListAdapter extends BaseQuickAdapter<FeedBackListBean.DataBean, BaseViewHolder> {
    public FeedBackListAdapter() {
        super(R.layout.item_feedbacklist);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackListBean.DataBean item) {
        helper.setText(R.id.time_tv,item.getAddtime());
        helper.setText(R.id.type_tv,item.getType_name());
        helper.setText(R.id.content_tv,item.getRemarks());
        LinearLayout reply_ll = helper.getView(R.id.reply_ll);
        // Only a null getReplay() hides reply_ll, so an empty string still shows the section with
        // blank text. Setting the visibility in both branches stops a recycled row from keeping
        // the previous entry's state.
        if(null==item.getReplay()){
            reply_ll.setVisibility(View.GONE);
        }
        else{
            reply_ll.setVisibility(View.VISIBLE);
            helper.setText(R.id.reply_tv,item.getReplay());
        }

    }
}
