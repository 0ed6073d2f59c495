/*
 * Task data holder whose soal list nests the same type for the questions; point is an int here.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class KerjakanTugas {

    public int tugas_id, id, guru_id;
    public int number;
    public String name, end, start, jawaban, your_answer, password, kelas, type, pembahasan, description, semester, mata_pelajaran;
    public ArrayList<KerjakanTugas> soal;
    public int point;

}
