/*
 * Shows the saved bookmarks in a RecyclerView and lets the user add one, delete all, reverse the
 * order or filter by title. Every list view is rebuilt from a fresh cursor over all rows into the
 * shared bookmarksList, which the adapter holds, and notifyDataSetChanged redraws it. onCreateView
 * must run first: it wires the views, the reused add dialog, the two Database helpers and the
 * listeners, then loads the list. The list is reloaded again on resume, after a search edit and
 * two seconds after an add.
 */
package com.evvatra.cydogbrowser.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.evvatra.cydogbrowser.BookmarksListAdapter;
import com.evvatra.cydogbrowser.BooksmarksModel;
import com.evvatra.cydogbrowser.Database;
import com.evvatra.cydogbrowser.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookMarksFragment extends Fragment {


    /**
     * The inflated layout; every view lookup except the bottom bar goes through it.
     */
    View root;
    /**
     * The activity's bottom navigation bar, looked up from the activity rather than this layout
     * and shown or hidden from here.
     */
    BottomNavigationView navView;
    RecyclerView recyclerView;
    BookmarksListAdapter bookmarksListAdapter;
    FloatingActionButton addBookmarkButton, reverseButton, shredAllButton;
    EditText search;
    TextView errorBookmarks;
    /**
     * Helper used for every read of the bookmark rows.
     */
    Database database;
    /**
     * A second helper that does the writes: inserts from the add dialog and the delete-all.
     */
    private Database sqlite;
    Dialog bookMarkDialog;





    /**
     * The same list instance is passed to the adapter, so it is cleared and refilled in place,
     * never replaced, or the adapter would stop seeing changes.
     */
    List<BooksmarksModel> bookmarksList = new ArrayList<>();


    public static BookMarksFragment newInstance () {
        return new BookMarksFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.book_marks_fragment, container, false);
        errorBookmarks = root.findViewById(R.id.empty_bookmarks);
        database = new Database(getActivity());
        addBookmarkButton = root.findViewById(R.id.add_bookmark);
        reverseButton = root.findViewById(R.id.reverse);
        search = root.findViewById(R.id.search);
        navView = getActivity().findViewById(R.id.nav_view);
        // The search box and reverse button start hidden; populateList shows them once at least
        // one bookmark exists.
        navView.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        reverseButton.setVisibility(View.GONE);


        shredAllButton = root.findViewById(R.id.shredall);
        shredAllButton.setOnClickListener(view ->{

            new AlertDialog.Builder(getActivity())
                    .setTitle("Shred Menu")
                    .setMessage("Are you sure you want to shred all your bookmarks?")

                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Empties the table, then the list on screen; "No" only closes the
                            // dialog.
                            deleteAllBookMarks();

                        }
                    })


                    .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    })
                    .setIcon(R.drawable.ic_alert)
                    .show();

        });




        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                // An empty box restores the full list, which also shows the search box and reverse
                // button again; any other text filters by title.
                if (search.getText().toString().isEmpty()){
                    populateList();
                    navView.setVisibility(View.GONE);
                } else {
                    populateSearch();
                    navView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        // One dialog is reused for every add. showAddBookmarkDialog shows it again rather than
        // building a new one.
        bookMarkDialog = new Dialog(getActivity(), R.style.FullHeightDialog);
        bookMarkDialog.setContentView(R.layout.bookmark_add_dialog);
        bookMarkDialog.setCancelable(true);
        sqlite = new Database(getActivity());



        addBookmarkButton.setOnClickListener(view ->{
            showAddBookmarkDialog();
        });

        reverseButton.setOnClickListener(view ->{
            populateListReverse();
            // The button hides itself after one use; populateList shows it again on the next full
            // reload.
            reverseButton.setVisibility(View.GONE);
        });



        bookmarksListAdapter = new BookmarksListAdapter(bookmarksList, getContext());
        recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(bookmarksListAdapter);
        // populateList hides the bottom bar when rows exist, so the bar is shown again right after
        // it; the final state is visible.
        populateList();
        navView = getActivity().findViewById(R.id.nav_view);
        navView.setVisibility(View.VISIBLE);



        return root;
    }

    /**
     * Reads every row into bookmarksList and reverses it, so the last row of the cursor is listed
     * first. Column 0 is the id, 1 the URL and 2 the title. With no rows the list is emptied and
     * the empty message shown, while the search box and reverse button keep their current
     * visibility.
     */
    private void populateList () {

        if (database != null) {

            Cursor res = database.getAllData();
            // A count above zero guarantees moveToFirst succeeds before the first row is read. An
            // empty result empties the list and shows the empty message.
            if (res.getCount() > 0) {
                search.setVisibility(View.VISIBLE);
                reverseButton.setVisibility(View.VISIBLE);
                errorBookmarks.setVisibility(View.GONE);

                bookmarksList.clear();
                // The first row is read before the loop because moveToNext in the loop condition
                // would skip it otherwise.
                res.moveToFirst();
                int id = res.getInt(0);
                String url = res.getString(1);
                String title = res.getString(2);
                BooksmarksModel bm = new BooksmarksModel(id, title, url);
                bookmarksList.add(bm);
                while (res.moveToNext()) {

                    id = res.getInt(0);
                    url = res.getString(1);
                    title = res.getString(2);
                    bm = new BooksmarksModel(id, title, url);
                    bookmarksList.add(bm);
                }

                navView.setVisibility(View.GONE);
                Collections.reverse(bookmarksList);
                bookmarksListAdapter.notifyDataSetChanged();

            } else {

                bookmarksList.clear();
                bookmarksListAdapter.notifyDataSetChanged();
                errorBookmarks.setVisibility(View.VISIBLE);

            }
            // Closed on both branches so each reload frees its cursor.
            res.close();

        }
    }

    @Override
    public void onResume() {

        // Reloads before the superclass call so rows added elsewhere appear when the user comes
        // back.
        populateList();
        super.onResume();
    }

    private void showAddBookmarkDialog () {

        bookMarkDialog.show();
        EditText title = bookMarkDialog.findViewById(R.id.url_title);
        EditText url = bookMarkDialog.findViewById(R.id.url_url);
        Button bookMarkNow = bookMarkDialog.findViewById(R.id.bookmarkNow);
        title.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
        url.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
        // Replaces any listener set by an earlier show, so each show leaves exactly one handler on
        // the button.
        bookMarkNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes only when validation passes and the insert returns true;
                // otherwise it stays open showing the field error.
                if (attemptAddingBookMark(title, url)) {
                    bookMarkDialog.cancel();
                }
            }
        });



    }

    public boolean attemptAddingBookMark(EditText title, EditText url) {
        if (title.getText().toString().isEmpty()) {
            title.setError("Please Enter a title!");

            title.requestFocus();
            return false;

        } else {

            if (url.getText().toString().isEmpty()) {

                url.setError("Please enter a url");
                url.requestFocus();
                return false;
            } else {
                final String mTitle = title.getText().toString();
                final String mUrl = url.getText().toString();
                if (mUrl.contains("index") || !mUrl.startsWith("https://")) {

                    url.setError("Can't bookmark this URL or you need to add https:// infront of it!");
                    url.requestFocus();
                    return false;
                }
                // Handler is built on the calling thread, the UI thread here, so the delayed
                // refresh runs there and may touch views.
                Handler handler = new Handler();
                // The list is refreshed 2 seconds after the add.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        populateList();
                        reverseButton.setVisibility(View.VISIBLE);
                    }
                }, 2000);


                // The snackbar appears before the insert runs, so it is shown whatever insertData
                // returns.
                Snackbar.make(recyclerView, "Added! Your bookmark list will update shortly.", Snackbar.LENGTH_SHORT).show();
                return sqlite.insertData(mUrl, mTitle);


            }
        }




    }

    /**
     * Keeps only rows whose title contains the query, ignoring case: query "new" matches "News
     * Site". URLs are not searched. With rows present but no match, the list is empty and the
     * empty message stays hidden.
     */
    private void populateSearch () {

        // Cleared up front so an empty table also leaves no stale rows on screen.
        bookmarksList.clear();
        String query = search.getText().toString().toLowerCase();
        if (database != null) {

            Cursor res = database.getAllData();
            if (res.getCount() > 0) {

                errorBookmarks.setVisibility(View.GONE);

                bookmarksList.clear();
                res.moveToFirst();
                if (res.moveToFirst()) {
                    do {

                        int id = res.getInt(0);
                        String url = res.getString(1);
                        String title = res.getString(2);

                        if (title.toLowerCase().contains(query) || title.contains(query)) {

                            BooksmarksModel bm = new BooksmarksModel(id, title, url);
                            bookmarksList.add(bm);

                        }

                    } while (res.moveToNext());
                }


                navView.setVisibility(View.GONE);
                Collections.reverse(bookmarksList);
                bookmarksListAdapter.notifyDataSetChanged();

            } else {

                bookmarksListAdapter.notifyDataSetChanged();
                errorBookmarks.setVisibility(View.VISIBLE);

            }
            res.close();

        }
    }

    /**
     * Same load as populateList but without the reverse, so rows appear in cursor order, the
     * opposite of the default view.
     */
    private void populateListReverse () {

        if (database != null) {

            Cursor res = database.getAllData();
            if (res.getCount() > 0) {
                errorBookmarks.setVisibility(View.GONE);

                bookmarksList.clear();
                res.moveToFirst();
                int id = res.getInt(0);
                String url = res.getString(1);
                String title = res.getString(2);
                BooksmarksModel bm = new BooksmarksModel(id, title, url);
                bookmarksList.add(bm);
                while (res.moveToNext()) {

                    id = res.getInt(0);
                    url = res.getString(1);
                    title = res.getString(2);
                    bm = new BooksmarksModel(id, title, url);
                    bookmarksList.add(bm);
                }

                navView.setVisibility(View.GONE);
                bookmarksListAdapter.notifyDataSetChanged();

            } else {

                bookmarksList.clear();
                bookmarksListAdapter.notifyDataSetChanged();
                errorBookmarks.setVisibility(View.VISIBLE);

            }
            res.close();

        }
    }

    /**
     * Does nothing if the write helper was never created, that is before onCreateView.
     */
    private void deleteAllBookMarks() {

        if (sqlite != null) {

            sqlite.truncateDatabase();
            bookmarksList.clear();
            bookmarksListAdapter.notifyDataSetChanged();
            errorBookmarks.setVisibility(View.VISIBLE);
            Snackbar.make(recyclerView, "All bookmarks shredded!", Snackbar.LENGTH_SHORT).show();

        }

    }
}
