/*
 * Plain bank and balance record for one user, with balance as an int.
 */
package com.tellavan.geniusschool.model;

public class Finance {

    public int id ;
    public int user_id ;
    public String bank_name ;
    public String bank_number ;
    public int balance ;
}
