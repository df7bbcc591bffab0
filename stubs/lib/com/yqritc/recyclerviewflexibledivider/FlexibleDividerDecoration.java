/*
 * Stand-in for recyclerview-flexibledivider's shared decoration and builder: a solid line of the given size
 * and colour after each item (after the last one too only with showLastDivider). The subclasses say on
 * which side of the item it lies.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected final int mSize;
    private final boolean mShowLastDivider;
    private final Paint mPaint = new Paint();

    protected FlexibleDividerDecoration(Builder builder) {
        mSize = builder.mSize;
        mShowLastDivider = builder.mShowLastDivider;
        mPaint.setColor(builder.mColor);
    }

    /** the space the divider takes beside the item */
    protected abstract void setOffset(Rect outRect);

    /** where the divider of this item is drawn */
    protected abstract Rect getDividerBound(View child);

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position != RecyclerView.NO_POSITION && (mShowLastDivider || position < itemCount - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            setOffset(outRect);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                canvas.drawRect(getDividerBound(child), mPaint);
            }
        }
    }

    public abstract static class Builder {
        private int mSize = 2;
        private int mColor;
        private boolean mShowLastDivider;

        protected Builder(Context context) {
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder showLastDivider() {
            mShowLastDivider = true;
            return this;
        }

        public abstract FlexibleDividerDecoration build();
    }
}
