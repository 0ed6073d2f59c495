/*
 * Data holder for a user's package link, with the package details nested in it and a list of the
 * same type in data.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class ActivePaket {
    /**
     * Paket and Paket_type are inner, non-static classes, so each instance belongs to an enclosing
     * instance.
     */
    public class Paket {

        public class Paket_type{
            public String name, type;
        }

        public int id;
        public String name;
        public String reference_name;
        /**
         * price and reference_id are boxed Integer, so they stay null when the value is absent.
         */
        public Integer price;
        public Integer reference_id;
        public Paket_type paket_type;

    }

    public int user_id;
    public int paket_id;
    public Paket paket;
    public ArrayList<ActivePaket> data;
}
