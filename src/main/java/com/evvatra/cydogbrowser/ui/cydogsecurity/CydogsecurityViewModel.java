/*
 * Holds a LiveData set once to an empty string, which the security fragment observes only to
 * trigger its setup.
 */
package com.evvatra.cydogbrowser.ui.cydogsecurity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CydogsecurityViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public CydogsecurityViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
