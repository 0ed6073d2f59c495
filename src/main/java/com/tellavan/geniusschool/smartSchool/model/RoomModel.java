/*
 * Reply envelope whose nested data instance of the same type carries the room and domain strings.
 */
package com.tellavan.geniusschool.smartSchool.model;

public class RoomModel {

    public RoomModel data;
    public RoomModel errors;
    public int code;
    public String message;
    public String room;
    public String domain;
}
