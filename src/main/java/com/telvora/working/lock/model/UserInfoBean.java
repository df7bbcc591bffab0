/*
 * Wraps one DataBean that holds a user's pic, sex, nickname, introduce_oneself, birthday and
 * integral. Every getter and setter stores or returns its value unchanged, with no checks.
 */
package com.telvora.working.lock.model;

import java.io.Serializable;

public class UserInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only this inner record implements Serializable, so it can be serialized on its own while the
     * wrapper cannot. It declares no serialVersionUID, so Java computes a default one that changes
     * when the fields change.
     */
    public static class DataBean implements Serializable {
        private String pic;
        /**
         * An int that is 0 until set; this class gives its values no meaning.
         */
        private int sex;
        private String nickname;
        private String introduce_oneself;
        /**
         * birthday and integral are kept as Strings; nothing here parses them or checks their
         * format.
         */
        private String birthday;
        private String integral;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIntroduce_oneself() {
            return introduce_oneself;
        }

        public void setIntroduce_oneself(String introduce_oneself) {
            this.introduce_oneself = introduce_oneself;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }
    }
}
