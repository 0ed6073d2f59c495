/*
 * Plain holder for a promo record. Its Integer fields stay null, not zero, when unset.
 */
package com.tellavan.geniusschool.model;

public class Promo {
    public Integer id;
    public Integer discount;
    public String name;
    public String code;
    public String banner;
    public String expired_at;
    public Integer paket_id;
}
