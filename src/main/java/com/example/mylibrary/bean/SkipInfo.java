/*
 * Holds a response made of a success flag and a nested AppConfigBean. Fields are public and also
 * exposed through getters and setters, so callers can read them either way.
 */
package com.example.mylibrary.bean;

public class SkipInfo {

    public AppConfigBean AppConfig;
    public boolean success;

    public AppConfigBean getAppConfig() {
        return AppConfig;
    }

    public void setAppConfig(AppConfigBean AppConfig) {
        this.AppConfig = AppConfig;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Configuration values are all kept as Strings, so callers must parse any numeric entry such
     * as AcceptCount themselves. The field names, including their mixed capitalization, are used
     * as they stand.
     */
    public static class AppConfigBean {

        public String ShowWeb;
        public String Url;
        public String PushKey;
        public String Del;
        public String Remark;
        public String AppId;
        /**
         * Stored as text rather than a number. Turning it into a count is left to whoever reads
         * it.
         */
        public String AcceptCount;
        public String operator;

        public String getShowWeb() {
            return ShowWeb;
        }

        public void setShowWeb(String ShowWeb) {
            this.ShowWeb = ShowWeb;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getPushKey() {
            return PushKey;
        }

        public void setPushKey(String PushKey) {
            this.PushKey = PushKey;
        }

        public String getDel() {
            return Del;
        }

        public void setDel(String Del) {
            this.Del = Del;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getAppId() {
            return AppId;
        }

        public void setAppId(String AppId) {
            this.AppId = AppId;
        }

        public String getAcceptCount() {
            return AcceptCount;
        }

        public void setAcceptCount(String AcceptCount) {
            this.AcceptCount = AcceptCount;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }
    }
}
