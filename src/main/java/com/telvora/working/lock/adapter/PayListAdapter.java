/*
 * Lists payment methods with a title, a Glide-loaded icon and a selected or unselected mark taken
 * from a parallel Boolean list. Tapping a row reports its position to the pay-style callback.
 * setList replaces the flags and redraws every row, so a new selection shows only after setList is
 * called.
 */
package com.telvora.working.lock.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.callback.PayStyleCallback;
import com.telvora.working.lock.model.PayListBean;

import java.util.List;

public class PayListAdapter extends BaseQuickAdapter<PayListBean.DataBean, BaseViewHolder> {

    PayStyleCallback payStyleCallback;

    public void setPayStyleCallback(PayStyleCallback payStyleCallback) {
        this.payStyleCallback = payStyleCallback;
    }

    List<Boolean> selectList;

    /**
     * The list is indexed by layout position and must hold an entry for each item. It is logged on
     * every call.
     */
    public void setList(List<Boolean> selectList) {
        this.selectList = selectList;
        notifyDataSetChanged();
        Log.e("main", selectList.toString());
    }

    public PayListAdapter() {
        super(R.layout.item_pay_list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PayListBean.DataBean item) {
        helper.setText(R.id.textview, item.getTitle());
        // The icon URL is the server host joined with the item's url path; load_fail shows while
        // loading and on error.
        GlideApp.with(mContext).load("http://service.example" + item.getUrl())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.imageview));

        ImageView select_iv = helper.getView(R.id.select_iv);
        // The mark is set on every bind, so a reused row never keeps another row's selection.
        if (selectList.get(helper.getLayoutPosition())) {

            select_iv.setImageResource(R.mipmap.pay_list_true);
        } else {
            select_iv.setImageResource(R.mipmap.pay_list_false);
        }
        helper.getView(R.id.content_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called directly, so it must be set before any tap.
                payStyleCallback.getPayStyle(helper.getLayoutPosition());
            }
        });
    }
}
