/*
 * Shows the current user's group-buy entries in a paged, pull-to-refresh list.
 * DHCC_RecyclerViewHelper owns paging. It calls getData for each page, and requestGroupPage
 * fetches that page of 10 and returns the result or error to the helper. The adapter is built with
 * the user's avatar, and tapping an entry's order-info view opens its order detail.
 */
package com.drasavio.ui.customShop.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrovio.DHCC_BaseActivity;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.manager.recyclerview.DHCC_RecyclerViewHelper;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_TitleBar;
import com.drasavio.R;
import com.drasavio.entity.customShop.DHCC_MyGroupEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.manager.DHCC_PageManager;
import com.drasavio.ui.customShop.adapter.DHCC_MyCSGroupListAdapter;
import com.didi.drouter.annotation.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

@Router(path = "/android/MyCSGroupPage")
public class DHCC_MyCSGroupActivity extends DHCC_BaseActivity {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public DHCC_TitleBar titleBar;
    public DHCC_RecyclerViewHelper<DHCC_MyGroupEntity.ListBean> recyclerViewHelper;

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_my_c_s_group;
    }

    @Override
    public void initView() {
        setStatusBarMode(3);
        refreshLayout=findViewById(R.id.refreshLayout);
        recyclerView=findViewById(R.id.recyclerView);
        titleBar=findViewById(R.id.mytitlebar);
        titleBar.setTitle("我的拼团");
        titleBar.setFinishActivity(this);
        titleBar.setTitleBlackTextStyle(false, DHCC_ColorUtils.parseColorOrRed("#ffffff"));

        // The helper is bound to refreshLayout. Inside this anonymous subclass, dataList and
        // getPageIndex come from the helper.
        recyclerViewHelper=new DHCC_RecyclerViewHelper<DHCC_MyGroupEntity.ListBean>(refreshLayout) {
            @Override
            public BaseQuickAdapter getAdapter() {
                // The avatar is read once, when the adapter is created.
                return new DHCC_MyCSGroupListAdapter(dataList, DHCC_UserManager.getInstance().getUserInfo().getAvatar());
            }

            @Override
            public void getData() {
                // The helper supplies the page index, so refresh and load-more both reach the
                // network through requestGroupPage.
                requestGroupPage(getPageIndex());
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                DHCC_MyGroupEntity.ListBean entity=(DHCC_MyGroupEntity.ListBean) adapter.getItem(position);
                // A missing item at the clicked position ends the handler without action.
                if(null==entity) return;
                switch (view.getId()){
                    case R.id.tv_order_info:
                        // The qualified this reaches the activity's context from inside the
                        // anonymous helper.
                        DHCC_PageManager.goToOrderDetail(DHCC_MyCSGroupActivity.this.mContext,entity.getOrder_id());
                        break;
                    case R.id.tv_order_other:
                        entity.getGroup_status().intValue();
                        break;
                }
            }
        };
    }

    @Override
    public void initData() {

    }

    /**
     * Requests one page and routes the outcome to recyclerViewHelper, which must already be
     * assigned in initView before any page is requested.
     */
    private void requestGroupPage(int pageIndex){
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).getMyGroupList(pageIndex,10)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_MyGroupEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        // Errors go to the helper's load-error handling instead of a toast from
                        // this callback.
                        recyclerViewHelper.onLoadError(code,msg);
                    }

                    @Override
                    public void onReady(DHCC_MyGroupEntity entity) {
                        super.onReady(entity);
                        // The entries from the response are passed to the helper, which manages
                        // the list contents.
                        recyclerViewHelper.onLoadSuccess(entity.getList());
                    }
                });
    }
}
