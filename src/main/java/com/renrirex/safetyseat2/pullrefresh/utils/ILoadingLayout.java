package com.renrirex.safetyseat2.pullrefresh.utils;

/**
 * Contract for a pull-to-refresh header or footer: it exposes and accepts a State, reacts to pull
 * progress via onPull, and reports its content height.
 */
public interface ILoadingLayout {

	public enum State {

		/**
		 * 初始化状态
		 */
		NONE,
		/**
		 * 重置状态
		 */
		RESET,
		/**
		 * 下拉刷新状态
		 */
		PULL_TO_REFRESH,

		/**
		 * 松开即可刷新的状态
		 */
		RELEASE_TO_REFRESH,

		/**
		 * 正在刷新的状态
		 */
		REFRESHING,

		/**
		 * 正在加载的状态
		 */
		@Deprecated
		LOADING,

		/**
		 * 不再加载更多的状态
		 */
		NO_MORE_DATA
	}

	/**
	 * 当前的状态
	 * 
	 * @return
	 */
	public State getState();

	/**
	 * 设置当前的状态
	 * 
	 * @param state
	 *            参数
	 */
	public void setState(State state);

	/**
	 * 拉动时调用。
	 * 
	 * @param scale
	 */
	public void onPull(float scale);

	/**
	 * 获取显示区域高度
	 * 
	 * @return
	 */
	public int getContentSize();
}
