/*
 * Models a nested weather answer: the wrapper holds one DataBean, whose results list has
 * ResultsBean entries with currentCity, pm25 and a weather_data list of WeatherDataBean items.
 * Every leaf field is a String, so numbers such as temperature stay text. Lists are kept as the
 * setters pass them and are null until set, so a reader walking getData().getResults() must check
 * each level.
 */
package com.telvora.working.lock.model;

import java.util.List;

public class WeatherBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Nothing here picks one entry from results, so a reader taking the first must handle an
         * empty or null list.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {
            private String currentCity;
            private String pm25;
            /**
             * Entries keep the order they were set in, and the list is stored as given.
             */
            private List<WeatherDataBean> weather_data;

            public String getCurrentCity() {
                return currentCity;
            }

            public void setCurrentCity(String currentCity) {
                this.currentCity = currentCity;
            }

            public String getPm25() {
                return pm25;
            }

            public void setPm25(String pm25) {
                this.pm25 = pm25;
            }

            public List<WeatherDataBean> getWeather_data() {
                return weather_data;
            }

            public void setWeather_data(List<WeatherDataBean> weather_data) {
                this.weather_data = weather_data;
            }

            /**
             * One entry of weather_data, with wd, weather, temperature, dayPictureUrl and wind,
             * all kept as text.
             */
            public static class WeatherDataBean {
                private String wd;
                private String weather;
                /**
                 * Stored as text, so any range or unit in it stays as it came.
                 */
                private String temperature;
                /**
                 * Kept as a plain String; nothing here checks that it is a usable URL.
                 */
                private String dayPictureUrl;
                private String wind;

                public String getWd() {
                    return wd;
                }

                public void setWd(String wd) {
                    this.wd = wd;
                }

                public String getWeather() {
                    return weather;
                }

                public void setWeather(String weather) {
                    this.weather = weather;
                }

                public String getTemperature() {
                    return temperature;
                }

                public void setTemperature(String temperature) {
                    this.temperature = temperature;
                }

                public String getDayPictureUrl() {
                    return dayPictureUrl;
                }

                public void setDayPictureUrl(String dayPictureUrl) {
                    this.dayPictureUrl = dayPictureUrl;
                }

                public String getWind() {
                    return wind;
                }

                public void setWind(String wind) {
                    this.wind = wind;
                }
            }
        }
    }
}
