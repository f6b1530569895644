/*
 * Supplies the base site URL from the telvitix.url system property, else a fixed default.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities;

public class Globals {

    String URL = System.getProperty("telvitix.url", "https://www.medical-network.example/AppAdministration/Site/");

    public String getURL() {
        return URL;
    }
}
