/*
 * Stand-in for recyclerview-flexibledivider's HorizontalDividerItemDecoration: a horizontal line below each item.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect) {
        // The gap always lies below the item, while the library moves it above the item when the
        // layout is reversed.
        outRect.set(0, 0, 0, mSize);
    }

    @Override
    protected Rect getDividerBound(View child) {
        int top = child.getBottom() + Math.round(child.getTranslationY());
        return new Rect(child.getLeft(), top, child.getRight(), top + mSize);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
