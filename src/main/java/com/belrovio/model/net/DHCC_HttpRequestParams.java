/*
 * Describes one HTTP call before it is sent. Method, URL and parameters are fixed at construction,
 * while headers, the JSON-body flag and the cancel tag can change afterward. getParams returns the
 * raw map, which may be null, whereas getParamsMap never returns null.
 */
package com.belrovio.model.net;

import java.util.HashMap;
import java.util.Map;

/**
 * One request: method, URL, parameters (sent as a form, as JSON, or as multipart parts, where a
 * File value is a file part), headers and the tag that cancels it.
 */
public class DHCC_HttpRequestParams {

    public enum RequestMethod {
        GET, POST, UPLOAD_POST
    }

    private final RequestMethod requestMethod;
    private final String url;
    private final Map<String, Object> params;
    /**
     * Starts as an empty mutable map; setHeaders replaces the whole map instead of merging into
     * it.
     */
    private Map<String, String> headers = new HashMap<>();
    private boolean jsonBody;
    private Object tag;

    public DHCC_HttpRequestParams(RequestMethod requestMethod, String url, Map<String, Object> params) {
        this.requestMethod = requestMethod;
        this.url = url;
        this.params = params;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public String getUrl() {
        return url;
    }

    public Object getParams() {
        return params;
    }

    public Map<String, Object> getParamsMap() {
        // With no params this returns a new empty map on each call, so entries put into it are not
        // kept.
        return params == null ? new HashMap<>() : params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(boolean jsonBody) {
        this.jsonBody = jsonBody;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
