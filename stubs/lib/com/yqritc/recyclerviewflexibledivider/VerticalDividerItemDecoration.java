/*
 * Stand-in for recyclerview-flexibledivider's VerticalDividerItemDecoration: a vertical line right of each item.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    private VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect) {
        // The gap always lies right of the item, while the library moves it to the left when the
        // layout is reversed.
        outRect.set(0, 0, mSize, 0);
    }

    @Override
    protected Rect getDividerBound(View child) {
        int left = child.getRight() + Math.round(child.getTranslationX());
        return new Rect(left, child.getTop(), left + mSize, child.getBottom());
    }

    public static class Builder extends FlexibleDividerDecoration.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
