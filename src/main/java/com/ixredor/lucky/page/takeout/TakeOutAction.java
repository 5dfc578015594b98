/*
 * Callback contract through which a list row reports which TakeOut entry was tapped.
 */
package com.ixredor.lucky.page.takeout;

import com.ixredor.lucky.bean.TakeOut;

public interface TakeOutAction {
    void onClickTakeOut(TakeOut data);
}
