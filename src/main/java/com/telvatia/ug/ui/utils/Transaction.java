package com.telvatia.ug.ui.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON reply of the enrollment server: result, error and the new client's id. A reply that is
 * not JSON leaves result null.
 */
public class Transaction {
    String result, error;
    int clientId;

    public Transaction(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            // A null fallback keeps an absent key as null rather than the empty string.
            result = json.optString("result", null);
            error = json.optString("error", null);
            // clientId is 0 when the key is missing or is not a number.
            clientId = json.optInt("clientId");
        } catch (JSONException e) {
            // Here error stays null and clientId stays 0.
            result = null;
        }
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getClientId() {
        return clientId;
    }
}
