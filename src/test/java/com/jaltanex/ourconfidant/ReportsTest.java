/*
 * Covers the report screens against the test backend. That means uploading from the gallery into
 * My reports, sharing a camera picture into a consultation under the upload-network setting,
 * listing shared reports, timeline paging, the first-run steps, and the Downloader service that
 * saves stored report images. Users come from HealthProfileTest.ownUser, and its static sUserId
 * names the current user in the direct post calls that seed or verify backend state. The local
 * helpers start consultations, query shared reports and upload a stored report as a raw multipart
 * request, so the backend state each test needs exists before its screen loads.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonParser;
import com.jaltanex.chat.Downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.jaltanex.ourconfidant.HealthProfileTest.answerChooser;
import static com.jaltanex.ourconfidant.HealthProfileTest.height;
import static com.jaltanex.ourconfidant.HealthProfileTest.home;
import static com.jaltanex.ourconfidant.HealthProfileTest.ownUser;
import static com.jaltanex.ourconfidant.HealthProfileTest.pick;
import static com.jaltanex.ourconfidant.HealthProfileTest.post;
import static com.jaltanex.ourconfidant.HealthProfileTest.rowMenu;
import static com.jaltanex.ourconfidant.HealthProfileTest.started;
import static com.jaltanex.ourconfidant.HealthProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My reports, sharing into a consultation, shared reports, timeline, first-run steps, report download. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {


    @Test
    public void myReportsUploadsFromTheGalleryListsOpensAndDeletes() throws Exception {
        // Drawer row 6 opens My reports, where the consultation tab shows its empty view.
        MyReportsActivity reports = drawer(home(ownUser(true)), 6);
        reports.findViewById(R.id.reports_tv_consultation).performClick();
        assertTrue(AppDriver.waitFor(() -> reports.findViewById(R.id.reports_tv_no_consultation).isShown()));

        reports.findViewById(R.id.reports_btn_upload_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_pic_gallery).performClick();
        answerChooser(reports, Intent.ACTION_GET_CONTENT);
        TextView name = reports.findViewById(R.id.my_reports_rl_et_report_name);
        assertTrue(AppDriver.waitFor(name::isShown));
        // A name of spaces alone leaves the return button disabled.
        name.setText("   ");
        assertFalse(reports.findViewById(R.id.my_reports_rl_btn_return).isEnabled());
        name.setText("Lipid profile");
        reports.findViewById(R.id.my_reports_rl_btn_return).performClick();
        assertTrue(AppDriver.waitFor(() -> reports.findViewById(R.id.my_reports_btn_return).isShown()));
        // Saving places the picked image in the OurConfidant folder on external storage, and
        // exactly one file is expected there.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "OurConfidant").list().length);
        reports.findViewById(R.id.my_reports_btn_return).performClick();

        GridView grid = reports.findViewById(R.id.reports_gv_health);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(reports).contains("Lipid profile")));
        // Tapping the grid item opens DoctorConsResponseActivity with the report name and
        // IS_MY_REPORTS set.
        Shadows.shadowOf(grid).performItemClick(0);
        Intent open = started(reports, DoctorConsResponseActivity.class);
        assertEquals("Lipid profile", open.getStringExtra("REPORT_NAME"));
        assertTrue(open.getBooleanExtra("IS_MY_REPORTS", false));

        // Deletes through the row's dot menu, then checks that the backend returns an empty list
        // for this user.
        rowMenu(reports, R.id.reports_gv_health, R.id.row_uploaded_report_iv_dot, R.id.action_delete_report);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.screenText(reports).contains("Lipid profile")));
        assertEquals("[]", post("GetPatientReports", "{\"UserId\":" + HealthProfileTest.sUserId + ",\"LastCount\":1}"));
    }

    @Test
    public void shareFromTheCameraIntoAConsultationUploadsAndNotifiesTheDoctor_wifiOnlyRefusesOnMobile() throws Exception {
        Activity home = home(ownUser(true));
        int consId = consultation("");
        Intent intent = new Intent(home, UploadShareReportActivity.class).putExtra("SELECT_FROM_CAMERA", true)
                .putExtra("CONS_ID", consId).putExtra("CONS_NAME", "Dr. Anil Rao").putExtra("REPORTS_ID", "")
                .putExtra("DOCTOR_ARN", "arn:doctor");
        // With UPLOAD_VIA 0 the upload is refused with the Wi-Fi only message. The test then sets
        // 2 and repeats with a fresh activity, which uploads.
        home.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).edit().putInt("UPLOAD_VIA", 0).commit();
        UploadShareReportActivity share = AppDriver.launch(intent);
        // answerChooser replies to the activity's ACTION_IMAGE_CAPTURE request so that a picture
        // is present to upload.
        answerChooser(share, MediaStore.ACTION_IMAGE_CAPTURE);
        ((TextView) share.findViewById(R.id.upload_share_et_report_name)).setText("ECG");
        share.findViewById(R.id.upload_share_btn_return).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("Reports are set to upload over Wi-Fi only. Connect to Wi-Fi or change the upload network in Settings.",
                text(ShadowDialog.getLatestDialog(), R.id.popup_permission_tv_msg));

        home.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).edit().putInt("UPLOAD_VIA", 2).commit();
        UploadShareReportActivity again = AppDriver.launch(intent);
        answerChooser(again, MediaStore.ACTION_IMAGE_CAPTURE);
        ((TextView) again.findViewById(R.id.upload_share_et_report_name)).setText("ECG");
        // The log, filtered by push to, must show a push for this consultation that names the
        // doctor.
        String log = HealthProfileTest.backendLog(() -> {
            again.findViewById(R.id.upload_share_btn_return).performClick();
            assertTrue(AppDriver.waitFor(again::isFinishing));
        }, "push to");
        assertTrue(log, log.contains("push to " + consId + " from 0: ") && log.contains("shared report(s) with you for Dr. Anil Rao"));
        // ChatActivity's static fields record that a share happened and the new report id, which
        // the consultation's shared list must contain.
        assertTrue(com.jaltanex.chat.ChatActivity.sIsReportShared);
        assertTrue(shared(consId).contains("\"Id\":" + com.jaltanex.chat.ChatActivity.sReportsId + ","));
        assertTrue(shared(consId).contains("\"Name\":\"ECG\""));
    }

    @Test
    public void sharedReportsOfAConsultationAreListed() throws Exception {
        Activity home = home(ownUser(true));
        // The stored report's id is passed as the consultation's ReportId, so the consultation
        // starts with that report shared.
        int consId = consultation(String.valueOf(storedReport("X-ray chest")));
        MySharedReportsActivity shared = AppDriver.launch(new Intent(home, MySharedReportsActivity.class)
                .putExtra("CONS_ID", consId).putExtra("CONS_NAME", "Dr. Anil Rao"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(shared).contains("X-ray chest")));
        assertTrue(AppDriver.screenText(shared).contains("Dr. Anil Rao"));
    }

    @Test
    public void timelinePagesTenAtATime() throws Exception {
        Activity home = home(ownUser(true));
        for (int i = 1; i <= 11; i++) {
            // Eleven insurance entries plus a Welcome entry make 12 timeline items. A first page
            // of 10 therefore leaves two for the next page, with Welcome at index 11.
            post("AddInsurance", "{\"UserId\":" + HealthProfileTest.sUserId + ",\"InsuranceProvider\":\"Insurer " + i + "\",\"PolicyName\":\"P\"}");
        }
        MyTimelineActivity timeline = drawer(home, 5);
        ListView list = timeline.findViewById(R.id.my_timeline_lv);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10));
        list.setSelection(9);
        AppDriver.waitFor(() -> list.getLastVisiblePosition() == 9);
        // Reporting an idle scroll while row 9 is the last visible one makes the list ask for the
        // next page.
        Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 12));
        assertEquals("Welcome", ((com.jaltanex.retroOutputModel.TimelineListResponse) list.getAdapter().getItem(11)).getTitle());
    }

    @Test
    public void firstRunStepsWalkThePartsThenAreDone() throws Exception {
        Activity home = home(ownUser(false));
        StepsActivity steps = AppDriver.launch(new Intent(home, StepsActivity.class));
        steps.findViewById(R.id.step_two_et_bg).performClick();
        pick("A+");
        steps.findViewById(R.id.step_two_et_height_ft).performClick();
        height(5, 6);
        ((TextView) steps.findViewById(R.id.step_two_et_weight_kg)).setText("60");
        steps.findViewById(R.id.step_two_btn_continue).performClick();
        // Blood group A+, a height of 5 ft 6 in and 60 kg lead to the result NORMAL on the next
        // page.
        assertTrue(AppDriver.waitFor(() -> "NORMAL".equals(text(steps, R.id.step_two_ftwo_tv_result))));
        ViewFlipper pages = steps.findViewById(R.id.steps_vf_main);
        // Each Skip must land on the listed child index in turn, so the flipper jumps over the
        // pages in between.
        for (int page : new int[]{2, 4, 9, 11}) {
            steps.findViewById(R.id.steps_tv_skip).performClick();
            assertTrue(AppDriver.waitFor(() -> pages.getDisplayedChild() == page));
        }
        steps.findViewById(R.id.step_completed_btn_home).performClick();
        SharedPreferences prefs = steps.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        assertTrue(AppDriver.waitFor(() -> prefs.getBoolean("IS_STEPS_CHECKED", false)));
        Dialog loader = ShadowDialog.getLatestDialog();
        // The loader is closed once the steps are saved, and the backend then reports
        // StepsPerformed as true.
        assertFalse(loader.isShowing());
        assertTrue(post("GetHomeScreenDetails", "{\"UserId\":" + HealthProfileTest.sUserId + "}").contains("\"StepsPerformed\":true"));
    }

    @Test
    public void skipShowsAStoredMedicineThenTheUploadPageWhileNoReportIsStored() throws Exception {
        Activity home = home(ownUser(false));
        // A medicine is stored before the steps open, so the first Skip shows page 3; with no
        // report stored, the next Skip shows page 4.
        post("AddMedication", "{\"UserId\":" + HealthProfileTest.sUserId + ",\"Medicine\":\"Metformin\"}");
        StepsActivity steps = AppDriver.launch(new Intent(home, StepsActivity.class));
        // Waiting for the loading dialog to close ensures the stored data has arrived before the
        // first skip.
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        ViewFlipper pages = steps.findViewById(R.id.steps_vf_main);
        for (int page : new int[]{3, 4}) {
            steps.findViewById(R.id.steps_tv_skip).performClick();
            assertTrue(AppDriver.waitFor(() -> pages.getDisplayedChild() == page));
        }
    }

    @Test
    public void homeStartsTheDownloaderWhichSavesEachReportImage() throws Exception {
        String mobile = ownUser(true);
        // The report is stored before home loads, so the service that home starts has exactly one
        // image to save.
        storedReport("Thyroid");
        home(mobile);
        Intent[] started = new Intent[1];
        // Robolectric records started services without running them, so the test takes the
        // Downloader intent and runs its handler itself.
        AppDriver.waitFor(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Intent service = started[0];
        assertEquals(Downloader.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(Downloader.class, service).create().handleIntent();
        File folder = new File(Environment.getExternalStorageDirectory(), "OurConfidant");
        // The saved file holds 5 bytes, the length of the IMAGE body that storedReport uploads.
        assertTrue(AppDriver.waitFor(() -> folder.list() != null && folder.list().length == 1 && folder.listFiles()[0].length() == 5));
        assertTrue(folder.list()[0].startsWith("Thyroid_upload_"));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T drawer(Activity home, int position) throws Exception {
        // Unlike ProfileTest.drawer, this helper does not drain queued intents first, so the next
        // started activity must be the one the row opens.
        Shadows.shadowOf((ListView) home.findViewById(R.id.drawer_lv_items)).performItemClick(position);
        return AppDriver.launch(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** A text consultation of the current own user with the first doctor, sharing those reports. */
    private static int consultation(String reportIds) throws Exception {
        // Posts StartConsultation for sUserId with reportIds inserted as a string, and returns the
        // new consultation's Id from the JSON reply.
        return JsonParser.parseString(post("StartConsultation", "{\"UserId\":" + HealthProfileTest.sUserId
                + ",\"DoctorId\":501,\"Type\":1,\"Description\":\"Checkup\",\"ReportId\":\"" + reportIds + "\"}"))
                .getAsJsonObject().get("Id").getAsInt();
    }

    private static String shared(int consId) throws Exception {
        return post("ViewConsultationSharedReports", "{\"Id\":" + consId + ",\"UserId\":" + HealthProfileTest.sUserId
                + ",\"LastCount\":1,\"SearchString\":\"\"}");
    }

    /** A report the current own user uploaded earlier: a five-byte image file, sent as the app sends it. */
    private static int storedReport(String name) throws Exception {
        // Builds the multipart body by hand with boundary b0. It holds a JSON part named Report
        // with the user and report name, and a file part named upload with the five bytes IMAGE.
        HttpURLConnection c = (HttpURLConnection) new URL(com.jaltanex.web.WebConfig.URL + "UploadPatientReport").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        String body = "--b0\r\nContent-Disposition: form-data; name=\"Report\"\r\nContent-Type: text/plain\r\n\r\n{\"UserId\":"
                + HealthProfileTest.sUserId + ",\"ReportName\":\"" + name + "\"}\r\n--b0\r\nContent-Disposition: form-data; name=\"upload\"; "
                + "filename=\"a.jpg\"\r\n\r\nIMAGE\r\n--b0--\r\n";
        // setDoOutput turns the request into a POST. The body is written, then the reply is read
        // and its ReportId returned.
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("ReportId").getAsInt();
    }
}
