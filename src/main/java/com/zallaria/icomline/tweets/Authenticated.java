/*
 * Holds a public token type and access token, null until set.
 */
package com.zallaria.icomline.tweets;

public class Authenticated {
    public String token_type;
    public String access_token;
 
    public Authenticated() {
 
    }
}
