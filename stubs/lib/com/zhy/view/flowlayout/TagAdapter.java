// Stands in for FlowLayout's TagAdapter (com.zhy.view.flowlayout): makes the tag views of a TagFlowLayout from a list,
// names the tags selected at the start and restyles a tag when it is selected or unselected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> mData;
    private final Set<Integer> mPreselected = new HashSet<>();

    public TagAdapter(List<T> data) {
        mData = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    public void setSelectedList(int... positions) {
        mPreselected.clear();
        for (int position : positions) {
            mPreselected.add(position);
        }
    }

    int getCount() {
        return mData.size();
    }

    T getItem(int position) {
        return mData.get(position);
    }

    Set<Integer> getPreselected() {
        return mPreselected;
    }
}
