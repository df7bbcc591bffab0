/*
 * Lists ExpressCompanyBean.DataBean entries in item_express_company_top rows, showing the company
 * name, its telephone text and an icon loaded by Glide into headpic_iv.
 */
package com.telvora.working.lock.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.ExpressCompanyBean;

public class ExpressCompanyAdapter extends BaseQuickAdapter<ExpressCompanyBean.DataBean, BaseViewHolder> {
    public ExpressCompanyAdapter() {
        super(R.layout.item_express_company_top);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressCompanyBean.DataBean item) {
        helper.setText(R.id.name,item.getCompany());
        helper.setText(R.id.phone_tv,item.getTel());
        // The icon URL is the fixed host prefix followed by getIcon(); load_fail is shown until
        // the image arrives and if loading fails.
        GlideApp.with(mContext)
                .load("http://images.example"+item.getIcon())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.headpic_iv));
    }


}
