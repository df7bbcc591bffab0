/*
 * Wraps a list of records, each pairing an int status and msg text with a person's name and tel, a
 * time, a describe text, building, unit and door names, and an addtime string. Every value except
 * status is kept as a string, so no date or number parsing happens here, and the accessors only
 * read or replace fields.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class GoodsPassBean {
    /**
     * Null until setData runs; the getter hands back the same list object it was given, so changes
     * made through it show up here too.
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
         * A status that was never set reads as 0, which looks the same as a real status of 0.
         */
        private int status;
        private String msg;
        private String name;
        private String tel;
        /**
         * time and addtime are separate string fields, and neither is derived from the other.
         */
        private String time;
        private String describe;
        private String build_name;
        private String unit_name;
        private String door_name;
        private String addtime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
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

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
