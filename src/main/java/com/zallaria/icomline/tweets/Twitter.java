/*
 * An ArrayList of Tweet objects with only a serialization id added.
 */
package com.zallaria.icomline.tweets;

import java.util.ArrayList;

public class Twitter extends ArrayList<Tweet> {

    private static final long serialVersionUID = 1L;
 
}
