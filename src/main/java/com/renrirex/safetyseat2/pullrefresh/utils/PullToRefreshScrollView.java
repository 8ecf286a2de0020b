package com.renrirex.safetyseat2.pullrefresh.utils;

/**
 * 下拉刷新的ScrollView。MainPageFragment only declares a field of this type and the page
 * refreshes without pulling, so nothing of it is used yet.
 */
public class PullToRefreshScrollView {
}
