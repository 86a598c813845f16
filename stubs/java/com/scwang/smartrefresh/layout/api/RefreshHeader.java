// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the header shown above the content while pulling.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
