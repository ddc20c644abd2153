/*
 * Hosts three swipeable pages (ratio, sizes and example) and owns the width, height and ratio they
 * share. Pages change a value through a setter that takes a position: the value is stored, then
 * position 0 refreshes the sizes page and position 1 the ratio page, with ratio changes also
 * refreshing the example text; the store methods only record. References to the three pages are
 * taken as the pager adapter creates them and, with the four numbers, saved to and restored from
 * the instance state so they survive recreation.
 */
package com.bradetix.easyarcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Defaults for a first launch; 640x360 reduces to 16:9 (GCD 40), so the two pairs agree.
     */
    int width = 640, height = 360;
    int ratioX = 16, ratioY = 9;

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;
    /**
     * Null until the adapter creates the page or onCreate restores it from saved state.
     */
    RatioFragment ratioFragment;
    SizesFragment sizesFragment;
    ExampleFragment exampleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the pager adapter reuses the fragments the manager restored instead of
        // calling getItem, so the references are read back from the saved state; the numbers come
        // back as the strings saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            width = Integer.parseInt(savedInstanceState.getString("width"));
            height = Integer.parseInt(savedInstanceState.getString("height"));
            ratioX = Integer.parseInt(savedInstanceState.getString("ratioX"));
            ratioY = Integer.parseInt(savedInstanceState.getString("ratioY"));
            ratioFragment = (RatioFragment) getSupportFragmentManager().getFragment(savedInstanceState, "RatioFragment");
            sizesFragment = (SizesFragment) getSupportFragmentManager().getFragment(savedInstanceState, "SizesFragment");
            exampleFragment = (ExampleFragment) getSupportFragmentManager().getFragment(savedInstanceState, "ExampleFragment");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab labels come from getPageTitle, and tapping a tab moves the pager.
        tabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_help:
                showHelp();
                result = true;
                break;
            default:
                // Returning false leaves unhandled items to the framework's default handling.
                result = false;
        }
        return result;
    }

    public void showHelp() {
        // Opens the help screen as a separate activity on top of this one.
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as strings, which onCreate parses back with Integer.parseInt.
        outState.putString("width", Integer.toString(width));
        outState.putString("height", Integer.toString(height));
        outState.putString("ratioX", Integer.toString(ratioX));
        outState.putString("ratioY", Integer.toString(ratioY));
        // Only pages that have been created are saved, under the same keys onCreate reads.
        if(ratioFragment != null) {
            getSupportFragmentManager().putFragment(outState, "RatioFragment", ratioFragment);
        }
        if(sizesFragment != null) {
            getSupportFragmentManager().putFragment(outState, "SizesFragment", sizesFragment);
        }
        if(exampleFragment != null) {
            getSupportFragmentManager().putFragment(outState, "ExampleFragment", exampleFragment);
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Besides building each page, records it in the matching field so the setters can reach
         * it; positions outside 0 to 2 yield null, which getCount's 3 keeps from being asked for.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;

            if(position == 0) {
                fragment = new RatioFragment();
                Bundle args = new Bundle();
                // Section numbers are one-based: 1 to 3.
                args.putInt(RatioFragment.ARG_SECTION_NUMBER, position + 1);
                fragment.setArguments(args);
                ratioFragment = (RatioFragment) fragment;
            }
            else if(position == 1) {
                fragment = new SizesFragment();
                Bundle args = new Bundle();
                args.putInt(SizesFragment.ARG_SECTION_NUMBER, position + 1);
                fragment.setArguments(args);
                sizesFragment = (SizesFragment) fragment;
            }
            else if(position == 2) {
                fragment = new ExampleFragment();
                Bundle args = new Bundle();
                args.putInt(ExampleFragment.ARG_SECTION_NUMBER, position + 1);
                fragment.setArguments(args);
                exampleFragment = (ExampleFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = null;

            switch(position) {
                case 0:
                    // Locale.US keeps the upper-casing the same whatever the device language.
                    pageTitle = getString(R.string.tab_title_ratio).toUpperCase(Locale.US);
                    break;
                case 1:
                    pageTitle = getString(R.string.tab_title_sizes).toUpperCase(Locale.US);
                    break;
                case 2:
                    pageTitle = getString(R.string.tab_title_example).toUpperCase(Locale.US);
                    break;

            }

            // Null for any position beyond the three pages.
            return pageTitle;
        }
    }

    public int getWidth() {
        return width;
    }

    /**
     * Position 0 pushes the width into the sizes page, 1 into the ratio page; any other value only
     * stores it. The text-field check skips a page whose view has not been created.
     */
    public void setWidth(int w, int position) {
        width = w;
        switch (position) {
            case 0:
                if (sizesFragment.widthText != null) {
                    sizesFragment.setWidth(w);
                }
                break;
            case 1:
                if (ratioFragment.widthText != null) {
                    ratioFragment.setWidth(w);
                }
                break;
        }
    }

    public int getHeight() {
        return height;
    }

    /**
     * Same routing as setWidth, for the height.
     */
    public void setHeight(int h, int position) {
        height = h;
        switch (position) {
            case 0:
                if (sizesFragment.heightText != null) {
                    sizesFragment.setHeight(h);
                }
                break;
            case 1:
                if (ratioFragment.heightText != null) {
                    ratioFragment.setHeight(h);
                }
                break;
        }
    }

    public int getRatioX() {
        return ratioX;
    }

    /**
     * Position 0 refreshes the sizes page and the example text. Position 1 has the ratio page
     * reduce rX with the current ratioY and store the result back without pushing, so 32 with
     * ratioY 18 leaves 16:9 stored; that happens before the example reads the values, so the text
     * shows the reduced pair.
     */
    public void setRatioX(int rX, int position) {
        ratioX = rX;
        switch (position) {
            case 0:
                if (sizesFragment.ratioXText != null) {
                    sizesFragment.setRatioX(rX);
                }
                // The example page may not exist yet, so both the fragment and its text view are
                // checked.
                if (exampleFragment != null && exampleFragment.exampleRatio != null) {
                    exampleFragment.setValues();
                }
                break;
            case 1:
                if (ratioFragment.ratioText != null) {
                    ratioFragment.setNewAspectRatio(rX, ratioY, false);
                }
                if (exampleFragment.exampleRatio != null) {
                    exampleFragment.setValues();
                }
                break;
        }
    }

    /**
     * Records a value without refreshing any page; setNewAspectRatio uses this to store its result
     * without going through the routing setters.
     */
    public void storeRatioX(int rX) {
        ratioX = rX;
    }

    public int getRatioY() {
        return ratioY;
    }

    /**
     * Mirror of setRatioX for the second term, with the same order of reduce, then refresh.
     */
    public void setRatioY(int rY, int position) {
        ratioY = rY;
        switch (position) {
            case 0:
                if (sizesFragment.ratioYText != null) {
                    sizesFragment.setRatioY(rY);
                }
                if (exampleFragment != null && exampleFragment.exampleRatio != null) {
                    exampleFragment.setValues();
                }
                break;
            case 1:
                if (ratioFragment.ratioText != null) {
                    ratioFragment.setNewAspectRatio(ratioX, rY, false);
                }
                if (exampleFragment.exampleRatio != null) {
                    exampleFragment.setValues();
                }
                break;
        }
    }

    public void storeRatioY(int rY) {
        ratioY = rY;
    }
}
