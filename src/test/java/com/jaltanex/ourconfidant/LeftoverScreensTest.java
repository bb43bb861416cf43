/*
 * Launches screens directly from hand-built intents and checks that each works from its extras
 * alone. The chat test signs in a seeded user, then checks the header texts, the hidden message
 * bar and the charges dialog. The payment test points the order code at a local ShmartGateway
 * through a system property and runs Merchant_Order. It then fetches the payment page itself to
 * learn its redirect target, and reports that target to the web view client as the finished page.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlerix.IResponseCallBack;
import com.garlerix.Merchant_Order;
import com.garlerix.Order_Placed;
import com.garlerix.Pay_Order;
import com.jaltanex.chat.ChatActivity;
import com.utils.ShmartConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.ShmartGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens nothing starts, started here with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {


    @Test
    public void olderChatShowsItsConsultationAndAsksTheChargesOfATextConsultation() throws Exception {
        // Signs in the seeded user first, so the chat's requests run as that user.
        MyConsultationsTest.signIn("9876500002", "ravi1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("CONS_ID", 802).putExtra("CONS_NAME", "Consultation 802").putExtra("DOCTOR_ID", 502)
                .putExtra("DOCTOR_NAME", "Meera Iyer").putExtra("DOCTOR_STATUS", 1).putExtra("CHAT_TYPE", 2);
        ChatActivity chat = AppDriver.launch(intent);
        // The header shows CONS_NAME as passed, and the doctor line prefixes DOCTOR_NAME with "Dr.
        // ".
        assertEquals("Consultation 802", ((TextView) chat.findViewById(R.id.my_chat_tv_header)).getText().toString());
        assertEquals("Dr. Meera Iyer", ((TextView) chat.findViewById(R.id.my_chat_tv_header1)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.my_chat_rl_message).getVisibility());

        // The charges come back from a request, so the test waits until the latest dialog's text
        // contains them.
        chat.findViewById(R.id.row_doctor_tv_cons_text).performClick();
        assertTrue(AppDriver.waitFor(() -> MyConsultationsTest.text(ShadowDialog.getLatestDialog())
                .contains("Meera Iyer charges Rs 350 for a text consultation.")));
    }

    @Test
    public void shmartGatewayTakesTheOrderAndItsPaymentPageAnswersUnpaid() throws Exception {
        ShmartGateway gateway = ShmartGateway.start(0);
        // Merchant_Order reads the gateway address from this property, as the URL assertion below
        // confirms.
        System.setProperty("ourconfidant.shmart.url", gateway.getBaseUrl());
        try {
            // These values outlive this instance: the fresh ShmartConfiguration passed to
            // Merchant_Order still yields merchant M100 in the payment URL.
            new ShmartConfiguration().setmerchantid("M100").setmerchantusername("merchant").setmerchantpassword("secret").setenvironment("sandbox");
            Activity host = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), TestActivity_Sample.class));
            // One-element arrays let the two callbacks hand their responses back to the test.
            String[] created = new String[1];
            JSONObject[] outcome = new JSONObject[1];
            new Merchant_Order(host, (IResponseCallBack) response -> created[0] = response, (Order_Placed) response -> outcome[0] = response,
                    "ravi@mail.example", "9876500002", "250.00", "ORD-77", new ShmartConfiguration()).execute();
            // Merchant_Order starts Pay_Order from the host, and launching that intent creates the
            // payment screen.
            Pay_Order pay = AppDriver.launch(MyConsultationsTest.started(host, Pay_Order.class));
            assertTrue(created[0], created[0].contains("\"status\":\"Success\""));
            // Merchant_Order.url is a static field. It combines the gateway base, the merchant id
            // and the order reference, for example ".../initiate/M100/ORD-77".
            assertEquals(gateway.getBaseUrl() + "/pay/iframe/pay/initiate/M100/ORD-77", Merchant_Order.url);

            // The page the web view loads sends it on to the checkout address, which it then reports as finished.
            WebView web = (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(Merchant_Order.url, Shadows.shadowOf(web).getLastLoadedUrl());
            // Redirects are not followed, so the 302 status and its Location header can be read.
            HttpURLConnection page = (HttpURLConnection) new URL(Merchant_Order.url).openConnection();
            page.setInstanceFollowRedirects(false);
            assertEquals(302, page.getResponseCode());
            // Reports the checkout address to the client as the page the web view finished
            // loading.
            Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, page.getHeaderField("Location"));

            // An unpaid checkout gives the status "Failed". The callback echoes the order's
            // amount, email and reference.
            assertEquals("Failed", outcome[0].getString("status"));
            assertEquals("250.00", outcome[0].getString("total_amount"));
            assertEquals("ravi@mail.example", outcome[0].getString("email"));
            assertEquals("ORD-77", outcome[0].getString("merchant_refID"));
            // After reporting the outcome, the payment screen closes itself.
            assertTrue(pay.isFinishing());
        } finally {
            gateway.stop();
        }
    }
}
