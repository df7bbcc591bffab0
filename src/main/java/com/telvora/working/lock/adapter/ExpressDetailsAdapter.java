/*
 * Shows the traces of an ExpressDetialsBean as a timeline of item_express_details rows, each with
 * accept time and station text. The row at layout position 0 is marked as the current step:
 * select_state shows and both texts turn green, while every other row hides the image and uses
 * black. Both branches set all three views because recycled rows would otherwise keep another
 * position's look.
 */
package com.telvora.working.lock.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.ExpressDetialsBean;

public class ExpressDetailsAdapter extends BaseQuickAdapter<ExpressDetialsBean.TracesBean, BaseViewHolder> {
    public ExpressDetailsAdapter() {
        super(R.layout.item_express_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressDetialsBean.TracesBean item) {
        TextView time_tv = helper.getView(R.id.time_tv);
        TextView content_tv = helper.getView(R.id.content_tv);
        ImageView select_state = helper.getView(R.id.select_state);
        time_tv.setText(item.getAcceptTime());
        content_tv.setText(item.getAcceptStation());
        // Position 0 is the top row, so with three traces only the first is green.
        if(0==helper.getLayoutPosition()){
            select_state.setVisibility(View.VISIBLE);
            time_tv.setTextColor(ContextCompat.getColor(mContext,R.color.green));
            content_tv.setTextColor(ContextCompat.getColor(mContext,R.color.green));
        }
        else{
            // INVISIBLE hides the image but keeps its space in the layout, unlike GONE.
            select_state.setVisibility(View.INVISIBLE);
            time_tv.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            content_tv.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }

    }
}
