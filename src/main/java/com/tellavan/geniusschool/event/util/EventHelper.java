/*
 * Holds one static list of SponsorModel objects that any code in the app can read or replace.
 */
package com.tellavan.geniusschool.event.util;

import com.tellavan.geniusschool.event.model.SponsorModel;

import java.util.ArrayList;

public class EventHelper {
    public static ArrayList<SponsorModel> sponmod;
}
