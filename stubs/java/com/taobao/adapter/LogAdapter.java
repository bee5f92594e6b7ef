package com.taobao.adapter;

/**
 * Stand-in for the video SDK's log adapter: the host hands one in to receive the SDK's log lines.
 */
public interface LogAdapter {

    void verbose(String msg);

    void debug(String msg);

    void info(String msg);

    void warn(String msg);
}
