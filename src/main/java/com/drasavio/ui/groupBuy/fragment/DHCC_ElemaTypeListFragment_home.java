/*
 * Shows a short list of nearby shops for one material id. The list is requested at the position
 * held in the shared location fields of DHCC_CommonConstants. initView picks how to start: a
 * stored position triggers an immediate request; otherwise the fragment starts locating if coarse
 * location permission is granted, or shows a permission panel if not. A good fix is written to the
 * shared fields and broadcast over EventBus, and onEventChange answers that broadcast by calling
 * requestDatas. pageLoading serves as the error and retry panel, and request_id carries a value
 * from each response into the next request.
 */
package com.drasavio.ui.groupBuy.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belrovio.base.DHCC_BasePageFragment;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_LocationManager;
import com.belrovio.manager.DHCC_PermissionManager;
import com.belrovio.util.DHCC_MeituanUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_BaseEmptyView;
import com.belrovio.widget.DHCC_EmptyView;
import com.drasavio.R;
import com.drasavio.entity.meituan.DHCC_ElemaShopEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.ui.groupBuy.adapter.DHCC_ElemaListAdapter;
import com.galderel.modulemap.BaiduLocationManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DHCC_ElemaTypeListFragment_home extends DHCC_BasePageFragment {
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String INTENT_SOURCE_ID = "material_id";

    @BindView(R.id.recycler_commodity)
    RecyclerView recycler_commodity;

    private List<DHCC_ElemaShopEntity.ListBean> commodityList = new ArrayList<>();
    private DHCC_ElemaListAdapter commodityAdapter;
    /**
     * Read from the arguments in onCreate; it stays null if the fragment was not created through
     * newInstance, and is then sent as null.
     */
    private String material_id;

    @BindView(R.id.pageLoading)
    DHCC_EmptyView pageLoading;

    /**
     * Overwritten by every successful response, including one with an empty list, so each later
     * request sends back the id last returned.
     */
    private String request_id = "";

    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_fragment_elema_goods_list_home;
    }

    @Override
    public void initData() {
    }


    @Override
    public void initView(View view) {
        commodityAdapter = new DHCC_ElemaListAdapter(mContext, commodityList,true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_commodity.setLayoutManager(layoutManager);
        recycler_commodity.setAdapter(commodityAdapter);

        pageLoading.setBg("#FFFFFF");

        // Retrying from the panel re-requests at the stored position; it does not locate again.
        pageLoading.setOnReloadListener(new DHCC_BaseEmptyView.OnReloadListener() {
            @Override
            public void reload() {
                requestDatas();
            }
        });

        showLoadingPage();

        // A zero latitude or longitude counts as no position yet; a position kept from an earlier
        // fix skips locating entirely.
        if (DHCC_CommonConstants.DHCC_MeituanLocation.longitude != 0 && DHCC_CommonConstants.DHCC_MeituanLocation.latitude != 0){
            requestDatas();
        }else {
            if (DHCC_PermissionManager.getInstance(mContext).hasPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION})) {
                startLocation();
            }else {
                showNoPermissionLayout();
            }
        }


    }

    private void requestDatas() {
        // Always asks for page 1 with size 3 and an empty first argument, at the shared position
        // that getLocationInfo writes.
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).getElemaShopList("", material_id, request_id, DHCC_CommonConstants.DHCC_MeituanLocation.latitude, DHCC_CommonConstants.DHCC_MeituanLocation.longitude, 1, 3).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_ElemaShopEntity>(mContext) {
            @Override
            public void showErrorToast(int code,String message) {
                super.showErrorToast(code,message);
                // pageLoading is set to null once the binding's unbind runs, so a late response
                // must check it before touching the panel.
                if (pageLoading != null){
                    pageLoading.setErrorCode(code,message);
                }
            }

            @Override
            public void onReady(DHCC_ElemaShopEntity entity) {
                super.onReady(entity);
                request_id = entity.getRequest_id();
                dismissLoading();

                List<DHCC_ElemaShopEntity.ListBean> list = entity.getList();
                // A missing list is handled like an empty one.
                if (list == null) {
                    list = new ArrayList<>();
                }
                int pageSize = list.size();
                // With zero items the adapter keeps its earlier rows, and only the panel changes,
                // to code 6007.
                if (pageSize > 0) {
                    commodityAdapter.replaceData(list);
                }else {
                    if (pageLoading != null){
                        pageLoading.setErrorCode(6007,"");
                    }
                }
            }
        });
    }

    private void showLoadingPage() {
        pageLoading.setVisibility(View.GONE);
    }


    private void startLocation() {
        DHCC_LocationManager.getInstance().startLocation(mContext, new BaiduLocationManager.LocationListener() {
            @Override
            public void onReceiveLocation(double latitude, double longitude, String province, String city, String district, String street) {
                // A fix with a zero coordinate is treated as a failure and goes to the permission
                // panel, whose button calls startLocation again.
                if (latitude != 0 && longitude != 0){
                    // The shared fields must be written before the broadcast, because the handler
                    // reads them through requestDatas.
                    getLocationInfo(latitude,longitude,province,city,district);
                    // 定位成功后广播位置变更
                    DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("meituan_location_change"));
                }else {
                    showNoPermissionLayout();
                }
            }

            @Override
            public void onLocationChanged(double latitude, double longitude, String province, String city, String street) {
            }
        });
    }

    /**
     * The city id is derived from the province and city names through DHCC_MeituanUtils.getCityId
     * before the coordinates are stored.
     */
    private void getLocationInfo(double latitude, double longitude, String province, String city, String district) {
        DHCC_CommonConstants.DHCC_MeituanLocation.province = province;
        DHCC_CommonConstants.DHCC_MeituanLocation.city = city;
        String meituanCityId = DHCC_MeituanUtils.getCityId(mContext, province, city);
        DHCC_CommonConstants.DHCC_MeituanLocation.cityId = meituanCityId;
        DHCC_CommonConstants.DHCC_MeituanLocation.district = district;
        DHCC_CommonConstants.DHCC_MeituanLocation.latitude = latitude;
        DHCC_CommonConstants.DHCC_MeituanLocation.longitude = longitude;
    }

    /**
     * setOnClickListener replaces the button's earlier listener, so repeated failures leave one
     * retry action, not several.
     */
    private void showNoPermissionLayout(){
        pageLoading.setErrorCode(6008,"获取不到位置,附近商家无法正常显示。请开启定位权限");
        pageLoading.getOptionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation();
            }
        });
    }

    private void dismissLoading() {
        if (pageLoading != null){
            pageLoading.setVisibility(View.GONE);
        }
    }

    public static DHCC_ElemaTypeListFragment_home newInstance(String content) {
        DHCC_ElemaTypeListFragment_home fragment = new DHCC_ElemaTypeListFragment_home();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_SOURCE_ID, content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            material_id = getArguments().getString(INTENT_SOURCE_ID);
        }
    }

    @Override
    public void lazyInitData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, so broadcasts only trigger
        // requests while a view exists. EventBus throws if the same subscriber registers twice, so
        // the two calls must stay together.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Every instance with a live view reacts to the same broadcast,
     * including the one that posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(Object object) {
        if (object instanceof DHCC_EventBusBean) {
            DHCC_EventBusBean event = (DHCC_EventBusBean) object;
            String type = event.getType();
            switch (type) {
                case "meituan_location_change":
                    requestDatas();
                    break;
            }
        }
    }
}
