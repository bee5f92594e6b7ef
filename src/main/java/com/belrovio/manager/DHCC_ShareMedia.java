/*
 * Lists the destinations a native share can be sent to; callers choose the target by these
 * constants.
 */
package com.belrovio.manager;

/**
 * Where a native share goes.
 */
public enum DHCC_ShareMedia {
    WEIXIN_FRIENDS, WEIXIN_MOMENTS, QQ, QQZONE, SYSTEM_OS, EMAIL
}
