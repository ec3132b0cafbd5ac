package com.zenrelio.mycity.list;

/**
 * Holder for one category: its id and its name.
 */
public class CategoryList {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CategoryList(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
