/*
 * Plain data holder for one user's profile, with public fields and no behavior. ConverterProfile
 * turns it to and from JSON with Gson, which matches JSON keys to these exact field names.
 * Renaming a field such as user_id or NIPD therefore changes the key it reads and writes.
 */
package com.tellavan.geniusschool.model;

public class Profile {
    /**
     * Nested object that stays null when the JSON has no matching key.
     */
    public District district;
    public String id;
    public String user_id;
    public String name;
    public String address;
    public String  origin_school;
    public String ktp;
    public String place_of_birth;
    public String date_of_birth;
    public String phone;
    public String religion;
    public String gender;
    public String status_in_family;
    public String parents_phone_number;
    public String child_number;
    public String phone_number;
    public String district_old;
    public String city_old;
    public String province_old;
    public String city_id;
    /**
     * Int fields such as district_id and zip_code read as 0 when their key is absent.
     */
    public int district_id;
    public String village;
    public int zip_code;
    public String NIPD;
    public String NISN;
    public String kip_number;
    public String photo;
    public String balance;
    public String deleted_at;
    public int status;
    public int class_id;
    public int start_class_id;
    public String year_generation_id;
    public String class_name;
    public String school_name;
    public String school_id;
    public String register_date;
    public String avatar;
}
