/*
 * Holds one LiveData string that the fragment observes as its trigger for WebView setup.
 */
package com.evvatra.cydogbrowser.ui.cydogchannel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * View model for the Cydog Channel fragment.
 */
public class CydogchannelViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    /**
     * Sets empty text at construction, so observers get a value once active.
     */
    public CydogchannelViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
