/*
 * Stand-in for SmartRefreshLayout 1.0.x: a layout around one content view (laid out full size). It has no
 * pull gesture; autoRefresh/autoLoadmore start a refresh or a load-more by calling the listener, one at a
 * time until finishRefresh/finishLoadmore ends it.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadmoreListener mRefreshLoadmoreListener;
    private boolean mLoading;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshLoadmoreListener = listener;
        return this;
    }

    /** @return false when no listener is set or a refresh or load-more is still running */
    public boolean autoRefresh() {
        if (mRefreshLoadmoreListener == null || mLoading) {
            return false;
        }
        mLoading = true;
        mRefreshLoadmoreListener.onRefresh(this);
        return true;
    }

    /** @return false when no listener is set or a refresh or load-more is still running */
    public boolean autoLoadmore() {
        if (mRefreshLoadmoreListener == null || mLoading) {
            return false;
        }
        mLoading = true;
        mRefreshLoadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mLoading = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }
}
