package com.ralderia.merchant.android.view.tagView;

/**
 * One tag of a TagCloudOneOrMoreView: its id and the text shown.
 */
public class TagCloudBean {
    private final long id;
    private final String name;

    public TagCloudBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
