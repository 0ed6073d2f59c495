/*
 * Plain holder for a ranking entry. Its name is reached through user.profile.name, two nested
 * objects deep.
 */
package com.tellavan.geniusschool.model;

public class RankingModel {
    public int id;
    public String name;
    public int total_grade;
    public int user_id;
    public User user;

    public class ProfileRank{
        public String name;
    }

    public class User{
        public int id;
        public ProfileRank profile;
    }
}
