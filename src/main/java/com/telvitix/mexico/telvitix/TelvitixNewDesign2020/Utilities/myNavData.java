/*
 * Holds navigation and screen data shared between parts of the app as String fields on one lazily
 * created instance. Callers get that instance from getInstance and read or replace each value
 * through its getter and setter. One screen sets a value and another reads it later, as
 * RedMedicaMap reads Resul and sets reseter. The values live only in memory, and nothing here
 * validates or parses them. Fields start as "", as a single space, or as "0" for reseter, so a
 * reader that must tell unset from set has to compare against these defaults.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities;

public class myNavData {
    /**
     * Created on the first getInstance call and kept for the life of the process, so every caller
     * sees the same field values.
     */
    private static myNavData mInstance = null;

    String Estados = "";
    String municipios = " ";
    String especialidades = " ";
    String navRedMedica = " ";
    String estadoSelected = " ";
    String muniSelected = " ";
    String espeSelected = " ";
    String idEstado = " ";
    /**
     * Holds the JSON text RedMedicaMap parses. It starts as a single space, which is not valid
     * JSON, so opening that screen before setResul gives an empty list and a camera aimed at 0,0.
     */
    String Resul = " ";
    String promociones = "";
    String Beneficios = "";
    String Categorias = "";
    String cateSelected = "";
    String municipioActual = "";
    String estadoActual = "";
    String sectionSelected = "";
    String dataNoti = "";
    String DataNotiPromo = "";
    String dataId = "";
    String gemelos = "";
    String errorDataRedMedica = "";

    /**
     * Starts as "0"; RedMedicaMap sets it to "1" when its map becomes ready.
     */
    String reseter = "0";



    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private myNavData(){


    }

    /**
     * Checks for null and creates the instance only on the first call; later calls return that
     * same object.
     */
    public static myNavData getInstance(){
        if(mInstance == null)
        {
            mInstance = new myNavData();
        }
        return mInstance;
    }

    //GETTERS Y SETTERS


    public String getEstados() {
        return Estados;
    }

    public void setEstados(String estados) {
        Estados = estados;
    }

    public String getMunicipios() {
        return municipios;
    }

    public void setMunicipios(String municipios) {
        this.municipios = municipios;
    }

    public String getEspecialidades() {
        return especialidades;
    }

    public void setEspecialidades(String especialidades) {
        this.especialidades = especialidades;
    }

    public String getNavRedMedica() {
        return navRedMedica;
    }

    public void setNavRedMedica(String navRedMedica) {
        this.navRedMedica = navRedMedica;
    }

    public String getEstadoSelected() {
        return estadoSelected;
    }

    public void setEstadoSelected(String estadoSelected) {
        this.estadoSelected = estadoSelected;
    }

    public String getMuniSelected() {
        return muniSelected;
    }

    public void setMuniSelected(String muniSelected) {
        this.muniSelected = muniSelected;
    }

    public String getEspeSelected() {
        return espeSelected;
    }

    public void setEspeSelected(String espeSelected) {
        this.espeSelected = espeSelected;
    }

    public String getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(String idEstado) {
        this.idEstado = idEstado;
    }

    public String getResul() {
        return Resul;
    }

    /**
     * Stores the text as given; nothing is parsed until a reader such as RedMedicaMap builds a
     * JSONObject from it.
     */
    public void setResul(String resul) {
        Resul = resul;
    }

    public String getReseter() {
        return reseter;
    }

    public void setReseter(String reseter) {
        this.reseter = reseter;
    }

    public String getPromociones() {
        return promociones;
    }

    public void setPromociones(String promociones) {
        this.promociones = promociones;
    }

    public String getBeneficios() {
        return Beneficios;
    }

    public void setBeneficios(String beneficios) {
        Beneficios = beneficios;
    }

    public String getCategorias() {
        return Categorias;
    }

    public void setCategorias(String categorias) {
        Categorias = categorias;
    }

    public String getCateSelected() {
        return cateSelected;
    }

    public void setCateSelected(String cateSelected) {
        this.cateSelected = cateSelected;
    }

    public String getMunicipioActual() {
        return municipioActual;
    }

    public void setMunicipioActual(String municipioActual) {
        this.municipioActual = municipioActual;
    }

    public String getEstadoActual() {
        return estadoActual;
    }

    public void setEstadoActual(String estadoActual) {
        this.estadoActual = estadoActual;
    }

    public String getSectionSelected() {
        return sectionSelected;
    }

    public void setSectionSelected(String sectionSelected) {
        this.sectionSelected = sectionSelected;
    }

    public String getDataNoti() {
        return dataNoti;
    }

    public void setDataNoti(String dataNoti) {
        this.dataNoti = dataNoti;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getGemelos() {
        return gemelos;
    }

    public void setGemelos(String gemelos) {
        this.gemelos = gemelos;
    }

    public String getDataNotiPromo() {
        return DataNotiPromo;
    }

    public void setDataNotiPromo(String dataNotiPromo) {
        DataNotiPromo = dataNotiPromo;
    }

    public String getErrorDataRedMedica() {
        return errorDataRedMedica;
    }

    public void setErrorDataRedMedica(String errorDataRedMedica) {
        this.errorDataRedMedica = errorDataRedMedica;
    }
}
