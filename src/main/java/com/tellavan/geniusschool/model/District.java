/*
 * Data holder for a district, linked to its City, with data listing the same type.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class District {
    public int id ;
    public int city_id;
    public String name ;
    public City city ;
    public ArrayList<District> data ;
}
