/*
 * Keeps a cached province-and-city list fetched from the server and derives lookups and a display
 * list from it. refreshCityData downloads the list asynchronously, stores it through
 * DHCC_DataCacheUtils as a one-element list and records the time. getCachedProvinceCityList reads
 * that list back, and getCityId, matchCity and getCityList search or flatten it. A lookup that
 * finds no cached list starts a download and returns null, so callers only see data on a later
 * call. refreshIfExpired compares the stored time with the validity window to decide whether to
 * download again.
 */
package com.belrovio.util;

import android.content.Context;

import com.belrovio.entity.DHCC_MeituanProvinceCityListEntity;
import com.belrovio.entity.DHCC_MtCityBean;
import com.belrovio.entity.DHCC_MtCityListBean;
import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Describe：美团城市数据工具类（已停用）
 */
@Deprecated
public class DHCC_MeituanUtils {

    /**
     * Preference key for the time of the last successful download; refreshCityData's callback
     * writes it and refreshIfExpired reads it.
     */
    public static final String cityListTimeKey = "key_meituan_citys_time";
    /**
     * Validity window for the downloaded list: 18000000 ms is five hours.
     */
    public static final long cacheValidityMillis = 18000000L;

    /**
     * 获取缓存的美团省市列表
     *
     * @param context 上下文
     * @return 美团省市列表
     */
    public static DHCC_MeituanProvinceCityListEntity getCachedProvinceCityList(Context context) {
        // The cache stores a list per entity class, so the single saved entity is element 0; a
        // missing or empty cache gives null.
        List<DHCC_MeituanProvinceCityListEntity> modelList = DHCC_DataCacheUtils.getCache(context, DHCC_MeituanProvinceCityListEntity.class);
        if (modelList == null || modelList.isEmpty()) {
            return null;
        }
        return modelList.get(0);
    }

    /**
     * cityName 查找cityId
     *
     * @param context      上下文
     * @param provinceName 省名称
     * @param cityName     城市名称
     * @return cityId
     */
    public static String getCityId(Context context, String provinceName, String cityName) {
        // When nothing is cached, this starts a download but still returns null, because the
        // download finishes later in a callback.
        DHCC_MeituanProvinceCityListEntity meituanProvinceCityListModel = getCachedProvinceCityList(context);
        if (meituanProvinceCityListModel != null) {
            List<DHCC_MeituanProvinceCityListEntity.ProvinceBean>
                    meituanProvinceList = meituanProvinceCityListModel.getList();
            for (int i = 0; i < meituanProvinceList.size(); i++) {
                DHCC_MeituanProvinceCityListEntity.ProvinceBean
                        meituanProvinceModel = meituanProvinceList.get(i);
                // The substring match runs one way only: a caller's 广东省 matches a cached 广东, but a
                // caller's 广东 does not match a cached 广东省. Provinces are tried in list order, and
                // a matched province with no matching city falls through to the next one.
                if (provinceName.contains(meituanProvinceModel.getName())) {
                    List<DHCC_MeituanProvinceCityListEntity.CityBean>
                            meituanCityListModelChildren = meituanProvinceModel.getList();
                    // A missing city list is treated as empty, so the loop below runs zero times.
                    if (meituanCityListModelChildren == null) {
                        meituanCityListModelChildren = new ArrayList<>();
                    }
                    for (int j = 0; j < meituanCityListModelChildren.size(); j++) {
                        // The first city whose cached name appears inside cityName wins, so 深圳市
                        // finds 深圳.
                        if (cityName.contains(meituanCityListModelChildren.get(j).getName())) {
                            return meituanCityListModelChildren.get(j).getId();
                        }
                    }
                }
            }
        } else {
            refreshCityData(context);
        }
        return null;
    }

    /**
     * 刷新城市列表数据：从服务器取美团省市列表，缓存并记下刷新时间
     *
     * @param context 上下文
     */
    public static void refreshCityData(Context context) {
        // Nothing is returned to the caller; the cache and the timestamp change only if onReady
        // runs.
        DHCC_NetManager.getInstance().getApi().getMeituanCityList()
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_MeituanProvinceCityListEntity>(context) {
                    @Override
                    public void onReady(DHCC_MeituanProvinceCityListEntity entity) {
                        super.onReady(entity);
                        // The cache API takes a list, so the entity is wrapped as a one-element
                        // list, which is why readers take element 0.
                        List<DHCC_MeituanProvinceCityListEntity> cacheList = new ArrayList<>();
                        cacheList.add(entity);
                        DHCC_DataCacheUtils.saveCache(context, cacheList);
                        // The time is written after the save, and refreshIfExpired then skips
                        // further downloads for five hours.
                        DHCC_SPManager.getInstance().putLong(cityListTimeKey, System.currentTimeMillis());
                    }
                });
    }

    /**
     * 排序类
     */
    public static class CityComparator implements Comparator<DHCC_MtCityBean> {
        /**
         * Cities are ordered by the single first letter set in getCityList. A missing pinyin is
         * replaced by z on the bean itself, so such cities sort together with the z cities and
         * keep that value afterwards.
         */
        @Override
        public int compare(DHCC_MtCityBean lhs, DHCC_MtCityBean rhs) {
            if (lhs.getPinyin() == null) {
                lhs.setPinyin("z");
            }
            if (rhs.getPinyin() == null) {
                rhs.setPinyin("z");
            }
            return lhs.getPinyin().compareTo(rhs.getPinyin());
        }
    }

    /**
     * 匹配返回一个城市数据
     */
    public static DHCC_MtCityBean matchCity(List<DHCC_MeituanProvinceCityListEntity.ProvinceBean> list, String pName, String cName) {
        // The returned bean carries the caller's names, not the cached ones; only the two ids come
        // from the cache.
        DHCC_MtCityBean meituanCityModel = new DHCC_MtCityBean();
        meituanCityModel.setPro_name(pName);
        meituanCityModel.setName(cName);
        for (int i = 0; i < list.size(); i++) {
            DHCC_MeituanProvinceCityListEntity.ProvinceBean meituanProvinceModel = list.get(i);
            String _name = meituanProvinceModel.getName();
            // The substring match runs both ways, so 广东 and 广东省 match whichever side carries the
            // suffix.
            if (pName.contains(_name) || _name.contains(pName)) {
                List<DHCC_MeituanProvinceCityListEntity.CityBean> cityList = meituanProvinceModel.getList();
                if (cityList == null) {
                    cityList = new ArrayList<>();
                }
                for (int j = 0; j < cityList.size(); j++) {
                    String _cname = cityList.get(j).getName();
                    if (cName.contains(_cname) || _cname.contains(cName)) {
                        meituanCityModel.setId(cityList.get(j).getId());
                        meituanCityModel.setPro_id(meituanProvinceModel.getId());
                        return meituanCityModel;
                    }
                }
            }
        }
        // No province and city pair matched, so callers receive null.
        return null;
    }

    /**
     * 获取城市列表
     *
     * @param context 上下文
     * @return 列表集合
     */
    public static DHCC_MtCityListBean getCityList(Context context) {
        // A list built earlier is returned as is; building happens only when this cache is empty.
        List<DHCC_MtCityListBean> modelList = DHCC_DataCacheUtils.getCache(context, DHCC_MtCityListBean.class);
        if (modelList == null || modelList.isEmpty()) {
            //无缓存，重新获取
        } else {
            return modelList.get(0);
        }
        // 所有的城市列表
        List<DHCC_MtCityBean> allCityList = new ArrayList<>();
        DHCC_MeituanProvinceCityListEntity meituanProvinceCityListModel = getCachedProvinceCityList(context);
        // Without the province list nothing can be built, so a download starts and null is
        // returned; a later call then builds the list.
        if (meituanProvinceCityListModel == null) {
            refreshCityData(context);
            return null;
        }
        List<DHCC_MeituanProvinceCityListEntity.ProvinceBean> meituanProvinceList = meituanProvinceCityListModel.getList();
        for (int i = 0; i < meituanProvinceList.size(); i++) {
            List<DHCC_MeituanProvinceCityListEntity.CityBean> meituanCityList = meituanProvinceList.get(i).getList();
            if (meituanCityList == null) {
                meituanCityList = new ArrayList<>();
            }
            for (int j = 0; j < meituanCityList.size(); j++) {
                DHCC_MtCityBean meituanCityModel = new DHCC_MtCityBean();
                meituanCityModel.setId(meituanCityList.get(j).getId());
                meituanCityModel.setName(meituanCityList.get(j).getName());
                meituanCityModel.setPro_id(meituanProvinceList.get(i).getId());
                meituanCityModel.setPro_name(meituanProvinceList.get(i).getName());
                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                String pinyinAll = "";
                // Each character becomes toneless lowercase pinyin from its first reading, so 北京
                // gives beijing, with b as the first letter.
                char[] newChar = meituanCityList.get(j).getName().trim().toCharArray();
                // Any exception, such as indexing a missing pinyin result, leaves the first letter
                // unset. For an empty name, pinyin_all becomes empty, but substring(0, 1) then
                // throws. The city is still added, and the comparator files it under z.
                try {
                    for (int k = 0; k < newChar.length; k++) {
                        pinyinAll += PinyinHelper.toHanyuPinyinStringArray(newChar[k], format)[0];
                    }
                    meituanCityModel.setPinyin_all(pinyinAll);
                    meituanCityModel.setPinyin(pinyinAll.substring(0, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                allCityList.add(meituanCityModel);
            }
        }

        //排序
        Collections.sort(allCityList, new CityComparator());

        //热门城市列表
        List<DHCC_MtCityBean> hotCityList = new ArrayList<>();
        //要展示的热门城市
        hotCityList.add(matchCity(meituanProvinceList, "北京", "北京"));
        hotCityList.add(matchCity(meituanProvinceList, "上海", "上海"));
        hotCityList.add(matchCity(meituanProvinceList, "广东", "广州"));
        hotCityList.add(matchCity(meituanProvinceList, "广东", "深圳"));
        hotCityList.add(matchCity(meituanProvinceList, "浙江", "杭州"));
        hotCityList.add(matchCity(meituanProvinceList, "湖北", "武汉"));
        hotCityList.add(matchCity(meituanProvinceList, "四川", "成都"));
        hotCityList.add(matchCity(meituanProvinceList, "陕西", "西安"));
        hotCityList.add(matchCity(meituanProvinceList, "江苏", "苏州"));
        hotCityList.add(matchCity(meituanProvinceList, "江苏", "南京"));
        hotCityList.add(matchCity(meituanProvinceList, "天津", "天津"));
        hotCityList.add(matchCity(meituanProvinceList, "河南", "郑州"));

        // all_List holds every city sorted by first letter. Collections.sort is stable, so cities
        // with the same letter keep their province order. hot_List holds the twelve fixed lookups
        // in the order written.
        DHCC_MtCityListBean meituanCityListModel = new DHCC_MtCityListBean();
        meituanCityListModel.setAll_List(allCityList);
        meituanCityListModel.setHot_List(hotCityList);
        List<DHCC_MtCityListBean> cacheList = new ArrayList<>();
        cacheList.add(meituanCityListModel);
        // Saving the result means later calls return it directly from the check at the top.
        DHCC_DataCacheUtils.saveCache(context, cacheList);

        return meituanCityListModel;
    }

    /**
     * 缓存过期时刷新城市数据
     */
    public static void refreshIfExpired(Context context) {
        // A missing timestamp reads as 0, so a list that was never downloaded always counts as
        // expired.
        long updateTime = DHCC_SPManager.getInstance().getLong(cityListTimeKey, 0L);
        // Example: if the list was saved at time T, a call at T plus four hours returns here,
        // while a call at T plus six hours falls through and downloads.
        if (System.currentTimeMillis() - updateTime < cacheValidityMillis) {
            return;
        }
        refreshCityData(context);
    }
}
