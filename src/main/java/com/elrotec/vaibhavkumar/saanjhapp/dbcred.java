package com.elrotec.vaibhavkumar.saanjhapp;

public class dbcred {

    static String dstAddress1="203.0.113.10";
    public static void main(String args[])
    {
    }


}
