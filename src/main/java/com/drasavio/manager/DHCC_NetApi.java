package com.drasavio.manager;

/**
 * The app's server calls.
 */
public interface DHCC_NetApi {
}
