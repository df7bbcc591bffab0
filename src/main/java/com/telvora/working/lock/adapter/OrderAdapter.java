/*
 * Shows orders with the service name, time, description and price. It styles the bottom status
 * button by status code. Status 1 gets the pay background and green text and is enabled; statuses
 * 2 and 3 get a white background and gray text and are disabled.
 */
package com.telvora.working.lock.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.OrderBean;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.DataBean, BaseViewHolder> {
    public OrderAdapter() {
        super(R.layout.item_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.DataBean item) {
        helper.setText(R.id.server_name_tv, item.getSevername());
        helper.setText(R.id.time_tv,item.getAddtime());
        helper.setText(R.id.tip_tv,item.getDescribe());
        // A null price shows ¥0 rather than ¥null.
        if(item.getPrice()==null){
            helper.setText(R.id.price_tv,"¥"+"0");
        }else{
            helper.setText(R.id.price_tv,"¥"+item.getPrice());
        }
        TextView textView = helper.getView(R.id.bottom_tv);
        // The status_msg set next replaces the order_doing text, so the server's message is what
        // shows. A status outside 1 to 3 leaves the button styled as it was last bound.
        if(1 == item.getStatus()) {
            helper.setBackgroundRes(R.id.bottom_tv,R.drawable.pay_btn);
            helper.setText(R.id.bottom_tv,R.string.order_doing);
            helper.setText(R.id.bottom_tv,item.getStatus_msg());
            textView.setEnabled(true);
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.green));
        } else if (2 == item.getStatus()) {
            helper.setBackgroundRes(R.id.bottom_tv,R.color.white);
            helper.setText(R.id.bottom_tv,item.getStatus_msg());
            textView.setEnabled(false);
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.login_gray));
        }  else if (3 == item.getStatus()) {
            helper.setBackgroundRes(R.id.bottom_tv,R.color.white);
            helper.setText(R.id.bottom_tv,R.string.order_doing);
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.login_gray));
            textView.setEnabled(false);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
