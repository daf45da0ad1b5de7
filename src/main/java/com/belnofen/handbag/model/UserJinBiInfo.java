/*
 * Pair of plain int fields, a balance and an income total, each 0 until set; the class keeps no
 * rule that links the two.
 */
package com.belnofen.handbag.model;

public class UserJinBiInfo {

    private int userJinbiBalance;
    private int userJinbiIncomeTotal;

    public int getUserJinbiBalance() {
        return userJinbiBalance;
    }

    public void setUserJinbiBalance(int userJinbiBalance) {
        this.userJinbiBalance = userJinbiBalance;
    }

    public int getUserJinbiIncomeTotal() {
        return userJinbiIncomeTotal;
    }

    public void setUserJinbiIncomeTotal(int userJinbiIncomeTotal) {
        this.userJinbiIncomeTotal = userJinbiIncomeTotal;
    }
}
