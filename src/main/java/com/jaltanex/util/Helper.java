/*
 * Static helpers for an Android app: network checks, dialogs, snackbars and pickers, date and
 * number formatting, unit and BMI conversions, runtime permission checks, analytics events, a
 * push-notification request, an appended log file and device or app info text. Nothing is
 * instantiated; every method takes what it needs as arguments, and the only shared mutable state
 * is sSelectedText, used by the selectable popup's listeners. Many methods cast the given Context
 * to Activity, so they need an Activity. Most catch exceptions, print the stack trace and return a
 * default such as "" or false instead of throwing.
 */
package com.jaltanex.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltanex.adapters.SelectablePopupListAdapter;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.PushNotificationReq;
import com.jaltanex.web.RestService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Helper {
    /**
     * Selection shared between the listeners of showSelectablePopUp. It is reset to
     * defaultSelection each time the popup opens, replaced on each row click and read by the
     * accept button. Because it is static, opening a second popup overwrites the first one's
     * pending choice.
     */
    static String sSelectedText = "";
    static boolean isSuccess;

    /**
     * Request codes passed to ActivityCompat.requestPermissions by the permission checks below.
     * The caller's onRequestPermissionsResult gets them back to tell which request finished, so
     * the values must stay distinct.
     */
    public static final int STORAGE_PERMISSION = 1, CAMERA_PERMISSION = 2, CALL_PERMISSION = 3, MICROPHONE_PERMISSION = 4;
    /**
     * Int request code used by getDeviceImei. It shares its name with the Manifest permission
     * string but is a separate constant.
     */
    public static final int READ_PHONE_STATE = 5;



    /*CHECK INTERNET CONNECTION*/

    public static boolean isConnectedToInternet(Context context) {
        // Only the Wi-Fi and mobile networks are examined. Any other network type counts as not
        // connected, and a missing ConnectivityManager also gives false.
        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connect != null) {
            NetworkInfo wifiInfo = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) ||
                    (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED);
        }
        return false;
    }

    /*CONNECTION TYPE: 1 = MOBILE DATA, 3 = OTHER, 0 = WIFI OR NOT CONNECTED*/
    public static int getConnectivityType(Context context) {
        // 0 is returned both for Wi-Fi and for no active network. Callers that must tell these
        // apart should use isConnectedToWifi.
        int iConnectStatus = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo =  connectivityManager.getActiveNetworkInfo();
        if (connectivityManager != null && networkInfo != null) {

            boolean iConnectWifi = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
            boolean iConnectMobile = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
            // Mapping of the active network's type: Wi-Fi leaves 0, mobile gives 1, and any other
            // type (for example Ethernet) gives 3.
            if (!iConnectWifi) {
                if (iConnectMobile) {
                    iConnectStatus = 1;
                } else {
                    iConnectStatus = 3;
                }
            }

        }
        return iConnectStatus;
    }

    /*CONNECTED TO WIFI*/
    public static boolean isConnectedToWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when the active network, not merely an available one, is Wi-Fi.
        return connectivityManager != null && networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /* CONNECTED TO MOBILE DATA*/
    public static boolean isConnectedToMobileData(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when the active network is mobile data; false while Wi-Fi is the active
        // network, even if mobile data is also on.
        return connectivityManager != null && networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }


    /*SHOW TOAST MESSAGE*/
    public static Toast showToast(Context context, String message, int duration) {
        // The shown Toast is returned so the caller can cancel it early.
        Toast toast = Toast.makeText(context, message, duration);
        toast.setView(toast.getView());
        toast.show();
        return toast;
    }


    /*GET STRING*/
    public static String getString(int id, Context context) {
        return context.getResources().getString(id);
    }

    /*GET DRAWABLE*/
    public static Drawable getDrawable(int id, Context context) {
        return context.getResources().getDrawable(id);
    }


    /*
     * GET DEVICE IMEI
     * @param mContext*/
    public static String getDeviceImei(Context mContext) {
        // Returns "" when READ_PHONE_STATE is not granted and starts the permission request, so
        // the caller must call again after the grant. If any step throws, for example when the
        // telephony call is refused or mContext is not an Activity, the value falls back to the
        // Settings.Secure ANDROID_ID.
        String deviceID = null;
        try {
            TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // The cast to Activity is needed for the permission request. A non-Activity context
            // throws here and lands in the ANDROID_ID fallback.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity)mContext, new String[]{Manifest.permission.READ_PHONE_STATE},
                        READ_PHONE_STATE);
                return "";
            }
            deviceID = manager.getDeviceId();
        }catch (Exception e){
            deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceID;
    }

    /*CONVERT DATA TO DATE BY GIVEN FORMAT*/

    public static String convertDateFormat(Context mContext, String date, String pattern1, String pattern2) {
        // Parses date with pattern1, then re-formats it with pattern2 in the default locale. For
        // example, "14:05" with "HH:mm" and "hh:mm a" gives "02:05 PM" in an English locale. An
        // unparsable date returns "". Only ParseException is caught, so an invalid pattern or a
        // null date throws to the caller.
        String strDate = "";
        DateFormat df = new SimpleDateFormat(pattern1);
        Date fromDate = null;
        try {
            fromDate = df.parse(date);
            df = new SimpleDateFormat(pattern2);
            strDate = df.format(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /*CONVERT FB DATE TO READABLE FORMAT*/
    public static String convertFBDateFormat(Context mContext, String date, String pattern1, String pattern2) {
        // Same parse-then-format conversion as convertDateFormat, but every exception is caught. A
        // bad pattern or a null date also yields "".
        String strDate = "";
        Date convertedDate = null;
        try {
            SimpleDateFormat formatLong = new SimpleDateFormat(pattern1);
            convertedDate = formatLong.parse(date);
            SimpleDateFormat formatShort = new SimpleDateFormat(pattern2);
            strDate = formatShort.format(convertedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /*
     * Hide keyboard form screen
     * @param mContext
     * @param view
     * */
    public static void hideKeyboard(Context mContext, View view) {
        // With a view, its window token is used. With null, the Activity's currently focused view
        // is used instead, which needs mContext to be an Activity with a focused view; otherwise
        // the exception is logged and the keyboard stays open.
        try {
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }else {
                InputMethodManager inputManager = (InputMethodManager)
                        mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(((Activity)mContext).getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * Validate email
     * @param strEmail
     * */
    public static boolean isValidEmail(String strEmail) {
        // strEmail must not be null. Failures inside the try leave matcher null, and the matches()
        // call after it would then throw.
        java.util.regex.Matcher matcher = null;
        try {
            String emailReg = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            matcher = java.util.regex.Pattern.compile(emailReg).matcher(strEmail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matcher.matches();
    }

    /*SHOW ALERT WITH INPUT*/
    public static AlertDialog showAlertWithInput(Context mContext, String title, String msg, final Runnable function, String positiveText, String negativeText) {
        // Despite its name, no input field is added. The dialog shows a title, the message and two
        // buttons, and the back key or an outside touch cannot close it. The positive button runs
        // function when one is given and otherwise cancels. In both cases AlertDialog closes
        // itself after a button click.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(title);
        TextView textView = new TextView(mContext);
        textView.setTextColor(0xFF000000); // black
        textView.setPadding(10, 10, 10, 10);
        textView.setText(Html.fromHtml(msg));
        textView.setGravity(Gravity.CENTER);


        // The message is set as plain text, so any HTML markup in msg is shown as written. Only
        // the button labels pass through Html.fromHtml.
        builder.setMessage(msg);
        builder.setNegativeButton(Html.fromHtml(negativeText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(Html.fromHtml(positiveText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(function!=null) {
                    function.run();
                }
                else {
                    dialog.cancel();
                }
            }
        });
        // The dialog is shown before it is returned, so the caller gets a live dialog it can
        // dismiss.
        AlertDialog alert = builder.create();
        alert.show();

        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();


        return alert;
    }

    /**
     * Untitled, cancelable message dialog with a single button that only closes it. HTML in msg is
     * shown literally, while positiveText is parsed as HTML.
     */
    public static AlertDialog showInfoDialog(Context mContext, String msg, String positiveText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        TextView textView = new TextView(mContext);
        textView.setTextColor(0xFF000000); // black
        textView.setPadding(10, 10, 10, 10);
        textView.setText(Html.fromHtml(msg));
        textView.setGravity(Gravity.CENTER);

        builder.setMessage(msg);

        builder.setPositiveButton(Html.fromHtml(positiveText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();

        return alert;
    }

    /*SHOW ALERT*/
    public static AlertDialog showAlert(Context mContext, String title, String content, String buttonTitle) {
        // Titled, cancelable alert with one closing button. content is set as plain text, and
        // buttonTitle is parsed as HTML.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle(title);

        /*
        // Set up the TextView
        */
        TextView textView = new TextView(mContext);
        textView.setTextColor(0xFF000000); // black
        textView.setPadding(10, 10, 10, 10);
        textView.setText(Html.fromHtml(content));
        textView.setGravity(Gravity.CENTER);


        builder.setMessage(content);
        builder.setPositiveButton(Html.fromHtml(buttonTitle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        AlertDialog alert = builder.create();
        alert.show();

        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();

        return alert;
    }

    /*SHOW INPUT DIALOG*/
    public static AlertDialog showInputDialog(Context mContext, String title, String positiveText, String negativeText, final Runnable function) {
        // title becomes the dialog's message body; no title bar is set. The dialog cannot be
        // cancelled by the back key or an outside touch, so only the two buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);

        /*
        // Set up the TextView
        */
        TextView textView = new TextView(mContext);
        textView.setTextColor(0xFF000000); // black
        textView.setPadding(10, 10, 10, 10);
        textView.setText(Html.fromHtml(title));
        textView.setGravity(Gravity.CENTER);


        builder.setMessage(title);
        builder.setNegativeButton(Html.fromHtml(negativeText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(Html.fromHtml(positiveText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(function!=null){
                    function.run();
                }
                else {
                    dialog.cancel();
                }
                // Runs after function, so the dialog is closed whether or not a function was
                // given. Anything function does happens while the dialog is still open.
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();

        return alert;
    }


    /*SHOW SNACK BAR*/
    public static void showSnackBar(Context mContext, View view, String message, final Runnable function, String buttonText, int length) {
        // The two branches share the same styling: a background from the snack_bar_bg color
        // resource and white message text. Only the first adds an action with red text. Without a
        // function, buttonText is ignored and no action button appears. Errors such as a view
        // outside any layout are logged.
        try {
            if (function != null) {
                Snackbar sncBar = Snackbar.make(view, message, length)
                        .setAction(buttonText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(function!=null) function.run();
                            }
                        });
                sncBar.setActionTextColor(Color.RED);
                View sncbarView = sncBar.getView();
                sncbarView.setBackgroundColor(mContext.getResources().getColor(R.color.snack_bar_bg));
                // snackbar_text is the Material library's id for the Snackbar's message TextView,
                // reached through the app's R class.
                TextView textView = (TextView) sncbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                sncBar.show();
            } else {
                Snackbar sncBar = Snackbar.make(view, message, length);
                View sncbarView = sncBar.getView();
                sncbarView.setBackgroundColor(mContext.getResources().getColor(R.color.snack_bar_bg));

                TextView textView = (TextView) sncbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);

                sncBar.show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*OPEN STRING URL*/
    public static void openStringUrl(Context mContext, String url) {
        // Opens any URI with ACTION_VIEW. If no installed app can handle it, the failure from
        // startActivity is caught and logged, and nothing is shown to the user.
        try {
            Intent dial = new Intent(Intent.ACTION_VIEW);
            dial.setData(Uri.parse(url));
            mContext.startActivity(dial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Add text change listener on text input layout EditText.
     * @param tiLayout*/
    public static void addTextChangeListener(final TextInputLayout tiLayout) {
        // Turns the layout's error display off on every text change, so an error set during
        // validation disappears as soon as the user edits. A layout without an EditText throws
        // inside the try and is only logged.
        try {
            tiLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    tiLayout.setErrorEnabled(false);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Perform action click event on keyboard doneButton click.
     * @param editText
     * @param clickEvent
     * @param runnable*/

    public static void setEditTextAction(final Context mContext, final EditText editText, final int clickEvent,final Runnable runnable) {
        // clickEvent is compared with KeyEvent.getKeyCode(), so it must be a key code such as
        // KEYCODE_ENTER, not an editor action id. Editor actions that arrive with a null KeyEvent
        // are ignored.
        try {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (keyEvent != null && keyEvent.getKeyCode() == clickEvent) {
                        Helper.hideKeyboard(mContext, editText);
                        // runnable must not be null. This runs later, in the listener, outside the
                        // try that surrounds the registration.
                        runnable.run();
                    }
                    // Returning false leaves the event unconsumed, so the default editor-action
                    // handling still runs after the runnable.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*SHOW DATE PICKER*/
    public static void showDatePicker(DatePickerDialog.OnDateSetListener listener, Context context, int color, String title, boolean maxDate, boolean minDate) {
        // The picker opens on today. The flags work inversely: maxDate false caps the range at
        // today, and minDate false starts it at today. With both false only today can be picked;
        // with both true there are no limits. context must be an Activity for its FragmentManager.
        try {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(listener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            datePickerDialog.setAccentColor(color);
            datePickerDialog.setTitle(title);
            if (!maxDate) {
                datePickerDialog.setMaxDate(Calendar.getInstance());
            }

            if (!minDate) {
                datePickerDialog.setMinDate(Calendar.getInstance());
            }
            // Highlights 13 days: today's weekday from six weeks back to six weeks ahead. Index i
            // + 6 maps i = -6 to slot 0 and i = 6 to slot 12.
            final Calendar[] days = new Calendar[13];
            for (int i = -6; i <= 6; i++) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.WEEK_OF_YEAR, i);
                days[i + 6] = day;
            }
            datePickerDialog.setHighlightedDays(days);
            if (!datePickerDialog.isVisible()) {
                datePickerDialog.show(((Activity) context).getFragmentManager(), "Datepickerdialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*SHOW TIME PICKER*/
    public static void showTimePicker(TimePickerDialog.OnTimeSetListener listener, Context context, int color, String title, boolean is24Hours) {
        // The picker starts at the current hour and minute. context must be an Activity, and
        // cancelling only writes a debug log line.
        try {
            Calendar calendar = Calendar.getInstance();
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(listener, calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), is24Hours);
            timePickerDialog.setAccentColor(color);
            timePickerDialog.setTitle(title);
            // The arguments are hour, minute and second steps, so minutes can only be picked in
            // multiples of 5, for example 10:00, 10:05 and 10:10.
            timePickerDialog.setTimeInterval(1, 5, 1);
            timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Log.d("TimePicker", "Dialog was cancelled");
                }
            });
            timePickerDialog.show(((Activity) context).getFragmentManager(), "Timepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*SHOW SELECTABLE POP UP*/
    public static void showSelectablePopUp(final Context mContext, final String[] items, String header, final EditText editText, String defaultSelection) {
        // Opens a full-width dialog with a header, a single-choice list and OK/Cancel buttons. A
        // row click stores that row's text in sSelectedText; OK copies sSelectedText into editText
        // and closes; Cancel closes without touching editText. If no row is clicked, OK writes
        // defaultSelection back.
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_selectable);
            mDialog.show();

            // Seeded before any listener is set, so a stale value from an earlier popup cannot
            // leak into this one.
            sSelectedText = defaultSelection;

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            // The width is set to MATCH_PARENT because a Dialog window otherwise wraps its content
            // width.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView textView = (TextView) mDialog.findViewById(R.id.popup_selectable_tv_header);
            final ExpandableHeightListview lvSelectableItems = (ExpandableHeightListview) mDialog.findViewById(R.id.popup_selectable_lv_items);
            Button btnAccept = (Button) mDialog.findViewById(R.id.popup_selectable_btn_ok);
            Button btnCancel = (Button) mDialog.findViewById(R.id.popup_selectable_btn_cancel);


            // Set header title
            lvSelectableItems.setExpanded(true);
            textView.setText(header);

            // Set list view adapter
            SelectablePopupListAdapter selectableAdapter = new SelectablePopupListAdapter(mContext, R.layout.row_selectable_popup_item, items, defaultSelection);
            lvSelectableItems.setAdapter(selectableAdapter);
            lvSelectableItems.setOnItemClickListener (new AdapterView.OnItemClickListener() {
                                                          @Override
                                                          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                              // Every row's checkbox is cleared before the clicked
                                                              // row is checked, so at most one checkbox shows as
                                                              // ticked.
                                                              for(int i = 0; i < lvSelectableItems.getCount(); i++) {
                                                                  CheckBox cbSelect = (CheckBox) lvSelectableItems.getChildAt(i).findViewById(R.id.row_popup_cb);
                                                                  cbSelect.setChecked(false);
                                                              }

                                                              CheckBox cbSelect = (CheckBox) view.findViewById(R.id.row_popup_cb);
                                                              TextView tvItem = (TextView) view.findViewById(R.id.row_popup_tv);
                                                              cbSelect.setChecked(true);
                                                              // The stored choice is the row's displayed text, not
                                                              // its position, so the adapter's row text must match
                                                              // the values expected in editText.
                                                              sSelectedText = tvItem.getText().toString();
                                                          }
                                                      }
            );

            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.setText(sSelectedText);
                    mDialog.dismiss();
                }
            });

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

    /**
     * Long snackbar on the Activity's content root. "OK" has no effect, because no function is
     * passed and showSnackBar then adds no action.
     */
    public static void showError(final Context mContext, String message) {
        try {
            Activity activity = (Activity) mContext;
            View view = activity.findViewById(android.R.id.content);
            Helper.showSnackBar(mContext, view, message, null, "OK", Snackbar.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets User_Id as a persistent user property and also sends it as a parameter of this event.
     * Appending "" leaves the event name unchanged, except that null becomes "null". Firebase
     * applies its own event-name rules when the event is logged.
     */
    public static void Analytics(Context mContext, String eventName, int userId) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle bundle = new Bundle();
        String name = eventName + "";
        name = name + "";

        eventName = name;
        bundle.putString("User_Id", userId + "");
         mFirebaseAnalytics.setUserProperty("User_Id", userId + "");

        mFirebaseAnalytics.logEvent(eventName + "", bundle);


    }
    /*SHOW ERROR SNACK BAR*/
    public static void showErrorSnackBar(final Context mContext) {
        // Fixed generic error message, shown long on the content root, without an action.
        try {
            Activity activity = (Activity) mContext;
            View view = activity.findViewById(android.R.id.content);
            Helper.showSnackBar(mContext, view, "Something went wrong, please try again.", null, "OK", Snackbar.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*SHOW ERROR SNACK BAR*/
    public static void showErrorSnackBar_Report(final Context mContext, final String message) {
        // Long error snackbar with a Report action. The action closes the snackbar and opens an
        // email chooser addressed through a mailto URI. The body holds the getDevivceAndAppInfo
        // report followed by message.
        try {
            final Snackbar snackBar = Snackbar.make(((Activity)mContext).findViewById(android.R.id.content)
                    , "Something went wrong, please try again.", Snackbar.LENGTH_LONG);
            snackBar.setAction("Report", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackBar.dismiss();

                    // Built only when Report is tapped, so the snackbar itself costs no package
                    // lookup.
                    String deviceInfo = Helper.getDevivceAndAppInfo(mContext);
                    // Send report
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto","reports@mail.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Error Report OurConfidant");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo+" \n "+message);
                    mContext.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }
            });
            snackBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*SHOW INTERNET ERROR SNACK BAR*/
    public static void showInternetErrorSnackBar(final Context mContext) {
        // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or replaced by
        // another snackbar, because no action is attached to close it.
        try {
            Activity activity = (Activity) mContext;
            View view = activity.findViewById(android.R.id.content);
            Helper.showSnackBar(mContext, view, Helper.getString(R.string.error_internet_connection, mContext), null,
                    "OK", Snackbar.LENGTH_INDEFINITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Set Edit Text animation.
     * @param editText*/
    public static void setEditTextAnimation(EditText editText) {
        // 700 ms shake, typically played to flag an invalid field.
        try {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(editText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Set View animation.
     * @param view*/
    public static void setViewClickAnimation(View view) {
        // Same 700 ms shake as setEditTextAnimation, applicable to any View.
        try {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Convert double / float value to two decimal value
     * @param value*/
    public static String convertToTwoDecimal(String value) {
        // value must parse as a number; a NumberFormatException is not caught here. The "0.00"
        // pattern always prints two decimals, so "177.8" becomes "177.80". DecimalFormat uses the
        // default locale's decimal separator.
        Float newValue = Float.parseFloat(value);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(newValue);

    }

    /*
    * Convert double / float value to zero decimal value
    * @param value*/
    public static String convertToZeroDecimal(Float value) {
        // DecimalFormat rounds half-even by default, so 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat decimalFormat = new DecimalFormat("0");
        return decimalFormat.format(value);
    }

    /*
     * Convert single digit to two digit value
     * */
    public static String convertToTwoDigit(int value) {
        // Pads to at least two digits: 7 gives "07", 12 gives "12", and 123 stays "123".
        String strvalue = "";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("00");
            strvalue = decimalFormat.format(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strvalue;
    }

    /*
     * Convert feet and inches to centimeter
     *
     * @param fromFeet
     * @param fromInches
     * @param value*/
    public static String convertHeightTo(int fromFeet, int fromInches, int value, boolean isConvert) {
        String strValue = "";

        if (isConvert) {
            // The factor is 2.54 per inch, applied to the total inches, so 5 ft 10 in gives 70 *
            // 2.54 = 177.8, returned as "177.80". With isConvert false, or if formatting fails, the
            // result is "".
            double houseToCentimeter = (float) ((fromFeet * 12) + fromInches) * (2.54);
            try {
                strValue = Helper.convertToTwoDecimal(String.valueOf(houseToCentimeter));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strValue;
    }



    /*
     * Convert Kilogram to Pound
     * @param kilogram
     * @param isConvert*/
    public static String convertWeightTo(String kilogram, String value, boolean isConvert) {
        // The factor 2.20462 turns kilograms into pounds: "70" gives 154.3234, returned as
        // "154.32". When isConvert is false, or kilogram is not a number, the result is "".
        String strValue = "";
        if (isConvert) {
            try {
                double poundToKilogram = Double.valueOf(kilogram) * 2.20462;
                strValue = Helper.convertToTwoDecimal(String.valueOf(poundToKilogram));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strValue;
    }

    /*
 * Get BMI
 *
 */
    public static String getBMI(int inches, String weightpound) {
        // Height is turned into metres (0.0254 per inch) and the weight is divided by its square,
        // with no pound-to-kilogram factor. For 70 inches and a weight of 70: 1.778 m squared is
        // 3.161284, and 70 / 3.161284 gives "22.14". A weight that does not parse returns "0".
        String bmi = "0";
        try {
            double weight = Double.parseDouble(weightpound);
            float selectedInches = Float.parseFloat(inches + "");

            double heightMeter = 0.0254 * selectedInches;


            double bmiValue = weight / (heightMeter * heightMeter);
            bmi = Helper.convertToTwoDecimal(bmiValue + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmi;
    }



    /*GET SCREEN RESOLUTION*/
    public static String getScreenResolutionReturnString(Context context) {
        // Only exact bucket values are matched. Intermediate densities such as 420 or 560 dpi, and
        // any failure including a non-Activity context, keep the default "HDPI".
        String StrScreenResolution = "HDPI";
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int densityDpi = metrics.densityDpi;

            if (densityDpi == DisplayMetrics.DENSITY_XXHIGH || densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
                StrScreenResolution = "XXHDPI";
            }
            else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                StrScreenResolution = "XHDPI";
            }
            else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
                StrScreenResolution = "HDPI";
            }
            else if (densityDpi == DisplayMetrics.DENSITY_LOW || densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                StrScreenResolution = "MDPI";
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return StrScreenResolution;
    }


    /**
     * Below API 23 the permission was granted at install, so true is returned. On newer systems a
     * missing grant starts the request and returns false at once. The answer arrives later in
     * onRequestPermissionsResult with STORAGE_PERMISSION, so the caller must retry then. context
     * must be an Activity when the request is made.
     */
    public static boolean isStoragePermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Storage","Permission is granted");
                return true;
            } else {

                Log.v("Storage","Permission is revoked");
                ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Storage","Permission is granted");
            return true;
        }
    }

    /**
     * Same flow as isStoragePermissionGranted, for CAMERA with request code CAMERA_PERMISSION.
     */
    public static boolean isCameraPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Camera","Permission is granted");
                return true;
            } else {

                Log.v("Camera","Permission is revoked");
                ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Camera","Permission is granted");
            return true;
        }
    }

    /**
     * Same flow, for CALL_PHONE with request code CALL_PERMISSION.
     */
    public static boolean isCallPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Call","Permission is granted");
                return true;
            } else {

                Log.v("Call","Permission is revoked");
                ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Call","Permission is granted");
            return true;
        }
    }

    /**
     * Same flow, for RECORD_AUDIO with request code MICROPHONE_PERMISSION.
     */
    public static boolean isMicrophonePermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Audio","Permission is granted");
                return true;
            } else {
                Log.v("Audio","Permission is revoked");
                ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.RECORD_AUDIO}, MICROPHONE_PERMISSION);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Audio","Permission is granted");
            return true;
        }
    }

    /**
     * 24-hour "HH:mm" from the device clock; 9:05 PM gives "21:05".
     */
    public static String getCurrentTime24Hrs() {
        String currentTime = "";
        try {
            Calendar cal = Calendar.getInstance();
            int hours = cal.get(Calendar.HOUR_OF_DAY);
            int mins = cal.get(Calendar.MINUTE);
            currentTime = Helper.convertToTwoDigit(hours) + ":" + Helper.convertToTwoDigit(mins);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentTime;
    }

    /**
     * Queues the request on Retrofit's background thread and returns at once. Both callbacks only
     * log. onResponse runs for any HTTP reply, error statuses included, and the Boolean body is
     * not examined.
     */
    public static void sendNotification(final Context mContext, int toId, String message) {
        try {
            RestService req = new RestService(mContext);
            PushNotificationReq objPushNotificationReq = new PushNotificationReq(toId,message);
            Call<Boolean> notificationResponse = req.getService().sendPushNotification(objPushNotificationReq);
            notificationResponse.enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    Log.i("sendNotification" , "notification sent");
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    Log.i("sendNotification" , "notification failed");
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * True when the end is after or equal to the start. With pattern "HH:mm", ("09:00", "09:00")
     * and ("09:00", "10:00") give true, and ("10:00", "09:00") gives false. Unparsable input gives
     * false. Only ParseException is caught, so a bad pattern throws.
     */
    public static boolean isEndDateAfterStart(String startDate, String endDate, String pattern){
        boolean isEndDateAfter = false;
        try{
            SimpleDateFormat sdb = new SimpleDateFormat(pattern);
            Date date1 = sdb.parse(startDate);
            Date date2 = sdb.parse(endDate);
            int x = date1.compareTo(date2);
            // x < 0 covers an end after the start; the second part adds the equal case, so the
            // result equals x <= 0.
            isEndDateAfter = x < 0 || (x <= 0 && date1.compareTo(date2) == 0);
        }
        catch (ParseException p){
            p.printStackTrace();
        }
        return isEndDateAfter;
    }

    public static void writeLog(Context mContext, String method, String content){
        // The file lives in the external storage root, named after the app_name string resource.
        // Writing there needs the storage permission from isStoragePermissionGranted, and an
        // IOException is only logged.
        File logFile = new File(Environment.getExternalStorageDirectory()+"/"+mContext.getResources().getString(com.paytm.pgsdk.R.string.app_name)+".txt");
        try {
            logFile.createNewFile();
            // FileWriter opened in append mode, so each call adds an entry after earlier ones. The
            // finally block closes the writer even if the write fails.
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            try {
                buf.write("Method name:"+method+" /n content:"+content.toString());
                buf.newLine();
                buf.flush();
            } finally {
                buf.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public static boolean isApplicationSentToBackground(final Context context) {
        // Reads the top activity of the first running task and reports the app as backgrounded
        // when that activity belongs to another package. An empty task list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Produces "Version <versionName>  |  Build <versionCode>". A missing package is rethrown as
     * an unchecked RuntimeException rather than returned as "".
     */
    public static String getAppVersionAndBuild(Context context) {
        String aboutApp = "";
        try {
            aboutApp = "Version " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                    + "  |  "
                    + "Build " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Coludnt get package name: ");
        }
        return aboutApp;
    }

    /**
     * Builds a plain-text report in three sections: device fields, firmware fields and app
     * version. A failed package lookup leaves the version lines empty. Any other exception appends
     * its message, so a partial report is still returned instead of throwing.
     */
    public static String getDevivceAndAppInfo(Context context){
        StringBuilder builder = new StringBuilder();

        String versionName = "";
        String versionCode = "";
        try {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
                versionCode = info.versionCode + "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            builder.append("\n************ DEVICE INFO ************\n");
            builder.append("Brand: ").append(Build.BRAND).append("\n");
            builder.append("Device: ").append(Build.DEVICE).append("\n");
            builder.append("Model: ").append(Build.MODEL).append("\n");
            builder.append("Id: ").append(Build.ID).append("\n");
            builder.append("Product: ").append(Build.PRODUCT).append("\n");
            builder.append("\n************ FIRMWARE ************\n");
            // Build.VERSION.SDK is the API level as a String.
            builder.append("SDK: ").append(Build.VERSION.SDK).append("\n");
            builder.append("Release: ").append(Build.VERSION.RELEASE).append("\n");
            builder.append("Incremental: ").append(Build.VERSION.INCREMENTAL).append("\n");
            builder.append("\n************ APP INFO ************\n");
            builder.append("Version Name: ").append(versionName).append("\n");
            builder.append("Version Code: ").append(versionCode).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
            builder.append(e.getMessage());
        }

        return builder.toString();
    }
}
