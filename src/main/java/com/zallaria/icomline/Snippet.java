/*
 * Holds one package-visible constant, ScreenName, set to "commuterline".
 */
package com.zallaria.icomline;

public class Snippet {

    static final String ScreenName = "commuterline";
}
