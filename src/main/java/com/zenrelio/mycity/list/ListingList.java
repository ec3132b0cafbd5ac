/*
 * Holds one listing as strings plus a list of image URLs, and PlaceholderFragment builds one per
 * parsed JSON item. The constructor fills every field except latitude and longitude, which only
 * have setters, so they stay null until set after construction. Fields such as heading, name,
 * address, mobile, email, tags, category and id have getters only and cannot change once built.
 * Price, vendor_id, whatsapp, send_enquiry, permanent_address and images can be replaced.
 */
package com.zenrelio.mycity.list;

import java.util.ArrayList;

public class ListingList {
    /**
     * Coordinates and price are kept as strings too, so any numeric use needs parsing by the
     * reader.
     */
    private String latitude,longitude,send_enquiry, heading,alternate_mobile, detail,name,address,category,id,udate,mobile,avatar_url,email,tags,whatsapp;
    /**
     * The constructor and setImages store the caller's list itself, not a copy, so later changes
     * to that list show through getImages.
     */
    private ArrayList<String> images;

    private String vendor_id;
    private String price;
    private String permanent_address;
    public String getPermanent_address() {
        return permanent_address;
    }

    public void setPermanent_address(String permanent_address) {
        this.permanent_address = permanent_address;
    }
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAlternate_mobile() {
        return alternate_mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getTags() {
        return tags;
    }

    public String getHeading() {
        return heading;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Set separately because the constructor takes no coordinates.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public String getAvatar_url() {
        return avatar_url;
    }

    public String getUdate() {
        return udate;
    }

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getSend_enquiry() {
        return send_enquiry;
    }

    public void setSend_enquiry(String send_enquiry) {
        this.send_enquiry = send_enquiry;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    /**
     * Takes eighteen positional arguments, seventeen strings followed by the image list. Heading
     * comes before id, so swapping two strings compiles but fills the wrong fields.
     */
    public ListingList(String heading, String id, String vendor_id, String avatar_url, String udate, String category, String detail, String name, String address, String mobile, String alternate_mobile, String email, String tags, String whatsapp, String send_enquiry, String price, String permanent_address, ArrayList<String> images) {
        this.heading = heading;
        this.avatar_url = avatar_url;
        this.id = id;
        this.udate = udate;
        this.category = category;
        this.detail = detail;
        this.name = name;
        this.address = address;
        this.mobile = mobile;
        this.alternate_mobile = alternate_mobile;
        this.email = email;
        this.tags = tags;
        this.vendor_id = vendor_id;
        this.whatsapp = whatsapp;
        this.send_enquiry = send_enquiry;
        this.price = price;
        this.permanent_address = permanent_address;

        this.images = images;
    }
}
