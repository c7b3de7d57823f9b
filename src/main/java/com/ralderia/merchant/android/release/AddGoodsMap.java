/*
 * A goods category with an id, a name and its goods items, which getMap turns into nested maps of
 * plain values. getItems/setItems and getList/setList read and write the same list.
 */
package com.ralderia.merchant.android.release;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddGoodsMap implements Serializable {
    /**
     * 商品类
     */
    public AddGoodsMap(String name){
        this.name = name;
    }

    public AddGoodsMap(String name, List<AddGoodsItem> items){
        this.name = name;
        this.items = items;
    }
    @SerializedName("id")
    @Expose
    public long id;

    /**
     * Gson reads and writes this field under the JSON key "desc", not "name".
     */
    @SerializedName("desc")
    @Expose
    public String name;
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<AddGoodsItem> getItems() {
        return items;
    }

    public void setItems(List<AddGoodsItem> items) {
        this.items = items;
    }

    /**
     * Starts as an empty list. The one-argument constructor keeps it, while the other constructor
     * and the setters can replace it, even with null.
     */
    public List<AddGoodsItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AddGoodsItem> getList() {
        return items;
    }

    public void setList(List<AddGoodsItem> items) {
        this.items = items;
    }

    public HashMap<String, Object> getMap(){
        HashMap<String,Object> result = new HashMap<>();
        List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
        // A null or empty list yields an empty map with no name or id. For id 5 and one item
        // ("Tea", 2, 300), the result is name, id 5 and goods [{name Tea, amount 2, price 300,
        // typeId 5}], with each typeId set to the category id.
        if (items != null && items.size() > 0){
            result.put("name",name);
            result.put("id",id);
            for(AddGoodsItem item:items){
                Map<String,Object> temp = new HashMap<>();
                temp.put("name", item.getName());
                temp.put("amount", item.getNum());
                temp.put("price", item.getPrice());
                temp.put("typeId", id);
                list.add(temp);
            }
            result.put("goods",list);
        }

        return result;
    }

    @Override
    public String toString() {
        return "AddGoodsMap{" +
                "name='" + name + '\'' +
                ", items=" + items +
                '}';
    }
}
