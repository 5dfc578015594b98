/*
 * Callbacks through which a withdrawal list row hands its request back for deletion or for showing
 * why it failed.
 */
package com.ixredor.lucky.wallet.withdrawlist;

import com.ixredor.lucky.bean.WithdrawRequest;

/**
 * 提现申请相关操作
 */
public interface IWithdrawHandle {
    void delete(WithdrawRequest withdrawRequest);

    void showUnsuccessfulReason(WithdrawRequest withdrawRequest);
}
