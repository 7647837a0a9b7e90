/**
 * Stand-in for SmartRefreshLayout 1.1's OnLoadMoreListener: called when the user pulls the content
 * up past its end to load the next page.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
