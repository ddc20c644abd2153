/*
 * Drives MainActivity under Robolectric: each test starts from a freshly set-up activity, types
 * into the fields of one page, then reads fields on the same or other pages to check that values
 * were recomputed and passed along. The helpers run the main looper after every action, so the
 * app's queued updates have finished before anything is asserted. Fragments and their views are
 * reached through the package-visible fields on MainActivity and on each fragment.
 */
package com.bradetix.easyarcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** One test a job, each through MainActivity as the app joins its pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that recreateKeepsValuesAndLinks can recreate the activity; after that, activity
     * must be fetched again from the controller.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs everything queued on the main looper, so changes the app posts take effect before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void page(int position) {
        // Passing false switches pages without the smooth-scroll animation, so the change
        // completes at once.
        activity.mViewPager.setCurrentItem(position, false);
        idle();
    }

    /** Types as a person does: the field has focus while its text changes. */
    private static void type(TextView field, String text) {
        field.requestFocus();
        field.setText(text);
        idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Comparing lists shows all four values side by side when the assertion fails.
     */
    private void assertSizes(String width, String height, String ratioX, String ratioY) {
        SizesFragment sizes = activity.sizesFragment;
        assertEquals(Arrays.asList(width, height, ratioX, ratioY), Arrays.asList(text(sizes.widthText),
                text(sizes.heightText), text(sizes.ratioXText), text(sizes.ratioYText)));
    }

    private void assertRatioPage(String width, String height, String ratio) {
        RatioFragment ratioPage = activity.ratioFragment;
        assertEquals(Arrays.asList(width, height, ratio),
                Arrays.asList(text(ratioPage.widthText), text(ratioPage.heightText), text(ratioPage.ratioText)));
    }

    @Test
    public void opensWithToolbarTabsAndDefaults() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Help", toolbar.getMenu().findItem(R.id.menu_help).getTitle().toString());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        List<String> titles = Arrays.asList("RATIO", "SIZES", "EXAMPLE");
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles.get(i), tabs.getTabAt(i).getText().toString());
        }
        // The default 640 × 360 reduces by 40 to 16 : 9.
        assertRatioPage("640", "360", "16 : 9");
        assertSizes("640", "360", "16", "9");
    }

    @Test
    public void ratioPageReducesAndPushes() {
        type(activity.ratioFragment.widthText, "1920");
        type(activity.ratioFragment.heightText, "1080");
        assertRatioPage("1920", "1080", "16 : 9");
        assertSizes("1920", "1080", "16", "9");

        // The greatest common divisor of 1280 and 1024 is 256, giving 5 : 4.
        type(activity.ratioFragment.widthText, "1280");
        type(activity.ratioFragment.heightText, "1024");
        assertRatioPage("1280", "1024", "5 : 4");
        assertSizes("1280", "1024", "5", "4");
        page(2);
        assertEquals("5 : 4", text(activity.exampleFragment.exampleRatio));

        page(0);
        // With width 1280 and an empty height, dividing both sides by 1280 gives the expected 1 :
        // 0.
        type(activity.ratioFragment.heightText, "");
        assertEquals("1 : 0", text(activity.ratioFragment.ratioText));
    }

    @Test
    public void ratioPageEmptyFields() {
        type(activity.ratioFragment.widthText, "");
        // An empty width with height 1080 gives 0 : 1; with both fields empty the expected ratio
        // is 1 : 1, not a division by zero.
        assertEquals("0 : 1", text(activity.ratioFragment.ratioText));
        type(activity.ratioFragment.heightText, "");
        assertEquals("1 : 1", text(activity.ratioFragment.ratioText));
    }

    @Test
    public void sizesPageComputesTheOtherSideAndPushes() {
        page(1);
        SizesFragment sizes = activity.sizesFragment;
        // At the default 16 : 9, a width of 1280 gives 1280 × 9 / 16 = 720.
        type(sizes.widthText, "1280");
        assertSizes("1280", "720", "16", "9");
        assertRatioPage("1280", "720", "16 : 9");

        // A height of 1080 works the other way: 1080 × 16 / 9 = 1920.
        type(sizes.heightText, "1080");
        assertSizes("1920", "1080", "16", "9");

        // Changing the ratio to 4 : 3 keeps width 1920 and recomputes height as 1440.
        type(sizes.ratioXText, "4");
        type(sizes.ratioYText, "3");
        assertSizes("1920", "1440", "4", "3");
        assertRatioPage("1920", "1440", "4 : 3");
        assertEquals("4 : 3", text(activity.exampleFragment.exampleRatio));

        // Clearing the width leaves the height as it was.
        type(sizes.widthText, "");
        assertEquals("1440", text(sizes.heightText));

        type(sizes.widthText, "1920");
        // 21 : 3 reduces by 3, so the Ratio page reads 7 : 1.
        type(sizes.ratioXText, "21");
        assertEquals("7 : 1", text(activity.ratioFragment.ratioText));
    }

    @Test
    public void sizesPageSkipsAZeroRatio() {
        page(1);
        SizesFragment sizes = activity.sizesFragment;
        // With a ratio side of 0 or empty, typing a size must not change the other size.
        type(sizes.ratioYText, "0");
        type(sizes.ratioXText, "");
        assertSizes("640", "360", "", "0");

        type(sizes.widthText, "800");
        type(sizes.ratioXText, "16");
        type(sizes.heightText, "450");
        assertSizes("800", "450", "16", "0");
    }

    @Test
    public void examplePageFitsAndCentresTheBox() {
        type(activity.ratioFragment.widthText, "800");
        type(activity.ratioFragment.heightText, "600");
        page(2);
        // Advances the looper clock so that tasks scheduled within 500 ms run before the box sizes
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();

        ExampleFragment example = activity.exampleFragment;
        assertEquals("4 : 3", text(example.exampleRatio));
        View box = example.exampleBox;
        View container = example.exampleBoxCont;
        int w = box.getWidth(), h = box.getHeight();
        // The box must fit inside its container and fill it along at least one side.
        assertTrue(w > 0 && w <= container.getWidth() && h <= container.getHeight());
        assertTrue(w == container.getWidth() || h == container.getHeight());
        // For 4 : 3 the height is the width × 3 / 4, rounded.
        assertEquals(Math.round(w * 3 / 4f), h);
        // Centring uses integer halving of the space left over, on each axis.
        assertEquals((container.getWidth() - w) / 2, box.getLeft());
        assertEquals((container.getHeight() - h) / 2, box.getTop());
    }

    @Test
    public void helpItemOpensHelp() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Returns true only when the menu handled the Help item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_help, 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric records the intent without starting the activity, so HelpActivity is built
        // here from that intent.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        TextView helpText = (TextView) help.findViewById(R.id.helpText);
        assertEquals(help.getString(R.string.help_text), text(helpText));
        assertTrue(helpText.isShown());
    }

    @Test
    public void recreateKeepsValuesAndLinks() {
        type(activity.ratioFragment.widthText, "800");
        type(activity.ratioFragment.heightText, "600");
        page(1);
        // The activity is destroyed and rebuilt; the old reference no longer points to the live
        // instance.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertRatioPage("800", "600", "4 : 3");
        assertSizes("800", "600", "4", "3");
        assertEquals("4 : 3", text(activity.exampleFragment.exampleRatio));
        // After recreation the pages must still be linked: 1600 at 4 : 3 gives 1200 on both pages.
        type(activity.sizesFragment.widthText, "1600");
        assertSizes("1600", "1200", "4", "3");
        assertRatioPage("1600", "1200", "4 : 3");
    }

    @Test
    public void pagesHaveAHomeBackground() {
        // Standing on the middle page keeps its neighbours on either side created, so all three
        // page views exist.
        page(1);
        List<Integer> backgrounds = Arrays.asList(R.drawable.home_background1, R.drawable.home_background2,
                R.drawable.home_background3, R.drawable.home_background4, R.drawable.home_background5);
        int[] containers = {R.id.fragmentRatioCont, R.id.fragmentSizesCont, R.id.fragmentExampleCont};
        View[] pages = {activity.ratioFragment.view, activity.sizesFragment.view, activity.exampleFragment.view};
        for (int i = 0; i < 3; i++) {
            LinearLayout container = (LinearLayout) pages[i].findViewById(containers[i]);
            // The drawable records the resource it was loaded from; any of the five backgrounds is
            // accepted.
            int resId = shadowOf(container.getBackground()).getCreatedFromResId();
            assertTrue("page " + i + " background " + resId, backgrounds.contains(resId));
        }
    }
}
