/*
 * Shows the exit screen and ends the whole app process. onCreateView inflates the layout and
 * observes the ExitViewModel's LiveData, and the first value delivered to that observer calls
 * System.exit(0).
 */
package com.evvatra.cydogbrowser.ui.exit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evvatra.cydogbrowser.R;

public class ExitFragment extends Fragment {

    private ExitViewModel exitViewModel;
    WebView webView;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        exitViewModel =
                new ViewModelProvider(this).get(ExitViewModel.class);
        View root = inflater.inflate(R.layout.fragment_exit, container, false);
        exitViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {

                // The view model sets its value at construction, so this runs as soon as the view
                // lifecycle is started; the delivered string is ignored.
                System.exit(0);
            }
        });
        return root;
    }
}
