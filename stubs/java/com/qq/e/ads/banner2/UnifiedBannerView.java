package com.qq.e.ads.banner2;

/**
 * Stand-in for the GDT SDK's banner (see GDTAdSdk): the app only holds a field of this type.
 */
public class UnifiedBannerView {
}
