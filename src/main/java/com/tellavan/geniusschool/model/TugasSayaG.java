/*
 * Plain holder that nests itself: guru, profile and user are the same type, data lists
 * SekolahOnlineG entries, and point is the only float.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class TugasSayaG {
    public int id,guru_id,user_id;
    public String kelas, start, end,mata_pelajaran,description,message,type,school_name,email,finish_at,name,semester,username;
    public float point;
    public TugasSayaG guru,profile,user;
    public ArrayList<SekolahOnlineG> data;
    public String status;
    public int code;
}
