/*
 * Plain data holder with only an id and a name.
 */
package com.tellavan.geniusschool.model;

public class Kurikulum {
    public int id;
    public String name;
}
