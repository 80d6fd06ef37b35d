/*
 * Holds Noker, Tujker, Staker and JamKer from one MasterJadwalMini row.
 */
package com.zallaria.database;

public class LocationKerII {

    public String KerName;
    public String TujKer;
    public String StaKer;
    public String WaKer;

    public String toString() {
        return "Location name=" + KerName;
    }

}
