/*
 * Holds one string LiveData seeded with "", so observers of getText receive a value as soon as
 * they start.
 */
package com.evvatra.cydogbrowser.ui.happycydoggy;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HappycydoggyViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public HappycydoggyViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
