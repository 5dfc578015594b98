/*
 * Reports a tapped row's position so its owner opens details.
 */
package com.ixredor.cps.page.searchresult;

public interface IGoodsDetail {
    void toGoodsDetailPage(int position);
}
