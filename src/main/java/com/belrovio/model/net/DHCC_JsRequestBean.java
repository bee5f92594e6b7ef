/*
 * Has getters but no setters, so its fields keep their defaults, null and false, unless something
 * fills them directly, as JSON deserializers do.
 */
package com.belrovio.model.net;

/**
 * A request that a web page asks the app to make: url, type ("1" = POST, else GET), headers as
 * JSON text, params (JSON text, or Base64 for an octet-stream body) and whether a POST body is
 * JSON.
 */
public class DHCC_JsRequestBean {

    private String url;
    private String type;
    private String headers;
    private String params;
    private boolean isJsonBody;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getHeaders() {
        return headers;
    }

    public String getParams() {
        return params;
    }

    public boolean isJsonBody() {
        return isJsonBody;
    }
}
