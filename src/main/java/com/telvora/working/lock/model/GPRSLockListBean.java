/*
 * Holds a single data object whose lock_list carries one entry per lock, each with a numeric id, a
 * string lock_id and an int status. Every accessor simply reads or replaces a field, so nothing
 * here filters, sorts or copies the list.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class GPRSLockListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stays null until setLock_list is called, so callers iterating it must check for null
         * first.
         */
        private List<LockListBean> lock_list;

        public List<LockListBean> getLock_list() {
            return lock_list;
        }

        public void setLock_list(List<LockListBean> lock_list) {
            this.lock_list = lock_list;
        }

        public static class LockListBean {
            private int id;
            private String lock_id;
            private int status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLock_id() {
                return lock_id;
            }

            public void setLock_id(String lock_id) {
                this.lock_id = lock_id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
