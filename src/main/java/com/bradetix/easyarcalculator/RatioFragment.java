/*
 * Lets the user type a width and height and shows their ratio reduced to lowest terms, keeping
 * MainActivity's shared values in step. onCreateView fills the fields from the activity before
 * attaching the watchers, so that fill does not count as an edit. Each watcher acts only while its
 * own field has focus and the page is visible, turns the two fields into a ratio through
 * setNewAspectRatio, and then passes the size to the activity, which relays it to the sizes page.
 */
package com.bradetix.easyarcalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fragment that computes the aspect ratio from a width and a height.
 */
public class RatioFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a section.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    public EditText widthText, heightText;
    public TextView ratioText;
    public View view;
    public boolean userEditing = true;
    /**
     * Starts true; setUserVisibleHint keeps it current, and the watchers ignore edits while it is
     * false.
     */
    public boolean fragmentVisible = true;

    public RatioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ratio, container, false);

        widthText = (EditText) v.findViewById(R.id.ratioWidth);
        heightText = (EditText) v.findViewById(R.id.ratioHeight);
        ratioText = (TextView) v.findViewById(R.id.ratioRatio);

        // Runs before the watchers are added, so its setText calls do not fire them.
        setValues();

        // Each watcher holds its own field to check focus and reads the other field through this
        // fragment.
        widthText.addTextChangedListener(new WidthTextWatcher(widthText));
        heightText.addTextChangedListener(new HeightTextWatcher(heightText));

        view = v;
        setRandomBackground();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && widthText != null) {
            fragmentVisible = true;
        }
        if (!isVisibleToUser   &&  view != null) {
            setRandomBackground();
            fragmentVisible = false;
        }
    }

    public void setValues() {
        String width = Integer.toString(((MainActivity) getActivity()).getWidth());
        String height = Integer.toString(((MainActivity) getActivity()).getHeight());
        int ratioLeft = ((MainActivity) getActivity()).getRatioX();
        int ratioRight = ((MainActivity) getActivity()).getRatioY();

        widthText.setText(width);
        heightText.setText(height);
        // Uses the activity's stored ratio, not the fields, and pushes it so the sizes page and
        // example text are refreshed too.
        setNewAspectRatio(ratioLeft, ratioRight, true);
    }

    public void setRandomBackground() {
        // Picks home_background1 through home_background5, as the example page does.
        int i = (int)(Math.random()*5) + 1;
        String fileName = "home_background"+i;
        int randBG = getResources().getIdentifier(fileName, "drawable", getActivity().getPackageName());
        LinearLayout mainView = (LinearLayout) view.findViewById(R.id.fragmentRatioCont);
        mainView.setBackgroundResource(randBG);
        mainView.postInvalidate();
    }

    public void setWidth(int width) {
        widthText.setText(Integer.toString(width));
    }

    public void setHeight(int height) {
        heightText.setText(Integer.toString(height));
    }

    /**
     * A pair with a zero side is shown unchanged; otherwise 1920 and 1080 reduce by GCD 120 to 16
     * : 9. Both terms are stored before either is pushed, so the refresh triggered by setRatioX
     * already reads the new second term.
     */
    public void setNewAspectRatio(int width, int height, Boolean pushChanges) {
        int[] newAspectRatio;
        if(width == 0 || height == 0) {
            newAspectRatio = new int[]{width, height};
        }
        else {
            newAspectRatio = AspectRatio.calculateNewRatio(width, height);
        }

        int newX = newAspectRatio[0];
        int newY = newAspectRatio[1];

        String ratioTextString = Integer.toString(newX)+" : "+Integer.toString(newY);
        ratioText.setText(ratioTextString);

        ((MainActivity) getActivity()).storeRatioX(newX);
        ((MainActivity) getActivity()).storeRatioY(newY);

        // With false only the stored ratio changes; with true, setRatioX and setRatioY at position
        // 0 also refresh the sizes page and example text.
        if(pushChanges) {
            ((MainActivity)getActivity()).setRatioX(newX, 0);
            ((MainActivity)getActivity()).setRatioY(newY, 0);
        }
    }

    private class WidthTextWatcher implements TextWatcher {
        private EditText mEditText;
        private int width;

        public WidthTextWatcher(EditText e) {
            mEditText = e;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text set by setWidth or setHeight while the page is hidden, or into an unfocused
            // field, is ignored here.
            if (mEditText.isFocused() && fragmentVisible) {
                int height;
                String currentHeightText = heightText.getText().toString();
                String newWidthText = mEditText.getText().toString();
                // Cases: both filled are parsed and reduced; width only gives 1 : 0, height only 0
                // : 1, and both empty 1 : 1.
                if (!newWidthText.isEmpty()) {
                    if (!currentHeightText.isEmpty()) {
                        width = Integer.parseInt(widthText.getText().toString());
                        height = Integer.parseInt(heightText.getText().toString());
                        setNewAspectRatio(width, height, true);
                    } else {
                        setNewAspectRatio(1, 0, true);
                    }
                } else {
                    if (currentHeightText.isEmpty()) {
                        setNewAspectRatio(1, 1, true);
                    } else {
                        setNewAspectRatio(0, 1, true);
                    }
                }
                ((MainActivity) getActivity()).setWidth(width, 0);
            }
        }

        public void afterTextChanged(Editable s) {

        }
    }

    private class HeightTextWatcher implements TextWatcher {
        private EditText mEditText;
        private int height;

        public HeightTextWatcher(EditText e) {
            mEditText = e;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mEditText.isFocused() && fragmentVisible) {
                int width;
                String newHeightText = mEditText.getText().toString();
                String currentWidthText = widthText.getText().toString();
                // The same cases and pairs as the width watcher, seen from the height field's
                // side.
                if (!newHeightText.isEmpty() && newHeightText != "0") {
                    if (!currentWidthText.isEmpty() && currentWidthText != "0") {
                        width = Integer.parseInt(widthText.getText().toString());
                        height = Integer.parseInt(heightText.getText().toString());
                        setNewAspectRatio(width, height, true);
                    } else {
                        setNewAspectRatio(0, 1, true);
                    }
                } else {
                    if (!currentWidthText.isEmpty() && currentWidthText != "0") {
                        setNewAspectRatio(1, 0, true);
                    } else {
                        setNewAspectRatio(1, 1, true);
                    }
                }

                ((MainActivity) getActivity()).setHeight(height, 0);
            }
        }

        public void afterTextChanged(Editable s) {

        }
    }
}
