/*
 * Fills one item_replace_package row per ReplacePackBean.DataBean with six text fields: kd, time,
 * order, nickname, phone and the wy location. No images or click handling are bound here.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.ReplacePackBean;

public class ReplacePackageAdapter extends BaseQuickAdapter<ReplacePackBean.DataBean, BaseViewHolder> {
    public ReplacePackageAdapter() {
        super(R.layout.item_replace_package);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplacePackBean.DataBean item) {
        // Each setText maps one bean getter to one view id, so a new field needs both a view in
        // the layout and a line here.
        helper.setText(R.id.company_tv, item.getKd());
        helper.setText(R.id.time_tv, item.getTime());
        helper.setText(R.id.order_tv, item.getOrder());
        helper.setText(R.id.name_tv, item.getNickname());
        helper.setText(R.id.phone_tv, item.getTel());
        helper.setText(R.id.location_tv, item.getWy());
    }
}
