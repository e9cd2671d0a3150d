/*
 * One field, filled by Gson from the JSON's "poiaddress" key and read through its getter.
 */
package com.lordavia.studentnotes.model;

/**
 * The place the map page reports as JSON, read with Gson.
 */
public class Location {
    private String poiaddress;

    public String getPoiaddress() {
        return poiaddress;
    }
}
