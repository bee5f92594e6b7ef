/*
 * Holds display text and switches sent by the server, fetched by refreshConfig and read by static
 * getters. The config lives in a static field and in a disk cache kept through
 * DHCC_DataCacheUtils. getCachedConfig prefers the field and falls back to the first cached entry
 * from an earlier run. Each getter walks config, then a section bean, then one field, and returns
 * a default when the config or section is missing: "" for text and "1" for the two switch getters.
 * A failed refresh clears the disk copy but keeps the in-memory field.
 */
package com.belrovio.manager;

import android.content.Context;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.entity.DHCC_PersonalizeEntity;
import com.belrovio.entity.DHCC_PersonalizeEntity.ConfigBean;
import com.belrovio.entity.DHCC_PersonalizeEntity.ConfigBean.GeneralBean;
import com.belrovio.entity.DHCC_PersonalizeEntity.ConfigBean.OtherBean;
import com.belrovio.entity.DHCC_PersonalizeEntity.ConfigBean.PersonalizeGoodsBean;
import com.belrovio.entity.DHCC_PersonalizeEntity.ConfigBean.PersonalizeOrderBean;
import com.belrovio.entity.DHCC_PersonalizeEntity.ConfigBean.PersonalizeProfitBean;
import com.belrovio.entity.DHCC_PersonalizeEntity.ConfigBean.PersonalizeWithdrawBean;
import com.belrovio.util.DHCC_DataCacheUtils;
import com.belrovio.util.log.DHCC_XxLogUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

import java.util.ArrayList;
import java.util.List;

public class DHCC_TextCustomizedManager {
    /**
     * Tag used when getCachedConfig logs a failed cache read.
     */
    public static final String TAG = "TextCustomizedManager";

    /**
     * Replaced on every successful refresh, even with null, and read first by getCachedConfig; it
     * is public and static, so any code can overwrite what every getter returns.
     */
    public static ConfigBean cachedConfig;

    /**
     * 是否开启文案自定义（默认开启）
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * 刷新配置（从网络获取）
     */
    public static void refreshConfig(final Context mContext, final OnCallBackListener listener) {
        if (!isEnabled()) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }

        DHCC_NetManager.getInstance().getApi()
                .getPersonalizeConfig("")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_PersonalizeEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        super.showErrorToast(code, msg);
                        DHCC_XxLogUtils.getInstance().writeLog(getClass().getSimpleName(), "personalize error:" + code + "=" + msg);

                        // Only the disk copy is removed; cachedConfig keeps its value, so getters
                        // in this process still return the last fetched text, while a new process
                        // would find no config and fall back to defaults.
                        DHCC_DataCacheUtils.clearCache(mContext, ConfigBean.class);

                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onReady(DHCC_PersonalizeEntity baseEntity) {
                        super.onReady(baseEntity);

                        ConfigBean configBean = baseEntity.getConfig();
                        // Assigned before the null check: a response without a config sets the
                        // field to null, and getCachedConfig then falls back to the disk copy from
                        // an earlier success, which this path does not clear.
                        cachedConfig = configBean;
                        if (configBean != null) {
                            // The cache API stores lists, so the config is wrapped as a single
                            // element; getCachedConfig reads it back as element 0.
                            List<ConfigBean> dataList = new ArrayList<>();
                            dataList.add(configBean);

                            DHCC_DataCacheUtils.saveCache(mContext, dataList);
                        }

                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
    }

    /**
     * Looks in three places in order: the in-memory field, the first disk-cached entry, then null.
     * A disk hit is not stored back into cachedConfig, so while the field is null every getter
     * call reads the cache again. A null first element yields a new empty ConfigBean instead of
     * null, and any exception is logged and gives null.
     */
    public static ConfigBean getCachedConfig() {
        if (cachedConfig != null) {
            return cachedConfig;
        }

        try {
            // The application instance is used as the context because this static method receives
            // no Context.
            ArrayList<ConfigBean> dataList = DHCC_DataCacheUtils.getCache(DHCC_BaseApplication.getInstance(), ConfigBean.class);
            if (dataList != null && dataList.size() > 0) {
                ConfigBean configBean = dataList.get(0);
                return configBean != null ? configBean : new ConfigBean();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DHCC_XxLogUtils.getInstance().writeLog(TAG, "getCfgEntity error:" + e.toString());
        }

        return null;
    }

    /**
     * 获取省 文案
     */
    public static String getGoodsShengText() {
        // Shared pattern for the text getters: "" is returned only when the config or its section
        // is missing; the field value itself is returned unchecked.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeGoodsBean personalizeGoodsBean = configBean.getPersonalize_goods();
            if (personalizeGoodsBean != null) {
                return personalizeGoodsBean.getSheng_text();
            }
        }

        return "";
    }

    /**
     * 获取佣金 文案
     */
    public static String getCommissionText() {
        // Reads from the same goods section as the sheng text, with the same "" fallback.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeGoodsBean personalizeGoodsBean = configBean.getPersonalize_goods();
            if (personalizeGoodsBean != null) {
                return personalizeGoodsBean.getCommission_text();
            }
        }

        return "";
    }

    /**
     * 获取盛简介 文案
     */
    public static String getOthersShengDesc() {
        // Reads from the others section; the two switch getters use this section too, but they
        // default to "1".
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            OtherBean otherBean = configBean.getOthers();
            if (otherBean != null) {
                return otherBean.getC_others_shop_sheng_desc();
            }
        }

        return "";
    }

    /**
     * 获取赚简介 文案
     */
    public static String getOthersFanDesc() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            OtherBean otherBean = configBean.getOthers();
            if (otherBean != null) {
                return otherBean.getC_others_shop_fan_desc();
            }
        }

        return "";
    }

    /**
     * 获取升级文案
     */
    public static String getUpgradeText() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeGoodsBean personalizeGoodsBean = configBean.getPersonalize_goods();
            if (personalizeGoodsBean != null) {
                return personalizeGoodsBean.getUpgrade_text();
            }
        }

        return "";
    }

    /**
     * 获取预估总收 文案
     */
    public static String getEstimatedText() {
        // The profit section feeds this getter and the five that follow it.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeProfitBean personalizeProfitBean = configBean.getPersonalize_profit();
            if (personalizeProfitBean != null) {
                return personalizeProfitBean.getEstimated_text();
            }
        }

        return "";
    }

    /**
     * 获取结算总收 文案
     */
    public static String getSettlementText() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeProfitBean personalizeProfitBean = configBean.getPersonalize_profit();
            if (personalizeProfitBean != null) {
                return personalizeProfitBean.getSettlement_text();
            }
        }

        return "";
    }

    /**
     * 获取未结算 文案
     */
    public static String getUnsettlementText() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeProfitBean personalizeProfitBean = configBean.getPersonalize_profit();
            if (personalizeProfitBean != null) {
                return personalizeProfitBean.getUnsettlement_text();
            }
        }

        return "";
    }

    /**
     * 获取可提现 文案
     */
    public static String getCreditText() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeProfitBean personalizeProfitBean = configBean.getPersonalize_profit();
            if (personalizeProfitBean != null) {
                return personalizeProfitBean.getCredit_text();
            }
        }

        return "";
    }

    /**
     * 获取累计收益 文案
     */
    public static String getCreditTotalText() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeProfitBean personalizeProfitBean = configBean.getPersonalize_profit();
            if (personalizeProfitBean != null) {
                return personalizeProfitBean.getCredit_total_text();
            }
        }

        return "";
    }

    /**
     * 获取提现累计收益 文案
     */
    public static String getWithdrawTotalText() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeProfitBean personalizeProfitBean = configBean.getPersonalize_profit();
            if (personalizeProfitBean != null) {
                return personalizeProfitBean.getWithdraw_total_text();
            }
        }

        return "";
    }

    /**
     * 获取累计收益 文案
     */
    public static String getMoneyTotalText() {
        // Reads the withdraw section; getMoneyTotalLabel returns this same field.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeWithdrawBean withdrawBean = configBean.getPersonalize_withdraw();
            if (withdrawBean != null) {
                return withdrawBean.getMoney_total_text();
            }
        }

        return "";
    }

    /**
     * 获取可提现金额 文案
     */
    public static String getMoneyText() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeWithdrawBean withdrawBean = configBean.getPersonalize_withdraw();
            if (withdrawBean != null) {
                return withdrawBean.getMoney_text();
            }
        }

        return "";
    }

    /**
     * 获取可提现 文案
     */
    public static String getWithdrawCreditText() {
        // Reads credit text from the withdraw section, a different source from getCreditText,
        // which reads the profit section.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeWithdrawBean withdrawBean = configBean.getPersonalize_withdraw();
            if (withdrawBean != null) {
                return withdrawBean.getCredit_text();
            }
        }

        return "";
    }

    /**
     * 获取提现金额 文案
     */
    public static String getWithdrawMoneyText() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeWithdrawBean withdrawBean = configBean.getPersonalize_withdraw();
            if (withdrawBean != null) {
                return withdrawBean.getWithdraw_money_text();
            }
        }

        return "";
    }

    /**
     * 获取自定义金额 文案
     */
    public static String getCustomMoneyText() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeWithdrawBean withdrawBean = configBean.getPersonalize_withdraw();
            if (withdrawBean != null) {
                return withdrawBean.getCustom_money_text();
            }
        }

        return "";
    }

    /**
     * 获取累计提现 文案
     */
    public static String getMoneyTotalLabel() {
        // Returns the same field as getMoneyTotalText, so the two always give the same value.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeWithdrawBean withdrawBean = configBean.getPersonalize_withdraw();
            if (withdrawBean != null) {
                return withdrawBean.getMoney_total_text();
            }
        }

        return "";
    }

    /**
     * 获取预估总收益 文案
     */
    public static String getEstimatedProfitText() {
        // Reads from the order section, which only this getter and getTeamEstimatedText use.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeOrderBean orderBean = configBean.getPersonalize_order();
            if (orderBean != null) {
                return orderBean.getEstimated_profit_text();
            }
        }

        return "";
    }

    /**
     * 获取团队预估 文案
     */
    public static String getTeamEstimatedText() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeOrderBean orderBean = configBean.getPersonalize_order();
            if (orderBean != null) {
                return orderBean.getTeam_estimated_text();
            }
        }

        return "";
    }

    /**
     * 获取提现开关
     */
    public static String getWithdrawSwitch() {
        // Defaults to "1" rather than "" when the config or others section is missing, so callers
        // see the switch as on until a config says otherwise.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            OtherBean otherBean = configBean.getOthers();
            if (otherBean != null) {
                return otherBean.getC_others_withdraw_switch();
            }
        }

        return "1";
    }

    /**
     * 获取举报开关
     */
    public static String getReportSwitch() {
        // Follows the same "1" default as getWithdrawSwitch.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            OtherBean otherBean = configBean.getOthers();
            if (otherBean != null) {
                return otherBean.getC_others_report_switch();
            }
        }

        return "1";
    }

    /**
     * 获取决算订单内容
     */
    public static String getProfitOrderDesc() {
        // Reads from the general section, which the two following getters also use.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            GeneralBean generalBean = configBean.getGeneral();
            if (generalBean != null) {
                return generalBean.getProfit_order_desc();
            }
        }

        return "";
    }

    /**
     * 获取决算团队订单内容
     */
    public static String getProfitTeamOrderDesc() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            GeneralBean generalBean = configBean.getGeneral();
            if (generalBean != null) {
                return generalBean.getProfit_team_order_desc();
            }
        }

        return "";
    }

    /**
     * 获取预估团队订单内容
     */
    public static String getTeamOrderTopDesc() {
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            GeneralBean generalBean = configBean.getGeneral();
            if (generalBean != null) {
                return generalBean.getTeam_order_top_desc();
            }
        }

        return "";
    }

    /**
     * 获取赚 文案
     */
    public static String getFanText() {
        // Reads the goods section like getGoodsShengText.
        ConfigBean configBean = getCachedConfig();
        if (configBean != null) {
            PersonalizeGoodsBean personalizeGoodsBean = configBean.getPersonalize_goods();
            if (personalizeGoodsBean != null) {
                return personalizeGoodsBean.getFan_text();
            }
        }

        return "";
    }

    /**
     * Carries no result; callers re-read values through the getters after onComplete.
     */
    public interface OnCallBackListener {
        void onComplete();
    }
}
