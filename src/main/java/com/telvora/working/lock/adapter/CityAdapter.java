/*
 * Lists CityBean.DataBean items in city_item_layout rows, writing each item's name into the row's
 * textview when BaseQuickAdapter binds that position.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.CityBean;

public class CityAdapter extends BaseQuickAdapter<CityBean.DataBean, BaseViewHolder> {
    public CityAdapter() {
        super(R.layout.city_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean.DataBean item) {
      helper.setText(R.id.textview,item.getName());
    }

}
