/*
 * Plain data holder with only a username and an email.
 */
package com.tellavan.geniusschool.model;

public class CsSmartGenius {
    public String username;
    public String email;
}
