/*
 * Holds app-wide state shared between screens: the base URL, login data, directory and benefit
 * lists, and the promotion, category and description arrays. Every field is static, so the single
 * instance from getInstance only gives access to them. Setters write process-wide values that last
 * until they are replaced or the process ends. Values set by one activity, such as the promotion
 * arrays from PromocionesMain, are read by others, such as Promociones.
 */
package com.telvitix.mexico.telvitix;

import java.util.ArrayList;
import java.util.HashMap;

public class Singleton {

    private static Singleton mInstance = null;
    /**
     * Read once at class load from the "telvitix.baseUrl" system property, with the default used
     * when the property is absent. The activities' URL constants copy it when their own classes
     * load.
     */
    private static String baseUrl       = System.getProperty("telvitix.baseUrl", "https://app.example/");
    private static Boolean loginState   = null;
    private static String nominaId      = null;
    private static String location      = null;
    private static String callNumber    = "55501000";
    private static String[] categories = null;
    private static String user = null;
    private static String users = null;
    private static String[] descriptions    = null;
    private static ArrayList directory  = null;

    private static ArrayList benefits  = null;

    private static String newDirectory  = null;
    private static String[] promotions  = null;
    private static String userId        = null;

    private static HashMap<String, String> mString;
    private static HashMap<String, String> directorySelected;

    private Singleton()
    {
        // mString is static but created here, so getData cannot return null: calling it needs an
        // instance, and creating the instance creates the map.
        mString = new HashMap<>();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static Singleton getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new Singleton();
        }

        return mInstance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Boolean getLoginState() {
        return loginState;
    }

    public HashMap<String, String> getData() {
        return mString;
    }

    /**
     * Null until the first setDataDirectorySelected call.
     */
    public HashMap<String, String> getDirectorySelected() {
        return directorySelected;
    }

    public String[] getPromotions() {
        return promotions;
    }

    public String getNominaId() {
        return nominaId;
    }

    public String getLocation() {
        return location;
    }

    public String getUserId() {
        return userId;
    }

    public ArrayList getDirectory() {
        return directory;
    }

    public String getNewDirectory() {
        return newDirectory;
    }

    public String getCallNumber() {return callNumber;}

    public String[] getCategories() {return categories;}

    public String[] getDescriptions() {return descriptions;}
    
    public ArrayList getBenefits() {return benefits;}

    public String getUsers() {
        return users;
    }

    public String getUser() {
        return user;
    }

    /**
     * Merges rather than replaces: keys in the argument overwrite existing ones, and other keys
     * stay.
     */
    public void setData(HashMap<String, String> mString) {
        this.mString.putAll(mString);
    }

    /**
     * Creates the map on first use, then merges like setData.
     */
    public void setDataDirectorySelected(HashMap<String, String> mForm) {
        if (directorySelected == null) {
            directorySelected = new HashMap<>();
        }
        this.directorySelected.putAll(mForm);
    }

    public void setDirectory(ArrayList directory) {
        this.directory = directory;
    }

    public void setNewDirectory(String newDirectory) {
        this.newDirectory = newDirectory;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through
     * getPromotions.
     */
    public void setPromotions(String[] promotions) {
        this.promotions = promotions;
    }

    public void setLoginState(Boolean state) {
        this.loginState = state;
    }

    public void setNominaId(String data){
        this.nominaId = data;
    }

    public void setLocation(String data){
        this.location = data;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public void setCategories(String[] id) {this.categories = id;}

    public void setDescriptions(String[] id) {this.descriptions = id;}

    public void setBenefits(ArrayList data) {this.benefits = data;}

    public void setUsers(String users) {
        this.users = users;
    }

    public void setUser(String user) {
        this.user = user;
    }



}
