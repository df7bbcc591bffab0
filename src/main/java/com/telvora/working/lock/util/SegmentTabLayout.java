/*
 * A horizontal row of equal-width text tabs that switches fragments in one container. setTabData
 * builds one tab per title, adds every fragment to the container in one transaction, and selects
 * tab 0. After that, each click goes through setCurrentTab, which recolors the tabs and shows the
 * fragment with the tab's index while hiding the rest. setTabData must run before any tab is
 * clicked, because setCurrentTab uses the activity and fragment list stored there.
 */
package com.telvora.working.lock.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvora.working.lock.util.rely.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of tabs, one per title. Selecting a tab shows the fragment at its position in the
 * container and hides the others.
 */
public class SegmentTabLayout extends LinearLayout {

    /**
     * The selected tab takes this color as its background with white text, and the other tabs take
     * the reverse.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#2fb36b");

    private FragmentActivity mActivity;
    private ArrayList<Fragment> mFragments;
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles, FragmentActivity activity, int containerViewId, ArrayList<Fragment> fragments) {
        mActivity = activity;
        mFragments = fragments;
        removeAllViews();
        int padding = SizeUtils.dp2px(getContext(), 8);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already current only reports onTabReselect; colors
                    // and fragments stay as they are.
                    if (position == mCurrentTab) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                        return;
                    }
                    // The tabs are recolored and the fragment switch is committed before the
                    // listener hears of the new tab.
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row's width evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Titles and fragments are matched by index, and each fragment is added to the container
        // once, here; later switches only show and hide them.
        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.add(containerViewId, fragment);
            }
            transaction.commit();
        }
        setCurrentTab(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void setCurrentTab(int position) {
        mCurrentTab = position;
        // The cast holds only for children added by setTabData, since it assumes every child is a
        // TextView.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setBackgroundColor(i == position ? SELECTED_COLOR : Color.WHITE);
            tab.setTextColor(i == position ? Color.WHITE : SELECTED_COLOR);
        }
        // With no fragments, a tab change only changes the colors.
        if (mFragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // When there are fewer fragments than tabs, a tab with no fragment hides them all; for
        // example, with 3 tabs and 2 fragments, tab 2 hides fragments 0 and 1.
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commit();
    }
}
