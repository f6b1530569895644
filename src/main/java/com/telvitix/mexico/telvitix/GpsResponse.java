/*
 * Declares a callback that passes a state string to success.
 */
package com.telvitix.mexico.telvitix;

public interface GpsResponse {
    public void success(String state);
}
