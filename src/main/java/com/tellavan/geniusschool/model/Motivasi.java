/*
 * Data holder with a name, logo and file, plus data listing the same type.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class Motivasi {
    public int id;
    public String name;
    public String logo;
    public String file ;
    public ArrayList<Motivasi> data ;
}
