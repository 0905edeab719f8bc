/*
 * Holds one text value for the sponsored screen as LiveData. It is set to an empty string at
 * construction and exposed read-only through getText.
 */
package com.evvatra.cydogbrowser.ui.sponsored;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SponsoredViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SponsoredViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
