/*
 * Shows shop categories as tabs over a pager of fragments, but only once a location is known.
 * initView checks the shared position in DHCC_CommonConstants.DHCC_MeituanLocation. If either
 * coordinate is zero, requestLocation fetches a fix, stores it, posts a change event and then
 * calls loadTypes. loadTypes shows cached categories when it has them and otherwise fetches them,
 * caches the result and hands it to showTypes. showTypes builds one tab and one fragment per
 * category. onResume and onPause report page start and end under pageName.
 */
package com.drasavio.ui.groupBuy.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.DHCC_BaseApplication;
import com.belrovio.base.DHCC_BaseFragmentPagerAdapter;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_LocationManager;
import com.belrovio.manager.DHCC_StatisticsManager;
import com.belrovio.util.DHCC_DataCacheUtils;
import com.belrovio.util.DHCC_MeituanUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_EmptyView;
import com.belrovio.widget.DHCC_ShipViewPager;
import com.drasavio.R;
import com.drasavio.entity.meituan.DHCC_ElemaTypeEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.ui.groupBuy.fragment.DHCC_ElemaTypeFragment;
import com.didi.drouter.annotation.Router;
import com.flyco.tablayout.DHCC_SlidingTabLayout;
import com.galderel.modulemap.BaiduLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 饿了么
 */
@Router(path = "/android/ElamaPage")
public class DHCC_ElemaActivity extends DHCC_BaseActivity {

    /**
     * Sent to the statistics manager by both onResume and onPause, so the start and end events
     * always carry the same name.
     */
    public static final String pageName = "ElemaActivity";

    @BindView(R.id.tabLayout)
    DHCC_SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    DHCC_ShipViewPager viewPager;
    @BindView(R.id.pageLoading)
    DHCC_EmptyView pageLoading;

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_elema;
    }

    @Override
    public void initView() {
        setStatusBarMode(1);
        // A zero in either coordinate counts as no location: latitude 0 with longitude 116 still
        // triggers a location request.
        if (DHCC_CommonConstants.DHCC_MeituanLocation.longitude == 0 || DHCC_CommonConstants.DHCC_MeituanLocation.latitude == 0) {
            requestLocation();
        } else {
            loadTypes();
        }
    }

    /**
     * Set only on the cache path; the network callback checks it so it does not rebuild a pager
     * already shown from cache.
     */
    public boolean typesLoaded = false;
    public final void loadTypes() {
        // Only element 0 of the cached list is used, which matches the one-element list that the
        // network callback saves.
        ArrayList<DHCC_ElemaTypeEntity> memberCacheList = DHCC_DataCacheUtils.getCache(DHCC_BaseApplication.getInstance(),DHCC_ElemaTypeEntity.class);
        if(memberCacheList != null && !memberCacheList.isEmpty()){
            DHCC_ElemaTypeEntity memberCacheEntity = memberCacheList.get(0);
            showTypes(memberCacheEntity);
            typesLoaded = true;
            // On a cache hit no request is sent, so this call never refreshes categories that are
            // already cached.
            return;
        }
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class)
                .getElemaTypes("")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_ElemaTypeEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        super.showErrorToast(code, msg);
                    }

                    @Override
                    public void onReady(DHCC_ElemaTypeEntity entity) {
                        super.onReady(entity);
                        // The single entity is saved as a one-element list, which the next
                        // loadTypes reads back as element 0.
                        ArrayList<DHCC_ElemaTypeEntity> objs = new ArrayList<>();
                        objs.add(entity);
                        DHCC_DataCacheUtils.saveCache(DHCC_ElemaActivity.this.mContext, objs);
                        if (!typesLoaded) {
                            showTypes(entity);
                        }
                    }
                });
    }

    public final void showTypes(DHCC_ElemaTypeEntity entity) {
        List<DHCC_ElemaTypeEntity.TypeListBean> types = entity.getList();
        // With no list, the pager stays empty and the loading view stays visible.
        if (types == null) return;
        ArrayList<Fragment> fragments = new ArrayList<>();
        // tabs and fragments are filled at the same index, so tab i titles fragment i; three
        // categories give three titles and three fragments.
        String[] tabs = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            DHCC_ElemaTypeEntity.TypeListBean type = types.get(i);
            tabs[i] = type.getName();
            fragments.add(new DHCC_ElemaTypeFragment(type.getMaterial_id(), type.getChild_list()));
        }
        viewPager.setAdapter(new DHCC_BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        // A limit equal to the category count keeps every fragment alive; with 5 categories,
        // swiping never destroys a page.
        viewPager.setOffscreenPageLimit(types.size());
        tabLayout.setViewPager(viewPager, tabs);
        // Hidden only after the adapter and tabs are set, so the user never sees an empty pager
        // without the loading view.
        pageLoading.setVisibility(View.GONE);
    }

    public final void requestLocation() {
        DHCC_LocationManager.getInstance().startLocation(mContext, new BaiduLocationManager.LocationListener() {
            @Override
            public void onReceiveLocation(double latitude, double longitude, String province, String city, String district,String address) {
                // A zero coordinate means the fix failed, matching the zero check in initView.
                if (latitude != 0 && longitude != 0) {

                    // The position is stored before the event is posted and loadTypes runs, so
                    // listeners and the new fragments read the fresh values.
                    storeLocation(latitude, longitude, province, city, district);
                    DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("meituan_location_change"));
                    loadTypes();
                } else {
                    // Falls back to a position stored earlier when this fix failed but a previous
                    // one succeeded.
                    if (DHCC_CommonConstants.DHCC_MeituanLocation.longitude != 0 && DHCC_CommonConstants.DHCC_MeituanLocation.latitude != 0) {
                        loadTypes();
                    } else {
                        // With no position at all, the error view's button calls requestLocation
                        // again and starts a new location request.
                        pageLoading.setErrorCode(6008, "获取不到位置,附近商家无法正常显示。请开启定位权限");
                        pageLoading.getOptionButton().setOnClickListener(
                                view -> requestLocation()
                        );
                    }
                }
            }

            @Override
            public void onLocationChanged(double latitude, double longitude, String province, String city, String district) {

            }
        });
    }

    /**
     * Writes the position that initView and the shop lists read.
     */
    public final void storeLocation(double latitude, double longitude, String province, String city, String district) {
        DHCC_CommonConstants.DHCC_MeituanLocation.province = province;
        DHCC_CommonConstants.DHCC_MeituanLocation.city = city;
        // cityId is looked up from the province and city names, so it changes whenever either of
        // them does.
        DHCC_CommonConstants.DHCC_MeituanLocation.cityId = DHCC_MeituanUtils.getCityId(mContext, province, city);
        DHCC_CommonConstants.DHCC_MeituanLocation.district = district;
        DHCC_CommonConstants.DHCC_MeituanLocation.latitude = latitude;
        DHCC_CommonConstants.DHCC_MeituanLocation.longitude = longitude;
    }

    @OnClick({R.id.iv_title_back})
    public void onViewClicked(View view) {
        // The back button is the only bound click, and it closes the page.
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        DHCC_StatisticsManager.onPageEnd(mContext, pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        DHCC_StatisticsManager.onPageStart(mContext, pageName);
    }
}
