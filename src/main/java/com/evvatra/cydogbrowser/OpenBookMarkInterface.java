/*
 * Lets a caller hand a bookmark link to MainActivity, whose openLink navigates to it.
 */
package com.evvatra.cydogbrowser;

public interface OpenBookMarkInterface {

    void openLink(String link);

}
