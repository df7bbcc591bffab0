package com.telvora.working.lock.adapter;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.JDTypeBean;

public class JDrepairAdapter extends BaseQuickAdapter<JDTypeBean.DataBean, BaseViewHolder> {

    /**
     * Layout position to highlight. It starts at 0, so the first row is highlighted until
     * setPosition is called.
     */
    int position;
    /** The layout's own text colours, taken from the first row bound, before any row is highlighted. */
    private ColorStateList plainColors;

    public void setPosition(int position) {
        this.position = position;
    }

    public JDrepairAdapter() {
        super(R.layout.item_jdrepair);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDTypeBean.DataBean item) {
        TextView textView = helper.getView(R.id.textview);
        if (plainColors == null) {
            plainColors = textView.getTextColors();
        }
        helper.setText(R.id.textview,item.getName());
        // The matching row gets green text and the green_tv background, the others the layout's colours and gray_tv.
        if(helper.getLayoutPosition()==position){
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.green));
            textView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.green_tv));
        }else {
            textView.setTextColor(plainColors);
            textView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.gray_tv));
        }
    }
}
