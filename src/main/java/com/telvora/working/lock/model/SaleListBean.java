/*
 * Wraps a list of entries, each with an int id, the text fields title, tingshi, area and price,
 * and a list of strings in pic. Accessors store and return references directly, so both the outer
 * list and each pic list are shared with the caller rather than copied.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class SaleListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String tingshi;
        private String area;
        private String price;
        /**
         * May be null or empty, so code reading the first element must check size before calling
         * get(0).
         */
        private List<String> pic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTingshi() {
            return tingshi;
        }

        public void setTingshi(String tingshi) {
            this.tingshi = tingshi;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }
}
