package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class ModelPaketTryout {
    /**
     * duration is a primitive int and defaults to 0 when never set.
     */
    public int id, duration;
    public String name;
    public ArrayList<ModelPaketTryout> data;
}
