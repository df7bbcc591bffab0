/*
 * Combines one main record in data with a list of DataPlBean entries in data_pl. Each DataPlBean
 * in turn holds a nested list of ZiBean entries, giving three levels. A reader takes getData() for
 * the main fields, then walks getData_pl() and each entry's getZi(); any of these can be null
 * before its setter runs. All accessors store and return values directly, including list
 * references, and nothing counts or cross-checks the nested lists.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class ServiceFirstInfoBean {
    /**
     * A single object rather than a list, unlike data_pl beside it.
     */
    private DataBean data;
    private List<DataPlBean> data_pl;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<DataPlBean> getData_pl() {
        return data_pl;
    }

    public void setData_pl(List<DataPlBean> data_pl) {
        this.data_pl = data_pl;
    }

    public static class DataBean {
        private String header;
        private String nickname;
        private String body;
        private String addtime;
        /**
         * zan, pl_num and click are primitive ints, so missing values read as 0. pl_num is a
         * stored number and is not derived from the size of data_pl, so the two can disagree.
         */
        private int zan;
        private int pl_num;
        /**
         * Text, unlike the int counters around it, so it must be parsed before any numeric use.
         */
        private String price;
        private int click;
        /**
         * A list of strings kept by reference; it may be null or empty.
         */
        private List<String> pic;

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getClick() {
            return click;
        }

        public void setClick(int click) {
            this.click = click;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }

    public static class DataPlBean {
        private int id;
        private String nickname;
        private String addtime;
        private String body;
        private String header;
        /**
         * Nested list held per DataPlBean; iterate it only after a null check.
         */
        private List<ZiBean> zi;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public List<ZiBean> getZi() {
            return zi;
        }

        public void setZi(List<ZiBean> zi) {
            this.zi = zi;
        }

        /**
         * Carries only nickname and body, without id, addtime or header, so these entries cannot
         * be looked up by id.
         */
        public static class ZiBean {
            private String nickname;
            private String body;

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
        }
    }
}
