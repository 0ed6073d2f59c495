/*
 * Practice question data holder whose option list nests the same type for the choices.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class Latihan {
    public int id, bab_id, soal_id;
    public String pilihan, jawaban, level, soal, soal_gambar, pilihan_gambar, pilihan_text, pembahasan, pembahasan_gambar, pembahasan_pdf;
    public ArrayList<Latihan> option;
}
