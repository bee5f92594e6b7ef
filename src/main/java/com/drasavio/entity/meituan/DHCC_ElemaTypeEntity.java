/*
 * Response model of DHCC_NetApi.getElemaTypes: top-level types, each with its own sub-types one
 * level deep, all Serializable.
 */
package com.drasavio.entity.meituan;

import com.belrovio.entity.DHCC_BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The Ele.me shop types: each with its material id and its sub-types.
 */
public class DHCC_ElemaTypeEntity extends DHCC_BaseEntity {
    private List<TypeListBean> list;

    public List<TypeListBean> getList() {
        return list;
    }

    public static class TypeListBean implements Serializable {
        private String name;
        /**
         * The value that getElemaTypes and getElemaShopList take as material_id, for a type and a
         * sub-type alike.
         */
        private String material_id;
        /**
         * Stays null when the server leaves it out. TypeBean has no child list, so the tree stops
         * at two levels.
         */
        private List<TypeBean> child_list;

        public String getName() {
            return name;
        }

        public String getMaterial_id() {
            return material_id;
        }

        public List<TypeBean> getChild_list() {
            return child_list;
        }

        public static class TypeBean implements Serializable {
            private String name;
            private String material_id;

            public String getName() {
                return name;
            }

            public String getMaterial_id() {
                return material_id;
            }
        }
    }
}
