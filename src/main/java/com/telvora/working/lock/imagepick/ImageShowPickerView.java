/*
 * Shows up to nine picked pictures in a four-column grid of square cells, followed by an add cell
 * while fewer than nine are held. Callers set the image loader and the listener, then call show(),
 * which attaches the adapter; addData appends to the list and refreshes the grid once an adapter
 * exists. The adapter reads mList for every count, type and bind. A delete tap removes the entry
 * from mList before it tells the listener. The image loader builds and fills each picture view, so
 * it must be set before show() lets cells be created.
 */
package com.telvora.working.lock.imagepick;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of picked pictures, each with a delete mark, followed by an add cell while fewer than
 * the maximum are picked. The pictures load through the given ImageLoaderInterface.
 */
public class ImageShowPickerView extends FrameLayout {

    private static final int SPAN_COUNT = 4;
    /**
     * This is the cap on pictures: at this count the add cell is dropped and remainNum() reaches
     * zero.
     */
    private static final int MAX_NUM = 9;
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;

    private RecyclerView mRecyclerView;
    /**
     * The single list behind the grid; addData, the delete mark and picOnClickListener all work on
     * this same object.
     */
    private List<ImageShowPickerBean> mList = new ArrayList<>();
    private ImageLoaderInterface mImageLoaderInterface;
    private ImageShowPickerListener mPickerListener;

    public ImageShowPickerView(Context context) {
        this(context, null);
    }

    public ImageShowPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        mRecyclerView.setNestedScrollingEnabled(false);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageLoaderInterface(ImageLoaderInterface imageLoaderInterface) {
        mImageLoaderInterface = imageLoaderInterface;
    }

    public void setPickerListener(ImageShowPickerListener pickerListener) {
        mPickerListener = pickerListener;
    }

    /**
     * Each call creates a new adapter. Until the first call the grid shows nothing, even if
     * addData has filled mList, and the image loader must already be set.
     */
    public void show() {
        mRecyclerView.setAdapter(new PickerAdapter());
    }

    /**
     * Adds without checking MAX_NUM, so keeping the list at nine or fewer is up to the caller.
     * Before show() only the list changes, because there is no adapter to notify yet.
     */
    public <T extends ImageShowPickerBean> void addData(T bean) {
        mList.add(bean);
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private int remainNum() {
        // How many more pictures fit, e.g. 9 - 3 = 6 with three picked; every listener call
        // receives this value.
        return MAX_NUM - mList.size();
    }

    private int dp2px(int dp) {
        // Converts dp to pixels by screen density and truncates the result: 4 dp is 8 px at
        // density 2.0 and 6 px at density 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Builds the add and delete marks: a TextView with centered white text on a filled shape of
     * the given color.
     */
    private TextView markView(String text, int color, int textSizeSp, int shape) {
        TextView view = new TextView(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setShape(shape);
        background.setColor(color);
        view.setBackground(background);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return view;
    }

    private class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Adds one slot for the add cell while below the cap: 3 pictures give 4 items with the
            // add cell at position 3, and 9 pictures give 9 items with no add cell.
            return mList.size() < MAX_NUM ? mList.size() + 1 : mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the last picture is the add cell, and with getItemCount that can
            // only be the final slot.
            return position < mList.size() ? TYPE_PICTURE : TYPE_ADD;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cell is square; the WRAP_CONTENT height set below has no effect, because
            // SquareLayout measures its height from its width.
            SquareLayout cell = new SquareLayout(parent.getContext());
            int margin = dp2px(4);
            RecyclerView.LayoutParams cellParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            cellParams.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(cellParams);
            if (viewType == TYPE_ADD) {
                cell.addView(markView("+", Color.LTGRAY, 32, GradientDrawable.RECTANGLE),
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                // Order matters: the picture view goes in as child 0 and the delete mark as child
                // 1, and onBindViewHolder reads both by index.
                cell.addView(mImageLoaderInterface.createImageView(parent.getContext()),
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                cell.addView(markView("×", Color.RED, 14, GradientDrawable.OVAL),
                        new LayoutParams(dp2px(20), dp2px(20), Gravity.TOP | Gravity.END));
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ViewGroup cell = (ViewGroup) holder.itemView;
            // Recycled cells are rebound, so each bind sets fresh click listeners that replace any
            // left from the cell's earlier position.
            if (getItemViewType(position) == TYPE_ADD) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPickerListener != null) {
                            mPickerListener.addOnClickListener(remainNum());
                        }
                    }
                });
                return;
            }
            mImageLoaderInterface.displayImage(getContext(), mList.get(position).getImageShowPickerUrl(), cell.getChildAt(0));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPickerListener != null) {
                        // The position is read at click time rather than taken from the bind, and
                        // the live list is passed, not a copy.
                        mPickerListener.picOnClickListener(mList, holder.getAdapterPosition(), remainNum());
                    }
                }
            });
            cell.getChildAt(1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time so earlier removals are accounted for. The
                    // entry is removed before the listener is called, so remainNum() already
                    // counts the freed slot: deleting one of five pictures reports 9 - 4 = 5.
                    int index = holder.getAdapterPosition();
                    mList.remove(index);
                    notifyDataSetChanged();
                    if (mPickerListener != null) {
                        mPickerListener.delOnClickListener(index, remainNum());
                    }
                }
            });
        }
    }

    /**
     * A cell as high as it is wide.
     */
    private static class SquareLayout extends FrameLayout {

        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec for both sides makes the cell as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
