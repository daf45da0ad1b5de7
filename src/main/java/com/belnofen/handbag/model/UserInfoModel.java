/*
 * Mutable holder of one user's account state: counters and amounts, a nested UserInfo, session
 * strings, and a set of binding flags. Every accessor reads or writes its field directly, with no
 * validation, conversion or cross-field check. So pairs such as fansCount and childFans, or
 * leftUpgrade and totalUpgrade, can disagree, and nothing here reconciles them. Unset fields keep
 * Java defaults: 0 for numbers, false for flags, and null for strings, objects and the two Integer
 * amounts.
 */
package com.belnofen.handbag.model;

public class UserInfoModel {

    private int upgradeRate;
    private int canGivenRedbagAmount;
    private int leftUpgrade;
    private int totalUpgrade;
    private int childFans;
    /**
     * The only long among the amounts, so it can hold values beyond the int range that limits the
     * other counters.
     */
    private long leftUpgradeCommission;
    private int fansCount;
    /**
     * Held by reference, and getUser returns this same object, so changes made through it are seen
     * by every holder of this model.
     */
    private UserInfo user;
    private String token;
    private String pid;
    private String userLevelDesc;
    private String parentUserWxNick;
    private String relationAuthUrl;
    /**
     * Explicitly false, the same as the default. Its accessors are isCompleteRegister and
     * setCompleteRegister, so the bean property name is completeRegister.
     */
    private boolean isCompleteRegister = false;
    /**
     * Boxed, unlike the other amounts, so it is null when never set; unboxing the getter's null
     * result into an int throws NullPointerException, and the same holds for
     * totalUpgradeCommission.
     */
    private Integer completeCommission;
    private Integer totalUpgradeCommission;

    /**
     * Five independent flags that change only through their setters and are derived from no other
     * field; for example, bindWx stays false even after openId is set.
     */
    private boolean bindParentUser;
    private boolean bindPhone;
    private boolean bindWx;
    private boolean bindRelationId;
    private boolean buyRobot;
    private String openId;

    public int getUpgradeRate() {
        return upgradeRate;
    }

    public void setUpgradeRate(int upgradeRate) {
        this.upgradeRate = upgradeRate;
    }

    public int getCanGivenRedbagAmount() {
        return canGivenRedbagAmount;
    }

    public void setCanGivenRedbagAmount(int canGivenRedbagAmount) {
        this.canGivenRedbagAmount = canGivenRedbagAmount;
    }

    public boolean isBindParentUser() {
        return bindParentUser;
    }

    public void setBindParentUser(boolean bindParentUser) {
        this.bindParentUser = bindParentUser;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isBindWx() {
        return bindWx;
    }

    public void setBindWx(boolean bindWx) {
        this.bindWx = bindWx;
    }

    public boolean isBindRelationId() {
        return bindRelationId;
    }

    public void setBindRelationId(boolean bindRelationId) {
        this.bindRelationId = bindRelationId;
    }

    public boolean isBuyRobot() {
        return buyRobot;
    }

    public void setBuyRobot(boolean buyRobot) {
        this.buyRobot = buyRobot;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getParentUserWxNick() {
        return parentUserWxNick;
    }

    public void setParentUserWxNick(String parentUserWxNick) {
        this.parentUserWxNick = parentUserWxNick;
    }

    public String getRelationAuthUrl() {
        return relationAuthUrl;
    }

    public void setRelationAuthUrl(String relationAuthUrl) {
        this.relationAuthUrl = relationAuthUrl;
    }

    public String getUserLevelDesc() {
        return userLevelDesc;
    }

    public void setUserLevelDesc(String userLevelDesc) {
        this.userLevelDesc = userLevelDesc;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public boolean isCompleteRegister() {
        return isCompleteRegister;
    }

    /**
     * Writes the isCompleteRegister field; the setter name drops the field's is-prefix.
     */
    public void setCompleteRegister(boolean completeRegister) {
        isCompleteRegister = completeRegister;
    }

    public int getLeftUpgrade() {
        return leftUpgrade;
    }

    public void setLeftUpgrade(int leftUpgrade) {
        this.leftUpgrade = leftUpgrade;
    }

    public int getTotalUpgrade() {
        return totalUpgrade;
    }

    public void setTotalUpgrade(int totalUpgrade) {
        this.totalUpgrade = totalUpgrade;
    }

    public int getChildFans() {
        return childFans;
    }

    public void setChildFans(int childFans) {
        this.childFans = childFans;
    }

    public Integer getCompleteCommission() {
        return completeCommission;
    }

    public void setCompleteCommission(Integer completeCommission) {
        this.completeCommission = completeCommission;
    }

    public Integer getTotalUpgradeCommission() {
        return totalUpgradeCommission;
    }

    public void setTotalUpgradeCommission(Integer totalUpgradeCommission) {
        this.totalUpgradeCommission = totalUpgradeCommission;
    }

    public long getLeftUpgradeCommission() {
        return leftUpgradeCommission;
    }

    public void setLeftUpgradeCommission(long leftUpgradeCommission) {
        this.leftUpgradeCommission = leftUpgradeCommission;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
