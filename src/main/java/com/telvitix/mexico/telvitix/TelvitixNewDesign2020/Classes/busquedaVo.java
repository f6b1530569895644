/*
 * Holds one search result, an id with a title and a description, read by the two search adapters,
 * which compare the id to "categoria" or "0" to choose a row's icon.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

public class busquedaVo {
    String Title, Desc, Id;

    public busquedaVo() { }

    /**
     * The arguments come id first, then title and description; the default constructor leaves all
     * three null.
     */
    public busquedaVo(String Id, String Title, String Desc) {
        this.Id = Id;
        this.Title = Title;
        this.Desc = Desc;
    }

    public String getTitle() { return Title;}
    public void setTitle(String title) { Title = title; }
    public String getDesc() { return Desc; }
    public void setDesc(String desc) { Desc = desc; }
    public String getId() { return Id; }
    public void setId(String id) { Id = id; }
}
