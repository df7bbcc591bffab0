/*
 * Renders phone brand names from PhoneBrandsBean.DataBean as a side list in which selected rows
 * stand out: green text on white with state_tv visible, against text_black on mine_bg with
 * state_tv invisible. The selection comes from a List<Boolean> passed to setList and is read by
 * layout position.
 */
package com.telvora.working.lock.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.PhoneBrandsBean;

import java.util.List;

public class LeftAdapter extends BaseQuickAdapter<PhoneBrandsBean.DataBean, BaseViewHolder> {

    /**
     * Holds one flag per row, and the adapter never changes it, so the caller updates the flags
     * and refreshes the list to move the highlight.
     */
    List<Boolean> list;

    public void setList(List<Boolean> list) {
        this.list = list;
    }

    public LeftAdapter() {
        super(R.layout.item_left);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneBrandsBean.DataBean item) {
        TextView textView = helper.getView(R.id.textview);
        TextView state_tv = helper.getView(R.id.state_tv);
        textView.setText(item.getPhonename());
        // setList must be called before the first bind, with at least as many flags as rows.
        if(list.get(helper.getLayoutPosition())){
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.green));
            textView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            state_tv.setVisibility(View.VISIBLE);
        }else{
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.text_black));
            textView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.mine_bg));
            state_tv.setVisibility(View.INVISIBLE);
        }
    }
}
