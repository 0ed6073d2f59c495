/*
 * Plain data holder with a name, a file string and two integer ids.
 */
package com.tellavan.geniusschool.model;

public class Rangkuman {
    public String name;
    public String file;
    public int id;
    public int bab_id;

}
