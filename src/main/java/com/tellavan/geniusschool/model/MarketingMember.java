package com.tellavan.geniusschool.model;

/**
 * One member brought in by the marketing user, from GET marketing-member.
 */
public class MarketingMember {
    public boolean is_premium;
    public String name;
    public String school;
}
