/*
 * Plain holder used at two levels: tryout and option are lists of the same type, and duration is a
 * long beside the text fields.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class Tryout {
    public int id,mapel_id;
    public String soal;
    public String pilihan;
    public String pilihan_gambar;
    public String pilihan_text;
    public String pembahasan,
    jawaban,
    soal_gambar,
    pembahasan_gambar,
    pembahasan_pdf;

    public long duration;

    public ArrayList<Tryout> tryout,option;
}
