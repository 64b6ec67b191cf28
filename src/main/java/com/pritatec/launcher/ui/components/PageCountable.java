/*
 * Exposes a page count; both page classes here return their child count.
 */
package com.pritatec.launcher.ui.components;

interface PageCountable {

    int getPageCount();
}
