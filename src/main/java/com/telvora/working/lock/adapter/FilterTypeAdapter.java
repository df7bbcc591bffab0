/*
 * Shows filter types as toggleable text cells whose selected state lives in a caller-supplied
 * List<Boolean> indexed by layout position. setSelect needs a list at least as long as the data
 * before rows bind, and setFilterTypeCallback must be called before a cell is first selected. A
 * click flips the flag in place and repaints the cell, green when selected and gray_tv when not.
 */
package com.telvora.working.lock.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.callback.FilterTypeCallback;
import com.telvora.working.lock.model.FilterTypeBean;

import java.util.List;

public class FilterTypeAdapter extends BaseQuickAdapter<FilterTypeBean.DataBean, BaseViewHolder> {
    FilterTypeCallback filterTypeCallback;

    public void setFilterTypeCallback(FilterTypeCallback filterTypeCallback) {
        this.filterTypeCallback = filterTypeCallback;
    }

    /**
     * The list is shared with the caller, who sees each flag change as cells are tapped; entry i
     * belongs to row i.
     */
    List<Boolean> selectList;

    public void setSelect(List<Boolean> selectList) {
        this.selectList = selectList;
    }

    public FilterTypeAdapter() {
        super(R.layout.item_filter_type);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FilterTypeBean.DataBean item) {

        final TextView textView = helper.getView(R.id.textview);
        helper.setText(R.id.textview, item.getType());
        if (selectList.get(helper.getLayoutPosition())) {
            textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gray_tv));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, so the
                // flag that changes belongs to the row's current place.
                if (selectList.get(helper.getLayoutPosition())) {
                    selectList.set(helper.getLayoutPosition(), false);
                    textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gray_tv));
                } else {
                    selectList.set(helper.getLayoutPosition(), true);
                    // The callback gets the id only when a cell becomes selected; deselecting
                    // reports nothing.
                    filterTypeCallback.getId(item.getId());
                    textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                }

            }
        });
    }
}
