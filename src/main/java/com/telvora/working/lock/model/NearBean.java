/*
 * Holds a list of places, each with an int id, a name, an address, a fee and a pic, exposed
 * through getters and setters that do no checking.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class NearBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unset string fields read as null and the id reads as 0.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String address;
        /**
         * fee is kept as a String, so any arithmetic on it needs parsing first and must handle
         * text that is not a number.
         */
        private String fee;
        private String pic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
