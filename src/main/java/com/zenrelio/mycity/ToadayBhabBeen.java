/*
 * Holds a Date, a text form of a date and a list of LatestList items, and orders instances by
 * their Date so that collections of them sort chronologically.
 */
package com.zenrelio.mycity;

import com.zenrelio.mycity.list.LatestList;

import java.util.ArrayList;
import java.util.Date;

public class ToadayBhabBeen implements Comparable<ToadayBhabBeen>{
    private Date date;
    String dateData;

    ArrayList<LatestList> list;

    public String getDateData() {
        return dateData;
    }

    public void setDateData(String dateData) {
        this.dateData = dateData;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<LatestList> getList() {
        return list;
    }

    public void setList(ArrayList<LatestList> list) {
        this.list = list;
    }

    @Override
    public int compareTo(ToadayBhabBeen toadayBhabBeen) {
        // Both instances need a date set before sorting, because a null date makes this call
        // throw. Equal dates compare as 0.
        return getDate().compareTo(toadayBhabBeen.getDate());
    }
}
