/*
 * Data holder for one station entry: an image id, a name, two int values, an extension string,
 * latitude, longitude and a jrktempuh string, each set by the constructor and exposed through a
 * getter and a setter.
 */
package com.zallaria.icomline.others.struc;

public class StasiunDekat {
	private int image;
	private String NamaStasiun;
	private int Jarak1;
	private int Jarak2;
	private String Extension;
	/**
	 * Stored as boxed Double, so getLati and getLongi unbox and throw NullPointerException when
	 * the constructor got null; the setters take a double, so after a setter call the value is
	 * never null.
	 */
	private Double Lati;
	private Double Longi;
	private String jaraktmpuh;
	
	
    public StasiunDekat(int img, String NS, int Jrk1,int Jrk2,String Ext,Double lati,Double longi,String jrktmpuh) {
        super();
        this.image = img;
        this.NamaStasiun = NS;
        this.Jarak1 = Jrk1;
        this.Jarak2 = Jrk2;
        this.Extension = Ext;
        this.Lati=lati;
        this.Longi=longi;
        this.jaraktmpuh=jrktmpuh;
    }	
	
	public int getImage() {
		return image;
	}
	public void setImage(int image) {
		this.image = image;
	}
	
	
	public String getNamaStasiun() {
		return NamaStasiun;
	}
	public void setNamaStasiun(String NS) {
		this.NamaStasiun = NS;
	}
	
	
	public int getJarak1() {
		return Jarak1;
	}
	public void setJarak1(int Jrk1) {
		this.Jarak1= Jrk1;
	}
	
	
	public int getJarak2() {
		return Jarak2;
	}
	public void setJarak2(int Jrk2) {
		this.Jarak2= Jrk2;
	}
	
	
	public String getExtension() {
		return Extension;
	}
	public void setExtension(String Ext) {
		this.Extension= Ext;
	}
	
	
	
	public double getLati() {
		return Lati;
	}
	public void setLati(double lati) {
		this.Lati= lati;
	}
	
	public double getLongi() {
		return Longi;
	}
	public void setLongi(double longi) {
		this.Longi= longi;
	}
	

	
	public String getjrktempuh() {
		return jaraktmpuh;
	}
	public void setjrktempuh(String jrktmpuh) {
		this.jaraktmpuh= jrktmpuh;
	}	
	
	
}
