/*
 * Plain data type that nests itself. tugas, materi and data are lists of the same class, and
 * profile and user are single instances of it.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class SekolahOnlineG {
    public String mata_pelajaran,name,type,end,start,kelas,username,
            nip,description,message,school_name,created_at,avatar,file,semester;
    public ArrayList<SekolahOnlineG>tugas,materi,data;
    public SekolahOnlineG profile,user;
    public int id,guru_id;
    public int code;
    public int user_id;
    public String email;
}
