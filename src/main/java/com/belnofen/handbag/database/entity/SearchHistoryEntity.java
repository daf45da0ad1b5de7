/*
 * A greenDAO entity with one row per saved search text, tagged with userId and cerateTime. The
 * no-argument constructor serves new records, and the full constructor sets every column at once.
 */
package com.belnofen.handbag.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史（按用户）
 */
@Entity
public class SearchHistoryEntity {

    /**
     * Leave id null on insert so the database assigns the next value; a boxed Long is what allows
     * null here.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long userId;
    private String history;
    private Long cerateTime;

    public SearchHistoryEntity(Long id, Long userId, String history, Long cerateTime) {
        this.id = id;
        this.userId = userId;
        this.history = history;
        this.cerateTime = cerateTime;
    }

    public SearchHistoryEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getHistory() {
        return this.history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public Long getCerateTime() {
        return this.cerateTime;
    }

    public void setCerateTime(Long cerateTime) {
        this.cerateTime = cerateTime;
    }
}
