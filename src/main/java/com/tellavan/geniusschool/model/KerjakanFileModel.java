/*
 * Data holder for file-upload task questions. One type serves as the response wrapper, the task
 * and each question through data and soals. It also holds the student's text answer and a chosen
 * file Uri.
 */
package com.tellavan.geniusschool.model;

import android.net.Uri;

import java.util.ArrayList;

public class KerjakanFileModel {
    public int code, tugas_id, id, guru_id;
    public int number;
    public float point;
    public String kelas, start, end, message, password, description, status, created_at, updated_at, semester, name,
    mata_pelajaran, type, descriptions, soal;
    /**
     * These fields nest the same class, so a wrapper object carries the task in data and the
     * questions in soals.
     */
    public KerjakanFileModel data;
    public ArrayList<KerjakanFileModel> soals;
    //cuma buat nyimpen input siswa
    public String your_answer;
    /**
     * The file is kept as a Uri and is stored only through setYour_file.
     */
    public Uri your_file;

    public void setYour_answer(String your_answer){
        this.your_answer = your_answer;
    }

    public void setYour_file(Uri your_file) {
        this.your_file = your_file;
    }
}
