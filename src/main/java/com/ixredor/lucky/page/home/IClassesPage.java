/*
 * Lets the category adapter report a tapped category position to its host page.
 */
package com.ixredor.lucky.page.home;

public interface IClassesPage {

    void selectClasses(int position);
}
