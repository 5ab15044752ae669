/*
 * Holds a title, short description and drawable resource id, set only by the constructor and read
 * through getters.
 */
package com.norsalix.hdmaxplayer;

public class Product {
    private int id;
    private String title, shortdesc;
    private double rating;
    private double price;
    private int image;

    public Product(String title, String shortdesc, int image) {

        // StartActivity stores a store-page link here, which ProductAdapter opens on tap.
        this.title = title;

        this.shortdesc = shortdesc;

        this.image = image;
    }

    public int getImage() {
        return image;
    }

    public String getShortdesc() {
        return shortdesc;
    }

    public String getTitle() {
        return title;
    }

}
