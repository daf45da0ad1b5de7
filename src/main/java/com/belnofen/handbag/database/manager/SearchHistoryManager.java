/*
 * Stores and reads per-user search keywords through DbManager's greenDAO session, filtering by the
 * logged-in user's id from AccountUtil. saveHistory calls getHistoryByText first, so a repeated
 * keyword only has its time refreshed and does not get a second row. That keeps the five newest
 * entries from getHistoryList distinct. When no user is logged in, each method does nothing or
 * returns null.
 */
package com.belnofen.handbag.database.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belnofen.handbag.database.DbManager;
import com.belnofen.handbag.database.SearchHistoryEntityDao;
import com.belnofen.handbag.database.entity.SearchHistoryEntity;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.utils.AccountUtil;

import java.util.List;

public class SearchHistoryManager {

    /**
     * 保存历史记录
     */
    public static void saveHistory(Context context, String search) {
        UserInfoModel userInfo = AccountUtil.getInstance().getUser();
        if (userInfo == null || TextUtils.isEmpty(search)) {
            return;
        }
        // Example: searching "bag" twice inserts a row on the first call; the second call finds
        // that row and updates its time, which moves it to the top of getHistoryList.
        SearchHistoryEntity entity = getHistoryByText(context, search);
        if (entity != null) {
            entity.setCerateTime(System.currentTimeMillis());
            DbManager.getDaoSession(context).getSearchHistoryEntityDao().update(entity);
        } else {
            entity = new SearchHistoryEntity();
            // Long.parseLong throws NumberFormatException if the stored user id is not numeric.
            entity.setUserId(Long.parseLong(userInfo.getUser().getUserId()));
            entity.setHistory(search);
            entity.setCerateTime(System.currentTimeMillis());
            DbManager.getDaoSession(context).getSearchHistoryEntityDao().insert(entity);
        }
    }

    /**
     * 根据关键字查询搜索历史
     */
    public static SearchHistoryEntity getHistoryByText(Context context, String search) {
        UserInfoModel userInfo = AccountUtil.getInstance().getUser();
        if (userInfo == null || TextUtils.isEmpty(search)) {
            return null;
        }
        // unique() returns null when no row matches, and it relies on saveHistory keeping at most
        // one row per user and text.
        return DbManager.getDaoSession(context).getSearchHistoryEntityDao()
                .queryBuilder()
                .where(SearchHistoryEntityDao.Properties.UserId.eq(userInfo.getUser().getUserId()))
                .where(SearchHistoryEntityDao.Properties.History.eq(search))
                .build().unique();
    }

    /**
     * 获取搜索历史
     */
    public static List<SearchHistoryEntity> getHistoryList(Context context) {
        UserInfoModel userInfo = AccountUtil.getInstance().getUser();
        if (userInfo == null) {
            return null;
        }
        // Orders newest first by creation time and caps the result at five rows.
        return DbManager.getDaoSession(context).getSearchHistoryEntityDao()
                .queryBuilder()
                .where(SearchHistoryEntityDao.Properties.UserId.eq(userInfo.getUser().getUserId()))
                .orderDesc(SearchHistoryEntityDao.Properties.CerateTime)
                .limit(5)
                .list();
    }

    /**
     * 清空历史记录
     */
    public static void deleteAll(Context context) {
        UserInfoModel userInfo = AccountUtil.getInstance().getUser();
        if (userInfo == null) {
            return;
        }
        // Deletes the rows in SQL without detaching any entities already loaded in the DAO's
        // identity scope.
        DbManager.getDaoSession(context).getSearchHistoryEntityDao()
                .queryBuilder()
                .where(SearchHistoryEntityDao.Properties.UserId.eq(userInfo.getUser().getUserId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
