package com.elrotec.vaibhavkumar.saanjhapp;

public class dbcred {

    static String dstAddress1="203.0.113.10";
    // The Directions service that initMap asks for routes.
    static String directionsAddress="https://maps.googleapis.com";
    public static void main(String args[])
    {
    }


}
