/*
 * Lists contacts by name and phone number, with a call icon that opens the dialer for that number.
 */
package com.telvora.working.lock.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.PhoneBean;

public class PhoneAdapter extends BaseQuickAdapter<PhoneBean.DataBean, BaseViewHolder> {
    public PhoneAdapter() {
        super(R.layout.item_phone);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PhoneBean.DataBean item) {
        helper.setText(R.id.name_tv, item.getName());
        helper.setText(R.id.phone_tv, item.getTel());
        helper.getView(R.id.call_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the number in the dialer, so the user still starts the
                // call and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getTel()));
                // NEW_TASK lets startActivity work even when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
