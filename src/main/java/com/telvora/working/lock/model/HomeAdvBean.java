/*
 * Carries a list of entries, each an image string paired with an addr string, through plain
 * getters and setters.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class HomeAdvBean {
    /**
     * Null, not empty, until setData is called.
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
         * Both fields default to null when unset.
         */
        private String image;
        private String addr;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }
    }
}
