/*
 * Loads one platform's ranking page by page through a DHCC_RecyclerViewHelper built in initView,
 * whose getData calls requestList with the helper's page index. platform and rankCode are set as
 * arguments by withArgs and read in onCreate. catId starts as "all" and changes only through
 * selectCategory. Every request carries the current catId, so paging follows the chosen category,
 * and each reply goes back to the helper as either a list or an error.
 */
package com.drasavio.ui.homePage.fragment;

import android.os.Bundle;
import android.view.View;

import com.belrovio.base.DHCC_BasePageFragment;
import com.belrovio.manager.recyclerview.DHCC_RecyclerViewHelper;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasavio.R;
import com.drasavio.entity.DHCC_NewCrazyBuyListEntity;
import com.drasavio.entity.DHCC_NewCrazyBuyListPageEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.ui.homePage.adapter.DHCC_NewCrazyBuyListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * One ranking tab of a platform (0 淘宝, 1 京东, 2 拼多多, 3 唯品会): the ranking of its rank code in
 * catId's category, a page at a time, with pull-to-refresh and load-more. The row shows what the
 * platform's ranking is about (DHCC_NewCrazyBuyListAdapter's listType is the platform).
 */
public class DHCC_NewCrazyBuyTBSubFragment extends DHCC_BasePageFragment {

    private static final String ARG_PARAM_PLATFORM = "ARG_PARAM_PLATFORM";
    private static final String ARG_PARAM_RANK_CODE = "ARG_PARAM_RANK_CODE";

    /**
     * Protected so that subclasses such as the JD chip tab can read it.
     */
    protected int platform;
    protected String rankCode;
    /** The category shown; "" for all. */
    protected String catId = "";
    /**
     * Created in initView. selectCategory and the request callbacks use it, so they must not run
     * before the view has been set up.
     */
    protected DHCC_RecyclerViewHelper<DHCC_NewCrazyBuyListEntity> helper;

    /**
     * styleType is not put into the arguments.
     */
    public static DHCC_NewCrazyBuyTBSubFragment newInstance(int styleType, int platform, String rankCode) {
        return withArgs(new DHCC_NewCrazyBuyTBSubFragment(), platform, rankCode);
    }

    /**
     * Generic so that each subclass's newInstance gets back its own type while all of them share
     * one argument layout.
     */
    static <F extends DHCC_NewCrazyBuyTBSubFragment> F withArgs(F fragment, int platform, String rankCode) {
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_PLATFORM, platform);
        args.putString(ARG_PARAM_RANK_CODE, rankCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = requireArguments().getInt(ARG_PARAM_PLATFORM);
        rankCode = requireArguments().getString(ARG_PARAM_RANK_CODE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_fragment_dy_platform_rank;
    }

    @Override
    public void initView(View view) {
        // The cast requires the layout's refreshLayout view to be a SmartRefreshLayout.
        helper = new DHCC_RecyclerViewHelper<DHCC_NewCrazyBuyListEntity>((SmartRefreshLayout) view.findViewById(R.id.refreshLayout)) {
            @Override
            public BaseQuickAdapter getAdapter() {
                // platform doubles as the adapter's listType, so the row content follows the
                // platform.
                return new DHCC_NewCrazyBuyListAdapter(dataList, platform, rankCode);
            }

            @Override
            public void getData() {
                requestList(getPageIndex());
            }
        };
    }

    /**
     * Shows the category from its first page.
     */
    protected void selectCategory(String catId) {
        this.catId = catId;
        // The helper's page is reset so that the next load-more asks for page 2 of the new
        // category.
        helper.setPage(1);
        requestList(1);
    }

    private void requestList(int page) {
        // For example, platform 1 with catId "" and page 2 asks for the second page of the rank
        // code's list across all JD categories.
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).getRankList(platform, rankCode, catId, page)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_NewCrazyBuyListPageEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        super.showErrorToast(code, msg);
                        // Calls the base handler first, then tells the helper, so the list learns
                        // of the failure too.
                        helper.onLoadError(code, msg);
                    }

                    @Override
                    public void onReady(DHCC_NewCrazyBuyListPageEntity entity) {
                        super.onReady(entity);
                        helper.onLoadSuccess(entity.getList());
                    }
                });
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyInitData() {
    }
}
