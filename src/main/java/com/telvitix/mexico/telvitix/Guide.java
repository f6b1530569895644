/*
 * Declares a class with three empty methods that take no parameters.
 */
package com.telvitix.mexico.telvitix;

public class Guide {

    public void GlideImages() {
    }

    public void Permissions() {
    }

    public void VolleyRequests() {
    }

}
