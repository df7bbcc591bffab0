// Stands in for FlowLayout's TagFlowLayout (com.zhy.view.flowlayout): a FlowLayout of the adapter's tags; a tap toggles
// the tag's selection (at most maxSelectCount tags, where one means the tap moves the selection) and is reported.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows one view per adapter item and, on a tap, toggles that item's selection within the limit
 * before telling the listener.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mAdapter;
    private int mMaxSelectCount = -1;
    private final Set<Integer> mSelected = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;

    /**
     * Unlike the library, this stub ignores the max_select XML attribute; only setMaxSelectCount
     * sets the limit.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(this, position, adapter.getItem(position));
            addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(view, position, TagFlowLayout.this);
                    }
                }
            });
        }
        for (Object position : adapter.getPreselected()) {
            select((Integer) position);
        }
    }

    public void setMaxSelectCount(int maxSelectCount) {
        mMaxSelectCount = maxSelectCount;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelected);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    private void toggle(int position) {
        if (mSelected.contains(position)) {
            mSelected.remove(position);
            mAdapter.unSelected(position, getChildAt(position));
        } else if (mMaxSelectCount == 1 && !mSelected.isEmpty()) {
            int previous = mSelected.iterator().next();
            mSelected.remove(previous);
            mAdapter.unSelected(previous, getChildAt(previous));
            select(position);
        } else if (mMaxSelectCount < 0 || mSelected.size() < mMaxSelectCount) {
            select(position);
        }
    }

    private void select(int position) {
        if (position < getChildCount() && mSelected.add(position)) {
            mAdapter.onSelected(position, getChildAt(position));
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
