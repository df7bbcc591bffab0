/*
 * Renders comment rows from ServiceFirstInfoBean.DataPlBean items: nickname, time and body text,
 * an avatar loaded by Glide, and a nested list of the item's getZi() replies shown through
 * CommentContentAdapter.
 */
package com.telvora.working.lock.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.ServiceFirstInfoBean;

public class CommentAdapter extends BaseQuickAdapter<ServiceFirstInfoBean.DataPlBean, BaseViewHolder> {
    public CommentAdapter() {
        super(R.layout.item_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceFirstInfoBean.DataPlBean item) {
        helper.setText(R.id.name_tv,item.getNickname());
        helper.setText(R.id.time_tv,item.getAddtime());
        helper.setText(R.id.content_tv,item.getBody());
        // The avatar URL is the fixed host prefix followed by getHeader(); load_fail shows while
        // loading and when the load fails.
        GlideApp.with(mContext)
                .load("http://images.example"+item.getHeader())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.headpic_iv));
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        // A new inner adapter and layout manager are set on every bind, so a recycled row shows
        // this item's replies, not the previous item's.
        CommentContentAdapter commentContentAdapter = new CommentContentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(commentContentAdapter);
        commentContentAdapter.setNewData(item.getZi());
    }
}
