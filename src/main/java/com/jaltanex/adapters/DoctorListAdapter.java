/*
 * Binds a list of doctors into a ListView, one row per doctor, where tapping a row header expands
 * that row's action menu and collapses any other. Each action (ask a question, book an
 * appointment, text, video or call) does one of four things: opens the consultation history,
 * starts the consultation directly, sends the user to profile creation, or runs a chain of server
 * calls (pending-bill check, then consultation charges, then a cost popup whose Proceed button
 * opens the next screen). Tap handlers record the tapped doctor in mClickedObj and the action in
 * position_stored. Retrofit callbacks and onActivityResult read these shared fields later. Profile
 * creation is started with request code 100, so the host Activity must forward its
 * onActivityResult here for the interrupted action to resume.
 */
package com.jaltanex.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.activeandroid.query.Select;
import com.jaltanex.database.CategoryList;
import com.jaltanex.ourconfidant.AskQuestionsActivity;
import com.jaltanex.ourconfidant.BillingchatActivty;
import com.jaltanex.ourconfidant.BookAptActivity;
import com.jaltanex.ourconfidant.CreateProfileActivity;
import com.jaltanex.ourconfidant.MyConsultationsNewActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.StartConsultationActivity;
import com.jaltanex.retroInputModel.GetConsultationCharges;
import com.jaltanex.retroInputModel.GetPendingConsultationBill;
import com.jaltanex.retroInputModel.StartConsultation;
import com.jaltanex.retroOutputModel.ConsultationChargesResponse;
import com.jaltanex.retroOutputModel.DoctorListResponse;
import com.jaltanex.retroOutputModel.GetAppointmentBillResponse;
import com.jaltanex.retroOutputModel.GetPendingConsultationBillResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ArrayAdapter over DoctorListResponse items; getView reads items from its own mLstDtls reference,
 * which is the same list object passed to the superclass.
 */
public class DoctorListAdapter extends ArrayAdapter<DoctorListResponse> {
    /**
     * Consultation type codes sent as the CHAT_TYPE extra and in GetConsultationCharges requests;
     * showConsChargesPopup picks its header text and target screen from them.
     */
    int TEXT_CONS = 1;
    int VIDEO_CONS = 2;
    int QUES_CONS = 3;
    int CALL_CONS = 5;


    /**
     * Remembers which row action was tapped last, so onActivityResult can resume it after profile
     * creation: 1 ask question, 2 book appointment, 3 text, 4 video, 5 call.
     */
    int position_stored = -1;
    /**
     * Must be an Activity: Createprofile and showConsChargesPopup cast it to one to start an
     * activity for a result and to get a layout inflater.
     */
    private Context mContext;
    private int resourceLayoutId;
    private ArrayList<DoctorListResponse> mLstDtls;
    /**
     * Doctor behind the most recent action tap. Async callbacks and onActivityResult read it when
     * they run, not when the request is made, so a later tap changes which doctor they act on.
     */
    DoctorListResponse mClickedObj;
    private RestService mRestService = null;
    private String repositryPath = "";
    /**
     * A single holder field shared across rows; each getView call overwrites it before binding,
     * and click listeners capture the row position rather than this field.
     */
    ViewHolder holder;


    private boolean isProfileUpdated = false;
    private String searchString = "";
    private String specialityName = "";


    DisplayImageOptions defaultOptions;
    ImageLoaderConfiguration.Builder builder;
    ImageLoaderConfiguration config;
    ImageLoader imageLoader;


    private ProgressDialog progressDialog;
    /**
     * Position of the row whose bottom menu is expanded; -1 means every row is collapsed.
     */
    private int clickedPosition = -1;

    private int userId = 0;


    /**
     * Latest pending-bill response; cleared before each new request so a stale result is not kept.
     */
    GetPendingConsultationBillResponse mOutput;
    GetAppointmentBillResponse mOutputAppointmentBill;
    int clicked_position_type = 0;

    private int slctdSpecialityId = 0;
    ListView lvDoctorList;
    boolean videoTrack = false;

    boolean isFirstConsultationOffer = false;

    setOnActionClick setOnActionClick;

    /**
     * Stores the search context (text, speciality id and name) so the charges popup can pass it on
     * to the consultation screens. Sets up image loading and reads the first-consultation-offer
     * flag once from the user-details preferences, defaulting to false when it is absent.
     */
    public DoctorListAdapter(@NonNull Context context, int resource, @NonNull ArrayList<DoctorListResponse> objects, String repositryPath,
                             boolean isProfileUpdated, String searchText, int specialityId, String specialiyName,
                             RestService restclient, int userId, ListView lvDoctorList) {
        super(context, resource, objects);
        this.mContext = context;
        this.resourceLayoutId = resource;
        this.mLstDtls = objects;
        this.repositryPath = repositryPath;
        this.isProfileUpdated = isProfileUpdated;
        this.searchString = searchText;
        this.slctdSpecialityId = specialityId;
        this.specialityName = specialiyName;
        this.mRestService = restclient;
        this.userId = userId;
        this.lvDoctorList = lvDoctorList;


        // Profile pictures show the ic_user placeholder while loading, when the URI is empty and
        // when loading fails. They are drawn with rounded corners of radius 80 and cached both in
        // memory and on disk.
        defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_user)
                .showImageForEmptyUri(R.mipmap.ic_user)
                .showImageOnFail(R.mipmap.ic_user)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(80))
                .cacheInMemory(true)
                .build();
        builder = new ImageLoaderConfiguration.Builder(mContext).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());
        config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        SharedPreferences pref = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                Context.MODE_PRIVATE);

        isFirstConsultationOffer = pref.getBoolean(AppConstants.General.FirstConsultationOffer.toString(), false);

    }


    /**
     * Binds one doctor row: expand state, text fields, picture, consultation buttons and
     * speciality labels, then attaches a click handler per action. Any exception during binding is
     * logged, and whatever view exists at that point is returned.
     */
    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        try {
            // Inflates with a null parent, so layout params come from the ListView when the row is
            // attached; the child views are looked up once and cached in the holder tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resourceLayoutId, null);
                holder = new ViewHolder();
                holder.tv_generalinfo = convertView.findViewById(R.id.row_doctor_tv_generalinfo);
                holder.tvDoctorName = convertView.findViewById(R.id.row_doctor_tv_name);
                holder.tvConsCount = convertView.findViewById(R.id.row_doctor_tv_count);
                holder.tvDoctorExp = convertView.findViewById(R.id.row_doctor_tv_exp);
                holder.ivBookApt = convertView.findViewById(R.id.row_doctor_tv_book_apt);
                holder.ivAskQues = convertView.findViewById(R.id.row_doctor_tv_ask_ques);
                holder.ivConsultText = convertView.findViewById(R.id.row_doctor_tv_cons_text);
                holder.ivConsultCall = convertView.findViewById(R.id.row_doctor_tv_cons_call);
                holder.ivConsVideo = convertView.findViewById(R.id.row_doctor_tv_cons_video);
                holder.tableRow = convertView.findViewById(R.id.row_doctor_tr_specialties);
                holder.ivProfilePic = convertView.findViewById(R.id.row_doctor_iv_pic);
                holder.ivDoctorStatus = convertView.findViewById(R.id.row_doctor_iv_status);
                holder.tvDoctorQualif = convertView.findViewById(R.id.row_doctor_tv_qualif);
                holder.tv_city = convertView.findViewById(R.id.row_doctor_tv_city);
                holder.llBottomLayout = (LinearLayout) convertView.findViewById(R.id.doctor_list_ll_bottom_menu);
                holder.trMainLayout = (LinearLayout) convertView.findViewById(R.id.doctor_list_ll_main_menu);
                holder.trMainLayout1 = convertView.findViewById(R.id.doctor_list_ll_main_menu1);


                convertView.setTag(holder);
            } else {
                // A recycled row still holds the previous doctor's text. Clearing it matters
                // because some fields are only set conditionally: a doctor with 0 consultations
                // placed in a row that showed "12 consultation(s)" would otherwise keep that text.
                holder = (ViewHolder) convertView.getTag();
                holder.tvDoctorName.setText("");
                holder.tvConsCount.setText("");
                holder.tvDoctorExp.setText("");
                holder.tvDoctorQualif.setText("");
                holder.tv_city.setText("");
                holder.tv_generalinfo.setText("");
            }
            // The position is stored as a tag so the toggle listeners read it from the clicked
            // view at click time. For example, with clickedPosition 3, tapping row 3 sets it to -1
            // and tapping row 5 sets it to 5.
            holder.trMainLayout.setTag(position);
            holder.trMainLayout1.setTag(position);
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
            // the clicked row shows its bottom menu, all other rows collapse it
            if (position == clickedPosition) {
                holder.llBottomLayout.setVisibility(View.VISIBLE);
            } else {
                holder.llBottomLayout.setVisibility(View.GONE);
            }
            holder.trMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every visible row, which opens or closes this
                    // row and closes the others.
                    clickedPosition = clickedPosition == (int) v.getTag() ? -1 : (int) v.getTag();
                    BaseAdapter a = (BaseAdapter) lvDoctorList.getAdapter();
                    a.notifyDataSetChanged();
                }
            });

            // The second header area toggles exactly like the first, so tapping either part of the
            // row expands or collapses it.
            holder.trMainLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = clickedPosition == (int) v.getTag() ? -1 : (int) v.getTag();
                    BaseAdapter a = (BaseAdapter) lvDoctorList.getAdapter();
                    a.notifyDataSetChanged();
                }
            });
            // The status view is looked up on every bind because the holder does not cache it at
            // inflation.
            holder.tv_status = convertView.findViewById(R.id.row_doctor_tv_status);
            // Item lookup and all per-row listeners below use the final position parameter, so
            // each handler acts on the doctor bound to this row at bind time.
            final DoctorListResponse mItem = mLstDtls.get(position);
            holder.tvDoctorName.setText(mContext.getResources().getString(R.string.Doctor_code) + " " + mItem.getDoctorName());
            holder.tvDoctorExp.setText(mItem.getExperience() + " yrs");

            if (mItem.getGeneralInfo() != null) {
                holder.tv_generalinfo.setVisibility(View.VISIBLE);
                holder.tv_generalinfo.setText("" + mItem.getGeneralInfo());
            } else {
                holder.tv_generalinfo.setVisibility(View.GONE);
            }

            if (mItem.getCity() != null) {
                holder.tv_city.setVisibility(View.VISIBLE);
                holder.tv_city.setText("Location : " + mItem.getCity());
            } else {
                holder.tv_city.setVisibility(View.GONE);
            }

            // A missing qualification uses INVISIBLE rather than GONE, so the view keeps its space
            // and the row layout does not shift.
            if (mItem.getQualification() == null) {
                holder.tvDoctorQualif.setVisibility(View.INVISIBLE);
            } else {
                holder.tvDoctorQualif.setText(mItem.getQualification());
                holder.tvDoctorQualif.setVisibility(View.VISIBLE);
            }

            // A zero count leaves the text empty, which is why recycled rows clear this field
            // first.
            if (mItem.getConsultationCount() != 0) {
                holder.tvConsCount.setText(mItem.getConsultationCount() + " consultation(s)");
            }


            // The image URL is the repository path with the image name appended; a null name shows
            // the default icon without a network request.
            if (mItem.getImageName() != null)
                imageLoader.displayImage(repositryPath + "" + mItem.getImageName(), holder.ivProfilePic, defaultOptions);
            else
                holder.ivProfilePic.setImageResource(R.mipmap.ic_user);


            // All three consultation buttons are first reset to disabled with grey icons, and then
            // each one is re-enabled from its own flag. Without this reset, a recycled row could
            // keep a button enabled from an earlier doctor.
            holder.ivConsultText.setEnabled(false);
            holder.ivConsVideo.setEnabled(false);
            holder.ivConsultCall.setEnabled(false);

            holder.ivDoctorStatus.setImageResource(R.mipmap.ic_offline);
            holder.tv_status.setText("Offline");
            holder.tv_status.setTextColor(Color.parseColor("#4D4D4D"));
            // The status text and offline icon are set to fixed values here, and the status text
            // stays hidden whatever the doctor's state.
            holder.tv_status.setVisibility(View.GONE);

            holder.ivConsultText.setImageResource(R.mipmap.ic_doctor_list_chat_d);
            holder.ivConsVideo.setImageResource(R.mipmap.ic_doctor_list_video_d);
            holder.ivConsultCall.setImageResource(R.mipmap.ic_doctor_list_call_d);

            if (mItem.isAudio()) {
                holder.ivConsultCall.setEnabled(true);
                holder.ivConsultCall.setImageResource(R.mipmap.ic_doctor_list_call);
            } else {
                holder.ivConsultCall.setEnabled(false);
                holder.ivConsultCall.setImageResource(R.mipmap.ic_doctor_list_call_d);
            }
            if (mItem.isVideo()) {
                holder.ivConsVideo.setEnabled(true);
                holder.ivConsVideo.setImageResource(R.mipmap.ic_doctor_list_video_e);

            } else {
                holder.ivConsVideo.setEnabled(false);
                holder.ivConsVideo.setImageResource(R.mipmap.ic_doctor_list_video_d);
            }
            if (mItem.isChat()) {
                holder.ivConsultText.setEnabled(true);
                holder.ivConsultText.setImageResource(R.mipmap.ic_doctor_list_chat_e);
            } else {
                holder.ivConsultText.setEnabled(false);
                holder.ivConsultText.setImageResource(R.mipmap.ic_doctor_list_chat_d);

            }

            // Labels go into a fresh horizontal container on every bind. Example: "Cardiology,
            // ENT" splits on commas into two trimmed labels, "Cardiology" and "ENT", each at least
            // 170 px wide with a 15 px right margin.
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            // one coloured label per comma-separated speciality
            if (mItem.getSpecialityName() != null)
            for (int i = 0; i < mItem.getSpecialityName().trim().split(",").length; i++) {
                TextView tvSpec = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 15, 0);
                tvSpec.setLayoutParams(params);
                tvSpec.setText(mItem.getSpecialityName().trim().split(",")[i].trim());
                tvSpec.setTextColor(Color.WHITE);
                tvSpec.setTextSize(12);
                tvSpec.setGravity(Gravity.CENTER_HORIZONTAL);
                tvSpec.setMinWidth(170);
                tvSpec.setBackground(mContext.getResources().getDrawable(R.drawable.speciality_bg_gradient));

                // The label colour comes from the local CategoryList row whose C_N equals the
                // trimmed speciality name. A name with no stored category keeps the default
                // background colour.
                try {
                    int mColor = Color.parseColor(((CategoryList) new Select().from(CategoryList.class).where("C_N = ?", mItem.getSpecialityName().trim().split(",")[i].trim()).executeSingle()).categoryColor);
                    ((GradientDrawable) tvSpec.getBackground()).setColor(mColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ll.addView(tvSpec);
            }
            // Removing the previous container first keeps a recycled row from piling up labels
            // from earlier doctors.
            holder.tableRow.removeAllViews();
            holder.tableRow.addView(ll);

            // Booking reads the doctor from clickedPosition, the currently expanded row, instead
            // of this row's position. With a profile, it opens the booking screen with the doctor
            // id and the chat, video and audio flags. Without one, it goes to profile creation,
            // and because position_stored is 2, onActivityResult resumes nothing afterwards.
            holder.ivBookApt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickedObj = mLstDtls.get(clickedPosition);
                    position_stored = 2;
                    if (isProfileUpdated) {
                        try {
                            Intent in = new Intent(mContext, BookAptActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            in.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
                            in.putExtra("IsChat", mClickedObj.isChat());
                            in.putExtra("IsVideo", mClickedObj.isVideo());
                            in.putExtra("IsAudio", mClickedObj.isAudio());
                            mContext.startActivity(in);


                        } catch (Exception e) {
                            // The throwaway exception is only used for its stack trace: frame 0
                            // gives the name of the method that created it (this onClick). That
                            // name is appended to the class name in the reported message.
                            String mClass = getClass().getName();
                            Exception e1 = new Exception("is not thrown");
                            String mMessage = "Class %s.%s\n ," + mClass +  e1.getStackTrace()[0].getMethodName();
                            Helper.showErrorSnackBar_Report(mContext, "Exception "+mMessage);
                            e.printStackTrace();
                            e.printStackTrace();
                        }
                    } else {
                        clicked_position_type = 1;
                        Createprofile(mClickedObj, QUES_CONS);
                    }

                }
            });
            // With a profile, asking a question starts the server chain: pending-bill check, then
            // charges, then the cost popup, then AskQuestionsActivity. Without a profile, it goes
            // to profile creation and resumes the chain from onActivityResult.
            holder.ivAskQues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    position_stored = 1;
                    mClickedObj = mLstDtls.get(position);
                    if (isProfileUpdated) {
                        GetPendingConsultationBill getPendingConsultationBill = new GetPendingConsultationBill(0, userId, 2);
                        methodToGetPendingConsultationBill(getPendingConsultationBill, QUES_CONS);

                    } else {
                        clicked_position_type = 1;
                        Createprofile(mClickedObj, QUES_CONS);
                    }

                }
            });
            // Text chat first checks for an existing consultation with this doctor and, if there
            // is one, opens the consultation history instead. With a profile, it starts the chat
            // directly with empty search and speciality extras. Otherwise it goes to profile
            // creation, after which onActivityResult shows the charges popup first.
            holder.ivConsultText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    position_stored = 3;
                    mClickedObj = mLstDtls.get(position);
                    if (mClickedObj.isConsulted()) {
                        Intent intent = new Intent(mContext, MyConsultationsNewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    } else if (isProfileUpdated) {
                        Intent intent = new Intent(mContext, StartConsultationActivity.class);
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), mClickedObj.getDoctorName());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), mClickedObj.getImageName());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), "");
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), true);
                        intent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), TEXT_CONS);
                        intent.putExtra(AppConstants.ActIntent.AppointmentId.toString(), mClickedObj.getAppointmentId());
                        intent.putExtra("SEARCH_STRING", "");
                        intent.putExtra("SPECIALITY_ID", "");
                        intent.putExtra("SPECIALITY_NAME", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    } else {
                        clicked_position_type = 2;
                        Createprofile(mClickedObj, TEXT_CONS);
                    }
                }
            });


            // Same three-way routing as text chat, with CHAT_TYPE set to CALL_CONS.
            holder.ivConsultCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickedObj = mLstDtls.get(position);
                    position_stored = 5;
                    if (mClickedObj.isConsulted()) {
                        Intent intent = new Intent(mContext, MyConsultationsNewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    } else if (isProfileUpdated) {
                        Intent intent = new Intent(mContext, StartConsultationActivity.class);
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), mClickedObj.getDoctorName());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), mClickedObj.getImageName());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), "");
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), true);
                        intent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), CALL_CONS);
                        intent.putExtra(AppConstants.ActIntent.AppointmentId.toString(), mClickedObj.getAppointmentId());
                        intent.putExtra("SEARCH_STRING", "");
                        intent.putExtra("SPECIALITY_ID", "");
                        intent.putExtra("SPECIALITY_NAME", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    } else {
                        clicked_position_type = 3;
                        Createprofile(mClickedObj, CALL_CONS);
                    }
                }
            });

            // Same three-way routing as text chat, with CHAT_TYPE set to VIDEO_CONS. Before
            // launching, videoTrack is set from the doctor's online status: true for 2, false for
            // 5, and unchanged for any other value.
            holder.ivConsVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickedObj = mLstDtls.get(position);
                    position_stored = 4;
                    if (mClickedObj.isConsulted()) {
                        Intent intent = new Intent(mContext, MyConsultationsNewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    } else if (isProfileUpdated) {
                        if (mClickedObj.getOnlineStatus() == 2) {
                            videoTrack = true;
                        } else if (mClickedObj.getOnlineStatus() == 5) {
                            videoTrack = false;
                        }

                        Intent intent = new Intent(mContext, StartConsultationActivity.class);
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), mClickedObj.getDoctorName());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), mClickedObj.getImageName());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), "");
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), true);
                        intent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), VIDEO_CONS);
                        intent.putExtra(AppConstants.ActIntent.AppointmentId.toString(), mClickedObj.getAppointmentId());
                        intent.putExtra("SEARCH_STRING", "");
                        intent.putExtra("SPECIALITY_ID", "");
                        intent.putExtra("SPECIALITY_NAME", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    } else {
                        clicked_position_type = 3;
                        Createprofile(mClickedObj, VIDEO_CONS);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Caches each row's child views in the row's tag so that rebinding avoids repeated
     * findViewById lookups.
     */
    public class ViewHolder {
        public TextView tvDoctorName;
        public TextView tvConsCount;
        public TextView tvDoctorExp;
        public ImageView ivBookApt;
        public ImageView ivAskQues;
        public ImageView ivConsultText;
        public ImageView ivConsultCall;
        public ImageView ivConsVideo;
        public LinearLayout tableRow;
        public ImageView ivProfilePic;
        public ImageView ivDoctorStatus;
        public TextView tvDoctorQualif;
        public TextView tv_city;
        public TextView tv_status;
        public LinearLayout llBottomLayout;
        public LinearLayout trMainLayout;
        public LinearLayout trMainLayout1;
        public TextView tv_generalinfo;
    }

    /**
     * Asks the server whether the user has an unpaid consultation before allowing a new one.
     * Nothing is sent when offline; a snack bar is shown instead. Unlike the charges request, no
     * loader is shown while this call runs.
     */
    private void methodToGetPendingConsultationBill(GetPendingConsultationBill getPendingConsultationBill, int consultationType) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                mOutput = null;
                mRestService.getService().GetPendingConsultationBill(getPendingConsultationBill).enqueue(new Callback<GetPendingConsultationBillResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GetPendingConsultationBillResponse> call, @NonNull Response<GetPendingConsultationBillResponse> response) {
                        // Only HTTP 200 with a body continues. A 200 with an empty body does
                        // nothing, and any other code or a transport failure shows the generic
                        // error snack bar.
                        if (response.code() == 200) {
                            mOutput = response.body();
                            if (mOutput != null) {

                                Log.e("Pending Bill", "is" + mOutput.getConsultationId() + "Amt" + mOutput.getPendingAmount());
                                // An unpaid bill blocks the new consultation and offers payment
                                // instead. Otherwise, charges are requested for whichever doctor
                                // is in mClickedObj when the response arrives.
                                if (mOutput.isPending()) {
                                    pendingdialogBox(mOutput.getConsultationId(), mOutput.getPendingAmount() + "", mOutput.getDoctorName() + "");
                                } else {
                                    GetConsultationCharges consCharges = new GetConsultationCharges(userId, consultationType, mClickedObj.getDoctorId());
                                    methodToGetConsCharges(consCharges, mClickedObj, consultationType);
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetPendingConsultationBillResponse> call, @NonNull Throwable t) {
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the user about the outstanding amount and doctor. "Pay Now" opens the billing screen
     * for that consultation id, and "cancel" just closes the dialog, so the requested consultation
     * is not started in either case.
     */
    public void pendingdialogBox(final int consultationId, String amount, String doctorName) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        alertDialog.setMessage("You already have an outstanding bill of amount Rs." + amount + "/- for consultation with Dr. " + doctorName);


        alertDialog.setPositiveButton("Pay Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent in = new Intent(mContext, BillingchatActivty.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra(AppConstants.ActIntent.CONS_ID.toString(), consultationId);
                mContext.startActivity(in);
            }
        });

        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.create().show();

    }

    /**
     * Prompts the user to fill in a profile and opens profile creation with the doctor's details
     * and the requested consultation type, using request code 100. When the user returns, the host
     * Activity's result is expected to reach onActivityResult here, which resumes the action
     * recorded in position_stored.
     */
    void Createprofile(DoctorListResponse mClickedObj, int cons_type) {
        Toast.makeText(mContext, "Please fill in the Profile first to start a consultation.", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mContext, CreateProfileActivity.class);
        intent.putExtra(AppConstants.ActIntent.SHOW_NEXT.toString(), "startConsScreen");
        intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
        intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), mClickedObj.getDoctorName());
        intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), mClickedObj.getImageName());
        intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), mClickedObj.getPlatformEndpointArn());
        intent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), cons_type);
        ((Activity) mContext).startActivityForResult(intent, 100);
    }

    /**
     * Requests the cost of the chosen consultation type for this doctor and, on success, shows the
     * cost popup. The loader is shown only after the connectivity check passes, and both callbacks
     * hide it, so it never stays up after the request ends.
     */
    private void methodToGetConsCharges(GetConsultationCharges consCharges, final DoctorListResponse doctorListResponse, final int consultationType) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getConsultationCost(consCharges)
                        .enqueue(new Callback<ConsultationChargesResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<ConsultationChargesResponse> call, @NonNull Response<ConsultationChargesResponse> response) {
                                hideLoader();
                                if (response.code() == 200) {
                                    ConsultationChargesResponse mOutput = response.body();
                                    if (mOutput != null) {
                                        showConsChargesPopup(mOutput, doctorListResponse, consultationType);
                                    }
                                } else {
                                    // Error responses show the server's error body text. If
                                    // reading the body fails, for example because it is absent,
                                    // the generic error snack bar is shown instead.
                                    try {
                                        Helper.showError(mContext, response.errorBody().string());
                                    } catch (Exception e) {
                                        Helper.showErrorSnackBar(mContext);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ConsultationChargesResponse> call, @NonNull Throwable t) {
                                hideLoader();
                                Helper.showErrorSnackBar(mContext);
                            }
                        });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server-provided cost text in a full-width dialog anchored to the bottom of the
     * screen, with a header chosen by consultation type. A type outside the four codes keeps the
     * layout's default header and makes Proceed only close the dialog.
     */
    private void showConsChargesPopup(final ConsultationChargesResponse chargesResponse, final DoctorListResponse doctorListResponse, final int consultationType) {
        try {
            View v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.popup_cost_details, null);
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDialog.setContentView(v);
            mDialog.setCancelable(true);
            mDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);

            // The dialog is shown before its views are looked up; lookups work because
            // setContentView has already attached the inflated layout.
            mDialog.show();

            TextView tvHeader = mDialog.findViewById(R.id.popup_cost_tv_header);
            TextView tvText = mDialog.findViewById(R.id.popup_cost_tv_text);
            Button btnProceed = mDialog.findViewById(R.id.popup_cost_btn_proceed);

            tvText.setText(chargesResponse.getText());
            if (consultationType == QUES_CONS) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_ask_ques));
            } else if (consultationType == TEXT_CONS) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_text));
            } else if (consultationType == VIDEO_CONS) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_video));
            } else if (consultationType == CALL_CONS) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_audio));
            }

            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // Text, video and call consultations open the consultation screen. Unlike the
                    // direct tap paths, this passes the doctor's platform endpoint, their actual
                    // online status and the adapter's search and speciality context.
                    if (consultationType == TEXT_CONS || consultationType == VIDEO_CONS || consultationType == CALL_CONS) {
                        Intent intent = new Intent(mContext, StartConsultationActivity.class);
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorListResponse.getDoctorId());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), doctorListResponse.getDoctorName());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), doctorListResponse.getImageName());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorListResponse.getPlatformEndpointArn());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), doctorListResponse.getOnlineStatus());
                        intent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), consultationType);
                        intent.putExtra("SEARCH_STRING", searchString);
                        intent.putExtra("SPECIALITY_ID", slctdSpecialityId);
                        intent.putExtra("SPECIALITY_NAME", specialityName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    } else if (consultationType == QUES_CONS) {
                        Intent intent = new Intent(mContext, AskQuestionsActivity.class);
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorListResponse.getDoctorId());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), doctorListResponse.getDoctorName());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), doctorListResponse.getImageName());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorListResponse.getPlatformEndpointArn());
                        intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), doctorListResponse.getOnlineStatus());
                        intent.putExtra("SEARCH_STRING", searchString);
                        intent.putExtra("SPECIALITY_ID", slctdSpecialityId);
                        intent.putExtra("SPECIALITY_NAME", specialityName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any loader still showing is dismissed first, so only one dialog is ever tracked. A replaced
     * dialog that was still showing would otherwise lose its only reference and never be hidden.
     */
    private void showLoader() {
        try {
            hideLoader();
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when no loader was ever created or it is already gone; exceptions from
     * dismissing are caught and logged.
     */
    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called by the host Activity with its own result. The second log line reads
     * mClickedObj, so this is only valid after a row tap has set it, which is always the case
     * after Createprofile.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e("MyAdapter", "onActivityResult" + position_stored);
        Log.e("MyAdapter", "onActivityResult" + mClickedObj.getDoctorName());

        // The check is on resultCode, not requestCode: profile creation must finish with result
        // 100 for anything to resume. Example: tapping video without a profile sets
        // position_stored to 4, and when the result comes back, a charges request with VIDEO_CONS
        // (2) is sent for that doctor. Booking (2) has no branch here.
        if (resultCode == 100) {
            if (position_stored == 1) { // ask ques
                methodToGetConsCharges(new GetConsultationCharges(userId, QUES_CONS, mClickedObj.getDoctorId()), mClickedObj, QUES_CONS);
            } else if (position_stored == 3) { // text cons
                methodToGetConsCharges(new GetConsultationCharges(userId, TEXT_CONS, mClickedObj.getDoctorId()), mClickedObj, TEXT_CONS);
            } else if (position_stored == 4) { // video cons
                methodToGetConsCharges(new GetConsultationCharges(userId, VIDEO_CONS, mClickedObj.getDoctorId()), mClickedObj, VIDEO_CONS);
            } else if (position_stored == 5) { // call cons
                methodToGetConsCharges(new GetConsultationCharges(userId, CALL_CONS, mClickedObj.getDoctorId()), mClickedObj, CALL_CONS);
            }
        }
    }

    /**
     * Callback type for row actions that carries a position, a self-rating flag and a
     * StartConsultation request.
     */
    public interface setOnActionClick {
        void onActionClick(int pos, boolean isSelfRatingReqd, StartConsultation startConsultation);
    }

    /**
     * Registers the action callback, replacing any earlier one.
     */
    public void onActionClick (setOnActionClick listener) {
        setOnActionClick = listener;
    }
}
