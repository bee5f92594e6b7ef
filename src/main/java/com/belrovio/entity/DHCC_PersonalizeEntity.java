/*
 * Groups the personalize texts into six sections, and each section bean holds plain strings. To
 * read a text, go getConfig(), then the section getter, then the field. Each step can return null
 * when the data left that level out, so check every step. All nested beans are Serializable, so
 * the whole config can be passed along as one object.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * The personalize config: the texts the app shows in place of its default wording, by section.
 */
public class DHCC_PersonalizeEntity extends DHCC_BaseEntity {
    /**
     * Null when no config was sent. Callers should then keep their default wording.
     */
    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean implements Serializable {
        /**
         * Each section below is its own bean, so one missing section leaves the others readable.
         */
        private PersonalizeGoodsBean personalize_goods;
        private OtherBean others;
        private PersonalizeProfitBean personalize_profit;
        private PersonalizeWithdrawBean personalize_withdraw;
        private PersonalizeOrderBean personalize_order;
        private GeneralBean general;

        public PersonalizeGoodsBean getPersonalize_goods() {
            return personalize_goods;
        }

        public OtherBean getOthers() {
            return others;
        }

        public PersonalizeProfitBean getPersonalize_profit() {
            return personalize_profit;
        }

        public PersonalizeWithdrawBean getPersonalize_withdraw() {
            return personalize_withdraw;
        }

        public PersonalizeOrderBean getPersonalize_order() {
            return personalize_order;
        }

        public GeneralBean getGeneral() {
            return general;
        }

        /**
         * Texts shown with goods. The field names sheng, fan and upgrade are kept as they stand.
         */
        public static class PersonalizeGoodsBean implements Serializable {
            private String sheng_text;
            private String commission_text;
            private String upgrade_text;
            private String fan_text;

            public String getSheng_text() {
                return sheng_text;
            }

            public String getCommission_text() {
                return commission_text;
            }

            public String getUpgrade_text() {
                return upgrade_text;
            }

            public String getFan_text() {
                return fan_text;
            }
        }
        /**
         * Mixes description texts and two switches, all held as strings.
         */
        public static class OtherBean implements Serializable {
            private String c_others_shop_sheng_desc;
            private String c_others_shop_fan_desc;
            /**
             * The switches are text, not booleans, so callers must compare them with an exact
             * string. A null switch has to be given a default by the caller.
             */
            private String c_others_withdraw_switch;
            private String c_others_report_switch;

            public String getC_others_shop_sheng_desc() {
                return c_others_shop_sheng_desc;
            }

            public String getC_others_shop_fan_desc() {
                return c_others_shop_fan_desc;
            }

            public String getC_others_withdraw_switch() {
                return c_others_withdraw_switch;
            }

            public String getC_others_report_switch() {
                return c_others_report_switch;
            }
        }
        /**
         * Texts for the profit view: estimated, settled, unsettled and credit totals, plus the
         * total withdrawn.
         */
        public static class PersonalizeProfitBean implements Serializable {
            private String estimated_text;
            private String settlement_text;
            private String unsettlement_text;
            /**
             * A separate field from PersonalizeWithdrawBean's credit_text. The two can differ, and
             * setting one leaves the other untouched.
             */
            private String credit_text;
            private String credit_total_text;
            private String withdraw_total_text;

            public String getEstimated_text() {
                return estimated_text;
            }

            public String getSettlement_text() {
                return settlement_text;
            }

            public String getUnsettlement_text() {
                return unsettlement_text;
            }

            public String getCredit_text() {
                return credit_text;
            }

            public String getCredit_total_text() {
                return credit_total_text;
            }

            public String getWithdraw_total_text() {
                return withdraw_total_text;
            }
        }
        /**
         * Texts for the withdraw view, with the total, the money, credit and custom amounts.
         */
        public static class PersonalizeWithdrawBean implements Serializable {
            private String money_total_text;
            private String money_text;
            /**
             * Independent of PersonalizeProfitBean's field of the same name.
             */
            private String credit_text;
            private String withdraw_money_text;
            private String custom_money_text;

            public String getMoney_total_text() {
                return money_total_text;
            }

            public String getMoney_text() {
                return money_text;
            }

            public String getCredit_text() {
                return credit_text;
            }

            public String getWithdraw_money_text() {
                return withdraw_money_text;
            }

            public String getCustom_money_text() {
                return custom_money_text;
            }
        }
        /**
         * Texts for the order view's own and team estimated profit.
         */
        public static class PersonalizeOrderBean implements Serializable {
            private String estimated_profit_text;
            private String team_estimated_text;

            public String getEstimated_profit_text() {
                return estimated_profit_text;
            }

            public String getTeam_estimated_text() {
                return team_estimated_text;
            }
        }
        /**
         * General descriptions for profit orders, team orders and the team order page top.
         */
        public static class GeneralBean implements Serializable {
            private String profit_order_desc;
            private String profit_team_order_desc;
            private String team_order_top_desc;

            public String getProfit_order_desc() {
                return profit_order_desc;
            }

            public String getProfit_team_order_desc() {
                return profit_team_order_desc;
            }

            public String getTeam_order_top_desc() {
                return team_order_top_desc;
            }
        }
    }
}
