/*
 * Plain data holder with an id, a name and a logo.
 */
package com.tellavan.geniusschool.model;

public class MataPelajaran {
    public int id;
    public String name;
    public String logo ;
}
