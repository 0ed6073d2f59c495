/*
 * Data holder for essay-type task questions. The same class describes the response wrapper, the
 * task and each question through data and soals. It also keeps the student's typed answer and a
 * picked file Uri until they are used elsewhere.
 */
package com.tellavan.geniusschool.model;

import android.net.Uri;

import java.util.ArrayList;

public class KerjakanEssayModel {
    public int code, tugas_id, id, guru_id;
    public int number;
    public float point;
    public float max_point;
    public String message, name, description, status, created_at, updated_at, kelas, start, end, type,
            semester, password, mata_pelajaran, soal, pembahasan;

    /**
     * data and soals nest this same type, so any field may be unused at a given level.
     */
    public KerjakanEssayModel data;
    public ArrayList<KerjakanEssayModel> soals;
    //cuma buat nyimpen input siswa
    public String your_answer, your_answer_file;
    /**
     * your_file is an android Uri kept alongside the String fields and set through setYour_file.
     */
    public Uri your_file;

    public void setYour_answer(String your_answer){
        this.your_answer = your_answer;
    }

    public void setYour_file(Uri your_file) {
        this.your_file = your_file;
    }
}
