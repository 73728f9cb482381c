package com.valdatro.zhinengjing.widget.pulltoswipe;

/**
 * Finishes the running gesture of a PullToRefreshScrollLayout with REFRESH_RESULT: 0 succeeded,
 * 1 failed, 2 no more data. The screen sets REFRESH_RESULT and then calls onRefresh or
 * onLoadMore, once its data is in.
 */
public class PullToRefreshListener implements PullToRefreshScrollLayout.OnRefreshListener {
    public static int REFRESH_RESULT = PullToRefreshScrollLayout.SUCCEED;

    @Override
    public void onRefresh(PullToRefreshScrollLayout pullToRefreshLayout) {
        pullToRefreshLayout.refreshFinish(REFRESH_RESULT);
    }

    @Override
    public void onLoadMore(PullToRefreshScrollLayout pullToRefreshLayout) {
        pullToRefreshLayout.loadmoreFinish(REFRESH_RESULT);
    }
}
