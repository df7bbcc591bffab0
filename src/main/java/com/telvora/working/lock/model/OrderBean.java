/*
 * Holds a list of orders, each with an int id, severname, addtime, describe, a price string, an
 * int status and a status_msg text. status and status_msg are set independently, so nothing here
 * keeps the message consistent with the code.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class OrderBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        /**
         * severname is used as spelled, and its getter and setter carry the same spelling.
         */
        private String severname;
        private String addtime;
        private String describe;
        /**
         * price is a String, so totals or comparisons need parsing and must cope with non-numeric
         * text.
         */
        private String price;
        /**
         * An unset status reads as 0.
         */
        private int status;
        private String status_msg;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSevername() {
            return severname;
        }

        public void setSevername(String severname) {
            this.severname = severname;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_msg() {
            return status_msg;
        }

        public void setStatus_msg(String status_msg) {
            this.status_msg = status_msg;
        }
    }
}
