/*
 * Mutable holder for a membership screen's data: upgrade texts, a benefits picture with its URL
 * and size, a person count with a limit, a level, and a list of PrivilegeMoel entries. Most
 * accessors pass their field through unchanged. The two benefit-detail title getters instead
 * substitute a single space for a null or empty value. A nested non-static BenefitDetails type
 * holds per-benefit strings, while the benefitDetails list holds PrivilegeMoel elements.
 */
package com.belnofen.handbag.model;

import android.text.TextUtils;

import java.util.List;

public class VipInfoMobel {

    private String upgradeBottom;
    private String benefitsUrl;
    private int benefitsPicHeight;
    private int benefitsPicWidth;
    private String benefitDetailsTitle;
    private String benefitDetailsSubTitle;

    /**
     * curPerson and maxPersonLimit are independent ints; nothing here keeps curPerson at or below
     * maxPersonLimit.
     */
    private int curPerson;
    private int maxPersonLimit;
    private List<PrivilegeMoel> benefitDetails;
    private String vipStatusNotice;
    private String upgradeTitle;
    private int level;
    private String upgradeBenefits;

    /**
     * Returns the stored list itself, so changes made through it alter this model; returns null
     * when never set.
     */
    public List<PrivilegeMoel> getBenefitDetails() {
        return benefitDetails;
    }
    private String payReturnUrl;

    public String getPayReturnUrl() {
        return payReturnUrl;
    }

    public void setPayReturnUrl(String payReturnUrl) {
        this.payReturnUrl = payReturnUrl;
    }

    public void setBenefitDetails(List<PrivilegeMoel> benefitDetails) {
        this.benefitDetails = benefitDetails;
    }

    public String getBenefitDetailsTitle() {
        // TextUtils.isEmpty treats null and "" alike, so both come back as " " (one space); any
        // other value, such as "Gold", is returned as is, so callers never receive null here.
        return TextUtils.isEmpty(benefitDetailsTitle)?" ":benefitDetailsTitle;
    }

    public void setBenefitDetailsTitle(String benefitDetailsTitle) {
        this.benefitDetailsTitle = benefitDetailsTitle;
    }

    public String getBenefitDetailsSubTitle() {
          // Follows the same rule as the title getter: a null or empty subtitle reads back as one
          // space.
          return TextUtils.isEmpty(benefitDetailsSubTitle)?" ":benefitDetailsSubTitle;
    }

    public void setBenefitDetailsSubTitle(String benefitDetailsSubTitle) {
        this.benefitDetailsSubTitle = benefitDetailsSubTitle;
    }

    public String getUpgradeBottom() {
        return upgradeBottom;
    }

    public void setUpgradeBottom(String upgradeBottom) {
        this.upgradeBottom = upgradeBottom;
    }


    public int getBenefitsPicWidth() {
        return benefitsPicWidth;
    }

    public void setBenefitsPicWidth(int benefitsPicWidth) {
        this.benefitsPicWidth = benefitsPicWidth;
    }

    public int getBenefitsPicHeight() {
        return benefitsPicHeight;
    }

    public void setBenefitsPicHeight(int benefitsPicHeight) {
        this.benefitsPicHeight = benefitsPicHeight;
    }



    /**
     * Reads the level field under the name getUserLevel while its setter is setLevel, so
     * bean-style tools that pair accessors by name see userLevel as read-only and level as
     * write-only.
     */
    public int getUserLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVipStatusNotice() {
        return vipStatusNotice;
    }

    public void setVipStatusNotice(String vipStatusNotice) {
        this.vipStatusNotice = vipStatusNotice;
    }

    public String getUpgradeTitle() {
        return upgradeTitle;
    }

    public void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }



    public String getUpgradeBenefits() {
        return upgradeBenefits;
    }

    public void setUpgradeBenefits(String upgradeBenefits) {
        this.upgradeBenefits = upgradeBenefits;
    }

    public int getMaxPersonLimit() {
        return maxPersonLimit;
    }

    public void setMaxPersonLimit(int maxPersonLimit) {
        this.maxPersonLimit = maxPersonLimit;
    }

    public int getCurPerson() {
        return curPerson;
    }

    public void setCurPerson(int curPerson) {
        this.curPerson = curPerson;
    }

    public String getBenefitsUrl() {
        return benefitsUrl;
    }

    public void setBenefitsUrl(String benefitsUrl) {
        this.benefitsUrl = benefitsUrl;
    }

    /**
     * Inner, non-static class: each instance is bound to an enclosing VipInfoMobel and is created
     * as outer.new BenefitDetails(). All six fields are plain strings, including available.
     */
    public class BenefitDetails {

        private String picUrl;
        private String title;
        private String subTitle;
        private String url;
        private String levelSpecial;
        private String available;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Reads levelSpecial.
         */
        public String getUserLevelSpecial() {
            return levelSpecial;
        }

        public void setLevelSpecial(String levelSpecial) {
            this.levelSpecial = levelSpecial;
        }

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }
    }
}
