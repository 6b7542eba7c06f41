/*
 * Holds a login result: an auth string and an AccountBean for the account. AccountBean is a flat
 * mutable bean of profile and status fields, several typed Object, whose getters return exactly
 * what the setters stored.
 */
package com.fenvidor.golf.entity;

public class LoginBean {
    /**
     * Null until setAccount is called, so callers check it before reading any account field.
     */
    private AccountBean account;
    /**
     * Stored and returned as a plain String; the bean neither checks nor transforms it.
     */
    private String auth;

    public AccountBean getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * Static nested, so an AccountBean can exist without a LoginBean, for example before it is
     * placed into one through setAccount.
     */
    public static class AccountBean {
        /**
         * accountRole, autoGraph, gender, vtype and wxAccount are typed Object, so their runtime
         * types depend on what was stored and must be checked before any cast.
         */
        private Object accountRole;
        private String accountStatus;
        private Object autoGraph;
        private String avatar;
        /**
         * cerStatus and hasExchangePwd default to false and are read through is-prefixed getters,
         * so bean tooling names the properties cerStatus and hasExchangePwd.
         */
        private boolean cerStatus;
        private Object gender;
        private boolean hasExchangePwd;
        /**
         * Kept as a String, so an id with leading zeros or non-digit characters survives
         * unchanged.
         */
        private String id;
        private String invitationCode;
        /**
         * level and accountStatus are free strings with no enforced set of values.
         */
        private String level;
        private String mobilePhone;
        private String nickName;
        /**
         * Held as a plain String in memory and returned unchanged by getSecretKey.
         */
        private String secretKey;
        private Object vtype;
        private Object wxAccount;

        public Object getAccountRole() {
            return accountRole;
        }

        public String getAccountStatus() {
            return accountStatus;
        }

        public Object getAutoGraph() {
            return autoGraph;
        }

        public String getAvatar() {
            return avatar;
        }

        public Object getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getLevel() {
            return level;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public Object getVtype() {
            return vtype;
        }

        public Object getWxAccount() {
            return wxAccount;
        }

        public boolean isCerStatus() {
            return cerStatus;
        }

        public boolean isHasExchangePwd() {
            return hasExchangePwd;
        }

        public void setAccountRole(Object accountRole) {
            this.accountRole = accountRole;
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }

        public void setAutoGraph(Object autoGraph) {
            this.autoGraph = autoGraph;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCerStatus(boolean cerStatus) {
            this.cerStatus = cerStatus;
        }

        public void setGender(Object gender) {
            this.gender = gender;
        }

        public void setHasExchangePwd(boolean hasExchangePwd) {
            this.hasExchangePwd = hasExchangePwd;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public void setVtype(Object vtype) {
            this.vtype = vtype;
        }

        public void setWxAccount(Object wxAccount) {
            this.wxAccount = wxAccount;
        }
    }
}
