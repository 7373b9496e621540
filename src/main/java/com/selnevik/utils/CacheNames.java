/*
 * Holds the file name under which user info is cached.
 */
package com.selnevik.utils;

/**
 * 缓存文件的名称的定义
 *
 */
public class CacheNames {
	public static final String userinfo = "userinfo.cache";
}
