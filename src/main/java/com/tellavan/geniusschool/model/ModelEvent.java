/*
 * Event data holder that also serves as the list wrapper through data and as a participant record
 * through participant. Its sponsors are held as SponsorModel objects.
 */
package com.tellavan.geniusschool.model;

import com.tellavan.geniusschool.event.model.SponsorModel;

import java.util.ArrayList;

public class ModelEvent {
    /**
     * The times come in two forms: int fields start_time and end_time, and String fields start_at
     * and end_at.
     */
    public int id, duration, point, event_id, quota, discount, price, end_time, start_time, final_price, nominal_discount;
    public int user_id;
    public String name, start_at, end_at, created_at, updated_at, description,
            banner_high, banner_small, banner_medium, question_type;
    public String status, finish_at;
    public ArrayList<ModelEvent> data;
    public ArrayList<SponsorModel> event_sponsors;
    /**
     * participant nests this same class, so only some of its fields may be filled.
     */
    public ModelEvent participant;
}
