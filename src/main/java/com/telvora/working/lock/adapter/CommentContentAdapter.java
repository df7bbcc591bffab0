/*
 * Renders each ServiceFirstInfoBean.DataPlBean.ZiBean reply as the nickname plus a colon, then the
 * reply body; CommentAdapter creates one of these for each comment row's nested list.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.ServiceFirstInfoBean;

public class CommentContentAdapter extends BaseQuickAdapter<ServiceFirstInfoBean.DataPlBean.ZiBean, BaseViewHolder> {
    public CommentContentAdapter() {
        super(R.layout.item_comment_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceFirstInfoBean.DataPlBean.ZiBean item) {
        helper.setText(R.id.name_tv,item.getNickname()+":");
        helper.setText(R.id.content_tv,item.getBody());
    }
}
