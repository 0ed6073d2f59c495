/*
 * Plain data holder for one province: a numeric id and two text fields.
 */
package com.tellavan.geniusschool.model;

public class Province {
    public int id;
    public String name;
    public String p_bsni;
}
