package com.elrotec.vaibhavkumar.saanjhapp;

/**
 * One report of a lost or found person or belonging, as a list row shows it.
 */
public class MLostFoundData {
    private final String name;
    private final String contact;
    private final String image;
    private final String time;
    private final String loc;

    public MLostFoundData(String name, String contact, String image, String time, String loc) {
        this.name = name;
        this.contact = contact;
        this.image = image;
        this.time = time;
        this.loc = loc;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getImage() {
        return image;
    }

    public String gettime() {
        return time;
    }

    public String getloc() {
        return loc;
    }
}
