/*
 * Receives a successful reply as text; handlers may throw JSONException.
 */
package com.telvitix.mexico.telvitix;

import org.json.JSONException;

public interface VolleyResponse {
    public void notifySuccess(String response) throws JSONException;
}
