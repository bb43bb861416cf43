/*
 * Robolectric tests that sign in as the demo user and check what screens reached from home show or
 * start. The about test follows the terms link to WebViewActivity, switches to the contact tab,
 * and checks the mail and dial intents that the contact rows start. The feedback test expects each
 * empty field to stop submission with its own message before the flipper moves on. The video test
 * scrolls the news list to a video row and checks the URL handed to VideoActivity and started
 * there. tap and find walk a view tree for a view whose text matches exactly.
 */
package com.jaltanex.ourconfidant;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** About and contact, feedback and the video of a news row, from the home screen of the demo user. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {


    @Test
    public void aboutShowsTheTextLinksAndContactRows() throws Exception {
        HomeActivity home = AppDriver.launch(ProfileTest.signIn("9876543210", "demo1234"));
        // Drawer row 0 is expected to open the about screen; the returned intent is launched on
        // the next line.
        Intent next = ProfileTest.drawer(home, 0);
        AboutActivity about = AppDriver.launch(next);
        // waitFor runs the main looper, so text that the screen loads asynchronously has time to
        // arrive.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(about).contains("We connect patients with qualified doctors")));
        about.findViewById(R.id.fragment_about_tv_terms).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // one started.
        Intent page = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Terms and Conditions", page.getStringExtra("Title"));
        assertTrue(page.getStringExtra("URL").endsWith("/TermsandConditions.html"));

        // Tapping the tab titled Contact Us switches the screen to its contact rows.
        tap(about.findViewById(R.id.about_st), "Contact Us");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(about).contains("support@mail.example")));
        tap(about.findViewById(R.id.about_vp_tabs), "support@mail.example");
        // The mail intent is carried in the started intent's EXTRA_INTENT extra, as with a
        // chooser, so it is unwrapped before checking.
        Intent mail = Shadows.shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(about.findViewById(R.id.about_vp_tabs), "+91 80 4000 5678");
        Intent dial = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps the number exactly as the row shows it, spaces included.
        assertEquals("tel:+91 80 4000 5678", dial.getDataString());
    }

    @Test
    public void feedbackAsksForBothFieldsThenThanks() throws Exception {
        HomeActivity home = AppDriver.launch(ProfileTest.signIn("9876543210", "demo1234"));
        FeedbackActivity feedback = AppDriver.launch(ProfileTest.drawer(home, 10));
        ViewFlipper flipper = feedback.findViewById(R.id.feedback_vf_main);
        // With both fields empty, only the subject message is expected first.
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(feedback).contains("Enter a subject")));
        ProfileTest.type(feedback, R.id.feedback_et_subject, "Video calls");
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(feedback).contains("Enter your comments")));
        // Neither refusal moved the flipper, so the form is still child 0.
        assertEquals(0, flipper.getDisplayedChild());

        ProfileTest.type(feedback, R.id.feedback_et_comments, "The picture froze twice.");
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        // With both fields filled, the flipper moves to child 1, its thanks view.
        assertTrue(AppDriver.waitFor(() -> flipper.getDisplayedChild() == 1));
    }

    @Test
    public void aVideoNewsRowPlaysItsVideo() throws Exception {
        HomeActivity home = AppDriver.launch(ProfileTest.signIn("9876543210", "demo1234"));
        RecyclerView news = home.findViewById(R.id.rv_news);
        // The news adapter is set only after the app's reply arrives, so it is waited for.
        assertTrue(AppDriver.waitFor(() -> news.getAdapter() != null));
        // A RecyclerView only creates views for rows on screen, so row 1 is scrolled in before
        // searching for its text.
        news.scrollToPosition(1);
        assertTrue(AppDriver.waitFor(() -> find(news, "Breathing exercises") != null));
        tap(home.findViewById(R.id.rv_news), "Breathing exercises");
        Intent next = ProfileTest.opened(home);
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        // The expected URL is the stored repository path followed by the video's file name.
        String url = ProfileTest.prefs(home).getString("REPOSITRY_PATH", "") + "blog_breathing.mp4";
        assertEquals(url, next.getStringExtra("url"));

        VideoActivity video = AppDriver.launch(next);
        ShadowVideoView player = Shadows.shadowOf((android.widget.VideoView) video.findViewById(R.id.videoView));
        assertEquals(url, player.getVideoURIString());
        // START as the previous state shows that the player's start was called after the URI was
        // set.
        assertEquals(ShadowVideoView.START, player.getPrevVideoState());
    }

    /** Taps the row that shows the text: the nearest clickable view around it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs from the matching text to its nearest clickable ancestor, for example a list row
        // that holds a TextView.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given text, or null if none does.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
