/*
 * An empty-state view that maps a numeric code to an image, message and optional button through
 * the base class's setDefaultStyle helpers. setErrorCode lets the base handle the code first, then
 * forces the view visible and applies the style for that code. Codes outside the switch get no
 * style from this class. The three-argument overload sets a background before delegating.
 */
package com.belrovio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrovio.R;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_LoginCheckUtil;

//带对应文字的空页面
public class DHCC_EmptyView extends DHCC_BaseEmptyView {
    public DHCC_EmptyView(@NonNull Context context) {
        super(context);
    }

    public DHCC_EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DHCC_EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setErrorCode(int code, String errorMsg) {
        // The base handling runs first, then the view is made visible for every code, including
        // those not in the switch.
        super.setErrorCode(code, errorMsg);
        setVisibility(VISIBLE);
        switch (code) {
            // 6007 and 6008 tint option1 with a solid red gradient; 6007 uses fixed text, and 6008
            // shows errorMsg with a button that has a null listener.
            case 6007: {
                option1.setGradientColor("#e62626", "#e62626");
                setDefaultStyle(R.mipmap.dhcc_empty_meituan_none_goods, "没有找到相关商品");
            }
            break;
            case 6008: {
                option1.setGradientColor("#e62626", "#e62626");
                setDefaultStyle(R.mipmap.dhcc_empty_meituan_none_goods, errorMsg, "获取定位",null);
            }
            break;
            // -401 falls back to a default message when errorMsg is empty, rounds option1 to 50dp
            // and uses the titled setDefaultStyle2 layout, and its button runs the login check.
            case -401: {
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "登陆后可展示商品数据";
                }
                option1.setGradientColor("#e62626", "#e62626");
                option1.setRadius(DHCC_CommonUtils.dip2px(option1.getContext(), 50));
                setDefaultStyle2(R.drawable.dhcc_empty_none_goods_big, "当前未登录", errorMsg, "前往登录",
                        v -> DHCC_LoginCheckUtil.checkLogin(null));
            }
            break;
            // 401 has the same fallback and login button, but uses the untitled layout without the
            // radius change.
            case 401: {
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "请登录后操作";
                }
                option1.setGradientColor("#e62626", "#e62626");
                setDefaultStyle(R.mipmap.dhcc_empty_meituan_none_goods, errorMsg, "前往登录", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DHCC_LoginCheckUtil.checkLogin(null);
                    }
                });
            }
            break;
            // From here on, no code adds a button; some show fixed text, and the others pass
            // errorMsg through with no fallback.
            case 5001: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_goods, "该商品未参与推广或已下架");
            }
            break;
            // Relies on the caller for the message text.
            case 5002: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_msg, errorMsg);
            }
            break;
            case 5003: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_collect, "还没有收藏哦");
            }
            break;
            case 5004: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_coupon, errorMsg);
            }
            break;
            case 5005: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_earnings, errorMsg);
            }
            break;
            case 5006: {
                setDefaultStyle(R.drawable.dhcc_default_fans, "没有粉丝哦");
            }
            break;
            case 5007: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_goods, "没有商品哦");
            }
            break;
            case 5008: {
                setDefaultStyle(R.drawable.dhcc_default_order, "没有订单哦");
            }
            break;
            case 5009: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_tixianjilu, errorMsg);
            }
            break;
            case 5010: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_article, "暂无数据");
            }
            break;
            case 5011: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_attention, "没有关注哦");
            }
            break;
            case 5012: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_live, "没有直播哦");
            }
            break;
            case 5013: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_site, "没有地址哦");
            }
            break;
            case 5014: {
                setDefaultStyle(R.mipmap.dhcc_empty_none_video, "没有视频哦");
            }
            break;
            case 5015: {
                setDefaultStyle(R.drawable.dhcc_default_account, errorMsg);
            }
            break;
            case 5016: {
                setDefaultStyle(R.drawable.dhcc_default_ranking, errorMsg);
            }
            break;
            case 5017: {
                setDefaultStyle(R.drawable.dhcc_default_settlement, errorMsg);
            }
            break;
        }
    }

    /**
     * The background is applied only when non-empty, and before setErrorCode so that the per-code
     * styling comes after it.
     */
    public void setErrorCode(int code, String errorMsg, String backGround) {
        if (!TextUtils.isEmpty(backGround)) {
            setBg(backGround);
        }
        setErrorCode(code, errorMsg);
    }
}
