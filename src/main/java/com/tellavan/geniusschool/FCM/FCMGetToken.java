/*
 * Declares an empty class with no fields or methods.
 */
package com.tellavan.geniusschool.FCM;

public class FCMGetToken {

}
