/*
 * Carries a list of payment history entries under data, each a DataBean of string fields with bare
 * accessors. A caller iterates getData() and reads each entry's fields. The list is stored and
 * returned by reference, so edits made through the returned list change this object's contents.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class PayHistoryListBean {
    /**
     * Null until setData runs, which is distinct from an empty list, so loops over getData() need
     * a null check.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Amounts and the finish and expire times are plain Strings, so ordering or comparing
         * entries by time or price requires parsing them first.
         */
        private String price;
        private String finish_time;
        private String pay_type;
        private String expire_time;
        private String build_name;
        private String unit_name;
        private String door_name;
        private String area;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getBuild_name() {
            return build_name;
        }

        public void setBuild_name(String build_name) {
            this.build_name = build_name;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getDoor_name() {
            return door_name;
        }

        public void setDoor_name(String door_name) {
            this.door_name = door_name;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}
