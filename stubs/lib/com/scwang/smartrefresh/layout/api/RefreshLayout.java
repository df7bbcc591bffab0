/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface: what a listener may call to end its work.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
