/*
 * A limited-time-sale screen with a collapsing header image, a title bar that turns into a search
 * bar, and two tabs. Each tab holds a DHCC_CustomShopPreSaleFragment, "已开抢" (started) and "未开抢"
 * (not started), paged by the view pager. The search edit's text sets the cancel button's label.
 * The label then decides whether closing the search also sends the keyword to the current tab's
 * fragment. Scroll offsets from the app bar fade in the title-bar background and switch the tab
 * bar between an inset, rounded style and a full-width one.
 */
package com.drasavio.ui.customShop.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.base.DHCC_BaseFragmentPagerAdapter;
import com.belrovio.entity.DHCC_CSActSettingEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_KeyboardUtils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.belrovio.widget.DHCC_RoundGradientLinearLayout2;
import com.belrovio.widget.DHCC_ShipViewPager;
import com.belrovio.widget.DHCC_TitleBar;
import com.drasavio.R;
import com.drasavio.ui.customShop.fragment.DHCC_CustomShopPreSaleFragment;
import com.drasavio.widget.DHCC_SimpleTextWatcher;
import com.didi.drouter.annotation.Router;
import com.flyco.tablayout.DHCC_SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

@Router(path = "/android/CustomShopLimitSalePage")
public class DHCC_CustomShopPreLimitActivity extends DHCC_BaseActivity {

    public View searchView;
    public EditText searchEdit;
    public TextView cancelView;
    public AppBarLayout appBarLayout;
    // 1: tab bar shown with side margins and rounded corners, 0: full width
    public int tabMode=1;
    public ImageView topBgImage;
    public DHCC_SlidingTabLayout tabLayout;
    public DHCC_ShipViewPager viewPager;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public DHCC_TitleBar titleBar;
    public DHCC_RoundGradientLinearLayout2 tabRoot;
    public DHCC_RoundGradientLinearLayout2 titleBarBg;
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_custom_shop_pre_limit;
    }

    @Override
    public void initView() {
        // The status-bar height and the 44dp title height set the toolbar's minimum height, the
        // title background's height, and the top offsets of the search bar and header image.
        int statusbarHeight = DHCC_ScreenUtils.getStatusBarHeight(mContext);
        int titleBarHeight = DHCC_CommonUtils.dip2px(mContext, 44);

        setStatusBarMode(4);
        searchView=findViewById(R.id.view_search);
        searchEdit=findViewById(R.id.et_search);
        cancelView=findViewById(R.id.tv_cancle);
        appBarLayout=findViewById(R.id.app_bar_layout);
        topBgImage=findViewById(R.id.iv_top_bg);
        tabLayout=findViewById(R.id.tab_layout);
        viewPager=findViewById(R.id.view_pager);
        collapsingToolbarLayout=findViewById(R.id.collapsing_toolbar_layout);
        // Collapsing stops at status bar plus title bar, so the title bar stays on screen when the
        // header is fully scrolled away.
        collapsingToolbarLayout.setMinimumHeight(statusbarHeight+titleBarHeight);
        titleBar=findViewById(R.id.mytitlebar);
        tabRoot=findViewById(R.id.view_tab_root);
        titleBarBg=findViewById(R.id.view_title_bar_bg);
        // The background covers the status bar as well as the title, and its alpha is driven by
        // the offset listener below.
        titleBarBg.getLayoutParams().height=statusbarHeight+titleBarHeight;

        titleBar.setFinishActivity(this);
        titleBar.setTitleWhiteTextStyle(true);
        titleBar.setTitle("限时售");
        // The search image opens the search bar in its place; cancel below closes it again.
        titleBar.setActionImgRes(R.drawable.dhcc_icon_search_white);
        titleBar.setOnActionImgListener(v -> {
            searchView.setVisibility(View.VISIBLE);
            titleBar.getImgAction().setVisibility(View.GONE);
        });

        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)searchView.getLayoutParams();
        // The search bar sits just under the status bar, overlaying the title bar it replaces.
        layoutParams.topMargin=statusbarHeight;

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setVisibility(View.GONE);
                DHCC_KeyboardUtils.hideKeyboard(searchEdit);
                titleBar.getImgAction().setVisibility(View.VISIBLE);
                // The button label doubles as state. The watcher below sets "确定" only while the
                // edit holds text, so the keyword is sent only then; with "取消" the button just
                // closes the search.
                if(TextUtils.equals("确定",cancelView.getText().toString().trim())) {
                    String keyWord = searchEdit.getText().toString().trim();
                    int tabPosition=tabLayout.getCurrentTab();
                    ((DHCC_CustomShopPreSaleFragment)fragments.get(tabPosition)).search(keyWord);
                    // Clearing the text fires the watcher, which resets the label to "取消" for the
                    // next open.
                    searchEdit.setText("");
                }
            }
        });

        searchEdit.addTextChangedListener(new DHCC_SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.length() > 0) {
                    cancelView.setText("确定");
                } else {
                    cancelView.setText("取消");
                }
            }
        });

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) topBgImage.getLayoutParams();
        // Sets the header height to a third of the screen width minus 10dp on each side. For
        // example, at 1080px width and density 3 (10dp = 30px): (1080 - 60) / 3 = 340px.
        imageParams.height = (DHCC_ScreenUtils.getScreenWidth(mContext) - DHCC_CommonUtils.dip2px(mContext, 10) * 2) / 3;
        // Places the image 20dp below the expanded title bar.
        imageParams.topMargin= statusbarHeight+titleBarHeight+ DHCC_CommonUtils.dip2px(mContext, 20);

        DHCC_CSActSettingEntity csActSettingEntity= DHCC_AppConfigManager.getInstance().getCSActSetting("com.juhuiwajhw.app");
        // An empty image address is passed when no setting entity exists.
        String bgImage=csActSettingEntity==null?"":csActSettingEntity.getShop_limittimesale_top_bg();
        DHCC_ImageLoader.loadCenterCrop(mContext, topBgImage, bgImage, 8, R.drawable.ic_pic_default);

        // The list is cleared so that it holds exactly these two fragments, with position 0 as
        // started and 1 as not started. The click handler relies on this order.
        fragments.clear();
        fragments.add(DHCC_CustomShopPreSaleFragment.newInstance(1,1));
        fragments.add(DHCC_CustomShopPreSaleFragment.newInstance(1,0));
        viewPager.setAdapter(new DHCC_BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments,new String[]{"已开抢","未开抢"}));
        tabLayout.setViewPager(viewPager,new String[]{"已开抢","未开抢"});
        tabLayout.setmTextSelectBold(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha is |offset| / scroll range, from 0 when expanded to 1 when collapsed. For
                // example, offset -150 with range 300 gives 0.5.
                titleBarBg.setAlpha((float) (Math.abs(verticalOffset))/(float)appBarLayout.getTotalScrollRange());
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    // The tabMode check makes the layout change run only on the transition to
                    // fully collapsed, not on every offset callback.
                    if(tabMode==1) {
                        // AppBarLayout.LayoutParams extends LinearLayout.LayoutParams, so the
                        // margins can be set through the wider type.
                        LinearLayout.LayoutParams linearParams=(AppBarLayout.LayoutParams)tabRoot.getLayoutParams();
                        linearParams.leftMargin=0;
                        linearParams.rightMargin=0;
                        tabRoot.setLayoutParams(linearParams);
                        tabRoot.setRadius(0);
                        tabMode=0;
                    }
                } else {
                    // Any offset short of full collapse restores the 10dp side margins and the 4
                    // radius, once per transition.
                    if(tabMode==0){
                        LinearLayout.LayoutParams linearParams=(AppBarLayout.LayoutParams)tabRoot.getLayoutParams();
                        linearParams.leftMargin=DHCC_CommonUtils.dip2px(mContext, 10);
                        linearParams.rightMargin=DHCC_CommonUtils.dip2px(mContext, 10);
                        tabRoot.setLayoutParams(linearParams);
                        tabRoot.setRadius(4);
                        tabMode=1;
                    }
                }
            }
        });
    }

    /**
     * Nothing is loaded here. The activity only sets up views and fragments.
     */
    @Override
    public void initData() {

    }
}
