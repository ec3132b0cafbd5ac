/*
 * Holds one item's id, heading, detail, date and datas values as strings, each readable and
 * replaceable through a getter and setter pair.
 */
package com.zenrelio.mycity.list;

public class LatestList {
    private String  heading, detail,datas,date,id;
    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public String getHeading() {
        return heading;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getDatas() {
        return datas;
    }

    public String getDate() {
        return date;
    }


    /**
     * Arguments run id, heading, detail, date, datas, which is not the field declaration order.
     * Since all five are strings, a swapped pair compiles and fills the wrong fields.
     */
    public LatestList(String id, String heading, String detail, String date, String datas) {
        this.heading = heading;
        this.id = id;
        this.detail = detail;
        this.date = date;
        this.datas = datas;
    }
}
