/*
 * Callback through which ActiveAdapter reports a tapped activity, implemented by
 * ActiveListFragment.
 */
package com.ixredor.lucky.page.active;

import com.ixredor.lucky.bean.ActiveInfo;

public interface ActiveAction {

    void onClickActive(ActiveInfo activeInfo);
}
