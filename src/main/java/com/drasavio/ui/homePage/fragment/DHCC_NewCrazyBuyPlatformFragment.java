/*
 * Shows one platform's ranking lists as a tab strip over a view pager, with the platform and
 * tab-strip style chosen by arguments. newInstance stores both values in a Bundle, and onCreate
 * copies them into styleType and currentPlatform. initView binds the tab, tab-strip and pager
 * views and then calls initVp. initVp reads those fields to colour the strip and to build matching
 * lists of tab titles and sub-fragments, so the arguments must be in place before the view is set
 * up.
 */
package com.drasavio.ui.homePage.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrovio.base.DHCC_BaseFragmentPagerAdapter;
import com.belrovio.base.DHCC_BasePageFragment;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.widget.DHCC_ShipViewPager;
import com.drasavio.R;
import com.drasavio.ui.DHCC_DyHotSaleSubFragment;
import com.flyco.tablayout.DHCC_SlidingTabLayout;

import java.util.ArrayList;

/**
 * 首页- 超值购
 */
public class DHCC_NewCrazyBuyPlatformFragment extends DHCC_BasePageFragment {

    private View mViewTab;
    private DHCC_SlidingTabLayout mSlideTabLayout;
    private DHCC_ShipViewPager mViewPager;

    /**
     * 样式类型，为 1 时 tab 背景为红色
     */
    private int styleType;
    /**
     * 0 淘宝 1 京东 2 拼多多 3 唯品会 4 抖音
     */
    private int currentPlatform;

    private static final String ARG_PARAM_STYLE_TYPE = "ARG_PARAM_STYLE_TYPE";
    private static final String ARG_PARAM_PLATFORM = "ARG_PARAM_PLATFORM";


    /**
     * Arguments go through the Bundle rather than a constructor, so onCreate can read them back
     * when the fragment is created again.
     */
    public static DHCC_NewCrazyBuyPlatformFragment newInstance(int styleType, int platform) {
        DHCC_NewCrazyBuyPlatformFragment fragment = new DHCC_NewCrazyBuyPlatformFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_STYLE_TYPE, styleType);
        args.putInt(ARG_PARAM_PLATFORM, platform);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_fragment_new_crazy_buy_platform;
    }

    @Override
    public void initView(View view) {
        mViewTab = view.findViewById(R.id.view_tab);
        mSlideTabLayout = view.findViewById(R.id.slide_tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        initVp();
    }

    /**
     * 初始化 viewPager + tab
     */
    private void initVp() {

        // Style 1 only paints the strip red and keeps the tab layout's own text colours. Any other
        // value makes the strip transparent, with solid white for the selected tab and partly
        // transparent white for the others.
        if (styleType == 1) {
            mViewTab.setBackgroundColor(DHCC_ColorUtils.parseColorOrRed("#e82829"));
        } else {
            mViewTab.setBackgroundColor(DHCC_ColorUtils.parseColorOrRed("#00000000"));
            mSlideTabLayout.setTextSelectColor(DHCC_ColorUtils.parseColorOrRed("#ffffffff"));
            mSlideTabLayout.setTextUnselectColor(DHCC_ColorUtils.parseColorOrRed("#CCffffff"));
        }


        ArrayList<Fragment> list = new ArrayList<>();
        // The empty default lets a platform value outside 0 to 4 fall through the switch and reach
        // the early return below.
        String[] stringArray = new String[]{};

        // Titles and fragments are added in the same order because the adapter and tab layout pair
        // them by index. Each case sets its own tab count, from two for platform 3 to four for
        // platform 4.
        switch (currentPlatform) {
            case 0:
                // 淘宝
                mSlideTabLayout.setVisibility(View.VISIBLE);
                stringArray = new String[]{"实时榜", "全天榜", "热推榜"};

                list.add(DHCC_NewCrazyBuyTBSubFragment.newInstance(styleType, currentPlatform, "1"));
                list.add(DHCC_NewCrazyBuyTBSubFragment.newInstance(styleType, currentPlatform, "2"));
                list.add(DHCC_NewCrazyBuyTBSubFragment.newInstance(styleType, currentPlatform, "3"));
                break;

            case 1:
                // 京东
                mSlideTabLayout.setVisibility(View.VISIBLE);
                stringArray = new String[]{"实时热销榜", "高佣热推榜", "今日热销榜"};

                list.add(DHCC_NewCrazyBuyJDSubFragment.newInstance(styleType, currentPlatform, "1"));
                list.add(DHCC_NewCrazyBuyJDSubFragment.newInstance(styleType, currentPlatform, "2"));
                list.add(DHCC_NewCrazyBuyJDSubFragment.newInstance(styleType, currentPlatform, "3"));
                break;

            case 2:
                // 拼多多
                mSlideTabLayout.setVisibility(View.VISIBLE);
                stringArray = new String[]{"实时热销榜", "今日热销榜", "高佣热推榜"};

                list.add(DHCC_NewCrazyBuyPddSubFragment.newInstance(styleType, currentPlatform, "1"));
                // Here the codes do not follow tab order: the second tab ("今日热销榜") passes "3" and
                // the third passes "2".
                list.add(DHCC_NewCrazyBuyPddSubFragment.newInstance(styleType, currentPlatform, "3"));
                list.add(DHCC_NewCrazyBuyPddSubFragment.newInstance(styleType, currentPlatform, "2"));
                break;

            case 3:
                // 唯品会
                mSlideTabLayout.setVisibility(View.VISIBLE);
                stringArray = new String[]{"实时热销榜", "高佣热推榜"};

                list.add(DHCC_NewCrazyBuyVipSubFragment.newInstance(styleType, currentPlatform, "1"));
                // The second tab passes "0" rather than "2".
                list.add(DHCC_NewCrazyBuyVipSubFragment.newInstance(styleType, currentPlatform, "0"));
                break;

            case 4:
                // 抖音
                mSlideTabLayout.setVisibility(View.VISIBLE);
                stringArray = new String[]{"实时榜", "全天榜", "7日榜", "30日榜"};

                // The Douyin tabs use a different sub-fragment that takes an int, in the order 1,
                // 4, 3, 2 for the real-time, all-day, 7-day and 30-day tabs.
                list.add(DHCC_DyHotSaleSubFragment.newInstance(1, false));
                list.add(DHCC_DyHotSaleSubFragment.newInstance(4, false));
                list.add(DHCC_DyHotSaleSubFragment.newInstance(3, false));
                list.add(DHCC_DyHotSaleSubFragment.newInstance(2, false));
                break;
        }

        // Without titles the method stops, so the pager gets no adapter and the tabs are not
        // bound.
        if (stringArray.length == 0) {
            return;
        }

        // Clears the pager's current child views before the new adapter is attached.
        mViewPager.removeAllViewsInLayout();
        // Uses the child fragment manager, so the sub-fragments are nested inside this fragment's
        // lifecycle.
        mViewPager.setAdapter(new DHCC_BaseFragmentPagerAdapter(getChildFragmentManager(), list, stringArray));
        mSlideTabLayout.setViewPager(mViewPager, stringArray);
        mSlideTabLayout.setCurrentTab(0);
    }


    @Override
    public void initData() {

    }


    @Override
    public void lazyInitData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay 0, which selects platform 0 and the non-red style.
        if (getArguments() != null) {
            styleType = getArguments().getInt(ARG_PARAM_STYLE_TYPE);
            currentPlatform = getArguments().getInt(ARG_PARAM_PLATFORM);
        }
    }
}
