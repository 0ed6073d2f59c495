/*
 * Plain holder that nests itself: data lists the same type and event holds one, so one class
 * serves as both wrapper and entry.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class StatusBayarEventModel {
    public ArrayList<StatusBayarEventModel> data;
    public String file;
    public StatusBayarEventModel event;
    public int id,user_id,event_id,final_price,start_time,expired_time;
    public String banner_small;
    public String name,status;
    public int nominal_discount;
}
