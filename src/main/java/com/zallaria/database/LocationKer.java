/*
 * Holds the Noker and Tujker values that DB.GetNextTrains returns.
 */
package com.zallaria.database;

public class LocationKer {

    public String name;
    public String Tujname;

    public String toString() {
        return "Location name=" + name;
        }

}
