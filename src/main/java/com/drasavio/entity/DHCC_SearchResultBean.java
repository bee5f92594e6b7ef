/*
 * Holds a list of search result items, each a ListBean of coupon, price, shop and reward fields
 * that are read and written through plain getters and setters. ListBean can also be flattened into
 * an Android Parcel and rebuilt from one. writeToParcel writes every field in a fixed order, and
 * readFromParcel reads them back in that same order. The CREATOR hands each parcel to the Parcel
 * constructor, which delegates to readFromParcel. A field added to ListBean must go in at the same
 * position in both methods, or every later field is read from the wrong slot.
 */
package com.drasavio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_UpgradeEarnMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the shared entity base, so the result list sits alongside whatever that base carries;
 * only the item list is declared here.
 */
public class DHCC_SearchResultBean extends DHCC_BaseEntity {
    /**
     * Stays null until setList is called; getList hands back the stored list itself, so callers
     * that add or remove items change this bean's contents.
     */
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    /**
     * Stores the list as given, without copying; passing null is allowed, and getList then returns
     * null.
     */
    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * One result item. Apart from the int type, every scalar value, prices and counts included, is
     * kept as a String, so any arithmetic or comparison needs parsing by the caller. The nested
     * upgrade_earn_msg list is the only structured field.
     */
    public static class ListBean implements Parcelable {

        /**
         * Field order here matches the parcel order from category_name to fan_price_share, which
         * helps keep writeToParcel and readFromParcel in step when fields are added.
         */
        private String category_name;
        private String coupon_condition;
        private String coupon_condition_price;
        private String coupon_end_time;
        private String coupon_link;
        private String coupon_price;
        private String coupon_receive;
        private String coupon_remain;
        private String coupon_start_time;
        private String coupon_total;
        private String final_price;
        private String image;
        private String introduce;
        private String item_url;
        private String origin_price;
        private String sales_num;
        private String seller_id;
        private String shop_title;
        private String title;
        private String tkrates;
        /**
         * The only primitive field; it defaults to 0 when never set, and it is parcelled with
         * writeInt and readInt rather than as a string.
         */
        private int type;
        private String is_collect;
        private String subsidy_percent;
        private String subsidy_price;
        private String ad_reward_percent;
        private String ad_reward_relative;
        private String ad_reward_price;
        private String ad_reward_content;
        private String ad_reward_show;
        private String ad_reward_day;
        private String tui_score;
        private String shengji_price;
        private String fan_price;
        private String fan_price_share;

        public String getAd_reward_content() {
            return ad_reward_content;
        }

        public void setAd_reward_content(String ad_reward_content) {
            this.ad_reward_content = ad_reward_content;
        }

        public String getAd_reward_day() {
            return ad_reward_day;
        }

        public void setAd_reward_day(String ad_reward_day) {
            this.ad_reward_day = ad_reward_day;
        }

        public String getAd_reward_percent() {
            return ad_reward_percent;
        }

        public void setAd_reward_percent(String ad_reward_percent) {
            this.ad_reward_percent = ad_reward_percent;
        }

        public String getAd_reward_price() {
            return ad_reward_price;
        }

        public void setAd_reward_price(String ad_reward_price) {
            this.ad_reward_price = ad_reward_price;
        }

        public String getAd_reward_relative() {
            return ad_reward_relative;
        }

        public void setAd_reward_relative(String ad_reward_relative) {
            this.ad_reward_relative = ad_reward_relative;
        }

        public String getAd_reward_show() {
            return ad_reward_show;
        }

        public void setAd_reward_show(String ad_reward_show) {
            this.ad_reward_show = ad_reward_show;
        }

        public String getFan_price_share() {
            return fan_price_share;
        }

        public void setFan_price_share(String fan_price_share) {
            this.fan_price_share = fan_price_share;
        }

        /**
         * Declared after the getters above but parcelled last, after fan_price_share; where a
         * field is declared has no effect on parcel order, which writeToParcel and readFromParcel
         * alone decide.
         */
        private List<DHCC_UpgradeEarnMsgBean> upgrade_earn_msg;

        public String getFan_price() {
            return fan_price;
        }

        public void setFan_price(String fan_price) {
            this.fan_price = fan_price;
        }

        public String getShengji_price() {
            return shengji_price;
        }

        public void setShengji_price(String shengji_price) {
            this.shengji_price = shengji_price;
        }

        public String getTui_score() {
            return tui_score;
        }

        public void setTui_score(String tui_score) {
            this.tui_score = tui_score;
        }

        /**
         * Returns the stored reference; after readFromParcel it is never null, while a bean built
         * with the no-argument constructor keeps null until set.
         */
        public List<DHCC_UpgradeEarnMsgBean> getUpgrade_earn_msg() {
            return upgrade_earn_msg;
        }

        public void setUpgrade_earn_msg(List<DHCC_UpgradeEarnMsgBean> upgrade_earn_msg) {
            this.upgrade_earn_msg = upgrade_earn_msg;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCoupon_condition() {
            return coupon_condition;
        }

        public void setCoupon_condition(String coupon_condition) {
            this.coupon_condition = coupon_condition;
        }

        public String getCoupon_condition_price() {
            return coupon_condition_price;
        }

        public void setCoupon_condition_price(String coupon_condition_price) {
            this.coupon_condition_price = coupon_condition_price;
        }

        public String getCoupon_end_time() {
            return coupon_end_time;
        }

        public void setCoupon_end_time(String coupon_end_time) {
            this.coupon_end_time = coupon_end_time;
        }

        public String getCoupon_link() {
            return coupon_link;
        }

        public void setCoupon_link(String coupon_link) {
            this.coupon_link = coupon_link;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public String getCoupon_receive() {
            return coupon_receive;
        }

        public void setCoupon_receive(String coupon_receive) {
            this.coupon_receive = coupon_receive;
        }

        public String getCoupon_remain() {
            return coupon_remain;
        }

        public void setCoupon_remain(String coupon_remain) {
            this.coupon_remain = coupon_remain;
        }

        public String getCoupon_start_time() {
            return coupon_start_time;
        }

        public void setCoupon_start_time(String coupon_start_time) {
            this.coupon_start_time = coupon_start_time;
        }

        public String getCoupon_total() {
            return coupon_total;
        }

        public void setCoupon_total(String coupon_total) {
            this.coupon_total = coupon_total;
        }

        public String getFinal_price() {
            return final_price;
        }

        public void setFinal_price(String final_price) {
            this.final_price = final_price;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getItem_url() {
            return item_url;
        }

        public void setItem_url(String item_url) {
            this.item_url = item_url;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getSales_num() {
            return sales_num;
        }

        public void setSales_num(String sales_num) {
            this.sales_num = sales_num;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTkrates() {
            return tkrates;
        }

        public void setTkrates(String tkrates) {
            this.tkrates = tkrates;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public String getSubsidy_percent() {
            return subsidy_percent;
        }

        public void setSubsidy_percent(String subsidy_percent) {
            this.subsidy_percent = subsidy_percent;
        }

        public String getSubsidy_price() {
            return subsidy_price;
        }

        public void setSubsidy_price(String subsidy_price) {
            this.subsidy_price = subsidy_price;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Parcel carries no field names and matches values purely by position, so
            // readFromParcel must mirror this exact sequence, from category_name through
            // fan_price_share.
            dest.writeString(category_name);
            dest.writeString(coupon_condition);
            dest.writeString(coupon_condition_price);
            dest.writeString(coupon_end_time);
            dest.writeString(coupon_link);
            dest.writeString(coupon_price);
            dest.writeString(coupon_receive);
            dest.writeString(coupon_remain);
            dest.writeString(coupon_start_time);
            dest.writeString(coupon_total);
            dest.writeString(final_price);
            dest.writeString(image);
            dest.writeString(introduce);
            dest.writeString(item_url);
            dest.writeString(origin_price);
            dest.writeString(sales_num);
            dest.writeString(seller_id);
            dest.writeString(shop_title);
            dest.writeString(title);
            dest.writeString(tkrates);
            // Written as an int between tkrates and is_collect; reading this slot with readString
            // instead would shift every following value.
            dest.writeInt(type);
            dest.writeString(is_collect);
            dest.writeString(subsidy_percent);
            dest.writeString(subsidy_price);
            dest.writeString(ad_reward_percent);
            dest.writeString(ad_reward_relative);
            dest.writeString(ad_reward_price);
            dest.writeString(ad_reward_content);
            dest.writeString(ad_reward_show);
            dest.writeString(ad_reward_day);
            dest.writeString(tui_score);
            dest.writeString(shengji_price);
            dest.writeString(fan_price);
            dest.writeString(fan_price_share);

            // The list goes last, so its variable length does not move the positions of the fixed
            // fields. Its elements go through Parcel's generic value encoding, so each
            // DHCC_UpgradeEarnMsgBean must be a type Parcel can write.
            dest.writeList(upgrade_earn_msg);
        }

        /**
         * Public so a bean can be refilled from a parcel in place; it overwrites every field, and
         * its read order must stay identical to writeToParcel or values land in the wrong fields.
         */
        public void readFromParcel(Parcel source) {
            category_name = source.readString();
            coupon_condition = source.readString();
            coupon_condition_price = source.readString();
            coupon_end_time = source.readString();
            coupon_link = source.readString();
            coupon_price = source.readString();
            coupon_receive = source.readString();
            coupon_remain = source.readString();
            coupon_start_time = source.readString();
            coupon_total = source.readString();
            final_price = source.readString();
            image = source.readString();
            introduce = source.readString();
            item_url = source.readString();
            origin_price = source.readString();
            sales_num = source.readString();
            seller_id = source.readString();
            shop_title = source.readString();
            title = source.readString();
            tkrates = source.readString();
            type = source.readInt();
            is_collect = source.readString();
            subsidy_percent = source.readString();
            subsidy_price = source.readString();
            ad_reward_percent = source.readString();
            ad_reward_relative = source.readString();
            ad_reward_price = source.readString();
            ad_reward_content = source.readString();
            ad_reward_show = source.readString();
            ad_reward_day = source.readString();
            tui_score = source.readString();
            shengji_price = source.readString();
            fan_price = source.readString();
            fan_price_share = source.readString();
            // A fresh list is created before reading because readList appends into the list it is
            // given; as a result the field is replaced, not merged, when a bean is refilled.
            upgrade_earn_msg = new ArrayList<>();
            // The element class's loader lets Parcel find the class of each stored list element
            // when rebuilding it.
            source.readList(upgrade_earn_msg, DHCC_UpgradeEarnMsgBean.class.getClassLoader());
        }

        /**
         * Leaves every field null and type at 0; used when items are filled through setters rather
         * than from a parcel.
         */
        public ListBean() {
        }


        /**
         * Rebuilds an item by reading all fields from the parcel's current position, which must be
         * where a matching writeToParcel began.
         */
        public ListBean(Parcel in) {
            readFromParcel(in);
        }

        /**
         * Android looks up this static field by name when unparcelling a ListBean, so it must stay
         * public, static and named CREATOR.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Returns an array of null slots, sized for Parcel when it reads typed arrays of
                // items.
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero declares that the parcelled contents hold no special objects such as file
            // descriptors.
            return 0;
        }
    }
}
