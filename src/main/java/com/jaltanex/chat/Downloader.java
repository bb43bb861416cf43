/*
 * Downloads every health-report file listed for the signed-in user into an OurConfidant folder on
 * external storage. Each intent reads the user id and repository path from shared preferences,
 * then asks the server for the report list with an asynchronous Retrofit call, so onHandleIntent
 * returns before any answer arrives. A 200 reply stores the list in imgresponse_object and starts
 * a Download_image task, which builds each file's URL and local name and copies any file not
 * already on disk. getDeviceStoredData must run before methodForHealthReports, because the request
 * and every URL use the fields it fills.
 */
package com.jaltanex.chat;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.jaltanex.ourconfidant.MyCartActivity;
import com.jaltanex.retroInputModel.PatientReportsInput;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

public class Downloader extends IntentService {
    /**
     * Prefix joined to each report's image value to form its download URL; stays "" if the
     * preference is missing.
     */
    private  String repositryPath="";
    private RestService mRestService=null;
    private int userId=0;
    /**
     * Per-item URL and file name, rewritten on every loop pass of Download_image rather than held
     * per report.
     */
    String imgurl="";
    String imgname="";
    public Downloader() {
        super("Downloader");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            Log.e("Start Downloading","Service....");
            this.mRestService = new RestService(this.getApplicationContext());
            // Fills userId and repositryPath first; the request below is built from them.
            getDeviceStoredData();
             methodForHealthReports(new PatientReportsInput(userId, 1));
        }catch (Exception e){

        }}

        private void methodForHealthReports(PatientReportsInput patientReportsRequest) {
            try {

                // Without a connection nothing is requested and the service does nothing for this
                // intent.
                if (Helper.isConnectedToInternet(getApplicationContext())) {


                    mRestService.getService().getHealthReportsList(patientReportsRequest).enqueue(new Callback<ArrayList<PatientReportsReponse>>() {
                        @Override
                        public void onResponse(Call<ArrayList<PatientReportsReponse>> call, retrofit2.Response<ArrayList<PatientReportsReponse>> response) {
                            MyCartActivity.hideLoader();
                            // Only a 200 reply starts downloads; any other code, or a failure,
                            // just hides the loader.
                            if (response.code() == 200) {
                                imgresponse_object = response.body();
                                new Download_image().execute();
                            }

                        }

                        @Override
                        public void onFailure(Call<ArrayList<PatientReportsReponse>> call, Throwable t) {
                            MyCartActivity.hideLoader();

                        }

                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    /**
     * Written by the Retrofit callback and read by Download_image's background thread; the task is
     * only started after the assignment.
     */
    ArrayList<PatientReportsReponse> imgresponse_object;
    public class Download_image extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // A null or empty list downloads nothing.
            if (imgresponse_object != null){
                if(imgresponse_object.size()>0) {
                    for (int i=0; i<imgresponse_object.size(); i++) {
                        // With repositryPath "P/", getImages() "a.jpg" and getName() "Scan", the
                        // URL is "P/a.jpg" and the saved file is OurConfidant/Scan_a.jpg.
                        imgurl = repositryPath +imgresponse_object.get(i).getImages();
                        imgname=imgresponse_object.get(i).getName()+"_"+imgresponse_object.get(i).getImages();
                        Log.e("Start Downloading ","file name...."+imgname);
                        try {
                            String file_path=Environment.getExternalStorageDirectory().toString() + "/OurConfidant/"+imgname;
                            File file = new File(file_path);
                            File baseDir = new File(Environment.getExternalStorageDirectory().toString() + "/OurConfidant");
                            // Creating the base folder first is harmless if it exists, and gives
                            // the canonical-path check below a real directory.
                            baseDir.mkdirs();
                            // Names whose path resolves outside the folder, such as "../x.jpg",
                            // are skipped and the loop moves on.
                            if (!isInsideFolder(baseDir, file)) {
                                Log.e("Error:", "Invalid file name " + imgname);
                                continue;
                            }
                            // An existing file is never downloaded again, which is why a partial
                            // file must be removed below.
                            if (!file.exists()){
                                InputStream input = null;
                                OutputStream output = null;
                                boolean complete = false;
                                try {
                                    URL url = new URL(imgurl);
                                    URLConnection conection = url.openConnection();
                                    conection.connect();
                                    conection.getContentLength();
                                    input = new BufferedInputStream(url.openStream(), 8192);

                                    output = new FileOutputStream(file.getAbsoluteFile());
                                    byte data[] = new byte[1024];
                                    int count = 0;
                                    // Copies in 1024-byte chunks until read returns -1 at end of
                                    // stream.
                                    while ((count = input.read(data)) != -1) {
                                        output.write(data, 0, count);
                                    }

                                    output.flush();
                                    output.close();
                                    // Nulling output stops the finally block closing it a second
                                    // time.
                                    output = null;
                                    complete = true;
                                } finally {
                                    if (output != null) {
                                        try { output.close(); } catch (IOException ignored) { }
                                    }
                                    if (input != null) {
                                        try { input.close(); } catch (IOException ignored) { }
                                    }
                                    // If any step threw before complete was set, the half-written
                                    // file is deleted so a later run retries it rather than
                                    // logging it as existing.
                                    if (!complete) {
                                        file.delete();
                                    }
                                }
                            }else{
                                Log.e("Image ","Exist");
                            }
                        } catch (Exception e) {

                            // A failure on one report is only logged; the loop continues with the
                            // next report.
                            Log.e("Error:", e.getMessage() + "");

                        }
                    }
                }
            }
            return null;
        }
    }


    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // Appending the separator makes a sibling such as "/OurConfidant2/x" fail the prefix match
        // against "/OurConfidant/".
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private void getDeviceStoredData() {
        try {
            // Both values default to 0 and "" when nothing was stored; an exception leaves the
            // previous values in place.
            userId = getApplicationContext().getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                    MODE_PRIVATE).getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = getApplicationContext().getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                    MODE_PRIVATE).getString(AppConstants.General.REPOSITRY_PATH.toString(), "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
