/*
 * Public-field record of an int id and two strings, judul and pesan, with no behavior.
 */
package com.tellavan.geniusschool.smartSchool.model;

public class PengumumanModel {

    public int id;
    public String judul;
    public String pesan;
}
