/*
 * Shows saved bookmarks as card rows and wires each row's buttons to actions on that bookmark. A
 * card tap checks the URL against three resource string arrays and reports the result in a
 * snackbar. Share sends the title and URL through a chooser. Delete waits for a snackbar
 * confirmation before removing the bookmark from Database and the list. Edit opens one dialog
 * shared by all rows, and its save goes through attemptUpdatingBookMark. The two open buttons pass
 * the URL either to an external viewer or to the hosting activity through OpenBookMarkInterface.
 */
package com.evvatra.cydogbrowser;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class BookmarksListAdapter extends RecyclerView.Adapter<BookmarksListAdapter.ViewHolder> {

    /**
     * The adapter keeps the list object it was given, not a copy, so delete and edit change the
     * caller's list directly.
     */
    public List<BooksmarksModel> booksmarksList;
    Database database;
    Context context;
    /**
     * The edit dialog and its three views are built once in the constructor and reused for every
     * row, so only one bookmark can be edited at a time.
     */
    Dialog editDialog;
    OpenBookMarkInterface openBookMarkInterface;
    EditText title;
    EditText url;
    Button updateBookmark;
    /**
     * Id of the bookmark being edited. It is set when a row's edit icon is tapped and read by
     * attemptUpdatingBookMark for the database update.
     */
    int rowId = 0;

    /**
     * The context must implement OpenBookMarkInterface, or the cast at the end of the constructor
     * throws ClassCastException. The same context also creates the dialog, the Database and every
     * started activity.
     */
    public BookmarksListAdapter(List<BooksmarksModel> booksmarksList, Context context) {

        this.context = context;
        this.booksmarksList = booksmarksList;
        database = new Database(context);

        editDialog = new Dialog(context, R.style.FullHeightDialog);
        editDialog.setContentView(R.layout.bookmark_edit_dialog);
        editDialog.setCancelable(true);

        title = editDialog.findViewById(R.id.url_title);
        url = editDialog.findViewById(R.id.url_url);
        updateBookmark = editDialog.findViewById(R.id.bookmarkNow);
        // The dialog layout's save button is relabelled here because in this adapter it updates an
        // existing bookmark.
        updateBookmark.setText("Update Bookmark");

        openBookMarkInterface = (OpenBookMarkInterface) context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself, and attaching it
        // here would add it twice.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_bookmark, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        // Every listener below captures this model and this position from the moment of binding,
        // not from the time of the tap.
        final BooksmarksModel booksmark = booksmarksList.get(position);

        viewHolder.title.setText(booksmark.getBookmarkTitle());
        viewHolder.url.setText(booksmark.getBookmarkURL());

        viewHolder.cardView.setOnClickListener(view -> {
            // The three flags lead to the same warning. Each loop stops at its first match, and
            // all three arrays are checked even after an earlier one has matched.
            boolean isSuspicious = false;
            boolean isBad = false;
            boolean isVeryBad = false;
            String url = booksmark.getBookmarkURL();

            Resources res = context.getResources();
            String[] abusiveTlds = res.getStringArray(R.array.abusivetlds);
            // A match is plain substring containment anywhere in the URL string, including its
            // path or query. It is not a comparison of the host alone.
            for (String s : abusiveTlds) {
                if (url.contains(s)) {
                    isVeryBad = true;
                    break;
                }
            }
            String[] malDomains = res.getStringArray(R.array.maldomains);
            for (String s : malDomains) {
                if (url.contains(s)) {
                    isBad = true;
                    break;
                }
            }
            String[] malDomains2 = res.getStringArray(R.array.maldomains2);
            for (String s : malDomains2) {
                if (url.contains(s)) {
                    isSuspicious = true;
                    break;
                }
            }

            // The snackbar texts differ only in wording and text colour. Both paths give the same
            // haptic tick.
            if (isVeryBad || isBad || isSuspicious) {
                Snackbar.make(view, "Web link seems suspicious when checked against common malicious domains", Snackbar.LENGTH_SHORT)
                        .setTextColor(Color.parseColor("#FFEF00"))
                        .setBackgroundTint(Color.parseColor("#2663D1"))
                        .show();
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            } else {
                Snackbar.make(view, "Web link has passed our tests but may not be completely safe", Snackbar.LENGTH_SHORT)
                        .setTextColor(Color.parseColor("#00ff00"))
                        .setBackgroundTint(Color.parseColor("#2663D1"))
                        .show();
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }

        });

        viewHolder.shareBookmark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, booksmark.getBookmarkTitle());

                // The body is the URL, a blank line, and then the share_text string. The title
                // goes only into the subject.
                String shareBody = booksmark.getBookmarkURL() + "\n\n" + context.getResources().getString(R.string.share_text);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                context.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

            }
        });

        viewHolder.deleteBookmark.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(final View v) {

                // The keyboard is hidden first so it does not cover the confirmation snackbar.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Nothing is deleted unless YES is tapped while the long snackbar is still
                // showing. Letting it time out keeps the bookmark.
                Snackbar.make(v, "Are you sure?", Snackbar.LENGTH_LONG).setAction("YES", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is deleted from the database by id, and the list entry is then
                        // removed at the position captured at bind time. notifyDataSetChanged
                        // rebinds every row, so each listener captures its new position.
                        database.deleteItem(booksmark.getBookmarkId());
                        booksmarksList.remove(position);
                        notifyDataSetChanged();
                    }
                }).show();

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        });

        viewHolder.editBookmark.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // This must be set before the dialog saves, because attemptUpdatingBookMark reads
                // this field, not the bookmark.
                rowId = booksmark.getBookmarkId();

                // The dialog is shown before its fields are filled. Both fields come from the
                // tapped bookmark, not from any earlier edit.
                editDialog.show();

                title.setText(booksmark.getBookmarkTitle());
                url.setText(booksmark.getBookmarkURL());

                title.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
                url.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);

                // The save listener is replaced on every edit tap, so only the bookmark opened
                // last can be saved.
                updateBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If this returns false, the dialog stays open. Either a field now shows
                        // an error, or Database.updateItem reported failure.
                        if (attemptUpdatingBookMark(title, url)) {


                            // The replacement model keeps the original id and takes the text as
                            // edited. The in-memory list then matches what was just written.
                            BooksmarksModel updatedBookmark = new BooksmarksModel(booksmark.getBookmarkId(), title.getText().toString(), url.getText().toString());
                            booksmarksList.set(position, updatedBookmark);
                            notifyDataSetChanged();
                            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            editDialog.cancel();
                        } else {
                            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }

                    }
                });

            }


        });

        viewHolder.openInBrowserBookmark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A bookmark saved without a scheme gets https://, as the open-here branch gives it.
                String link = booksmark.getBookmarkURL();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link.startsWith("http") ? link : "https://" + link));
                // The system picks the handling app; nothing is opened inside this app here.
                context.startActivity(i);

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

            }

        });

        viewHolder.openInAppBookmark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String cleanURL = booksmark.getBookmarkURL();
                if (cleanURL.startsWith("http://")) {
                    String newURL = "https://" + cleanURL.substring(7);
                    openBookMarkInterface.openLink(newURL);
                    Snackbar.make(v, "Opening bookmark!",
                            Snackbar.LENGTH_SHORT).show();
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                } else if (!cleanURL.startsWith("http")) {
                    String newURL = "https://" + cleanURL;
                    openBookMarkInterface.openLink(newURL);
                    Snackbar.make(v, "Opening bookmark!",
                            Snackbar.LENGTH_SHORT).show();
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                } else {
                    openBookMarkInterface.openLink(cleanURL);
                    Snackbar.make(v, "Opening bookmark!",
                            Snackbar.LENGTH_SHORT).show();
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                }
                // The keyboard is hidden in all three branches, after the link has been handed
                // over.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });


    }


    @Override
    public int getItemCount() {

        // The count comes from the shared list, so removals and replacements made by the listeners
        // show up on the next layout.
        return booksmarksList.size();
    }


    /**
     * Caches the views of one single_bookmark row so onBindViewHolder does not look them up again
     * on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView url;
        View mView;
        ImageView shareBookmark;
        ImageView deleteBookmark;
        ImageView editBookmark;
        ImageView openInBrowserBookmark;
        ImageView openInAppBookmark;
        CardView cardView;


        public ViewHolder(final View itemView) {
            super(itemView);
            mView = itemView;
            title = itemView.findViewById(R.id.bookmark_title);
            url = mView.findViewById(R.id.bookmark_url);
            shareBookmark = mView.findViewById(R.id.bookmark_share);
            deleteBookmark = mView.findViewById(R.id.bookmark_delete);
            editBookmark = mView.findViewById(R.id.bookmark_edit);
            openInBrowserBookmark = mView.findViewById(R.id.bookmark_open_browser);
            openInAppBookmark = mView.findViewById(R.id.bookmark_open_here);
            cardView = mView.findViewById(R.id.bookmarkcard);
        }


    }

    /**
     * Validates the dialog fields in order: the URL is not checked if the title is empty. The
     * error goes on the first empty field, which also takes focus. Text made only of spaces is not
     * empty and passes.
     */
    public boolean attemptUpdatingBookMark(EditText titleField, EditText urlField) {


        String title = titleField.getText().toString();
        if (title.isEmpty()) {
            titleField.setError("Please enter a title");
            titleField.requestFocus();
            return false;
        }

        String url = urlField.getText().toString();
        if (url.isEmpty()) {
            urlField.setError("Please enter a URL");
            urlField.requestFocus();
            return false;
        }
        // The database is told the row id from the rowId field, then the URL, then the title, in
        // that order. Its boolean result becomes this method's result.
        return database.updateItem(rowId, url, title);
    }


}
