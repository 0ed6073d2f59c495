/*
 * Data holder for a material entry with a video, a has_quiz flag, and data listing the same type.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class Materi {
    public int id ;
    public String logo ;
    public String name ;
    public String video ;
    public boolean has_quiz ;
    public ArrayList<Materi> data ;
}
