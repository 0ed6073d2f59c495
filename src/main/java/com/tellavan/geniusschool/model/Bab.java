/*
 * Plain data holder with an id, a name and a logo string.
 */
package com.tellavan.geniusschool.model;

public class Bab {
    public int id;
    public String name;
    public String logo;
}
