// Stand-in for SmartRefreshLayout's api.RefreshLayout: the layout handed to OnRefreshListener.onRefresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
