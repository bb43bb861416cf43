package com.jaltanex.util;

/**
 * Keys shared across the app. Every use is CONSTANT.toString(), which is the constant's own name,
 * exact case included (some readers use the literal, e.g. "CONS_ID", "IsCurrent").
 */
public class AppConstants {

    /**
     * SharedPreferences file name and keys, and local broadcast actions.
     */
    public enum General {
        ACCESS_TOKEN, COUNTRY_CODE, DeliveryCharges, EMAIL_ID,
        FIREBASE_ID, FIREBASE_ID_UPDATED, FIRST_NAME, FirstConsultationOffer,
        GCM_TOKEN, IS_PROFILE_UPDATED, IS_STEPS_CHECKED, IS_USER_LOGGED_IN,
        LAST_NAME, MOBILE_NO, MY_ARN, MinOrder,
        NOTE_APPOINTMENT, NOTIFICATION_RECEIVED, NOTI_SWITCH, OFFLINEQUESTIONCOUNT,
        POOL_ID, REGISTRATION_COMPLETE, REPOSITRY_PATH, UPLOAD_VIA,
        USER_DETAILS, USER_ID, USER_IMAGE
    }

    /**
     * Intent extra keys.
     */
    public enum ActIntent {
        ANSWER, API_KEY, AppointmentId, CHAT_TOKEN,
        CHAT_TYPE, CONS_DESCRIPTION, CONS_ID, CONS_NAME,
        DATA, DOCTOR_ARN, DOCTOR_ID, DOCTOR_NAME,
        DOCTOR_PIC, DOCTOR_STATUS, IF_FROM_CHAT, IS_ANSWERED,
        IS_ASK_QUES, IS_DESC_SENT, IS_END_CONS, IS_FROM_CONS,
        IS_FROM_NOTIF, IS_FROM_START, IS_LIVE_CHAT, IS_MY_REPORTS,
        IS_REPORTS_SHARED, ITEM_CATEGORY, ITEM_ID, IsCurrent,
        QUESTION, REPORTS_ID, REPORT_NAME, SESSION_ID,
        SHOW_NEXT, TYPE, isOngoingConsultation
    }
}
