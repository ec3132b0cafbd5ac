/*
 * Holds one setting entry as four strings, en, input_type, field and page_type, each with a getter
 * and setter.
 */
package com.zenrelio.mycity.list;

public class SettingList {
    private String en,input_type,field,page_type;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }


    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public SettingList(String en, String input_type, String field, String page_type) {
        this.en = en;
        this.input_type = input_type;
        this.field = field;
        this.page_type = page_type;
    }

    /**
     * Reads the en field, the same value getEn returns. setId likewise writes en, so the id and en
     * accessors always agree.
     */
    public String getId() {
        return en;
    }

    public void setId(String en) {
        this.en = en;
    }

    public String getInput_type() {
        return input_type;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }
}
