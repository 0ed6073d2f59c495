/*
 * Generic holder whose data field has the caller's type T, next to a float, a message and a code.
 */
package com.tellavan.geniusschool.model;

public class SelesaiMengerjakanModel<T> {
    public float nilai;
    public T data;
    public String message;
    public Integer code;
}
