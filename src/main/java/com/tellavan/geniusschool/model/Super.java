/*
 * Plain holder with id, logo, name and file, nesting a list of itself in data.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class Super {
    public int id;
    public String logo;
    public String name;
    public String file;
    public ArrayList<Super> data;
}
