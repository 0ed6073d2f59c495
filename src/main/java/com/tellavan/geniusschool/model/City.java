/*
 * Data holder for a city, carrying both a province_id and a nested Province object.
 */
package com.tellavan.geniusschool.model;

public class City {
    public int id ;
    public String name ;
    public String type ;
    public String ibukota ;
    public String c_bsni;
    public Province province ;
    public int province_id ;
}
