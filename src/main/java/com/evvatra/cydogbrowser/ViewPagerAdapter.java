package com.evvatra.cydogbrowser;

/**
 * The type of MainActivity's unused viewPagerAdapter field; the app has no pager.
 */
public class ViewPagerAdapter {
}
