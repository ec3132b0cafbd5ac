/*
 * Holds one item's text fields and a list of image URLs, all set by the constructor. Heading,
 * detail, category, id, udate, type, contact_no and avatar_url have getters only. Whatsapp,
 * send_enquiry, permanent_address and images can also be replaced through setters.
 */
package com.zenrelio.mycity.list;

import java.util.ArrayList;

public class NewsList {
    private String  heading, detail, category,id,udate,type,contact_no, avatar_url, whatsapp;
    private String send_enquiry;
    private String permanent_address;
    public String getPermanent_address() {
        return permanent_address;
    }

    public void setPermanent_address(String permanent_address) {
        this.permanent_address = permanent_address;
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
    /**
     * The list passed in is stored itself, not copied, so the caller's later changes show through
     * getImages.
     */
    private ArrayList<String> images;

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }


    public String getHeading() {
        return heading;
    }

    public String getDetail() {
        return detail;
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

    public String getType() {
        return type;
    }

    public String getContact_no() {
        return contact_no;
    }


    /**
     * Takes twelve positional arguments in the order heading, id, avatar_url, udate, category,
     * detail, type, contact_no, whatsapp, send_enquiry, permanent_address, images. The first
     * eleven are strings, so a swapped pair compiles silently.
     */
    public NewsList(String heading,
                    String id, String avatar_url,
                    String udate, String category,
                    String detail, String type,
                    String contact_no,
                    String whatsapp,
                    String send_enquiry, String permanent_address, ArrayList<String> images) {
        this.heading = heading;
        this.avatar_url = avatar_url;
        this.id = id;
        this.udate = udate;
        this.category = category;
        this.detail = detail;
        this.type = type;
        this.contact_no = contact_no;
        this.whatsapp = whatsapp;
        this.send_enquiry = send_enquiry;
        this.permanent_address = permanent_address;
        this.images = images;
    }
}
