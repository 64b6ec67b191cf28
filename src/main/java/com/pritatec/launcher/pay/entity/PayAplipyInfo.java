/*
 * Carries a payment order reply read from JSON by Gson. The field names url_params, bill_id, sign,
 * sign_type and result are the JSON keys it maps.
 */
package com.pritatec.launcher.pay.entity;

import com.google.gson.Gson;

public class PayAplipyInfo {

    private String url_params;
    private String bill_id;
    private String sign;
    private String sign_type;
    private boolean result;

    /**
     * Builds a new Gson per call. A null string gives null and malformed JSON throws. Keys missing
     * from the JSON leave the matching fields null or false.
     */
    public static PayAplipyInfo objectFromData(String str) {

        return new Gson().fromJson(str, PayAplipyInfo.class);
    }

    public void setUrl_params(String url_params) {
        this.url_params = url_params;
    }

    public String getUrl_params() {
        return this.url_params;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSign_type() {
        return this.sign_type;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
