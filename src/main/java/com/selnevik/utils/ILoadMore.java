package com.selnevik.utils;

/**
 * 下拉刷新判定
 *
 */

public interface ILoadMore {
	/**页数大于判定初始页数*/
	void loadDataGreaterThanPageTemp();

	/**页数小于判定初始页数*/
	void loadDataLessThanPageTemp();

	/**页数等于判定初始页数*/
	void loadDataEqualPageTemp();

	/**数据为空*/
	void loadDataIsZero();
}
