/*
 * Holds three public string fields that callers read and write directly, with no accessors.
 */
package com.selnevik.entity;

public class PushMessageBean {

    public String title;
    public String message;
    public String extras;
}
