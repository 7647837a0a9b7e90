/**
 * Stand-in for SmartRefreshLayout 1.1's RefreshLayout interface: the refresh container handed to
 * the refresh and load-more listeners.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
