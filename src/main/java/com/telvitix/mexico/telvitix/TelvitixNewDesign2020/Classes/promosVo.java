/*
 * Holds one promotion's image location, title, discount text and description for
 * promocionesAdapter. Each field starts as an empty string, so an object made by the default
 * constructor has no null fields.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

public class promosVo {
    String Img = "", Title = "", Descuento = "", Descripcion = "";

    public promosVo() { }

    /**
     * The arguments come as image, title, discount, description; a null argument is stored as null
     * and replaces the empty default.
     */
    public promosVo(String Img, String Title, String Descuento, String Description) {
        this.Img = Img;
        this.Title = Title;
        this.Descuento = Descuento;
        this.Descripcion = Description;
    }

    public String getImg() { return Img; }
    public void setImg(String img) { Img = img; }
    public String getTitle() { return Title; }
    public void setTitle(String title) { Title = title; }
    public String getDescuento() { return Descuento; }
    public void setDescuento(String descuento) { Descuento = descuento; }
    public String getDescripcion() { return Descripcion; }
    public void setDescripcion(String descripcion) { Descripcion = descripcion; }
}
