/*
 * Holds a list of posts, each with an int id and uid, a nickname, a body, an addtime string, the
 * counters zan, pl_num and click, a header_pic string and a list of pic strings. The accessors
 * store and return values as given, so counters are not recomputed here and both lists are
 * returned as the same objects that were set.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class NeighborListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private int uid;
        private String nickname;
        private String body;
        private String addtime;
        /**
         * zan, pl_num and click are ints that read 0 when unset, so a missing count and a real
         * zero look the same.
         */
        private int zan;
        private int pl_num;
        private int click;
        private String header_pic;
        /**
         * pic is a nested list that stays null when unset; null and an empty list are distinct
         * states, and a caller must handle both.
         */
        private List<String> pic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        public int getPl_num() {
            return pl_num;
        }

        public void setPl_num(int pl_num) {
            this.pl_num = pl_num;
        }

        public int getClick() {
            return click;
        }

        public void setClick(int click) {
            this.click = click;
        }

        public String getHeader_pic() {
            return header_pic;
        }

        public void setHeader_pic(String header_pic) {
            this.header_pic = header_pic;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }
}
