/*
 * Holds a single data object, not a list, with a company, a number and a list of traces. Each
 * trace carries an AcceptTime string and an AcceptStation string, both kept as text with no
 * parsing.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class ExpressDetialsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String company;
        private String number;
        private List<TracesBean> traces;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public List<TracesBean> getTraces() {
            return traces;
        }

        public void setTraces(List<TracesBean> traces) {
            this.traces = traces;
        }
    }

    public static class TracesBean {
        /**
         * These fields keep their capitalized names, and the accessors are named after them, as in
         * getAcceptTime.
         */
        private String AcceptTime;
        private String AcceptStation;

        public String getAcceptTime() {
            return AcceptTime;
        }

        public void setAcceptTime(String AcceptTime) {
            this.AcceptTime = AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public void setAcceptStation(String AcceptStation) {
            this.AcceptStation = AcceptStation;
        }
    }
}
