/*
 * Data holder for a recently contacted mentor, whose nested extras carry the position and a
 * specialization list. getSpecialization reads through extras, so extras must be set first.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class MentorLastContact {

    public class Extra{
        public int user_id;
        public String position;
        public ArrayList<Specialization> specialization;
    }

    public class Specialization {

        public int id;
        public String mata_pelajaran;
        public int mentor_id;
        public int jenjang_id;
    }

    /**
     * Returns the first specialization's subject from extras, or an empty string when the list is
     * empty.
     */
    public String getSpecialization(){
        if (extras.specialization.size()>0){
            return extras.specialization.get(0).mata_pelajaran;
        } else
            return "";
    }

    /**
     * user_id is a String here, while Extra.user_id is an int.
     */
    public String user_id;
    public Boolean active;
    public String username;
    public String avatar_url;
    public Extra extras;

}
