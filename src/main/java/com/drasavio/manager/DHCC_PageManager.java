/*
 * Opens app screens in two ways: it builds DRouter requests on the "/android/" prefix and starts
 * them with the caller's context, or it hands a URL to DHCC_CbPageManager for a web page. navigate
 * is the one instance method, the router-service entry; it forwards to the five-argument
 * routeToPage, which calls the six-argument one with no "ext_array". Every other helper is static
 * and keeps no state, so any screen may call it directly. Extras are strings, except the goods
 * bean sent to the detail page.
 */
package com.drasavio.manager;

import android.content.Context;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.act.DHCC_ICommonRouterService;
import com.belrovio.entity.DHCC_CommodityInfoBean;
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

    /**
     * Every route here is this prefix plus a page name; for example, page "SearchPage" gives the
     * path "/android/SearchPage".
     */
    public static final String ROUTE_PREFIX = "/android/";

    @Override
    public void navigate(DHCC_RouteInfoBean route) {
        // The context is the application instance rather than an activity, so the start does not
        // depend on which screen is showing.
        routeToPage(DHCC_BaseApplication.getInstance(), route.getType(), route.getPage(), route.getExt_data(), route.getPage_name());
    }

    public static boolean routeToPage(Context context, String type, String page, String extData, String pageName) {
        // Passes null for extArray, so the route's "ext_array" extra carries no value.
        return routeToPage(context, type, page, extData, pageName, null);
    }

    /**
     * The agreement of the type ("privacy", ...) as the server's web page.
     */
    public static void openAgreement(Context context, String type) {
        // Appends the path directly to the "h5" host with no separator added; for example, type
        // "privacy" adds "h5/agreement?type=privacy". The empty string is passed as the title.
        DHCC_CbPageManager.openWebPage(context, DHCC_HostManager.getInstance().getHost("h5", true) + "h5/agreement?type=" + type, "");
    }

    /**
     * The custom shop's order list of the type (1 from the shop-order entry, 0 from the order
     * rows) opened at a tab: 0 all, 1 to pay, 2 to send, 3 to receive, 4 after-sale.
     */
    public static void openCustomShopOrder(Context context, int type, int tab) {
        // Both numbers travel as strings, so the order page has to read "type" and "tab" as
        // strings and not as ints.
        DRouter.build(ROUTE_PREFIX + "CustomShopOrderPage")
                .putExtra("type", String.valueOf(type))
                .putExtra("tab", String.valueOf(tab))
                .start(context);
    }

    public static void goToOrderDetail(Context context, String orderId) {
        DRouter.build(ROUTE_PREFIX + "CustomShopOrderDetailPage").putExtra("order_id", orderId).start(context);
    }

    public static void openShoppingCart(Context context) {
        DRouter.build(ROUTE_PREFIX + "CustomShopShoppingCartPage").start(context);
    }

    /**
     * The user's addresses; with isSelect the page hands a chosen address back.
     */
    public static void openAddressList(Context context, boolean isSelect) {
        // The flag travels as the string "true" or "false".
        DRouter.build(ROUTE_PREFIX + "CustomShopAddressListPage").putExtra("is_select", String.valueOf(isSelect)).start(context);
    }

    public static void openH5Page(Context context, String url, String title) {
        DHCC_CbPageManager.openWebPage(context, url, title);
    }

    /** The goods detail page's route. */
    public static final String COMMODITY_DETAIL_PAGE = ROUTE_PREFIX + "CommodityDetailsPage";

    /**
     * The goods' detail page, given the goods as the list showed it ("commodity_id",
     * "commodity_info").
     */
    public static boolean openCommodityDetail(Context context, String commodityId, DHCC_CommodityInfoBean commodityInfo) {
        // The boolean comes straight from the router's start call, and the bean travels as an
        // object extra beside the id.
        return DRouter.build(COMMODITY_DETAIL_PAGE)
                .putExtra("commodity_id", commodityId)
                .putExtra("commodity_info", commodityInfo)
                .start(context);
    }

    /**
     * routeToPage, with the route's array of extra data as the extra "ext_array".
     */
    public static boolean routeToPage(Context context, String type, String page, String extData, String pageName, String extArray) {
        // The screen is chosen by page alone; for example, page "CommodityDetailsPage" opens the
        // same screen as COMMODITY_DETAIL_PAGE.
        return DRouter.build(ROUTE_PREFIX + page)
                .putExtra("ext_data", extData)
                .putExtra("page_name", pageName)
                .putExtra("ext_array", extArray)
                .start(context);
    }

    /**
     * The page of a route that names only its page, with its name and extra data.
     */
    public static boolean openRoutePage(Context context, String page, String pageName, String extData) {
        // Sends an empty type. This method takes pageName before extData, while routeToPage takes
        // extData first, so the two are swapped here to line up.
        return routeToPage(context, "", page, extData, pageName);
    }

    /**
     * The goods search screen.
     */
    public static void openSearchPage(Context context) {
        DRouter.build(ROUTE_PREFIX + "SearchPage").start(context);
    }

    /**
     * 饿了么页面
     */
    public static void openElemaPage(Context context) {
        DRouter.build(ROUTE_PREFIX + "ElamaPage").start(context);
    }
}
