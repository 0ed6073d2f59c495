/*
 * Plain holder for an integer time and two date-time strings.
 */
package com.tellavan.geniusschool.model;

public class TimeServerModel {
    public int time;
    public String default_datetime;
    public String custom_datetime;
}
