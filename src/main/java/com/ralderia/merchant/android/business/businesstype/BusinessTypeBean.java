package com.ralderia.merchant.android.business.businesstype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One business type from GET /type/: its id (tid), its parent's id (pid) and its name. The other
 * fields are set by the type picker: the level (1 to 3), whether it has children, whether it is
 * checked, and the comma-joined ids and names of the path from the top level down to it.
 */
public class BusinessTypeBean implements Serializable {

    @Expose
    @SerializedName("tid")
    private String tid;

    @Expose
    @SerializedName("pid")
    private String pid;

    @Expose
    @SerializedName("name")
    private String name;

    private String level;
    private boolean hasChild;
    private boolean check;
    private String ids;
    private String names;

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }
}
