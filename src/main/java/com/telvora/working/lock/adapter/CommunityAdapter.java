/*
 * Lists CommunityBean.DataBean items in selectcommunity_item_layout rows, writing each item's name
 * into the row's textview whenever BaseQuickAdapter binds that position.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.CommunityBean;

public class CommunityAdapter extends BaseQuickAdapter<CommunityBean.DataBean, BaseViewHolder> {
    public CommunityAdapter() {
        super(R.layout.selectcommunity_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean.DataBean item) {
      helper.setText(R.id.textview,item.getName());
    }

}
