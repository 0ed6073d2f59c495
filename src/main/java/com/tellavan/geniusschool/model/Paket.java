/*
 * Package data holder with boxed id, price and kelas_id that can be null, date strings, and a list
 * of Promo entries.
 */
package com.tellavan.geniusschool.model;

import java.util.ArrayList;

public class Paket {
    public Integer id;
    public Integer price;

    public Integer kelas_id ;
    public String name ;
    public String banner ;
    public String subscribe_until ;
    public String expired_at ;
    public String nonactive_at ;

    public String created_at ;
    public String updated_at ;
    public String deleted_at ;

    //relation
    public ArrayList<Promo> promo;
}
