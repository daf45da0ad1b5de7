package com.belnofen.handbag.common.code;

/**
 * 账户类型code
 */
public class AccountTypeCode {

    /**
     * VIP充值-账户
     */
    public final static int VIP_CHARGE = 1;
    /**
     * VIP升级-账户
     */
    public final static int VIP_UPGRADE = 2;
    /**
     * 佣金提现-账户
     */
    public final static int COMMISSION_WITHDRAW = 3;
    /**
     * 管理奖提现-账户
     */
    public final static int MANAGEMENT_WITHDRAW = 4;
}
