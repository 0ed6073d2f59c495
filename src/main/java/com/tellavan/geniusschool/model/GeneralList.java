/*
 * Generic response envelope: a code, a message and a list payload of type T.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class GeneralList<T> {
    public Integer code;
    public String message;
    public ArrayList<T> data;
}
