package com.zallaria.database;

/**
 * Holds the nm_stat value plus lat_stat and long_stat parsed as doubles.
 */
public class StasiunDataDB {
    public String NamaStat;
    public double LatStat;
    public double LongStat;

	public String toString()
	{
		return "";
	}
}
