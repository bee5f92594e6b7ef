/*
 * Binds shop rows in a list: photo, name, distance, monthly sales, rating, minimum order and
 * delivery fee, a recommendation reason, and a row of tags. The tag row always starts with the
 * commission rate, followed by any sale tags. When a row has more than three tags, tapping the
 * tags or their container switches between the first three and the full list. compactTags picks
 * the home layout, caps tags at three, hides the reason and changes where a click leads. A row
 * click first passes a login check, then opens the item URL or, in compact mode before the check
 * has run, calls checkBeianDefault.
 */
package com.drasavio.ui.groupBuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_AlibcManager;
import com.belrovio.util.DHCC_CheckBeiAnUtils;
import com.belrovio.util.DHCC_LoginCheckUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RecyclerViewBaseAdapter;
import com.belrovio.widget.DHCC_ViewHolder;
import com.drasavio.R;
import com.drasavio.entity.meituan.DHCC_ElemaShopEntity;
import com.drasavio.manager.DHCC_PageManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DHCC_ElemaListAdapter extends DHCC_RecyclerViewBaseAdapter<DHCC_ElemaShopEntity.ListBean> {
    /**
     * Set only by the three-argument constructor; false means the full layout with the
     * recommendation reason and collapsible tags.
     */
    public boolean compactTags = false;

    public DHCC_ElemaListAdapter(Context context, List<DHCC_ElemaShopEntity.ListBean> listBeans) {
        super(context,R.layout.dhcc_item_elema_goods, listBeans);
    }

    public DHCC_ElemaListAdapter(Context context, List<DHCC_ElemaShopEntity.ListBean> listBeans,
                                 boolean compactTags) {
        super(context,R.layout.dhcc_item_elema_goods_home, listBeans);
        this.compactTags = compactTags;
    }

    @Override
    public void convertItem(DHCC_ViewHolder holder, DHCC_ElemaShopEntity.ListBean elemaShopEntity) {
        DHCC_ImageLoader.loadCenterCrop(context, (ImageView) holder.getView(R.id.iv_commodity_photo), elemaShopEntity.getPict_url(), 3, R.drawable.ic_pic_default);
        holder.setText(R.id.tv_shop_name, DHCC_StringUtils.nullToEmpty(elemaShopEntity.getUsable_shop_name()));
        holder.setText(R.id.tv_shop_distance, DHCC_StringUtils.formatDistance(elemaShopEntity.getDistance()));
        holder.setText(R.id.tv_sale_num, "月销" + DHCC_StringUtils.nullToEmpty(elemaShopEntity.getVolume()));
        DHCC_ElemaShopEntity.ListBean.localizationBean localizationBean = elemaShopEntity.getLocalization_extend();
        if (localizationBean == null) {
            // A missing localization block is replaced by an empty bean, so the getters below run
            // without a null check.
            localizationBean = new DHCC_ElemaShopEntity.ListBean.localizationBean();
        }
        holder.setText(R.id.tv_shop_rate, localizationBean.getUser_rating() + "分");
        String recommendReasons = "";
        DHCC_ElemaShopEntity.ListBean.localizationBean.tagBean stringsBean = localizationBean.getRecommend_reasons();
        if (stringsBean != null) {
            String[] strings = stringsBean.getStrings();
            if (strings != null && strings.length > 0) {
                // Only the first recommendation reason is shown.
                recommendReasons = strings[0];
            }
        }
        List<String> tabs = new ArrayList<>();
        // The commission rate is always the first tag, for example 5 becomes "5%", so the list is
        // never empty.
        tabs.add(elemaShopEntity.getTkrates() + "%");
        DHCC_ElemaShopEntity.ListBean.localizationBean.tagBean tagBean = localizationBean.getSale_tags();
        if (tagBean != null) {
            String[] strings = tagBean.getStrings();
            if (strings != null && strings.length > 0) {
                tabs.addAll(new ArrayList<>(Arrays.asList(strings)));
            }
        }
        // In compact mode tags are cut to three, so the collapse toggle below never turns on:
        // commission plus three sale tags becomes three tags with no arrow.
        if (compactTags) {
            if (tabs.size() > 3) {
                tabs = new ArrayList<>(tabs.subList(0, 3));
            }
        }
        holder.setText(R.id.tv_goods_tag1, String.format("起送￥%s", localizationBean.getDelivery_min_price()));
        holder.setText(R.id.tv_goods_tag2, String.format("配送￥%s", localizationBean.getDelivery_fee()));
        // The tv_lan_qs label is shown only when the delivery type is 0.
        holder.setVisibility(R.id.tv_lan_qs, localizationBean.getDelivery_type() == 0 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_recommend_reasons, DHCC_StringUtils.nullToEmpty(recommendReasons));
        // Hidden when there is no reason or in compact mode, even if a reason exists.
        holder.setVisibility(R.id.tv_recommend_reasons,  !TextUtils.isEmpty(recommendReasons) && !compactTags ? View.VISIBLE : View.GONE);

        TagFlowLayout flowLayout = holder.getView(R.id.elema_flowLayout);
        View flowLayoutRoot = holder.getView(R.id.elema_flowLayout_root);
        ImageView iconShow = holder.getView(R.id.icon_tags_arrow);
        if (tabs.size() == 0) {
            flowLayoutRoot.setVisibility(View.GONE);
        } else {
            List<String> allTabs = new ArrayList<>(tabs);
            boolean canReduce = false;
            // With 5 tags, the first 3 go into the collapsed list and the arrow shows; with 3 or
            // fewer, the collapsed list is empty and the arrow is hidden but keeps its space.
            if (tabs.size() > 3) {
                tabs = tabs.subList(0, 3);
                canReduce = true;
                iconShow.setVisibility(View.VISIBLE);
            } else {
                tabs = new ArrayList<>();
                iconShow.setVisibility(View.INVISIBLE);
            }
            flowLayoutRoot.setVisibility(View.VISIBLE);
            final MyTagAdapter tagAdapter = new MyTagAdapter(new ArrayList<>(), flowLayout);
            // Starts collapsed when the tags can be collapsed, and shows the full list otherwise.
            tagAdapter.replaceData(canReduce ? tabs : allTabs);
            flowLayout.setAdapter(tagAdapter);
            // Final copies let the listeners below capture the lists, the arrow and the flag.
            final List<String> reduceList = tabs;
            final List<String> normalList = allTabs;
            final ImageView arrowRef = iconShow;
            final boolean collapsibleRef = canReduce;
            flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (collapsibleRef) {
                        // A count of 3 or less means the row is collapsed, so a tap expands it and
                        // points the arrow up; 5 tags toggle 3 → 5 → 3.
                        if (tagAdapter.getCount() <= 3) {
                            tagAdapter.replaceData(normalList);
                            arrowRef.setImageResource(R.mipmap.dhcc_icon_meituan_arrows_top);
                        } else {
                            tagAdapter.replaceData(reduceList);
                            arrowRef.setImageResource(R.mipmap.dhcc_icon_meituan_arrows_bottom);
                        }
                    }
                    // Returning true marks the tag tap as handled.
                    return true;
                }
            });
            // The container repeats the tag toggle, so a tap beside the tags or on the arrow also
            // expands or collapses them.
            flowLayoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collapsibleRef) {
                        if (tagAdapter.getCount() <= 3) {
                            tagAdapter.replaceData(normalList);
                            arrowRef.setImageResource(R.mipmap.dhcc_icon_meituan_arrows_top);
                        } else {
                            tagAdapter.replaceData(reduceList);
                            arrowRef.setImageResource(R.mipmap.dhcc_icon_meituan_arrows_bottom);
                        }
                    }
                }
            });
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DHCC_LoginCheckUtil.checkLogin(new DHCC_LoginCheckUtil.LoginStateListener() {
                    @Override
                    public void onLogin() {
                        // Only compact rows run the check, and only until alibcBeianChecked is
                        // set; if it is skipped, the shop list page opens instead of this item.
                        if (!DHCC_CommonConstants.alibcBeianChecked && compactTags) {
                            DHCC_CheckBeiAnUtils.getInstance().checkBeianDefault(DHCC_ElemaListAdapter.this.context, new DHCC_CheckBeiAnUtils.BeiAnListener() {
                                @Override
                                public boolean isSkipped() {
                                    return false;
                                }

                                @Override
                                public void onSkipped() {
                                    DHCC_PageManager.openElemaPage(DHCC_ElemaListAdapter.this.context);
                                }

                                @Override
                                public void showLoading() {

                                }

                                @Override
                                public void dismissLoading() {

                                }
                            });
                        } else {
                            // Full-layout rows, and compact rows once the check has run, open the
                            // item URL directly.
                            DHCC_AlibcManager.getInstance(DHCC_ElemaListAdapter.this.context).openUrl(elemaShopEntity.getItem_url());
                        }
                    }
                });
            }
        });
    }

    /**
     * Inflates one view per tag and replaces the tag list in place.
     */
    public class MyTagAdapter extends TagAdapter<String> {
        public List<String> data;
        public ViewGroup parent;

        public MyTagAdapter(List<String> datas, ViewGroup parent) {
            super(datas);
            this.data = datas;
            this.parent = parent;
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // The context must be an Activity; any other Context makes this cast throw.
            LayoutInflater mInflater = ((Activity) DHCC_ElemaListAdapter.this.context).getLayoutInflater();
            View tv = mInflater.inflate(R.layout.dhcc_flowlayout_item_elema_tags, this.parent, false);
            TextView tagItem = tv.findViewById(R.id.fl_item_tv);
            View tv_First = tv.findViewById(R.id.fl_item_first_view);
            // The marker shows only at position 0, which is the commission tag in both the
            // collapsed and the full list.
            tv_First.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            tagItem.setText(s);
            return tv;
        }

        /**
         * Clears and refills the list passed to the constructor, then notifies the layout to
         * redraw; callers pass a separate list, so clearing never empties the source.
         */
        public void replaceData(List<String> data) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataChanged();
        }

    }

}
