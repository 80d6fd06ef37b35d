/*
 * Holds one DetailsKer text value read by DB.GetDetailsKer.
 */
package com.zallaria.database;

public class DetailsKer {

    public String name;

    public String toString() {
        return "Location name=" + name;
    }

}
