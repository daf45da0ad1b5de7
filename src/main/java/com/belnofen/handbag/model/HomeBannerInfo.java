/*
 * Groups five home-page lists, each returned as stored and possibly null, and offers toBannerUrls,
 * which maps any BannerModel list to its picture urls.
 */
package com.belnofen.handbag.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精选的轮播、图标、发现块、活动块与专题标签。
 */
public class HomeBannerInfo {
    private List<BannerModel> mainBannerList;
    private List<BannerModel> iconBannerList;
    private List<HomeAct> middleBannerList;
    private List<HomeAct> activityBannerList;
    private List<SegmentTab> subjectBannerList;

    public List<BannerModel> getMainBannerList() {
        return mainBannerList;
    }

    public List<BannerModel> getIconBannerList() {
        return iconBannerList;
    }

    public List<HomeAct> getMiddleBannerList() {
        return middleBannerList;
    }

    public List<HomeAct> getActivityBannerList() {
        return activityBannerList;
    }

    public List<SegmentTab> getSubjectBannerList() {
        return subjectBannerList;
    }

    /**
     * The picture urls in the same order and number as the given list, so a page position
     * indexes the list too.
     */
    public List<String> toBannerUrls(List<BannerModel> banners) {
        List<String> urls = new ArrayList<>();
        // A null input gives an empty list, never null, so callers need no null check before using
        // the result.
        if (banners != null) {
            for (BannerModel banner : banners) {
                // Each banner adds exactly one entry with no filtering, even when the url is null,
                // so three banners always give three entries. A null element in the list would
                // throw here.
                urls.add(banner.getPicUrl());
            }
        }
        return urls;
    }
}
