/*
 * Holds a list of notices, each with an int id and plot_id, a title, a body, and the look_num and
 * click counters. Only DataBean implements Serializable, so a single notice can be serialized on
 * its own while the outer NoticeBean cannot.
 */
package com.telvora.working.lock.model;

import java.io.Serializable;
import java.util.List;

public class NoticeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is an int or a String, both serializable, so default Java serialization covers
     * the whole entry. Adding a field of a non-serializable type would make serializing an entry
     * fail. No serialVersionUID is declared, so the runtime derives one from the class shape.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int plot_id;
        private String title;
        private String body;
        private int look_num;
        private int click;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPlot_id() {
            return plot_id;
        }

        public void setPlot_id(int plot_id) {
            this.plot_id = plot_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public int getLook_num() {
            return look_num;
        }

        public void setLook_num(int look_num) {
            this.look_num = look_num;
        }

        public int getClick() {
            return click;
        }

        public void setClick(int click) {
            this.click = click;
        }
    }
}
