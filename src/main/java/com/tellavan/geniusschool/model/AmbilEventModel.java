/*
 * Plain record of one event entry for a user, with status, file and a long expired_time.
 */
package com.tellavan.geniusschool.model;

public class AmbilEventModel {
    public int id, user_id;
    public String event_id, created_at, updated_at, status, file;
    public long expired_time;
}
