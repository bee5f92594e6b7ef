/*
 * Callers hold only this interface and pass it a route bean; which page opens is up to the
 * registered implementation.
 */
package com.belrovio.act;

import com.belrovio.entity.common.DHCC_RouteInfoBean;

/**
 * Opens the page that a route names; the app registers its implementation with DRouter.
 */
public interface DHCC_ICommonRouterService {
    void navigate(DHCC_RouteInfoBean route);
}
