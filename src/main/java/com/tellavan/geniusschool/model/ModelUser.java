/*
 * User account data holder with a nested profile. id is a boxed Integer that can be null, while
 * is_active is a primitive int that defaults to 0.
 */
package com.tellavan.geniusschool.model;

public class ModelUser {
    public Integer id;
    public String username;
    public String email;
    public String no_hp;
    public int is_active;
    public String activation_token;
    public String level;
    public String user_code;
    public String referal;
    public String created_at;
    public String updated_at;
    public String deleted_at;

    //relation
    public Profile profile;
}
