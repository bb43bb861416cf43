/*
 * Walks the demo user's reading screens from the home tiles: the food and herbs tabs, the
 * Medipedia index, blogs with their video and web pages, testimonials, and the plain web tiles.
 * The Medipedia test covers the letter headers, paging, the side index and search. Every test
 * signs in through the local home helper, which waits for the Health News text and drains queued
 * intents, so ProfileTest.opened returns the screen a tile opens. One test reseeds the Blogs list
 * and takes the backend down and up, to check that a page that failed to load is requested again.
 */
package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltanex.model.MedipediaDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reading from the home screen of the demo user: food and herbs, Medipedia, blogs, testimonials, web pages. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {


    @Test
    public void foodAndHerbsTabsShowTheirRows() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.lay_foodherbs).performClick();
        Food_Herbs_TabActivity tabs = AppDriver.launch(ProfileTest.opened(home));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(tabs).contains("Spinach")));
        String food = AppDriver.screenText(tabs);
        // A row renders the name, the Indian name and the description as adjoining lines, so
        // screenText matches across the newline.
        assertTrue(food.contains("Indian Name :  Palak\nRich in iron, folate and vitamin K."));
        assertTrue(food.contains("Finger millet") && food.contains("Chickpeas"));
        // Selecting the Herbs tab moves the pager to page 1.
        AboutTest.tap(tabs.findViewById(R.id.food_herbs_tabs), "Herbs");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(tabs).contains("Turmeric\nIndian Name :  Haldi")));
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.food_herbs_pager)).getCurrentItem());
    }

    @Test
    public void medipediaPagesUnderLetterHeadersJumpsByLetterSearchesAndDescribes() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.lay_medipedia).performClick();
        MedipediaActivity medipedia = AppDriver.launch(ProfileTest.opened(home));
        ListView list = medipedia.findViewById(R.id.medipedia_lv_diseases);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null));
        // Letter headers are items of their own in the adapter, so position 0 is the header A and
        // the first disease sits at position 1.
        assertEquals("A", row(list, 0).getName());
        assertEquals("Acne", row(list, 1).getName());
        // firstPage is the adapter size after the first load, and scrolling to its last row
        // triggers the next page.
        int firstPage = list.getAdapter().getCount();

        list.smoothScrollToPosition(firstPage - 1);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() > firstPage));
        // The next page starts with header T at index firstPage. Tapping T in the side index then
        // scrolls the list until that header is the first visible row.
        assertEquals("T", row(list, firstPage).getName());
        AboutTest.tap(medipedia.findViewById(R.id.medipedia_ll_side_index), "T");
        assertTrue(AppDriver.waitFor(() -> list.getFirstVisiblePosition() == firstPage));

        EditText search = medipedia.findViewById(R.id.medipedia_et_search);
        // A search with no hits shows the no-data view. The search for fever then returns four
        // rows, the last of them Yellow fever.
        search.setText("zzz");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppDriver.waitFor(() -> medipedia.findViewById(R.id.medipedia_tv_no_data).isShown()));
        search.setText("fever");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 4));
        assertEquals("Yellow fever", row(list, 3).getName());
        // Tapping a row opens a description dialog; waiting for its name view keeps the test from
        // reading an earlier dialog.
        Shadows.shadowOf(list).performItemClick(3);
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.popup_description_tv_name) != null));
        Dialog description = ShadowDialog.getLatestDialog();
        assertEquals("Yellow fever", ((TextView) description.findViewById(R.id.popup_description_tv_name)).getText().toString());
        assertTrue(((TextView) description.findViewById(R.id.popup_description_tv_description)).getText().toString().contains("vaccine"));
    }

    @Test
    public void blogsOpenTheirDocumentOrVideoAndTestimonialsList() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.tv_newsviewall).performClick();
        BlogsActivity blogs = AppDriver.launch(ProfileTest.opened(home));
        RecyclerView rows = blogs.findViewById(R.id.rv_blogs);
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        // Blog media URLs are REPOSITRY_PATH followed by a file name, so both assertions add it as
        // a prefix.
        String files = ProfileTest.prefs(home).getString("REPOSITRY_PATH", "");
        // Item 1 is a video blog, whose video view opens VideoActivity with the url extra.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_parentvideo).performClick();
        Intent video = ProfileTest.opened(blogs);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(files + "blog_breathing.mp4", video.getStringExtra("url"));
        AboutTest.tap(blogs.findViewById(R.id.rv_blogs), "Five habits for a healthy heart");
        WebViewActivity page = AppDriver.launch(ProfileTest.opened(blogs));
        assertEquals("Five habits for a healthy heart", ProfileTest.text(page, R.id.web_view_tv_header));
        assertEquals(files + "blog_heart.html", Shadows.shadowOf((WebView) page.findViewById(R.id.web_view_wv_page)).getLastLoadedUrl());

        home.findViewById(R.id.tv_testimonalviewall).performClick();
        TestimonialActivity testimonials = AppDriver.launch(ProfileTest.opened(home));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(testimonials).contains("Lakshmi, Chennai")));
        assertEquals(3, ((RecyclerView) testimonials.findViewById(R.id.rv_testimonial)).getAdapter().getItemCount());
    }

    @Test
    public void blogsAskForAFailedPageAgainOnTheNextScroll() throws Exception {
        // Copies the first seeded blog eight times with BlogIds 4 to 11, making 11 blogs. A first
        // page of 10 therefore leaves exactly one for the second page.
        JsonArray blogs = AppDriver.seedList("Blogs");
        for (int n = 4; n <= 11; n++) {
            JsonObject blog = blogs.get(0).getAsJsonObject().deepCopy();
            blog.addProperty("BlogId", n);
            blog.addProperty("Title", "Blog " + n);
            blogs.add(blog);
        }
        // withSeed runs the block with this Blogs list seeded in place of the usual one.
        AppDriver.withSeed("Blogs", blogs, () -> {
            HomeActivity home = home();
            home.findViewById(R.id.tv_newsviewall).performClick();
            BlogsActivity screen = AppDriver.launch(ProfileTest.opened(home));
            RecyclerView rows = screen.findViewById(R.id.rv_blogs);
            assertTrue(AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10));
            // With the backend down, scrolling to row 9 asks for page two, and the loading dialog
            // closing shows that the request has ended.
            AppDriver.backendDown();
            rows.scrollToPosition(9);
            assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
            AppDriver.backendUp();
            // After backendUp, a further scroll asks for the same page again and the eleventh blog
            // arrives.
            rows.scrollToPosition(4);
            assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 11));
        });
    }

    @Test
    public void homeTilesOpenTheirWebPages() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.lay_generalinfo).performClick();
        Intent page = ProfileTest.opened(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Each tile passes Title and URL extras to WebViewActivity, and only the end of the URL is
        // asserted.
        assertEquals("General Information", page.getStringExtra("Title"));
        assertTrue(page.getStringExtra("URL").endsWith("/GeneralInfo.html"));
        home.findViewById(R.id.lay_yoga).performClick();
        assertTrue(ProfileTest.opened(home).getStringExtra("URL").endsWith("/Yoga.html"));
    }

    private static HomeActivity home() throws Exception {
        HomeActivity home = AppDriver.launch(ProfileTest.signIn("9876543210", "demo1234"));
        // Health News appears once the home data has loaded; drain then drops the intents queued
        // during launch.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(home).contains("Health News")));
        ProfileTest.drain(home);
        return home;
    }

    private static MedipediaDetails row(ListView list, int position) {
        // Reads the adapter item rather than a view, so headers and rows can be checked by name
        // before they are drawn.
        return (MedipediaDetails) list.getAdapter().getItem(position);
    }
}
