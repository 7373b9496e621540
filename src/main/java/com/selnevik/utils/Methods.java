/*
 * Integer codes that select POST or GET as the request method.
 */
package com.selnevik.utils;

/**
 * 网络请求封装方法定义
 * 
 */
public class Methods {
	public static final int POST = 0;
	public static final int GET = 1;
}
