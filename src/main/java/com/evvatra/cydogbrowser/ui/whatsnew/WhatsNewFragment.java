/*
 * Builds the What's New screen: it inflates the layout, gets a fragment-scoped view model and
 * observes its text. Each emitted value installs a click listener on the text view. The listener
 * copies a fixed search URL template to the clipboard, shows a short toast and plays key haptic
 * feedback. The observed value is never displayed; observing it only serves to attach the listener
 * once the view lifecycle has started.
 */
package com.evvatra.cydogbrowser.ui.whatsnew;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evvatra.cydogbrowser.R;

public class WhatsNewFragment extends Fragment {

    Context context;
    SharedPreferences sharedPreferences;
    BottomNavigationView navView;

    WebView webView;
    private WhatsNewViewModel whatsnewViewModel;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup      container,
                             final Bundle     savedInstanceState) {
        // Scoping the view model to this fragment keeps the same instance across configuration
        // changes.
        whatsnewViewModel = new ViewModelProvider(this).get(WhatsNewViewModel.class);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_whatsnew, container, false);
        final TextView textView = root.findViewById(R.id.text);

        // Using the view lifecycle owner drops the observer when the view is destroyed, so a
        // retained fragment never touches a discarded TextView.
        whatsnewViewModel.getText().observe(
                                  this.getViewLifecycleOwner(),
                                  new Observer<String>() {

            @Override
            public void onChanged(final String newText) {
                // setOnClickListener replaces any earlier listener, so repeated emissions still
                // leave exactly one handler.
                textView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // requireActivity throws if the fragment is detached.
                                final ClipboardManager clipboard =
                                    (ClipboardManager) requireActivity()
                                        .getSystemService(
                                            Context.CLIPBOARD_SERVICE
                                        );
                                // The copied text keeps its %s placeholder literally; nothing here
                                // substitutes a query.
                                ClipData clip = ClipData.newPlainText(
                                    "label",
                                    "https://search" +
                                        ".example/find?q=%s"
                                );
                                clipboard.setPrimaryClip(clip);
                                // The application context keeps the toast from holding the
                                // activity.
                                Toast.makeText(
                                        requireActivity()
                                            .getApplicationContext(),
                                        "Copied",
                                        Toast.LENGTH_SHORT
                                )
                                        .show();
                                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            }
                        }
                );
            }
        });
        return root;
    }
}
