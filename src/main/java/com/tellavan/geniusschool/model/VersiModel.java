/*
 * Plain holder that wraps itself: data is the same type, beside code and message.
 */
package com.tellavan.geniusschool.model;

public class VersiModel {
    public VersiModel data;
    public String description;
    public String created_at;
    public String updated_at;
    public String version;
    public int code;
    public String message;
}
