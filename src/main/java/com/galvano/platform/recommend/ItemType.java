/*
 * Enumerates the three recommendation groups. Each pairs an integer code, stored in item JSON,
 * with the name the server uses in an item's type field, and either form converts back to a
 * constant.
 */
package com.galvano.platform.recommend;

public enum ItemType {
    ALGORITHM(0, "RECOMMEND"),
    STATISTIC(1, "STATISTIC"),
    ITEM(2, "SIMILAR_ITEM");


    private int mValue;
    private String mServerName;
    ItemType(int value, String serverName){
        mValue = value;
        mServerName = serverName;
    }

    /**
     * Any name other than RECOMMEND or STATISTIC, including an unknown one, maps to ITEM; a null
     * name throws NullPointerException at equals.
     */
    public static ItemType valueOfServerName(String name){
        if(name.equals(ItemType.ALGORITHM.getServerName())){
            return ItemType.ALGORITHM;
        }else if(name.equals(ItemType.STATISTIC.getServerName())){
            return ItemType.STATISTIC;
        }else {
            return ItemType.ITEM;
        }
    }

    public String getServerName(){
        return mServerName;
    }
    public int getValue(){
        return mValue;
    }

    /**
     * Overloads the built-in valueOf(String) to read the integer code; an unknown code falls back
     * to ALGORITHM, so 7 gives ALGORITHM.
     */
    public static ItemType valueOf(int value){
        switch (value){
            case 0: return ItemType.ALGORITHM;
            case 1: return ItemType.STATISTIC;
            case 2: return ItemType.ITEM;
            default: return ItemType.ALGORITHM;
        }
    }

}
