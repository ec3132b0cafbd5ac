/*
 * Values are set once by the constructor and read back through getters; there are no setters.
 */
package com.zenrelio.mycity.list;

import java.util.ArrayList;

/**
 * Holder for one item of a category, with the fields of the item details reply.
 */
public class CategoryItem {
    private int id, category;
    private String heading, location, date, detail, avatar_url, whatsapp, send_enquiry, contact, shopname, ownername, permanent_address;
    private ArrayList<String> images;

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public String getHeading() {
        return heading;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public String getDetail() {
        return detail;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getSend_enquiry() {
        return send_enquiry;
    }

    public String getContact() {
        return contact;
    }

    public String getShopname() {
        return shopname;
    }

    public String getOwnername() {
        return ownername;
    }

    public String getPermanent_address() {
        return permanent_address;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Parameters are not in field order: id, heading, avatar_url, category, detail, date,
     * location, contact, shopname, ownername, permanent_address, whatsapp, send_enquiry, images.
     * Callers pass many strings by position, so swapping two of them still compiles.
     * CategoryItemActivity fills avatar_url from the reply's "image" and date from "udate".
     */
    public CategoryItem(int id, String heading, String avatar_url, int category, String detail, String date, String location, String contact, String shopname, String ownername, String permanent_address, String whatsapp, String send_enquiry, ArrayList<String> images) {
        this.id = id;
        this.heading = heading;
        this.avatar_url = avatar_url;
        this.category = category;
        this.detail = detail;
        this.date = date;
        this.location = location;
        this.contact = contact;
        this.shopname = shopname;
        this.ownername = ownername;
        this.permanent_address = permanent_address;
        this.whatsapp = whatsapp;
        this.send_enquiry = send_enquiry;
        // The list is stored as given, not copied, so later changes made through the caller's
        // reference show through getImages.
        this.images = images;
    }
}
