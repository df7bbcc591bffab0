/*
 * Shows each PhoneTypeBean.DataBean as an item_right row whose only content is the getPhonetype
 * text, with no images or click logic.
 */
package com.telvora.working.lock.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.PhoneTypeBean;

public class RightAdapter extends BaseQuickAdapter<PhoneTypeBean.DataBean, BaseViewHolder> {
    public RightAdapter() {
        super(R.layout.item_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneTypeBean.DataBean item) {
        helper.setText(R.id.textview, item.getPhonetype());
    }
}
