/*
 * Login reply pairing a ModelUser with its token string.
 */
package com.tellavan.geniusschool.model;

public class LoginResponse {
    public ModelUser user;
    public String token;
}
