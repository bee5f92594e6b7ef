/*
 * A two-level tree: the outer list holds provinces, and each province's own list holds its cities.
 * Both levels use a field named list, so reaching a city takes getList() twice.
 */
package com.belrovio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Meituan's provinces with their cities, each with its Meituan id.
 */
public class DHCC_MeituanProvinceCityListEntity extends DHCC_BaseEntity {
    /**
     * Null if the data has no provinces. Each level needs a null check before it is iterated.
     */
    private List<ProvinceBean> list;

    public List<ProvinceBean> getList() {
        return list;
    }

    public static class ProvinceBean implements Serializable {
        /**
         * Ids are strings and are returned as stored, so compare them by text.
         */
        private String id;
        private String name;
        private List<CityBean> list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CityBean> getList() {
            return list;
        }
    }

    public static class CityBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
