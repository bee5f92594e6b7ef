package com.drasavio.manager;

import android.content.Context;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.act.DHCC_ICommonRouterService;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_HostManager;
import com.didi.drouter.api.DRouter;

/**
 * Opens the app's pages. A route's page is the screen routed at "/android/" + page; its extra
 * data and name go with it as the extras "ext_data" and "page_name". It is also the router service
 * that server answers route through.
 */
public class DHCC_PageManager implements DHCC_ICommonRouterService {

    public static final String ROUTE_PREFIX = "/android/";

    @Override
    public void navigate(DHCC_RouteInfoBean route) {
        routeToPage(DHCC_BaseApplication.getInstance(), route.getType(), route.getPage(), route.getExt_data(), route.getPage_name());
    }

    public static boolean routeToPage(Context context, String type, String page, String extData, String pageName) {
        return DRouter.build(ROUTE_PREFIX + page)
                .putExtra("ext_data", extData)
                .putExtra("page_name", pageName)
                .start(context);
    }

    /**
     * The agreement of the type ("privacy", ...) as the server's web page.
     */
    public static void openAgreement(Context context, String type) {
        DHCC_CbPageManager.openWebPage(context, DHCC_HostManager.getInstance().getHost("h5", true) + "h5/agreement?type=" + type, "");
    }

    /**
     * 饿了么页面
     */
    public static void openElemaPage(Context context) {
        DRouter.build(ROUTE_PREFIX + "ElamaPage").start(context);
    }
}
