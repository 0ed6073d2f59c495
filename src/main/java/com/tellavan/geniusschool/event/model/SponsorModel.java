/*
 * Plain data holder for one sponsor record, which can nest another SponsorModel in sponsor.
 */
package com.tellavan.geniusschool.event.model;

public class SponsorModel {
    public int id, event_id, sponsor_id;
    public String name, website, description;
    public String image ;
    public SponsorModel sponsor;
}
