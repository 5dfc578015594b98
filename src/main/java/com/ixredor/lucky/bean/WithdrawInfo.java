/*
 * Read-only holder of the user's withdrawal account, with zhifubaoAccount and zhifubaoName as
 * text.
 */
package com.ixredor.lucky.bean;

/**
 * 提现账户 (/person/getWithdrawInfo)
 */
public class WithdrawInfo {

    private String zhifubaoAccount;
    private String zhifubaoName;

    public String getZhifubaoAccount() {
        return zhifubaoAccount;
    }

    public String getZhifubaoName() {
        return zhifubaoName;
    }
}
