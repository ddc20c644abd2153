/*
 * Android fragment that holds a width, a height and an aspect ratio (X and Y) in four number
 * fields, keeps them consistent and mirrors each user edit into the hosting MainActivity.
 * onCreateView fills the fields from the activity's getters and only then attaches one TextWatcher
 * per field. When the user edits a focused field while the fragment is visible, its watcher
 * recomputes the dependent dimension with AspectRatio.calculateNewSize and writes it back. It then
 * pushes the results to the activity. The shared userEditing flag marks these programmatic writes,
 * and setUserVisibleHint drives fragmentVisible and swaps in a random background whenever the page
 * is hidden.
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

public class SizesFragment extends Fragment {
	public EditText widthText;
	public EditText heightText;
	public EditText ratioXText;
	public EditText ratioYText;
	/**
	 * Shared by all four watchers: cleared only around a watcher's own setText, so any watcher
	 * that fires during that write skips its recalculation instead of cascading.
	 */
	public boolean userEditing = true;
	/**
	 * Watchers ignore every change while this is false, so text set before the page is shown never
	 * reaches the activity.
	 */
	public boolean fragmentVisible = false;
	/**
	 * Root view kept for setRandomBackground; it stays null until onCreateView has run.
	 */
	public View view;
	public static final String ARG_SECTION_NUMBER = "section_number";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_sizes, container, false);
        widthText = (EditText) v.findViewById(R.id.sizesWidth);
        heightText = (EditText) v.findViewById(R.id.sizesHeight);
        ratioXText = (EditText) v.findViewById(R.id.sizesRatioX);
        ratioYText = (EditText) v.findViewById(R.id.sizesRatioY);
        
        // Fields are filled before the listeners are attached, so this initial setText does not
        // trigger any watcher.
        setValues();
        
        widthText.addTextChangedListener(new WidthTextWatcher(widthText));
        heightText.addTextChangedListener(new HeightTextWatcher(heightText));
        ratioXText.addTextChangedListener(new RatioXTextWatcher(ratioXText));
        ratioYText.addTextChangedListener(new RatioYTextWatcher(ratioYText));
        
        // Must be stored before setRandomBackground, which looks up the container through view.
        view = v;
        
        setRandomBackground();
        
        return v;
    }
	
	/**
	 * Visibility only counts once the views exist (widthText non-null). On hiding, a new
	 * background is picked, so the page usually looks different the next time it appears.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		if(isVisibleToUser && widthText != null) {
			fragmentVisible = true;
		}
		
		if (!isVisibleToUser && view != null) {
			setRandomBackground();
			
			fragmentVisible = false;
		}
	}
	
	/**
	 * Empty text reads as 0, which callers treat as "skip". Other text goes through
	 * Integer.parseInt, which throws NumberFormatException on non-digits or values outside the int
	 * range.
	 */
	int getEditTextInt(EditText editText) {
		String editTextString = editText.getText().toString();
		int val;
		if (editTextString.isEmpty()) {
			val = 0;
		} else {
			val = Integer.parseInt(editTextString);
		}
		
		return val;
	}
	
	/**
	 * Casts the host to MainActivity, so the fragment must be attached to that activity when this
	 * runs.
	 */
	public void setValues() {
		String width = Integer.toString(((MainActivity) getActivity()).getWidth());
		String height = Integer.toString(((MainActivity) getActivity()).getHeight());
		String ratioX = Integer.toString(((MainActivity) getActivity()).getRatioX());
		String ratioY = Integer.toString(((MainActivity) getActivity()).getRatioY());
		
		widthText.setText(width);
		heightText.setText(height);
		ratioXText.setText(ratioX);
		ratioYText.setText(ratioY);
	}
	
	/**
	 * If the watchers are attached, this write only triggers a recalculation when widthText is
	 * focused and the fragment is visible. The same holds for the setters below.
	 */
	public void setWidth(int width) {
		widthText.setText(Integer.toString(width));
	}
	
	public void setHeight(int height) {
		heightText.setText(Integer.toString(height));
	}
	
	public void setRatioX(int ratioX) {
		ratioXText.setText(Integer.toString(ratioX));
	}
	
	public void setRatioY(int ratioY) {
		ratioYText.setText(Integer.toString(ratioY));
	}
	
	// Sets a new, random background.
	public void setRandomBackground() {
		// Use the 'home_background' prefix in order to call getIdentifier below.
		int i = (int)(Math.random() * 5 + 1);
		// Math.random() lies in [0,1), so i lies in [1,6) and truncates to 1–5, giving names
		// home_background1 to home_background5.
		int randBG = getResources().getIdentifier("home_background" + i, "drawable", getActivity().getPackageName());
		LinearLayout mainView = (LinearLayout) view.findViewById(R.id.fragmentSizesCont);
		mainView.setBackgroundResource(randBG);
		// postInvalidate queues a redraw and may be called from any thread.
		mainView.postInvalidate();
	}
	
	private class WidthTextWatcher implements TextWatcher {
		private EditText mEditText;
		/**
		 * These values persist between calls. When the width text is empty or "0", the previously
		 * computed width and height are sent to the activity again.
		 */
		private int newWidth;
		private int newHeight;
        
        public WidthTextWatcher(EditText e) {
        	mEditText = e;
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {		
		}
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (mEditText.isFocused() && fragmentVisible) {
				String newWidthText = mEditText.getText().toString();
    			
    			if(!newWidthText.isEmpty() && !newWidthText.equals("0") && userEditing) {
    				newWidth = Integer.parseInt(newWidthText);
    				int ratioXInt = getEditTextInt(ratioXText);
        			int ratioYInt = getEditTextInt(ratioYText);
        			// As in the ratio watchers, a zero or empty ratio skips the recalculation.
        			if (ratioXInt != 0 && ratioYInt != 0) {
        				// The width is passed with height 0 and flag true to derive the height.
        				// The height watcher passes the mirror form: width 0, height, flag false.
        				newHeight = AspectRatio.calculateNewSize(ratioXInt, ratioYInt, newWidth, 0, true);
        				String newHeightString = Integer.toString(newHeight);
        				
        				// The flag is cleared so that a heightText watcher firing on this write
        				// skips recalculating the width.
        				userEditing = false;
        				heightText.setText(newHeightString);
        				userEditing = true;
        			}
    			}
    			
    			((MainActivity) getActivity()).setWidth(newWidth, 1);
    			((MainActivity) getActivity()).setHeight(newHeight, 1);
			}
		}
		
		public void afterTextChanged(Editable s) {
		}
	}
	
	private class HeightTextWatcher implements TextWatcher {
		private EditText mEditText;
		private int newWidth;
		private int newHeight;
        
        public HeightTextWatcher(EditText e) {
        	mEditText = e;
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {		
		}
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (mEditText.isFocused() && fragmentVisible) {
				String newHeightText = mEditText.getText().toString();
				
				// Mirrors the width watcher, deriving the width from the typed height and the
				// current ratio.
				if(!newHeightText.isEmpty() && !newHeightText.equals("0") && userEditing) {
					newHeight = Integer.parseInt(newHeightText);
					int ratioXInt = getEditTextInt(ratioXText);
					int ratioYInt = getEditTextInt(ratioYText);
					if (ratioXInt != 0 && ratioYInt != 0) {
						newWidth = AspectRatio.calculateNewSize(ratioXInt, ratioYInt, 0, newHeight, false);
						String newWidthString = Integer.toString(newWidth);
						
						userEditing = false;
						widthText.setText(newWidthString);
						userEditing = true;
					}
				}
				
				((MainActivity) getActivity()).setWidth(newWidth, 1);
				((MainActivity) getActivity()).setHeight(newHeight, 1);
			}
		}
		
		public void afterTextChanged(Editable s) {
		}
	}
	
	private class RatioXTextWatcher implements TextWatcher {
		private EditText mEditText;
		private int newRatioX;
		private int newHeight;
        
        public RatioXTextWatcher(EditText e) {
        	mEditText = e;
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {		
		}
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (mEditText.isFocused() && fragmentVisible) {
				// Unlike the size watchers, an empty ratio field is read as 0, and that 0 is still
				// sent to the activity below.
				newRatioX = getEditTextInt(mEditText);
				
        		int widthInt = getEditTextInt(widthText);
				int ratioYInt = getEditTextInt(ratioYText);        			
    			
    			// A ratio change keeps the width fixed and only recomputes the height. A zero or
    			// empty width or ratio leaves the height at its last computed value.
    			if(userEditing && newRatioX != 0 && widthInt != 0 && ratioYInt != 0) {
    				newHeight = AspectRatio.calculateNewSize(newRatioX, ratioYInt, widthInt, 0, true);
    				String newHeightString = Integer.toString(newHeight);
    				
    				userEditing = false;
        			heightText.setText(newHeightString);
        			userEditing = true;
    			}
    			
    			((MainActivity) getActivity()).setHeight(newHeight, 1);
    			((MainActivity) getActivity()).setRatioX(newRatioX, 1);
			}
		}
		
		public void afterTextChanged(Editable s) {
		}
    }
	
	private class RatioYTextWatcher implements TextWatcher {
		private EditText mEditText;
		private int newRatioY;
		private int newHeight;
        
        public RatioYTextWatcher(EditText e) {
        	mEditText = e;
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {		
		}
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (mEditText.isFocused() && fragmentVisible) {
				// Same flow as the ratio X watcher, with the edited Y ratio paired with the
				// current X ratio.
				newRatioY = getEditTextInt(mEditText);
				
        		int widthInt = getEditTextInt(widthText);
				int ratioXInt = getEditTextInt(ratioXText);        			
    			
    			// The width is the anchor, so changing Y rescales only the height.
    			if(userEditing && newRatioY != 0 && widthInt != 0 && ratioXInt != 0) {
    				newHeight = AspectRatio.calculateNewSize(ratioXInt, newRatioY, widthInt, 0, true);
    				String newHeightString = Integer.toString(newHeight);
    				
    				userEditing = false;
        			heightText.setText(newHeightString);
        			userEditing = true;
    			}
    			
    			((MainActivity) getActivity()).setHeight(newHeight, 1);
    			((MainActivity) getActivity()).setRatioY(newRatioY, 1);
			}
		}
		
		public void afterTextChanged(Editable s) {
		}
	}
}
