/*
 * Holds the nm_stat, jrk_stat, info_stat and waktu_stat text read from Master_Stat.
 */
package com.zallaria.database;

public class StasiunDekatDB {

	public String NamaStasiun;
	public String Jarak2;
	public String Extension;
	public String jaraktmpuh;

	
}
