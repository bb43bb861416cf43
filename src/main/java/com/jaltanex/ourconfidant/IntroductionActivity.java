/*
 * Starts the app at an introduction screen. onCreate installs a process-wide crash handler, binds
 * views and reads the saved login flag from private shared preferences. A later call to
 * proceedForLogin uses that flag to open either the home screen or the login screen. The flag is
 * read only in onCreate, so a change made elsewhere while this screen stays alive is not seen
 * until it is recreated.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.util.AppConstants;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroductionActivity extends Activity {

	private Context mContext = null;
	private TextView tvPrivacyStatement;

	private String gcmToken = "";

	private boolean isUserAlreadyLoggedIn = false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_introduction);
			// Order matters: the handler is set before later steps can throw. initializeVariable
			// must run before getDeviceStoredData, because the preferences are read through
			// mContext, which stays null until it is assigned.
			implementCrashHandler();
			initializeVariable();
			getDeviceStoredData();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void implementCrashHandler()
	{
		try
		{
			// Replaces the default uncaught-exception handler for every thread in the process, so
			// whichever activity calls this last owns crash handling.
			Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,"Your app has crashed.",
					"crash.reports@mail.example",
					"developer@mail.example","Please send crash report via ","OurConfidant Patient app report"
			));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initializeVariable()
	{
		try
		{
			mContext = IntroductionActivity.this;
			tvPrivacyStatement =  findViewById(R.id.intro_tv_subheader3);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * The View parameter gives this the signature Android requires for a handler named in a layout
	 * onClick attribute.
	 */
	public void proceedForLogin(View view){
		try
		{
			moveToWhichScreen();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		try{
			// Passing true lets the task move back even when this is not its root activity; the
			// activity is kept rather than finished.
			moveTaskToBack(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void getDeviceStoredData()
	{
		try
		{
			SharedPreferences sp = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
			// Missing keys fall back to an empty token and to false, so a fresh install is treated
			// as logged out.
			gcmToken = sp.getString(AppConstants.General.GCM_TOKEN.toString(), "");
			isUserAlreadyLoggedIn = sp.getBoolean(AppConstants.General.IS_USER_LOGGED_IN.toString(), false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void moveToWhichScreen()
	{
		try
		{
			if(isUserAlreadyLoggedIn)
			{
				Intent intent = new Intent(IntroductionActivity.this, HomeActivity.class);
				// CLEAR_TOP closes any activities above an existing instance of the target in this
				// task instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(IntroductionActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showDialog()
	{
		try
		{
			final Dialog mDialog  = new Dialog(mContext);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.popup_intro_privacy);
			// The transparent window background lets the popup layout draw its own shape, and the
			// MATCH_PARENT layout below makes the dialog cover the screen.
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			WindowManager.LayoutParams lp  = new WindowManager.LayoutParams();
			lp.copyFrom(mDialog.getWindow().getAttributes());
			mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			mDialog.show();

			ImageView iv_close = (ImageView)mDialog.findViewById(R.id.popup_intro_iv_close);

			iv_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets the Calligraphy library apply its fonts to views this
		// activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
