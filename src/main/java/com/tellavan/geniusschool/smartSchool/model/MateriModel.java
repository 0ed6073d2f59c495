/*
 * Holds nama, tipe and file as three plain public strings, with no behavior.
 */
package com.tellavan.geniusschool.smartSchool.model;

public class MateriModel {
    public String nama;
    public String tipe;
    public String file;
}
