/*
 * Holds the intensifies screen's text for observers, returned as LiveData so callers get no
 * setter.
 */
package com.evvatra.cydogbrowser.ui.intensifies;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class IntensifiesViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public IntensifiesViewModel() {
        mText = new MutableLiveData<>();
        // Observers first receive an empty string, never null.
        mText.setValue("");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
