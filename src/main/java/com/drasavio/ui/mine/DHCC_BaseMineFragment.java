/*
 * Gives "mine" page fragments a shared setup for their top toolbar, built from the page
 * configuration. initTopToolbar picks the "header" module from the config index and passes it to
 * showToolbar. showToolbar fills a horizontal RecyclerView with that module's route entries, or
 * with two default entries, and routes item taps through the page manager. It also decides whether
 * iv_setting is shown. Afterwards initTopToolbar loads the partner-switch image from the config
 * icon URL, or uses a bundled placeholder when that URL is empty.
 */
package com.drasavio.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.base.DHCC_BasePageFragment;
import com.belrovio.entity.DHCC_MinePageConfigEntityNew;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_StringUtils;
import com.drasavio.R;
import com.drasavio.manager.DHCC_PageManager;
import com.drasavio.ui.mine.adapter.DHCC_MineTopIconListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DHCC_BaseMineFragment extends DHCC_BasePageFragment {

    private void showToolbar(DHCC_MinePageConfigEntityNew.IndexBean toolbarBean,
                             RecyclerView recyclerView, ImageView iv_setting) {
        if (recyclerView != null) {
            // Copies the entries into a new list so the default icons can be added without
            // changing the config's own list.
            List<DHCC_RouteInfoBean> newBeanList = new ArrayList<>();
            if (toolbarBean != null) {
                List<DHCC_RouteInfoBean> extend_data = toolbarBean.getExtend_data();
                if (extend_data != null) {
                    newBeanList.addAll(extend_data);
                }
            }

            // When there is no header module or it has no entries, the toolbar falls back to a
            // message icon and a settings icon.
            if (newBeanList.size() == 0) {
                //默认图标
                newBeanList.add(new DHCC_RouteInfoBean(
                        R.mipmap.dhcc_icon_mine_tittle_msg,
                        1,
                        "native_center",
                        "MsgPage",
                        "消息"));
                newBeanList.add(new DHCC_RouteInfoBean(R.mipmap.dhcc_icon_mine_tittle_set,
                        1,
                        "native_center",
                        "SettingPage",
                        "设置"));
            }

            boolean settingSelect = false;
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            BaseQuickAdapter<DHCC_RouteInfoBean, BaseViewHolder> toolbarAdapter;


            // After the defaults the list is never empty, and with the defaults the last entry is
            // "SettingPage", so settingSelect becomes true.
            if (newBeanList.size() > 0) {
                settingSelect = TextUtils.equals(newBeanList.get(newBeanList.size() - 1).getPage(), "SettingPage");
            }
            toolbarAdapter = new DHCC_MineTopIconListAdapter(newBeanList);
            recyclerView.setAdapter(toolbarAdapter);

            toolbarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // On a tap, the entry's type, page, extra data, page name and extra array are
                    // passed to the page manager.
                    DHCC_RouteInfoBean itemBean = (DHCC_RouteInfoBean) adapter.getItem(position);
                    if (itemBean != null) {
                        DHCC_PageManager.routeToPage(mContext,
                                itemBean.getType(),
                                itemBean.getPage(),
                                itemBean.getExt_data(),
                                itemBean.getPage_name(),
                                itemBean.getExt_array());
                    }
                }
            });

            DHCC_UserEntity.UserInfo userInfo = DHCC_UserManager.getInstance().getUserInfo();
            if (iv_setting != null) {
                // iv_setting is shown only when the last toolbar entry is the settings page and
                // the user's wechat id is empty. In every other case it is hidden.
                if (settingSelect) {
                    iv_setting.setVisibility(
                            TextUtils.isEmpty(userInfo.getWechat_id()) ? View.VISIBLE : View.GONE
                    );

                } else {
                    iv_setting.setVisibility(View.GONE);
                }
            }
        }
    }


    public void initTopToolbar(
            DHCC_MinePageConfigEntityNew entity, RecyclerView recyclerView, ImageView iv_setting, ImageView image_switch) {
        if (entity != null) {
            List<DHCC_MinePageConfigEntityNew.IndexBean> index = entity.getIndex();
            if (recyclerView != null) {
                DHCC_MinePageConfigEntityNew.IndexBean toolbarBean = null;
                if (index != null) {
                    // The loop does not break, so if several modules are "header", the last one is
                    // used.
                    for (int i = 0; i < index.size(); i++) {
                        DHCC_MinePageConfigEntityNew.IndexBean indexBean = index.get(i);
                        if (TextUtils.equals(indexBean.getModule_type(), "header")) {
                            toolbarBean = indexBean;
                        }
                    }
                }

                showToolbar(toolbarBean, recyclerView, iv_setting);
                //show switch
                String partnerSwitchIcon = entity.getCfg().getPartner_switch_icon();
                if (image_switch != null) {
                    // An empty icon string shows the bundled switch drawable; otherwise the icon
                    // is loaded from its URL.
                    if (TextUtils.isEmpty(partnerSwitchIcon)) {
                        DHCC_ImageLoader.showPlaceholder(mContext, image_switch, R.drawable.dhcc_ic_change_personal);
                    } else {
                        DHCC_ImageLoader.loadUrl(mContext, image_switch, DHCC_StringUtils.nullToEmpty(partnerSwitchIcon));
                    }
                }
            }
        }
    }
}
