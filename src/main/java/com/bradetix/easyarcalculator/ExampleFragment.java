/*
 * Previews the activity's current ratio: shows it as text and sizes a box to the largest rectangle
 * of that ratio that fits inside its container, centered and faded in. Ratio values are read from
 * MainActivity on each update rather than kept here, so the host must be MainActivity. The box is
 * refit 500 ms after resume and whenever the page becomes visible; when the page is hidden the box
 * is made invisible and the background is rerolled, so the next visit fades in afresh.
 */
package com.bradetix.easyarcalculator;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fragment that previews a box with the current aspect ratio.
 */
public class ExampleFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a section.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    public TextView exampleRatio;
    public int ratioX, ratioY;
    public int width, height;
    public RelativeLayout exampleBoxCont;
    public LinearLayout exampleBox;
    /**
     * Root view, null until onCreateView; setUserVisibleHint checks it before touching the views.
     */
    public View view;
    public boolean fragmentVisible = false;

    public ExampleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_example, container, false);

        exampleRatio = (TextView) v.findViewById(R.id.exampleRatio);
        exampleBoxCont = (RelativeLayout) v.findViewById(R.id.exampleBoxCont);
        exampleBox = (LinearLayout) v.findViewById(R.id.exampleBox);
        setValues();
        // Assigned before setRandomBackground, which finds its container through this field.
        view = v;
        setRandomBackground();
        return v;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Created on the UI thread, so the delayed update also runs there, where views may be
        // touched.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment is detached if the user left or rotated within the delay.
                if (getActivity() != null) {
                    updateExample();
                }
            }
        }, 500);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can send this hint before onCreateView, so the view checks skip work until the
        // views exist.
        if(isVisibleToUser && exampleRatio != null) {
            fragmentVisible = true;
            updateExample();
        }
        if (!isVisibleToUser   &&  view != null) {
            setRandomBackground();
            fragmentVisible = false;

            // Alpha 0 to 0, held after the end, hides the box until updateExample starts its
            // fade-in.
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 0.0f);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            exampleBox.startAnimation(alpha);
        }
    }

    public void setValues() {
        String ratioX = Integer.toString(((MainActivity) getActivity()).getRatioX());
        String ratioY = Integer.toString(((MainActivity) getActivity()).getRatioY());
        String exampleRatioString = ratioX+" : "+ratioY;

        exampleRatio.setText(exampleRatioString);
    }

    public void setRandomBackground() {
        // random in [0,5) truncates to 0..4, so i runs from 1 to 5.
        int i = (int)(Math.random()*5) + 1;
        String fileName = "home_background"+i;
        int randBG = getResources().getIdentifier(fileName, "drawable", getActivity().getPackageName());
        LinearLayout mainView = (LinearLayout) view.findViewById(R.id.fragmentExampleCont);
        mainView.setBackgroundResource(randBG);
        mainView.postInvalidate();
    }

    public void updateExample() {
        int ratioX = ((MainActivity) getActivity()).getRatioX();
        int ratioY = ((MainActivity) getActivity()).getRatioY();
        float ratio = (float) ratioX / (float) ratioY;

        // Container size as laid out; both values read 0 before layout.
        int contW = exampleBoxCont.getWidth();
        int contH = exampleBoxCont.getHeight();

        Boolean ratioLandscape;
        Boolean contLandscape;
        int exampleW;
        int exampleH;

        // A square ratio such as 1:1 counts as portrait; the same holds for a square container
        // below.
        if(ratioX > ratioY) {
            ratioLandscape = true;
        }
        else {
            ratioLandscape = false;
        }

        if(contW > contH) {
            contLandscape = true;
        }
        else {
            contLandscape = false;
        }

        //set width to match with container width
        if ( (ratioLandscape && !contLandscape) || (!ratioLandscape && contLandscape) ) {
            exampleW = contW;
            exampleH = Math.round(exampleW / ratio);

            if (exampleH > contH) {
                exampleH = contH;
                exampleW = Math.round(exampleH * ratio);
            }
        }
        //set height to match with container height
        else {
            exampleH = contH;
            exampleW = Math.round(exampleH * ratio);

            if (exampleW > contW) {
                exampleW = contW;
                exampleH = Math.round(exampleW / ratio);
            }
        }

        RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(exampleW, exampleH);
        lP.addRule(RelativeLayout.CENTER_IN_PARENT);
        exampleBox.setLayoutParams(lP);
        Animation animationFadeIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        exampleBox.startAnimation(animationFadeIn);
    }

}
