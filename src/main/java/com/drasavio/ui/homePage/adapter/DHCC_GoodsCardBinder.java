/*
 * Visibility helpers for a product card, called with the card's root view on each bind. bindTags
 * filters and shows the tag list, then keeps or collapses the optional row. bindSales fills the
 * sales text, then keeps or collapses the sales row. Both rely on isEffectivelyVisible. Because
 * these row decisions read sibling views, callers must set the coupon, price, brokerage, update
 * and coupon-label visibility before calling them.
 */
package com.drasavio.ui.homePage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrovio.dialog.DHCC_GoodsTagAdapter;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.util.DHCC_StringUtils;
import com.drasavio.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商品卡中标签流与底部行的统一绑定/可见性处理。
 * 使用的视图id：rv_commodity_tags、ll_commodity_sales_row、
 * ll_commodity_coupon_view、view_black_price、tv_commodity_brokerage、tv_commodity_update、
 * ll_commodity_optional_row、tv_commodity_sales、tv_commodity_coupon。
 */
final class DHCC_GoodsCardBinder {

    public DHCC_GoodsCardBinder() {
    }

    /** 绑定标签流；没有有效标签时隐藏标签列表。 */
    public static void bindTags(View root, List<DHCC_CommodityInfoBean.TagListBean> rawList) {
        RecyclerView rv = root.findViewById(R.id.rv_commodity_tags);
        if (rv != null) {
            // The adapter and flexbox layout are created only on a card's first bind; a recycled
            // card reuses them and just receives new data.
            DHCC_GoodsTagAdapter adapter = (DHCC_GoodsTagAdapter) rv.getAdapter();
            if (adapter == null) {
                rv.setLayoutManager(new FlexboxLayoutManager(root.getContext()));
                rv.setItemAnimator(null);
                adapter = new DHCC_GoodsTagAdapter(Collections.emptyList());
                // 点击标签时触发外层视图的点击
                adapter.setOnItemClickListener((a, v, p) -> root.performClick());
                rv.setAdapter(adapter);
            }
            // 只保留标签名非空的项
            List<DHCC_CommodityInfoBean.TagListBean> safe = new ArrayList<>();
            if (rawList != null) {
                for (DHCC_CommodityInfoBean.TagListBean t : rawList) {
                    // The empty check guards against null before trim is called, and the trim
                    // check drops names made only of spaces, e.g. "  ".
                    if (t != null && !TextUtils.isEmpty(t.getTag_name())
                            && !t.getTag_name().trim().isEmpty()) {
                        safe.add(t);
                    }
                }
            }
            adapter.setNewData(safe);
            rv.setVisibility(safe.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // 只有其中任一板块实际可见时才显示 ll_commodity_optional_row，否则整行收起
        View optional = root.findViewById(R.id.ll_commodity_optional_row);
        if (optional != null) {
            int[] ids = {R.id.ll_commodity_coupon_view, R.id.view_black_price, R.id.tv_commodity_brokerage, R.id.tv_commodity_update};
            boolean anyVisible = false;
            for (int id : ids) {
                View child = root.findViewById(id);
                // optional is passed as the boundary, so a child found outside that row does not
                // count, and neither does one with a hidden parent between it and the row.
                if (isEffectivelyVisible(child, optional)) {
                    anyVisible = true;
                    break;
                }
            }
            optional.setVisibility(anyVisible ? View.VISIBLE : View.GONE);
        }
    }

    /** 绑定销量：type 为 9 或 11、或销量无效时隐藏，否则显示“已售 + 销量”。
     *  销量未显示且 tv_commodity_coupon 也不可见时，ll_commodity_sales_row 整行收起。 */
    public static void bindSales(View root, String sales, int type) {
        TextView sv = root.findViewById(R.id.tv_commodity_sales);
        if (sv == null) {
            return;
        }
        boolean show = type != 9 && type != 11 && DHCC_StringUtils.isNotEmpty(sales);
        if (show) {
            sv.setText("\u5df2\u552e" + DHCC_StringUtils.formatWan(sales.trim()));
            sv.setVisibility(View.VISIBLE);
        } else {
            // Clearing the text keeps a recycled card from holding an earlier item's count.
            sv.setText(null);
            sv.setVisibility(View.GONE);
        }
        View salesRow = root.findViewById(R.id.ll_commodity_sales_row);
        if (salesRow != null) {
            // 销量隐藏时，只要同行的券标签仍可见，整行就保留
            View coupon = root.findViewById(R.id.tv_commodity_coupon);
            // Example: type 11 hides the count, yet the row stays if the coupon label and each of
            // its parents up to the row are visible.
            salesRow.setVisibility(show || isEffectivelyVisible(coupon, salesRow) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 判断 child 是否会进入 root 的布局且被渲染出来：自身 VISIBLE 且每个祖先（直到 root）都 VISIBLE。
     * root 自身的可见性由调用方负责。当 child 为 null 时返回 false。
     */
    public static boolean isEffectivelyVisible(View child, View root) {
        if (child == null || child.getVisibility() != View.VISIBLE) {
            return false;
        }
        ViewParent parent = child.getParent();
        // Walks upward until it meets root or a parent that is not a View, such as the null parent
        // of a detached view.
        while (parent instanceof View && parent != root) {
            if (((View) parent).getVisibility() != View.VISIBLE) {
                return false;
            }
            parent = parent.getParent();
        }
        // True only when the walk reached root; a detached child, or one inside a different
        // branch, ends at another parent and yields false.
        return parent == root;
    }
}
