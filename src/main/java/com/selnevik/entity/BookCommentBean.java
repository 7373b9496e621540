package com.selnevik.entity;

import java.io.Serializable;

/**
 * Comment part of a restaurant detail (no fields used yet).
 */
public class BookCommentBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
