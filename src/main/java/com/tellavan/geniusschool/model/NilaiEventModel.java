package com.tellavan.geniusschool.model;

public class NilaiEventModel {
    public int point, ranking, id, event_id, start_time, end_time;
    public String status;
    public String start_at, name, question_type;

    /**
     * event nests this same type, so its fields repeat one level down.
     */
    public NilaiEventModel event;
}
