/*
 * Holds one team member's profile and profit figures as a plain holder; getters return fields
 * unchanged.
 */
package com.belnofen.handbag.model;

public class TeamUserIndoModel {
	/**
	 * marketType and createTime are primitives and read 0 when unset. lastMonthProfit and
	 * totalProfit are boxed Integer and stay null, so callers must check them before arithmetic.
	 */
	private int marketType;
	private  String wechatId;
	private long createTime;
	private String headPic;
	private String invitationCode; 
	private Integer lastMonthProfit; 
	private String nickname;
	private Integer totalProfit;

	public int getMarketType() {
		return marketType;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

	public String getWechatId() {
		return wechatId;
	}

	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public Integer getLastMonthProfit() {
		return lastMonthProfit;
	}

	public void setLastMonthProfit(Integer lastMonthProfit) {
		this.lastMonthProfit = lastMonthProfit;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getTotalProfit() {
		return totalProfit;
	}

	public void setTotalProfit(Integer totalProfit) {
		this.totalProfit = totalProfit;
	}
}
