// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout:1.1.0), which no registry here
// serves: only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * The layout's states. Pulling down goes None -> PullDownToRefresh -> ReleaseToRefresh (past the header height)
 * -> Refreshing (released there) -> RefreshFinish -> None, or back through PullDownCanceled when released early;
 * pulling up the same with PullUpToLoad, ReleaseToLoad, Loading, LoadFinish and PullUpCanceled.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    PullUpCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
