/*
 * Wraps Volley for callers that receive results through a VolleyResponse. post sends the given map
 * as form fields and get sends a plain GET. Both listeners funnel into deliver: the response body
 * on success, or the "Error" marker after logging the VolleyError. Every request builds a new
 * request queue from the caller's context. deliver catches and logs a JSONException thrown by the
 * callback's parsing, so it does not propagate out of Volley's response delivery.
 */
package com.telvitix.mexico.telvitix;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a Volley string request and hands the body to the VolleyResponse. A failed request
 * hands on "Error", which the callers treat as a failure.
 */
public class ConnectionHttpVolley {

    private VolleyResponse volleyResponse;

    public ConnectionHttpVolley(VolleyResponse volleyResponse) {
        this.volleyResponse = volleyResponse;
    }

    public void post(Context context, String url, final HashMap<String, String> params) {
        // getParams is overridden in an anonymous subclass because Volley reads POST form fields
        // from it when it builds the request body.
        send(context, new StringRequest(Request.Method.POST, url, listener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    public void get(Context context, String url) {
        send(context, new StringRequest(Request.Method.GET, url, listener(), errorListener()));
    }

    private void send(Context context, StringRequest request) {
        // Each call creates its own RequestQueue, so requests do not share a queue or its
        // dispatcher threads.
        Volley.newRequestQueue(context).add(request);
    }

    private Response.Listener<String> listener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                deliver(response);
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error.Response", String.valueOf(error));
                deliver("Error");
            }
        };
    }

    /**
     * Success and failure both go through notifySuccess, so the callback tells them apart only by
     * comparing the string with "Error".
     */
    private void deliver(String response) {
        try {
            volleyResponse.notifySuccess(response);
        } catch (JSONException e) {
            Log.e("Error JSON", e.toString());
        }
    }
}
