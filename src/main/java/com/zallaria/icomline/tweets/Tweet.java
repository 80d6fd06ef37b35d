package com.zallaria.icomline.tweets;

/**
 * One post of a timeline, with the fields TwitAct shows.
 */
public class Tweet {

    public String created_at;
    public String text;
    public User user;

    public static class User {
        public String screen_name;
    }
}
