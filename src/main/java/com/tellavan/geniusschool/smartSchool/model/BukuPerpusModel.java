/*
 * Public-field record of one library book: an int id and string fields for cover, title, author,
 * book number and file, with no behavior.
 */
package com.tellavan.geniusschool.smartSchool.model;

public class BukuPerpusModel {

    public int id;
    public String cover;
    public String title;
    public String author;
    public String book_number;
    public String file;
}
