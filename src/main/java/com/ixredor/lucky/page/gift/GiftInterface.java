/*
 * Callback through which GiftCodeAdapter reports a tap on a code's QR image; GiftCodeSubFragment
 * implements it.
 */
package com.ixredor.lucky.page.gift;

import com.ixredor.lucky.bean.MyWelfareCode;

public interface GiftInterface {
    void onClickQrCode(MyWelfareCode item);
}
