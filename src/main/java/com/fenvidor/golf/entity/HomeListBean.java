/*
 * Holds one home list response: account fields, a goodsInfo section and a remaining chance count.
 * GoodsInfoBean carries a cursor, a hasNext flag and the list of ListBean items, and each ListBean
 * describes one goods entry with its price, stock, subsidy counts and status. Every class here is
 * a mutable bean whose setters store values as given and whose getters return them unchanged, with
 * no validation or cross-field checks.
 */
package com.fenvidor.golf.entity;

import java.util.List;

public class HomeListBean {
    private String accountId;
    /**
     * Primitive int, so an unset balance reads 0 and cannot be told apart from a real zero;
     * remainingChance behaves the same.
     */
    private int balance;
    private GoodsInfoBean goodsInfo;
    /**
     * Defaults to false and is read through isInBlacklist, following the JavaBeans is-prefix for
     * booleans.
     */
    private boolean inBlacklist;
    private int remainingChance;

    public String getAccountId() {
        return accountId;
    }

    public int getBalance() {
        return balance;
    }

    /**
     * Null when never set, so callers must null-check it, and then getList, before reaching the
     * items.
     */
    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public int getRemainingChance() {
        return remainingChance;
    }

    public boolean isInBlacklist() {
        return inBlacklist;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setInBlacklist(boolean inBlacklist) {
        this.inBlacklist = inBlacklist;
    }

    public void setRemainingChance(int remainingChance) {
        this.remainingChance = remainingChance;
    }

    /**
     * Static nested, so instances need no enclosing HomeListBean.
     */
    public static class GoodsInfoBean {
        /**
         * cursor, hasNext and list are independent fields; nothing here ties the cursor value to
         * whether hasNext is true.
         */
        private String cursor;
        private boolean hasNext;
        private List<ListBean> list;

        public String getCursor() {
            return cursor;
        }

        /**
         * Returns the stored list itself, so changes through the result alter this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Named isHasNext so bean tooling sees the property as hasNext; an unset flag reads false.
         */
        public boolean isHasNext() {
            return hasNext;
        }

        public void setCursor(String cursor) {
            this.cursor = cursor;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested inside GoodsInfoBean, so it is referenced as
         * HomeListBean.GoodsInfoBean.ListBean.
         */
        public static class ListBean {
            /**
             * A long here, while the outer HomeListBean stores accountId as a String, so comparing
             * the two needs a conversion.
             */
            private long accountId;
            private String conversionLinkId;
            /**
             * No check keeps currSubsidyCount at or below maxSubsidyCount; both default to 0.
             */
            private int currSubsidyCount;
            private long douyinActivityId;
            /**
             * endTime and remainingTime are typed Object, so their runtime type is whatever was
             * stored and must be checked before any cast.
             */
            private Object endTime;
            private String goodsId;
            private String goodsName;
            private String goodsThumbnailUrl;
            private int id;
            /**
             * inventory and remainingInventory are separate ints with no enforced relation;
             * nothing stops remainingInventory from exceeding inventory.
             */
            private int inventory;
            private int maxSubsidyCount;
            /**
             * Boolean read through isMode; defaults to false.
             */
            private boolean mode;
            private String platformImage;
            /**
             * price and subsidyAmount are plain ints with no stated unit; they are stored as
             * given, negative values included.
             */
            private int price;
            private int remainingInventory;
            private Object remainingTime;
            /**
             * status and type are free strings; no set of allowed values is enforced here.
             */
            private String status;
            private int subsidyAmount;
            private String type;

            public long getAccountId() {
                return accountId;
            }

            public String getConversionLinkId() {
                return conversionLinkId;
            }

            public int getCurrSubsidyCount() {
                return currSubsidyCount;
            }

            public long getDouyinActivityId() {
                return douyinActivityId;
            }

            public Object getEndTime() {
                return endTime;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsThumbnailUrl() {
                return goodsThumbnailUrl;
            }

            public int getId() {
                return id;
            }

            public int getInventory() {
                return inventory;
            }

            public int getMaxSubsidyCount() {
                return maxSubsidyCount;
            }

            public String getPlatformImage() {
                return platformImage;
            }

            public int getPrice() {
                return price;
            }

            public int getRemainingInventory() {
                return remainingInventory;
            }

            public Object getRemainingTime() {
                return remainingTime;
            }

            public String getStatus() {
                return status;
            }

            public int getSubsidyAmount() {
                return subsidyAmount;
            }

            public String getType() {
                return type;
            }

            public boolean isMode() {
                return mode;
            }

            public void setAccountId(long accountId) {
                this.accountId = accountId;
            }

            public void setConversionLinkId(String conversionLinkId) {
                this.conversionLinkId = conversionLinkId;
            }

            public void setCurrSubsidyCount(int currSubsidyCount) {
                this.currSubsidyCount = currSubsidyCount;
            }

            public void setDouyinActivityId(long douyinActivityId) {
                this.douyinActivityId = douyinActivityId;
            }

            public void setEndTime(Object endTime) {
                this.endTime = endTime;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setGoodsThumbnailUrl(String goodsThumbnailUrl) {
                this.goodsThumbnailUrl = goodsThumbnailUrl;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setInventory(int inventory) {
                this.inventory = inventory;
            }

            public void setMaxSubsidyCount(int maxSubsidyCount) {
                this.maxSubsidyCount = maxSubsidyCount;
            }

            public void setMode(boolean mode) {
                this.mode = mode;
            }

            public void setPlatformImage(String platformImage) {
                this.platformImage = platformImage;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setRemainingInventory(int remainingInventory) {
                this.remainingInventory = remainingInventory;
            }

            public void setRemainingTime(Object remainingTime) {
                this.remainingTime = remainingTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSubsidyAmount(int subsidyAmount) {
                this.subsidyAmount = subsidyAmount;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
