/*
 * Profile data holder whose data field lists the same type, so one class serves both as a single
 * profile and as the list wrapper.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class ChangeProfileModel {
    public String name, phone_number, address, school_name, gender;
    public String date_of_birth, parents_phone_number, avatar, city;
    public String kip_number, task_location, province, created_at, updated_at;
    public int id, user_id;

    public ArrayList<ChangeProfileModel> data;
}
