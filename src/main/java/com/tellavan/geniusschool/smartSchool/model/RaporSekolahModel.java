/*
 * Reply envelope whose data payload is a single string rather than a nested object.
 */
package com.tellavan.geniusschool.smartSchool.model;

public class RaporSekolahModel {

    public int code;
    public String message;
    public RaporSekolahModel errors;
    public String data;
}
