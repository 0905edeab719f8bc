/*
 * Supplies a LiveData whose only value, an empty string set at construction, is the trigger the
 * privacy fragment observes.
 */
package com.evvatra.cydogbrowser.ui.cydogprivacy;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CydogprivacyViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public CydogprivacyViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("");
    }

    public LiveData<String> getText() {
        return mText;
    }

}
