/*
 * Carries a list of locks, each a lock_id paired with a lock_name, with getters and setters that
 * store values as given.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class MonitorBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * lock_id is a String here, whereas GPRSLockListBean keeps both an int id and a string
         * lock_id for each lock.
         */
        private String lock_id;
        private String lock_name;

        public String getLock_id() {
            return lock_id;
        }

        public void setLock_id(String lock_id) {
            this.lock_id = lock_id;
        }

        public String getLock_name() {
            return lock_name;
        }

        public void setLock_name(String lock_name) {
            this.lock_name = lock_name;
        }
    }
}
