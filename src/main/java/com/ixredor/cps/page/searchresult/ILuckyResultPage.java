/*
 * A page that runs a keyword search, optionally showing loading.
 */
package com.ixredor.cps.page.searchresult;

public interface ILuckyResultPage {
    void search(String keyword, boolean loading);
}
