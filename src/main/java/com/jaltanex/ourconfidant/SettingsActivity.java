/*
 * Runs the settings screen: a notification switch and an upload-connection choice that are saved
 * straight into the USER_DETAILS shared preferences, plus rows that open a change-password dialog,
 * the store listing and an invite flow. onCreate installs the crash handler, then binds views and
 * listeners in initializeVariable, then lets getDeviceStoredData push the saved values back into
 * those widgets. That last order matters because the widgets and mContext are null until
 * initializeVariable has run. Both network actions follow one pattern: check connectivity, show
 * the shared progressDialog, enqueue a Retrofit call, and hide the loader in both onResponse and
 * onFailure.
 */
package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.snackbar.Snackbar;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.ChangePassword;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroOutputModel.ChangePasswordResponse;
import com.jaltanex.retroOutputModel.GetReferralCodeResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends AppCompatActivity {

    private Context mContext = null;
    private RestService mRestService = null;

    private ImageView ivBack = null;
    private SwitchCompat scNotifications = null;
    private LinearLayout llInternet = null, llChangePass = null, llRate = null, llInvite = null;

    private EditText etInternet = null;

    /**
     * Both flags are loaded from preferences in getDeviceStoredData; swChecked seeds the switch
     * state.
     */
    private Boolean swChecked = false, isProfileUpdated = false;

    /**
     * userId stays 0 until getDeviceStoredData reads it, and is sent in both network requests;
     * uploadVia defaults to 2, matching the preference default, and indexes R.array.internet.
     */
    private int userId = 0, uploadVia = 2;

    /**
     * Shared by both network calls: showLoader replaces it on each call and hideLoader dismisses
     * whichever dialog it currently holds.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        CleverTapHelper.setcontext(getApplication());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        implementCrashHandler();

        initializeVariable();

        // Must run after initializeVariable, because it reads through mContext and writes into
        // scNotifications and etInternet. Those setters also fire the listeners bound there, which
        // re-save the loaded values.
        getDeviceStoredData();

        // userId has just been loaded, so events carry the stored id, or 0 when none is stored.
        Helper.Analytics(mContext,"Settings",userId);

        CleverTapHelper.Clevertap_Events(mContext,"Settings",userId+"");
    }

    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler, so an uncaught exception on any thread,
            // not only on this screen, goes to HandleCrashes with these report strings.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,
                    "Your app has crashed.",
                    "crash.reports@mail.example",
                    "app.support@mail.example",
                    "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable() {
        try {
            mContext = SettingsActivity.this;
            mRestService = new RestService(mContext);

            ivBack = findViewById(R.id.settings_iv_back);
            scNotifications = findViewById(R.id.settings_sc_notifications);
            llInternet = findViewById(R.id.settings_ll_internet);
            llChangePass = findViewById(R.id.settings_ll_change_pass);
            llRate = findViewById(R.id.settings_ll_rate);
            llInvite = findViewById(R.id.settings_ll_invite);

            etInternet = findViewById(R.id.settings_et_internet);

            scNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Either branch stores the new state, so NOTI_SWITCH always mirrors the
                    // switch. This includes the setChecked call made while loading stored data.
                    SharedPreferences preferences = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);

                    if (isChecked)
                        preferences.edit().putBoolean(AppConstants.General.NOTI_SWITCH.toString(), isChecked).apply();
                    else
                        preferences.edit().putBoolean(AppConstants.General.NOTI_SWITCH.toString(), isChecked).apply();
                }
            });

            // For Internet upload connection
            llInternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker is handed etInternet and its current text. Any change to that
                    // field's text is persisted by the TextWatcher below, not here.
                    String[] data = getResources().getStringArray(R.array.internet);
                    Helper.showSelectablePopUp(mContext, data,
                            getResources().getString(R.string.settings_dialog_header), etInternet, etInternet.getText().toString());
                }
            });

            etInternet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Maps the field text to an index into R.array.internet: the entry at 0 stores
                    // 0, the entry at 1 stores 1, and anything else stores 2. For example, picking
                    // the third entry saves 2, which getDeviceStoredData later uses to show that
                    // same entry.
                    SharedPreferences preferences = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);
                    int val = 0;

                    if (!etInternet.getText().toString().equals(getResources().getStringArray(R.array.internet)[0])) {

                        if (etInternet.getText().toString().equals(getResources().getStringArray(R.array.internet)[1])) {
                            val = 1;
                        } else {
                            val = 2;
                        }
                    }

                    preferences.edit().putInt(AppConstants.General.UPLOAD_VIA.toString(), val).apply();
                }
            });

            // For Change Password
            llChangePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showChangePassDialog();
                }
            });

            // For Rate App
            llRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens this app's own store listing by package name. The
                    // queryIntentActivities check means a device with no handler for market URIs
                    // simply ignores the tap instead of throwing ActivityNotFoundException.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    if (mContext.getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
                        mContext.startActivity(goToMarket);
                    }
                }
            });

            // For Invite friends
            llInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request carries the userId loaded at startup, so it sends 0 when no id
                    // is stored.
                    UserIdInput input=new UserIdInput(userId);
                    methodToGetReferralCode(input);
                }
            });

            // For back arrow
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDeviceStoredData() {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);

            userId = preferences.getInt(AppConstants.General.USER_ID.toString(), 0);

            swChecked = preferences.getBoolean(AppConstants.General.NOTI_SWITCH.toString(), false);

            isProfileUpdated = preferences.getBoolean(AppConstants.General.IS_PROFILE_UPDATED.toString(), false);

            // uploadVia is used directly as an array index below, so this relies on UPLOAD_VIA
            // holding 0, 1 or 2, as the TextWatcher writes. An index outside the array throws and
            // lands in the catch, after the switch has already been set.
            uploadVia = preferences.getInt(AppConstants.General.UPLOAD_VIA.toString(), 2);

            scNotifications.setChecked(swChecked);

            String[] arrData = getResources().getStringArray(R.array.internet);
            // setText fires the TextWatcher, which maps the text back and rewrites UPLOAD_VIA with
            // the same index.
            etInternet.setText(arrData[uploadVia]);

            llChangePass.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a title-less dialog that outside taps cannot close. Only Cancel or a successful
     * password change dismisses it.
     */
    private void showChangePassDialog() {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_change_password);
            mDialog.show();

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mDialog.getWindow().getAttributes());
            // Done after show(), widening the dialog window to full screen width with height
            // fitting its content.
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final EditText etOldPass = mDialog.findViewById(R.id.popup_c_password_et_old_pass);
            final EditText etNewPass = mDialog.findViewById(R.id.popup_c_password_et_new_pass);
            final EditText etConfirmPass = mDialog.findViewById(R.id.popup_c_password_et_conf_pass);

            Button btnOk = mDialog.findViewById(R.id.popup_c_password_btn_ok);
            Button btnCancel = mDialog.findViewById(R.id.popup_c_password_btn_cancel);

            //On Ok button click
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is built only after every validation rule passes. It sends the
                    // raw old and new text, not the trimmed text that validation measured.
                    if (isValidCPassForm(view, etOldPass, etNewPass, etConfirmPass)) {
                        // Webservice call to change password
                        ChangePassword input = new ChangePassword(userId, etOldPass.getText().toString(), etNewPass.getText().toString());
                        // The dialog is passed along so the response callback can close it, which
                        // happens only when the server reports success.
                        methodForChangePassword(input, mDialog);
                    }

                }
            });

            // On Cancel button click
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void methodForChangePassword(ChangePassword input, final Dialog mDialog) {
        try {
            // When offline, only the internet-error snackbar appears; no loader is shown and no
            // request is made.
            if (Helper.isConnectedToInternet(mContext)) {

                showLoader();
                Call<ChangePasswordResponse> call = mRestService.getService().changePassword(input);
                call.enqueue(new Callback<ChangePasswordResponse>() {
                    @Override
                    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                        // The loader is hidden first on every response, whether it succeeds or
                        // fails.
                        hideLoader();
                        // Only HTTP 200 is handled as a reply. A 200 with a null body shows
                        // nothing. On success the dialog closes, and the server message is shown
                        // either way on the activity's content view, so it stays visible after the
                        // dialog is gone.
                        if (response.code() == 200) {
                            ChangePasswordResponse model = response.body();
                            if (model != null) {
                                if (model.isSuccess())
                                    mDialog.dismiss();
                                Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                                        model.getMessage(), null, "", Snackbar.LENGTH_SHORT);
                            }
                        } else
                            Helper.showErrorSnackBar(mContext);
                    }

                    @Override
                    public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else
                Helper.showInternetErrorSnackBar(mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks rules in a fixed order and stops at the first failure, focusing and animating that
     * field and anchoring the snackbar on v, the OK button. The rules are: all three fields are
     * non-empty after trimming, the trimmed new password is at least password_length_min long, and
     * the confirmation equals the new password exactly, untrimmed. For example, new "secret1 "
     * with confirm "secret1" passes the length check but fails the match. An exception leaves
     * isValid false.
     */
    private boolean isValidCPassForm(View v, EditText etOldPass, EditText etNewPass, EditText etConfirmPass) {
        boolean isValid = false;
        try {
            if (etOldPass.getText().toString().trim().length() == 0) {
                etOldPass.requestFocus();
                Helper.setEditTextAnimation(etOldPass);
                Helper.showSnackBar(mContext, v,
                        getResources().getString(R.string.err_old_password), null, "", Snackbar.LENGTH_SHORT);
            } else if (etNewPass.getText().toString().trim().length() == 0) {
                etNewPass.requestFocus();
                Helper.setEditTextAnimation(etNewPass);
                Helper.showSnackBar(mContext, v,
                        getResources().getString(R.string.err_new_password), null, "", Snackbar.LENGTH_SHORT);
            } else if (etConfirmPass.getText().toString().trim().length() == 0) {
                etConfirmPass.requestFocus();
                Helper.setEditTextAnimation(etConfirmPass);
                Helper.showSnackBar(mContext, v,
                        getResources().getString(R.string.err_conf_password), null, "", Snackbar.LENGTH_SHORT);
            } else if (etNewPass.getText().toString().trim().length() < getResources().getInteger(R.integer.password_length_min)) {
                etNewPass.requestFocus();
                Helper.setEditTextAnimation(etNewPass);
                Helper.showSnackBar(mContext, v,
                        getResources().getString(R.string.min_password_length), null, "", Snackbar.LENGTH_SHORT);
            } else if (!etConfirmPass.getText().toString().equals(etNewPass.getText().toString())) {
                etConfirmPass.requestFocus();
                Helper.setEditTextAnimation(etConfirmPass);
                Helper.showSnackBar(mContext, v,
                        getResources().getString(R.string.err_password_not_match), null, "", Snackbar.LENGTH_SHORT);
            } else {
                isValid = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValid;
    }

    private void showLoader() {
        try {
            // A new dialog is created on every call, in the LoaderDialog style; outside taps
            // cannot close it.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            // Does nothing when no loader was ever created or the current one is already gone.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Same connectivity, loader and HTTP 200 handling as the change-password call. A null body or
     * a non-200 reply never opens anything.
     */
    private void methodToGetReferralCode(UserIdInput input) {

        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                Call<GetReferralCodeResponse> call = mRestService.getService().GetReferralCode(input);
                call.enqueue(new Callback<GetReferralCodeResponse>() {
                    @Override
                    public void onResponse(Call<GetReferralCodeResponse> call, Response<GetReferralCodeResponse> response) {
                        hideLoader();
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (response.body() != null) {
                                GetReferralCodeResponse model = response.body();
                                // A true status opens ReferralCodeActivty with the code, converted
                                // to a String, in the "Code" extra. Otherwise the user gets a
                                // plain share chooser with an HTML blurb and the store link.
                                if (model.isStatus()) {
                                    Intent i = new Intent(getApplicationContext(), ReferralCodeActivty.class);
                                    i.putExtra("Code", model.getReferralCode() + "");
                                    startActivity(i);
                                }else {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/html");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>Nice health care app.</p> "+getResources().getString(R.string.app_play_store_link)));
                                    startActivity(Intent.createChooser(sendIntent, "Share using : "));
                                }
                            }
                        }else
                            Helper.showErrorSnackBar(mContext);
                    }
                    @Override
                    public void onFailure(Call<GetReferralCodeResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }

                });
            }else
                Helper.showInternetErrorSnackBar(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the same text/html share chooser as the referral fallback. Its public (View)
     * signature is the form a layout's android:onClick attribute can bind to.
     */
    public void InviteFriends(View view)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/html");
        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>Nice health care app.</p> "+getResources().getString(R.string.app_play_store_link)));
        startActivity(Intent.createChooser(sendIntent, "Share using : "));
    }
}
