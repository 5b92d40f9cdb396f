// Stand-in for SmartRefreshLayout 1.x (not served): hands the name on to version 2 of the same library.
package com.scwang.smartrefresh.layout.api

/**
 * Both package names denote one interface here, whereas 1.x declares its own RefreshLayout apart
 * from version 2's.
 */
typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
