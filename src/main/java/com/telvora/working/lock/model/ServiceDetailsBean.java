/*
 * Holds a single detail record under data, not a list, with text fields and one list of strings,
 * all behind plain accessors. price is never converted from text, and pic_sever is returned as the
 * stored reference.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class ServiceDetailsBean {
    /**
     * Null until setData runs, so calling getData().getPrice() on an unset bean throws a
     * NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name_zi;
        private String english_name;
        private String price;
        private String body;
        /**
         * Can be null or empty, so index access needs a size check first.
         */
        private List<String> pic_sever;

        public String getName_zi() {
            return name_zi;
        }

        public void setName_zi(String name_zi) {
            this.name_zi = name_zi;
        }

        public String getEnglish_name() {
            return english_name;
        }

        public void setEnglish_name(String english_name) {
            this.english_name = english_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public List<String> getPic_sever() {
            return pic_sever;
        }

        public void setPic_sever(List<String> pic_sever) {
            this.pic_sever = pic_sever;
        }
    }
}
