/*
 * Data holder for multiple-choice tasks. The same class serves as the response wrapper in data, as
 * each question in soals and as each option in pilihans. The student's pick is stored in
 * your_answer.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class KerjakanPilGanModel {
    public int code, tugas_id, soal_id, id, guru_id;
    public int number;//urutan
    public float point;
    public String message, status, created_at, updated_at, your_answer, name, pilihan_text, pilihan, start, end, type, jawaban,
        semester, password, mata_pelajaran, soal, kelas, pembahasan, description;

    public KerjakanPilGanModel data;
    /**
     * pilihans reuses this class for the options, so an option object also carries fields such as
     * pilihan and pilihan_text.
     */
    public ArrayList<KerjakanPilGanModel> soals, pilihans;

    public void setYour_answer(String your_answer) {
        this.your_answer = your_answer;
    }
}
