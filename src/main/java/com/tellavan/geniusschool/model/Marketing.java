/*
 * Data holder for a marketing record, with nested Finance and ModelUser; is_active is a String.
 */
package com.tellavan.geniusschool.model;

public class Marketing {
    public int id;
    public int user_id;
    public String ktp;
    public int total_member_free;
    public int total_member_premium;
    public String is_active;
    public Finance finance;
    public ModelUser user;
}
