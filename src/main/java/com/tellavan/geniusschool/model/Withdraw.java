/*
 * Plain holder with one integer field, nominal.
 */
package com.tellavan.geniusschool.model;

public class Withdraw {

    public int nominal;
}
