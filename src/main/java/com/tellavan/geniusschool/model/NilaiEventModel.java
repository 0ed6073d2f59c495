/*
 * Score record for an event, with a ranking and sponsors; event nests the same class for the
 * event's own details.
 */
package com.tellavan.geniusschool.model;

import com.tellavan.geniusschool.event.model.SponsorModel;

import java.util.ArrayList;

public class NilaiEventModel {
    public int point, ranking, id, event_id, start_time, end_time;
    public String status;
    public String start_at, name, question_type;
    public ArrayList<SponsorModel> event_sponsors;

    public NilaiEventModel event;
}
