/*
 * Holds one list row: the dua id, its text, and the drawable ids of its favorite and length icons.
 */
package com.bravanor.duaanajah;

public class ListItem {

    public int id;
    public String dua;
    public int favorite;
    public int length;

    ListItem (int id, String dua, int favorite, int length){
        this.id = id;
        this.dua = dua;
        this.favorite = favorite;
        this.length = length;
    }

}
