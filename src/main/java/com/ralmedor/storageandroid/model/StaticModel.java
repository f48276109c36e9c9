/*
 * Supplies fixed lookup data built in code rather than loaded from storage: two label maps keyed
 * by numeric strings and a list of four SysTypesModel entries. Every call builds a fresh
 * collection, so a caller can change what it gets back without affecting later calls.
 */
package com.ralmedor.storageandroid.model;

import com.ralmedor.storageandroid.sqlDb.Types.SysTypesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaticModel {

    /**
     * Keys run from "0" to "10" as strings, so a caller holding an int must convert it with
     * String.valueOf before lookup; a key outside that range gives null from HashMap.get.
     */
    public HashMap<String,String> getSysSource(){
        HashMap<String,String> data = new HashMap<String,String>();
        data.put("0","线下实体店");
        data.put("1","淘宝");
        data.put("2","京东");
        data.put("3","拼多多");
        data.put("4","抖音");
        data.put("5","小红书");
        data.put("6","唯品会");
        data.put("7","苏宁易购");
        data.put("8","网易严选");
        data.put("9","聚美优品");
        data.put("10","其他");
        return data;
    }

    /**
     * Keys run from "0" to "8", again as strings, so the same conversion and null rule apply.
     */
    public HashMap<String,String> getSysSizeList(){
        HashMap<String,String> data = new HashMap<String,String>();
        data.put("0","均码");
        data.put("1","XS");
        data.put("2","S");
        data.put("3","M");
        data.put("4","L");
        data.put("5","XL");
        data.put("6","XXL");
        data.put("7","XXXL");
        data.put("8","其他");
        return data;
    }

    /**
     * Entries are added in types order 0 to 3, and each starts with isselect set to 0.
     */
    public List<SysTypesModel> getSysTypesList(){
        List<SysTypesModel> data = new ArrayList<SysTypesModel>();

        SysTypesModel m1 = new SysTypesModel();
        m1.title = "物品";
        m1.types = 0;
        m1.isselect = 0;
        data.add(m1);

        SysTypesModel m2 = new SysTypesModel();
        m2.title = "书籍";
        m2.types = 1;
        m2.isselect = 0;
        data.add(m2);

        SysTypesModel m3 = new SysTypesModel();
        m3.title = "药品";
        m3.types = 2;
        m3.isselect = 0;
        data.add(m3);

        SysTypesModel m4 = new SysTypesModel();
        m4.title = "衣服";
        m4.types = 3;
        m4.isselect = 0;
        data.add(m4);

        return data;
    }
}
