/*
 * Empty Serializable type with no fields or methods, so its instances carry no data.
 */
package com.selnevik.entity;

import java.io.Serializable;

public class BookRestuarantItemBean implements Serializable {

}
