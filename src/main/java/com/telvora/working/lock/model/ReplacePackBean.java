/*
 * Wraps a list of entries with six string fields each, set and read through plain accessors that
 * neither validate nor convert. A caller walks getData(), which is null until setData runs, and
 * reads each entry's fields directly.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class ReplacePackBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String kd;
        /**
         * time is kept as text, so the caller must parse it before sorting entries
         * chronologically.
         */
        private String time;
        private String order;
        private String nickname;
        /**
         * No format check is applied to tel; any string, whether empty or null, is stored as is.
         */
        private String tel;
        private String wy;

        public String getKd() {
            return kd;
        }

        public void setKd(String kd) {
            this.kd = kd;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWy() {
            return wy;
        }

        public void setWy(String wy) {
            this.wy = wy;
        }
    }
}
