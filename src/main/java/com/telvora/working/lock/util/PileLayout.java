package com.telvora.working.lock.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the adapter's cards as a pile: the first card in front, each next one behind it, shifted
 * to the right and a little smaller.
 */
public class PileLayout extends FrameLayout {

    private static final float SCALE_STEP = 0.05f;

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final Adapter adapter) {
        removeAllViews();
        int offset = SizeUtils.dp2px(getContext(), 16);
        for (int position = adapter.getItemCount() - 1; position >= 0; position--) {
            View card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            card.setTranslationX(offset * position);
            card.setScaleY(1 - SCALE_STEP * position);
            final int cardPosition = position;
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(v, cardPosition);
                }
            });
            adapter.bindView(card, position);
            addView(card);
        }
        if (adapter.getItemCount() > 0) {
            adapter.displaying(0);
        }
    }

    public static abstract class Adapter {

        public abstract int getLayoutId();

        public abstract int getItemCount();

        public abstract void bindView(View view, int position);

        /**
         * Called with the position of the card shown in front.
         */
        public abstract void displaying(int position);

        public abstract void onItemClick(View view, int position);
    }
}
