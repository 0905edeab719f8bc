/*
 * Provides the LiveData that GifsFragment observes, set to the empty string at construction so the
 * fragment's setup callback fires once its view starts.
 */
package com.evvatra.cydogbrowser.ui.gifs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GifsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GifsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
