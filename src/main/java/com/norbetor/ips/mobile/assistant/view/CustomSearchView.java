/*
 * Customises the platform SearchView: it hides the magnifier and close button and adds its own
 * submit icon and a text cancel label to the search plate. It also fans query events out to
 * several listeners. The icon and the label alternate: typing shows the icon, onSearchCompleted
 * shows the label, and a tap on their shared container runs the framework's private submit or
 * close step by reflection, depending on which one is showing. The overridden
 * setOnQueryTextListener only appends to a list; the single listener registered on the superclass
 * in initial() logs non-empty submits and forwards every event to that list.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.user.behavior.UserBehaviorUtils;
import com.norbetor.ips.mobile.assistant.utils.SystemUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义SearchView
 */
public class CustomSearchView extends SearchView {
    /**
     * Does nothing while the query is empty; otherwise the visible button decides the action, with
     * submit checked first. The private methods are looked up by name on SearchView, so a missing
     * or failing method is printed and the tap has no effect.
     */
    private View.OnClickListener clearSubmitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CharSequence query = queryTextView.getText();
            if (!TextUtils.isEmpty(query)) {
                if (submitButton.isShown()) {
                    try {
                        Method method = SearchView.class.getDeclaredMethod("onSubmitQuery");
                        method.setAccessible(true);
                        try {
                            method.invoke(CustomSearchView.this);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                } else if (clearButton.isShown()) {
                    try {
                        Method method = SearchView.class.getDeclaredMethod("onCloseClicked");
                        method.setAccessible(true);
                        try {
                            method.invoke(CustomSearchView.this);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Any edit to the query brings the submit icon back and hides the cancel label, so a query
     * changed after a completed search can be submitted again.
     */
    private TextWatcher queryTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitAndClearButton(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private AutoCompleteTextView queryTextView;
    private ImageView submitButton;
    private TextView clearButton;
    /**
     * Holds every listener passed to setOnQueryTextListener in registration order, with no
     * duplicate check, so a listener added twice is called twice.
     */
    private List<OnQueryTextListener> onQueryTextListeners = new ArrayList<OnQueryTextListener>();

    public CustomSearchView(Context context) {
        super(context);
        initial();
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    private void initial() {
        setMaxWidth((int) SystemUtils.dpToPx(getContext(), 180.0F));
        setIconifiedByDefault(false);

        // Framework child views are found by resource name; getIdentifier returns 0 for an unknown
        // name, and each lookup below is null-checked, so a missing child is just skipped.
        int magIconIndentifier = getResources().getIdentifier(
                "android:id/search_mag_icon", null, null);
        ImageView searchButton = (ImageView) findViewById(magIconIndentifier);
        if (searchButton != null) {
            // Zero-size layout params collapse the magnifier without removing it from the
            // hierarchy.
            searchButton.setLayoutParams(new LinearLayout.LayoutParams(0,
                    0));
        }

        int plateIndentifier = getResources().getIdentifier(
                "android:id/search_plate", null, null);
        ViewGroup plate = (ViewGroup) findViewById(plateIndentifier);
        // Both buttons are created even when the plate is missing, so the visibility updates
        // elsewhere never see null; without a plate they are simply never attached.
        submitButton = new ImageView(getContext());
        clearButton = new TextView(getContext());
        clearButton.setPadding(0, 5, 20, 0);
        if (plate != null) {
            // The following two lines aims to clear focus, in case the
            // users touch the spaces between SearchView and parent.
            plate.setFocusable(true);
            plate.setFocusableInTouchMode(true);

            RelativeLayout rl = new RelativeLayout(getContext());
            rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            rl.setPadding(0, 0, 5, 0);
            rl.setGravity(Gravity.CENTER_VERTICAL);

            submitButton.setImageResource(R.drawable.ss);
            submitButton.setBackgroundColor(Color.parseColor("#00FFFFFF"));

            rl.addView(submitButton);

            clearButton.setText(R.string.cancle);
            clearButton.setTextSize(15);
            // Starts hidden while the submit icon keeps its default visibility, so the first tap
            // on the container with text submits.
            clearButton.setVisibility(View.INVISIBLE);
            clearButton.setTextColor(Color.parseColor("#ef7171"));
            rl.addView(clearButton);

            // The listener sits on the container, so a tap anywhere in it, not only on the visible
            // child, triggers submit or close.
            rl.setOnClickListener(clearSubmitListener);
            plate.addView(rl);

            plate.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_search_view));

        }

        int queryTextViewIndentifier = getResources().getIdentifier(
                "android:id/search_src_text", null, null);
        queryTextView = (AutoCompleteTextView) findViewById(queryTextViewIndentifier);
        if (queryTextView != null) {
            queryTextView.addTextChangedListener(queryTextWatcher);
        }

        int clearBtnIndentifier = getResources().getIdentifier(
                "android:id/search_close_btn", null, null);
        View clearBtn = findViewById(clearBtnIndentifier);
        if (clearBtn != null) {
            // The framework close button is collapsed the same way, leaving the text label as the
            // only close control.
            clearBtn.setLayoutParams(new LinearLayout.LayoutParams(0,
                    0));
        }

        super.setOnQueryTextListener(new OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                if(!TextUtils.isEmpty(query)) {
                    UserBehaviorUtils.addAction(getContext(), "do_search_k", query);
                }


                // Every listener is called; the returned value is the last listener's result, or
                // false when the list is empty.
                boolean rst = false;
                for (OnQueryTextListener listener : onQueryTextListeners) {
                    rst = listener.onQueryTextSubmit(query);
                }
                return rst;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                boolean rst = false;
                for (OnQueryTextListener listener : onQueryTextListeners) {
                    rst = listener.onQueryTextChange(newText);
                }
                return rst;
            }
        });
    }

    private void clearFocusMaybeUseful(ViewGroup plate, int queryTextViewIndentifier) {
        queryTextView.setNextFocusUpId(queryTextViewIndentifier);
        queryTextView.setNextFocusLeftId(queryTextViewIndentifier);

        if (plate != null) {
            plate.setNextFocusDownId(queryTextViewIndentifier);
            plate.setNextFocusUpId(queryTextViewIndentifier);
        }

        queryTextView.setNextFocusUpId(queryTextViewIndentifier);
        queryTextView.setNextFocusLeftId(queryTextViewIndentifier);
    }

    public AutoCompleteTextView getQueryTextView() {
        return queryTextView;
    }

    /**
     * Requires the query field to have been found in initial(), since it is used here without a
     * null check.
     */
    public void clearQueryTextFocus() {
        queryTextView.clearFocus();
    }

    private void updateSubmitAndClearButton(CharSequence s) {
        submitButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Call after results arrive: it swaps to the cancel label, so the next container tap runs the
     * close step, and it drops focus from the search view.
     */
    public void onSearchCompleted() {
        submitButton.setVisibility(View.INVISIBLE);
        clearButton.setVisibility(View.VISIBLE);
        clearFocus();
    }

    /**
     * Empties the query without submitting it, then resets the buttons to the submit state and
     * drops focus.
     */
    public void clearAll() {
        setQuery("", false);
        updateSubmitAndClearButton("");
        clearFocus();
    }

    /**
     * Unlike SearchView, this never replaces an earlier listener and offers no removal, so
     * listeners stay registered for the view's lifetime.
     */
    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListeners.add(listener);
    }

}
