/*
 * Wraps a list of history entries. Each entry has name and type text, an int complete, an untyped
 * complete_time and a nested list of ComBean time and msg pairs. A reader walks getData() and then
 * each entry's getCom(); both lists are stored and returned by reference and may be null before
 * their setters run.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class ServiceHistoryBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String addtime;
        private String type;
        private String plot_name;
        private String buildnum_name;
        private String unit_name;
        private String door_name;
        /**
         * Primitive int, so an unset value reads as 0; no meaning is attached to its values here.
         */
        private int complete;
        /**
         * Declared as Object, so callers must check its runtime type before use; it may be null, a
         * String or any other object passed to the setter.
         */
        private Object complete_time;
        /**
         * Null until setCom runs, so check it before iterating.
         */
        private List<ComBean> com;

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPlot_name() {
            return plot_name;
        }

        public void setPlot_name(String plot_name) {
            this.plot_name = plot_name;
        }

        public String getBuildnum_name() {
            return buildnum_name;
        }

        public void setBuildnum_name(String buildnum_name) {
            this.buildnum_name = buildnum_name;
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

        public int getComplete() {
            return complete;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }

        public Object getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(Object complete_time) {
            this.complete_time = complete_time;
        }

        public List<ComBean> getCom() {
            return com;
        }

        public void setCom(List<ComBean> com) {
            this.com = com;
        }

        public static class ComBean {
            /**
             * Both time and msg are text, and no ordering is applied, so the list keeps whatever
             * order it was set in.
             */
            private String time;
            private String msg;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
