/*
 * Holds one provider's title, doctor and address as read by proveedorAdapter.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

public class proveedorVo {
    String Title, Doctor, Address;

    public proveedorVo() {

    }

    /**
     * The default constructor leaves all three null; setText in the adapter then shows an empty
     * text.
     */
    public proveedorVo(String title, String doctor, String address) {
        this.Title = title;
        this.Doctor = doctor;
        this.Address = address;
    }

    public String getTitle() { return Title;}
    public void setTitle(String title) { Title = title; }
    public String getDoctor() { return Doctor; }
    public void setDoctor(String doctor) { Doctor = doctor; }
    public String getAddress() { return Address; }
    public void setAddress(String address) { Address = address; }
}
