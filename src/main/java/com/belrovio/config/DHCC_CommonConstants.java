package com.belrovio.config;

/**
 * Shared flags and values of the base library.
 */
public class DHCC_CommonConstants {
}
