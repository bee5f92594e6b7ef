package com.taobao.weex;

/**
 * Stand-in for the Weex page renderer, which can't be had: it renders nothing, so it holds nothing
 * to release.
 */
public class WXSDKInstance {

    public void destroy() {
    }
}
