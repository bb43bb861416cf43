/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface. Retrofit builds the
 * implementation at runtime, and each method maps to one relative path resolved against the base
 * URL of the Retrofit instance that creates it. Most methods POST one request object as a JSON
 * body and get back a typed Call whose response body the configured converter decodes. A few use
 * GET with a query parameter, and three send multipart uploads. Calling a method sends nothing;
 * the request goes out only when the returned Call is executed or enqueued, and each Call runs
 * once, so a retry needs clone().
 */
package com.jaltanex.web;

import com.jaltanex.retroInputModel.AddCartDetails;
import com.jaltanex.retroInputModel.AddDeliveryAddress;
import com.jaltanex.retroInputModel.AddF2FFeedback;
import com.jaltanex.retroInputModel.AddToCartInput;
import com.jaltanex.retroInputModel.AskOfflineQuestion;
import com.jaltanex.retroInputModel.BookAptDetails;
import com.jaltanex.retroInputModel.CallDisconnectRequest;
import com.jaltanex.retroInputModel.CallingNotificationInput;
import com.jaltanex.retroInputModel.CancelAppointment;
import com.jaltanex.retroInputModel.CancelConsultation;
import com.jaltanex.retroInputModel.ChangePassword;
import com.jaltanex.retroInputModel.ChatNotificationBody;
import com.jaltanex.retroInputModel.ChatTokenDetails;
import com.jaltanex.retroInputModel.ClearNotification;
import com.jaltanex.retroInputModel.ConfirmAppointment;
import com.jaltanex.retroInputModel.ConsultationResponse;
import com.jaltanex.retroInputModel.DeleteInsDetails;
import com.jaltanex.retroInputModel.DeleteMedDetails;
import com.jaltanex.retroInputModel.DeleteReportDetails;
import com.jaltanex.retroInputModel.DoctorListDetails;
import com.jaltanex.retroInputModel.EndConsultationDetails;
import com.jaltanex.retroInputModel.FAQList;
import com.jaltanex.retroInputModel.FeedbackDetails;
import com.jaltanex.retroInputModel.GenerateCheckSum;
import com.jaltanex.retroInputModel.GenerateCode;
import com.jaltanex.retroInputModel.GetAppointmentBill;
import com.jaltanex.retroInputModel.GetCartDetails;
import com.jaltanex.retroInputModel.GetChatDurationByConsId;
import com.jaltanex.retroInputModel.GetConsultationBill;
import com.jaltanex.retroInputModel.GetConsultationCharges;
import com.jaltanex.retroInputModel.GetDeliveryAddress;
import com.jaltanex.retroInputModel.GetFoodHerbs;
import com.jaltanex.retroInputModel.GetItemList;
import com.jaltanex.retroInputModel.GetOrdersDetails;
import com.jaltanex.retroInputModel.GetPendingConsultationBill;
import com.jaltanex.retroInputModel.GetTimelineDetails;
import com.jaltanex.retroInputModel.InsuranceDetails;
import com.jaltanex.retroInputModel.InsuranceListDetails;
import com.jaltanex.retroInputModel.LoginUser;
import com.jaltanex.retroInputModel.MedicineDetails;
import com.jaltanex.retroInputModel.MedicineListDetails;
import com.jaltanex.retroInputModel.MedipediaDescription;
import com.jaltanex.retroInputModel.MedipediaInputDetails;
import com.jaltanex.retroInputModel.MyConsultationListDetails;
import com.jaltanex.retroInputModel.NotificationsDetails;
import com.jaltanex.retroInputModel.OtpValidation;
import com.jaltanex.retroInputModel.PatientReportsInput;
import com.jaltanex.retroInputModel.PhysicalDetails;
import com.jaltanex.retroInputModel.PlaceAnOrder;
import com.jaltanex.retroInputModel.PushNotificationReq;
import com.jaltanex.retroInputModel.RejectAppointment;
import com.jaltanex.retroInputModel.RemoveDeliveryAddress;
import com.jaltanex.retroInputModel.ResendOtp;
import com.jaltanex.retroInputModel.ResetPassword;
import com.jaltanex.retroInputModel.SaveFAQ;
import com.jaltanex.retroInputModel.SaveFeedback;
import com.jaltanex.retroInputModel.SavePaymentDetails;
import com.jaltanex.retroInputModel.SharedReports;
import com.jaltanex.retroInputModel.StartConsultation;
import com.jaltanex.retroInputModel.TriggerForChat;
import com.jaltanex.retroInputModel.UpdateFirebaseId;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroInputModel.ValidateReferralCode;
import com.jaltanex.retroInputModel.ValidateUser;
import com.jaltanex.retroOutputModel.AboutDigimedDtls;
import com.jaltanex.retroOutputModel.AddDeliveryAddressResponse;
import com.jaltanex.retroOutputModel.AppointmentConfirmation;
import com.jaltanex.retroOutputModel.AskOfflineQuestionResponse;
import com.jaltanex.retroOutputModel.BookAptResponse;
import com.jaltanex.retroOutputModel.CancelConsultationResponse;
import com.jaltanex.retroOutputModel.ChangePasswordResponse;
import com.jaltanex.retroOutputModel.CheckAppointmentResponse;
import com.jaltanex.retroOutputModel.ConsultationChargesResponse;
import com.jaltanex.retroOutputModel.DoctorDetails;
import com.jaltanex.retroOutputModel.DoctorListResponse;
import com.jaltanex.retroOutputModel.EnumOutputResponse;
import com.jaltanex.retroOutputModel.FAQsOutputResponse;
import com.jaltanex.retroOutputModel.GenerateCodeResponse;
import com.jaltanex.retroOutputModel.GetAppointmentBillResponse;
import com.jaltanex.retroOutputModel.GetAppointmentList;
import com.jaltanex.retroOutputModel.GetAvailableTypeResponse;
import com.jaltanex.retroOutputModel.GetBlogListResponse;
import com.jaltanex.retroOutputModel.GetCartDetailsResponse;
import com.jaltanex.retroOutputModel.GetChatDurationResponse;
import com.jaltanex.retroOutputModel.GetConsultationBillResponse;
import com.jaltanex.retroOutputModel.GetDeliveryAddressResponse;
import com.jaltanex.retroOutputModel.GetFoodHerbsResponse;
import com.jaltanex.retroOutputModel.GetOrdersResponse;
import com.jaltanex.retroOutputModel.GetPatientNotificationsResponse;
import com.jaltanex.retroOutputModel.GetPendingConsultationBillResponse;
import com.jaltanex.retroOutputModel.GetReferralCodeResponse;
import com.jaltanex.retroOutputModel.GetTestimonialResponse;
import com.jaltanex.retroOutputModel.GetTransactionHistoryResponse;
import com.jaltanex.retroOutputModel.HomeOutputResponse;
import com.jaltanex.retroOutputModel.InsListOutputResponse;
import com.jaltanex.retroOutputModel.LoginUserResponse;
import com.jaltanex.retroOutputModel.MedicineListResponse;
import com.jaltanex.retroOutputModel.MedipediaDescResponse;
import com.jaltanex.retroOutputModel.MedipediaListResponse;
import com.jaltanex.retroOutputModel.MyConsultationListResponse;
import com.jaltanex.retroOutputModel.NotificationsListResponse;
import com.jaltanex.retroOutputModel.OtpValidationResponse;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.jaltanex.retroOutputModel.PhysicalDetailsResponse;
import com.jaltanex.retroOutputModel.PlaceAnOrderResponse;
import com.jaltanex.retroOutputModel.ProfileUpdateResponse;
import com.jaltanex.retroOutputModel.ReferralCodeResponse;
import com.jaltanex.retroOutputModel.ReportsNameResponse;
import com.jaltanex.retroOutputModel.ResendOtpResponse;
import com.jaltanex.retroOutputModel.ResetPasswordResponse;
import com.jaltanex.retroOutputModel.SaveFAQResponse;
import com.jaltanex.retroOutputModel.ShoppingItemDetails;
import com.jaltanex.retroOutputModel.StartConsultationResponse;
import com.jaltanex.retroOutputModel.TimelineListResponse;
import com.jaltanex.retroOutputModel.UploadReportResponse;
import com.jaltanex.retroOutputModel.UserDetailsResponse;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The interface holds no state, so one generated implementation can serve every caller. The paths
 * have no leading slash, so each one is appended to the base URL's path instead of replacing it.
 */
public interface DigiMedServices {

    /**
     * Posts to UserLogin, while loggingUser further down posts to ValidateUser. Method names and
     * paths do not line up here, so match on the path string when changing either endpoint.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("UserLogin")
    Call<LoginUserResponse> validateUser(@Body ValidateUser bo);

    /**
     * Multipart request with no JSON header, because Retrofit writes the multipart Content-Type
     * and boundary itself. file is a prebuilt part that carries its own form name and filename;
     * usprfle goes out as the part named UserProfile. Retrofit skips null part arguments, so a
     * null file sends only the profile part.
     */
    @Multipart
    @POST("UpdateUserProfile")
    Call<ProfileUpdateResponse> signUpUser(@Part MultipartBody.Part file,
                                           @Part("UserProfile") RequestBody usprfle
    );

    /**
     * Boolean replies are decoded as a bare JSON true or false. On a non-2xx status
     * Response.body() is null, so a caller that unboxes it without checking isSuccessful() will
     * throw.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("LogoutUser")
    Call<Boolean> logoutUser(@Body UserIdInput bo);

    /**
     * Sends a general feedback object to SaveFeedback. Consultation feedback goes through
     * addFeedback to SaveConsultationFeedback, which takes a different body type.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("SaveFeedback")
    Call<Boolean> saveFeedback(@Body SaveFeedback bo);

    /**
     * The returned StartConsultationResponse carries whatever the server reports for the new
     * consultation, so later consultation calls depend on this one succeeding first.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("StartConsultation")
    Call<StartConsultationResponse> startConsultation(@Body StartConsultation bo);

    /**
     * Shares the GetConsultationResponse path with getConsReports below but sends a
     * ConsultationResponse body. The server receives whichever fields that type serializes to, and
     * both methods decode the reply as a list of PatientReportsReponse.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetConsultationResponse")
    Call<ArrayList<PatientReportsReponse>> getConsReponse(@Body ConsultationResponse bo);

    /**
     * Reply is a JSON array decoded into an ArrayList; an empty array gives an empty list, not
     * null.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetPatientTimelines")
    Call<ArrayList<TimelineListResponse>> getTimelineDetails(@Body GetTimelineDetails bo);

    /**
     * UserIdInput is the shared request type for several user-scoped calls below: home details,
     * report names, physical details, doctor details, referral code and steps.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetUserDetails")
    Call<UserDetailsResponse> getUserDetails(@Body UserIdInput bo);

    /**
     * Address removal and the add/edit call below return different shapes: this one returns only a
     * Boolean, while AddEditDeliveryAddress returns an AddDeliveryAddressResponse object.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("RemoveDeliveryAddress")
    Call<Boolean> removeDeliveryAddress(@Body RemoveDeliveryAddress bo);

    /**
     * One path handles both adding and editing. Which one happens depends on the contents of the
     * AddDeliveryAddress body.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("AddEditDeliveryAddress")
    Call<AddDeliveryAddressResponse> addDeliveryAddress(@Body AddDeliveryAddress bo);

    /**
     * Wraps the request in a GetDeliveryAddress object even though the reply is a plain list.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetDeliveryAddress")
    Call<ArrayList<GetDeliveryAddressResponse>> getDeliveryAddress(@Body GetDeliveryAddress bo);


    /**
     * GET request. userId is appended as ?UserId=<decimal>, and because it is a primitive int the
     * parameter is always present; zero is sent as UserId=0.
     */
    @GET("GetPatientNotifications")
    @Headers({"Content-Type: application/json; charset=utf-8"})
    Call<ArrayList<GetPatientNotificationsResponse>> GetPatientNotifications(@Query("UserId") int userId);

    /**
     * The patient's physical details are saved here and read back through getPhysicalDetails,
     * which takes a UserIdInput.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("SavePatientPhysicalDetails")
    Call<Boolean> savePhysicalDetails(@Body PhysicalDetails patientPhyDet);

    /**
     * Adding a medicine goes to AddMedication and deleting one goes to DeletePatientMedicine. Both
     * return only a Boolean, so the caller has to refetch getMedicineList to see the new state.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("AddMedication")
    Call<Boolean> addMedicine(@Body MedicineDetails medicineDetails);

    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("DeletePatientMedicine")
    Call<Boolean> deleteMedicine(@Body DeleteMedDetails deleteMedDetails);

    /**
     * getHealthReportsList and getConsReports send the same PatientReportsInput type to different
     * paths. Only the path decides which set of reports comes back.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetPatientReports")
    Call<ArrayList<PatientReportsReponse>> getHealthReportsList(@Body PatientReportsInput patientReportsInput);

    /**
     * Same path as getConsReponse above, but with a PatientReportsInput body, so one server
     * endpoint is reached with two request shapes.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetConsultationResponse")
    Call<ArrayList<PatientReportsReponse>> getConsReports(@Body PatientReportsInput patientReportsInputt);

    /**
     * After a report is deleted, lists fetched earlier from getHealthReportsList are out of date
     * until they are fetched again.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("DeleteReport")
    Call<Boolean> deleteReport(@Body DeleteReportDetails deleteReportDetails);

    /**
     * Returns the reports attached to a consultation, in the same PatientReportsReponse shape as
     * the patient's own reports.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("ViewConsultationSharedReports")
    Call<ArrayList<PatientReportsReponse>> getSharedReports(@Body SharedReports sharedReports);

    /**
     * Each element of reportImages is added as its own part, so an empty list sends only the
     * ConsultationSharedReport part. How the String reply is read depends on the converters
     * registered on the Retrofit instance.
     */
    @Multipart
    @POST("UploadReportForConsultation")
    Call<String> uploadShareReports(@Part ArrayList<MultipartBody.Part> reportImages,
                                    @Part("ConsultationSharedReport") RequestBody reportDetails
    );

    /**
     * Same multipart layout as uploadShareReports, but the metadata part is named Report and the
     * reply decodes to UploadReportResponse.
     */
    @Multipart
    @POST("UploadPatientReport")
    Call<UploadReportResponse> uploadReportImage(@Part ArrayList<MultipartBody.Part> reportImages,
                                                 @Part("Report") RequestBody reportDetails
    );

    /**
     * Report names come back as their own list, separate from the full report records.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetReportName")
    Call<ArrayList<ReportsNameResponse>> getReportNames(@Body UserIdInput userIdInput);
    
    /**
     * MedicineListDetails gives the filter for the user's medicines, and the reply is one
     * MedicineListResponse per entry.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetUserMedicines")
    Call<ArrayList<MedicineListResponse>> getMedicineList(@Body MedicineListDetails medicineListDetails);

    /**
     * ClearNotification is both the method name and the body type, so inside this interface the
     * parameter type refers to the imported model class.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("ClearNotification")
    Call<Boolean> ClearNotification(@Body ClearNotification clearNotification);

   /**
    * General notifications come from GetGeneralNotifications with a POST body, while patient
    * notifications use the GET endpoint GetPatientNotifications.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetGeneralNotifications")
    Call<ArrayList<NotificationsListResponse>> getNotifications(@Body NotificationsDetails notificationsDetails);

   /**
    * Returns the same LoginUserResponse type as validateUser but sends a LoginUser body to
    * ValidateUser, so code handling the login reply can serve both calls.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("ValidateUser")
    Call<LoginUserResponse> loggingUser(@Body LoginUser loggingUser);

   /**
    * One call fetches the whole home screen payload as a single HomeOutputResponse.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetHomeScreenDetails")
    Call<HomeOutputResponse> getHomeDetails(@Body UserIdInput userIdInput);

   /**
    * Insurance follows the same pattern as medicines: add and delete return a Boolean, and
    * getInsuranceList returns the current entries.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("AddInsurance")
    Call<Boolean> addInsurance(@Body InsuranceDetails insuranceDetails);

   @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("DeletePatientInsurance")
    Call<Boolean> deleteInsurance(@Body DeleteInsDetails deleteInsDetails);

   @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetUserInsurances")
    Call<ArrayList<InsListOutputResponse>> getInsuranceList(@Body InsuranceListDetails insuranceListDetails);

   /**
    * DoctorListDetails carries the doctor search criteria; the reply is a list of summaries, and
    * full details come from getDoctorDetails.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("GetDoctors")
    Call<ArrayList<DoctorListResponse>> getDoctorList(@Body DoctorListDetails doctorListDetails);

   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("GetPatientConsultations")
   Call<ArrayList<MyConsultationListResponse>> getConsultations(@Body MyConsultationListDetails myCsltListDetails);

   /**
    * Returns the charge for a consultation as a ConsultationChargesResponse before it is booked or
    * started.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("GetConsultationCharges")
    Call<ConsultationChargesResponse> getConsultationCost(@Body GetConsultationCharges getConsCharges);

   /**
    * Asks the server to send a calling notification. The Boolean only reports whether the request
    * was accepted.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("CallingNotification")
    Call<Boolean> callingNotification(@Body CallingNotificationInput callingNotificationInput);

   /**
    * Ends the consultation on the server. A failed or null reply leaves the server-side state
    * unchanged, so callers should not treat the consultation as closed.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("EndConsultation")
    Call<Boolean> endConsultation(@Body EndConsultationDetails endConsultationDetails);

   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("SaveConsultationFeedback")
    Call<Boolean> addFeedback(@Body FeedbackDetails feedbackDetails);

   /**
    * Posts to CallDisconnectedNotification when a call drops, separately from endConsultation.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("CallDisconnectedNotification")
    Call<Boolean> callDisconnect(@Body CallDisconnectRequest callDisconnect);

   /**
    * The method name says chat, but the path is UpdateConsultationHistory. Go by the path when
    * tracing what the server updates.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("UpdateConsultationHistory")
    Call<Boolean> triggerForChat(@Body TriggerForChat triggerForChat);

   /**
    * Asks for a new OTP. The reply object is checked before the user enters the code sent to
    * validateOtp.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("ResendOTP")
    Call<ResendOtpResponse> resendOtp(@Body ResendOtp resento);

   /**
    * Sends the device's Firebase token so the server can address push notifications to it.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("UpdateFirebaseId")
    Call<Boolean> updateFirebaseId(@Body UpdateFirebaseId updateTokenId);

   /**
    * Checks the entered OTP; the OtpValidationResponse tells the caller whether it passed.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("ValidateOTP")
    Call<OtpValidationResponse> validateOtp(@Body OtpValidation validateOtpp);

   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("GetAboutUs")
    Call<AboutDigimedDtls> aboutDigimed();

   /**
    * The method is called resetPassword, but it posts to ForgotPassword; changePassword further
    * down is a separate endpoint.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("ForgotPassword")
    Call<ResetPasswordResponse> resetPassword(@Body ResetPassword resetPassword);

   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("GetOrderDetails")
    Call<ArrayList<GetOrdersResponse>> getOrderList(@Body GetOrdersDetails getOrdersDetails);

   /**
    * Returns the chat token as a String. How quotes are treated depends on whether a scalar or a
    * JSON converter handles String.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("GenerateChatToken")
    Call<String> getChatToken(@Body ChatTokenDetails tokenDetails);

   /**
    * GenerateCode returns a GenerateCodeResponse object, unlike GenerateCheckSum, which returns a
    * bare String.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("GenerateCode")
    Call<GenerateCodeResponse> generateCode(@Body GenerateCode generateCode);

   /**
    * Saving an FAQ returns a SaveFAQResponse object rather than a Boolean.
    */
   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("SaveFAQ")
    Call<SaveFAQResponse> addFaq(@Body SaveFAQ saveFAQ);

   @Headers({"Content-Type: application/json; charset=utf-8"})
   @POST("GetFAQs")
    Call<ArrayList<FAQsOutputResponse>> getFaqList(@Body FAQList faqlLIST);

    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("ChangePassword")
    Call<ChangePasswordResponse> changePassword(@Body ChangePassword changePassword);

    /**
     * GET with no parameters, so the request is just the path; the reply holds the enum lists as
     * one object.
     */
    @GET("GetEnumList")
    @Headers({"Content-Type: application/json; charset=utf-8"})
    Call<EnumOutputResponse> getEnumList();


        //for chat notification api call
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("ChatNotification")
    Call<Boolean> chatNotification(@Body ChatNotificationBody notificationBody);


    /**
     * Reads back what savePhysicalDetails wrote, keyed by a UserIdInput body.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetPatientPhysicalDetails")
    Call<PhysicalDetailsResponse> getPhysicalDetails(@Body UserIdInput userIdInput);

    /**
     * Submits a question to AskOfflineQuestion and returns an AskOfflineQuestionResponse.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("AskOfflineQuestion")
    Call<AskOfflineQuestionResponse> askAQuestion(@Body AskOfflineQuestion questionn);

    /**
     * Posts face-to-face feedback through its own body type, separate from both other feedback
     * endpoints.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("AddF2FFeedback")
    Call<Boolean> AddF2FFeedback(@Body AddF2FFeedback addF2FFeedback);

    /**
     * Takes the same BookAptDetails type as bookAnApt, so one filled object can be checked here
     * and then sent to BookAnAppointment.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("CheckAppointment")
    Call<CheckAppointmentResponse> CheckAppointment(@Body BookAptDetails bkApt);


    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("BookAnAppointment")
    Call<BookAptResponse> bookAnApt(@Body BookAptDetails bookAptDetails);

    /**
     * The path spells GetDoctordetails with a lowercase d, and it must match the server exactly.
     * The body is a UserIdInput, not a doctor-specific type.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetDoctordetails")
    Call<DoctorDetails> getDoctorDetails(@Body UserIdInput userIdInput);

    /**
     * doctorId is sent as ?DoctorId=<decimal>, and the int is always present.
     */
    @GET("GetAvailableType")
    @Headers({"Content-Type: application/json; charset=utf-8"})
    Call<GetAvailableTypeResponse> GetAvailableType(@Query("DoctorId") int doctorId);

    /**
     * patientId becomes ?PatientId=<decimal>; the reply is the appointment list for that value.
     */
    @GET("GetAppointmentList")
    @Headers({"Content-Type: application/json; charset=utf-8"})
    Call<ArrayList<GetAppointmentList>> GetAppointmentList(@Query("PatientId") int patientId);

    /**
     * Cancelling an appointment and cancelling a consultation hit different paths but decode to
     * the same CancelConsultationResponse type.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("CancelAppointment")
    Call<CancelConsultationResponse> CancelAppointment(@Body CancelAppointment cancelAppointment);

    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("CancelConsultation")
    Call<CancelConsultationResponse> CancelConsultation(@Body CancelConsultation cancelConsultation);

    /**
     * Confirms an appointment and returns the AppointmentConfirmation object from the server.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("AppointmentConfirmation")
    Call<AppointmentConfirmation> confirmMyAppt(@Body ConfirmAppointment confirmDetails);

    /**
     * Appointment bills and consultation bills use separate paths and separate request and
     * response types.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetAppointmentBill")
    Call<GetAppointmentBillResponse> GetAppointmentBill(@Body GetAppointmentBill appointmentBill);

    /**
     * Records a payment. Only a Boolean comes back, so any payment reference must already be in
     * the SavePaymentDetails body.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("SavePaymentDetails")
    Call<Boolean> SavePaymentDetails(@Body SavePaymentDetails savePaytm);

    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetConsultationBill")
    Call<GetConsultationBillResponse> GetConsultationBill(@Body GetConsultationBill consultationBill);

    /**
     * Fetches what is still owed for a consultation, as opposed to the full bill from
     * GetConsultationBill.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetPendingConsultationBill")
    Call<GetPendingConsultationBillResponse> GetPendingConsultationBill(@Body GetPendingConsultationBill consultationBill);

    /**
     * Reuses the GetConsultationBill request type for the transaction history path, so changing
     * that class affects both calls.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetTransactionHistory")
    Call<ArrayList<GetTransactionHistoryResponse>> GetTransactionHistory(@Body GetConsultationBill consultationBill);

    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("RejectAppointment")
    Call<Boolean> RejectAppointment(@Body RejectAppointment rejectAppointment);

    /**
     * Returns the checksum as a String; as with getChatToken, the registered converters decide how
     * it is read.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GenerateCheckSum")
    Call<String> GenerateCheckSum(@Body GenerateCheckSum generateCheckSum);

    /**
     * lastCount is sent as ?LastCount=<decimal>, and what it selects is decided by the server.
     * GetBlogList takes the same parameter.
     */
    @GET("GetTestimonial")
    @Headers({"Content-Type: application/json; charset=utf-8"})
    Call<ArrayList<GetTestimonialResponse>> GetTestimonial(@Query("LastCount") int lastCount);

    @GET("GetBlogList")
    @Headers({"Content-Type: application/json; charset=utf-8"})
    Call<ArrayList<GetBlogListResponse>> GetBlogList(@Query("LastCount") int lastCount);

    /**
     * Reads the cart. addCartDetails and removeCartDetails below change it but return only a
     * Boolean.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetCartDetails")
    Call<ArrayList<GetCartDetailsResponse>> getCartDetails(@Body GetCartDetails getCartDetails);

    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetReferralCode")
    Call<GetReferralCodeResponse> GetReferralCode(@Body UserIdInput leadReferralCode);

    /**
     * Checks a referral code entered by the user. GetReferralCode, above, returns the user's own
     * code.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("ValidateReferralCode")
    Call<ReferralCodeResponse> ValidateReferralCode(@Body ValidateReferralCode code);

    /**
     * Removal sends an AddCartDetails body, while adding sends an AddToCartInput body. The two
     * cart calls take different request types.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("RemoveCartDetails")
    Call<Boolean> removeCartDetails(@Body AddCartDetails remove);

    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("AddCartDetails")
    Call<Boolean> addCartDetails(@Body AddToCartInput addToCartInput);

    /**
     * Turns the cart into an order; the PlaceAnOrderResponse carries the server's result.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("PlaceAnOrder")
    Call<PlaceAnOrderResponse> placeAnOrder(@Body PlaceAnOrder placeAnOrder);

    /**
     * The method is called saveStepsData, but the body is a plain UserIdInput posted to
     * UpdateStepsPerformed.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("UpdateStepsPerformed")
    Call<Boolean> saveStepsData(@Body UserIdInput performed);

    /**
     * GetItemList returns shop items as ShoppingItemDetails records, a different output type from
     * most list calls here.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetItemList")
    Call<ArrayList<ShoppingItemDetails>> getItemList(@Body GetItemList getItemList);

    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetFoodHerbs")
    Call<ArrayList<GetFoodHerbsResponse>> GetFoodHerbs(@Body GetFoodHerbs foodHerbs);

    /**
     * The app asks the server to send a push notification, with the target and content carried in
     * PushNotificationReq.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("SendPushNotification")
    Call<Boolean> sendPushNotification(@Body PushNotificationReq pushNotificationReq);

    /**
     * The method is called getConsultationHistory, but the path is
     * GetChatDurationByConsultationId, and it returns chat durations for the given consultation.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetChatDurationByConsultationId")
    Call<ArrayList<GetChatDurationResponse>> getConsultationHistory(@Body GetChatDurationByConsId consultationId);

    /**
     * The Medipedia list returns summaries; one entry's full text comes from
     * getMedipediaDescription.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetMedipediaList")
    Call<ArrayList<MedipediaListResponse>> getMedipediaList(@Body MedipediaInputDetails medipedialistt);

    /**
     * Returns a single MedipediaDescResponse object for the entry named in the request, not a
     * list.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("GetMedipediaDescription")
    Call<MedipediaDescResponse> getMedipediaDescription(@Body MedipediaDescription medipediaDescription);
}
