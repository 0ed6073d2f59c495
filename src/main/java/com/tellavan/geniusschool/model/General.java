/*
 * Generic response envelope: a code, a message and one payload of type T.
 */
package com.tellavan.geniusschool.model;

public class General<T> {
    public Integer code;
    public String message;
    public T data;
}
