/*
 * Callback through which the promotion adapter reports a tapped row's position.
 */
package com.ixredor.lucky.page.promotioninfo;

public interface IPromotionInfoPage {
    void select(int position);
}
