/*
 * Quiz data holder; data and option both nest Kuis, so questions and their choices share one
 * shape.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class Kuis {
    public int id, materi_id, quiz_id;
    public String pilihan, soal, soal_gambar, pilihan_text, pilihan_gambar, jawaban, pembahasan_gambar, pembahasan, pembahasan_pdf;
    public ArrayList<Kuis> data, option;
}
