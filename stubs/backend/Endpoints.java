// Stand-in for the app's backend (not available): the endpoints of com.jaltanex.web.DigiMedServices, answered from memory and the seed file.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * One branch per call of the app, chosen by endpoint name. Requests are read by the app's Java
 * field names and replies use the field names of its response models. Users, consultations,
 * appointments, reports, health records, carts, addresses, orders, payments, notifications, the
 * timeline and the pushes the app asks for are kept per UserId in memory.
 */
class Endpoints {

    static final String FILES = "_files";
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;
    private static final String[] TYPE_NAMES = {"Other", "Text", "Video", "Question", "Face to face", "Audio"};

    /** An HTTP status other than 200; the app shows its reason phrase. */
    static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code) {
            super("Request failed with status " + code);
            this.code = code;
        }
    }

    private final JsonObject mSeed;
    private final BackendServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextId = 1000;
    private final List<JsonObject> mUsers = new ArrayList<>(), mConsults = new ArrayList<>(), mAppts = new ArrayList<>(),
            mReports = new ArrayList<>(), mMeds = new ArrayList<>(), mIns = new ArrayList<>(), mAddrs = new ArrayList<>(),
            mCart = new ArrayList<>(), mOrders = new ArrayList<>(), mPays = new ArrayList<>(), mTimeline = new ArrayList<>(),
            mNotes = new ArrayList<>(), mAsked = new ArrayList<>(), mFeedback = new ArrayList<>(), mPushes = new ArrayList<>();
    private final Map<Integer, JsonObject> mPhysical = new HashMap<>();
    private final Set<String> mChecksums = new HashSet<>();

    Endpoints(JsonObject seed, BackendServer server) {
        mSeed = seed;
        mServer = server;
        for (JsonObject u : seed("Users")) {
            JsonObject user = newUser(i(u, "UserId"), s(u, "MobileNumber"));
            copy(u, user, u.keySet().toArray(new String[0]));
            mUsers.add(user);
        }
        mReports.addAll(seed("Reports"));
        for (JsonObject a : seed("Appointments")) {
            mAppts.add(put(a, "At", appointmentTime(s(a, "AppointmentDate"), s(a, "AppointmentTime"))));
        }
        for (JsonObject c : seed("Consultations")) {
            copy(c, newConsultation(i(c, "UserId"), doctor(i(c, "DoctorId")), i(c, "Type"), i(c, "Amount"), s(c, "Description")), c.keySet().toArray(new String[0]));
        }
    }

    String getToken() {
        return s(mSeed, "AccessToken");
    }

    JsonObject pincode(String pin) {
        return first(seed("Pincodes"), p -> s(p, "Pincode").equals(pin));
    }

    JsonElement call(String name, JsonObject in) {
        int uid = i(in, "UserId");
        switch (name) {
        case "GetEnumList":
            return o("AccessToken", getToken(), "CommonKey", mSeed.get("CommonKey"), "DeliveryCharges", i(mSeed, "DeliveryCharges"),
                    "MinOrder", i(mSeed, "MinOrder"));

        // ---- sign-in, registration, codes, passwords, referral ----
        case "UserLogin": {
            JsonObject u = byMobile(s(in, "MobileNumber"));
            if (u == null || !b(u, "Verified") || !s(u, "Password").equals(s(in, "Password"))) {
                throw new HttpError(401);
            }
            copy(in, u, "GCMID", "IMEI");
            return login(u);
        }
        case "ValidateUser": {
            JsonObject u = byMobile(s(in, "MobileNumber"));
            if (u != null && b(u, "Verified")) {
                throw new HttpError(409);
            }
            if (!s(in, "ReferralCode").isEmpty() && byReferral(s(in, "ReferralCode")) == null) {
                throw new HttpError(400);
            }
            if (u == null) {
                mUsers.add(u = newUser(nextId(), s(in, "MobileNumber")));
            }
            copy(in, u, "Password", "CountryCode", "EmailAddress", "GCMID", "IMEI");
            u.addProperty("ReferredBy", s(in, "ReferralCode"));
            sendCode(u, "OTP");
            return login(u);
        }
        case "ValidateOTP": {
            JsonObject u = user(uid);
            if (!fresh(u, "OTP") || !s(u, "OTP").equals(s(in, "OTP"))) {
                return o("StatusCode", 0, "Message", "The code is wrong or has expired", "UUID", "");
            }
            u.addProperty("OTP", "");
            if (!b(u, "Verified")) {
                u.addProperty("Verified", true);
                timeline(uid, 1, "Welcome", "Your account was created", "", null);
            }
            return o("StatusCode", 1, "Message", "Your mobile number is verified", "UUID", s(u, "UUID"));
        }
        case "ResendOTP":
            sendCode(user(uid), "OTP");
            return o("Status", true, "Message", "A new code has been sent");
        case "GenerateCode": {
            JsonObject u = byMobile(s(in, "MobileNumber"));
            if (u == null || !b(u, "Verified")) {
                return o("IsUserExists", false, "UserId", 0, "Message", "This mobile number is not registered", "Code", "");
            }
            return o("IsUserExists", true, "UserId", i(u, "UserId"), "Message", "A code has been sent to your mobile", "Code", sendCode(u, "Code"));
        }
        case "ForgotPassword": {
            JsonObject u = user(uid);
            if (!fresh(u, "Code")) {
                return o("Success", false, "Message", "Please ask for a new verification code");
            }
            put(u, "Password", s(in, "Password"), "Code", "");
            return o("Success", true, "Message", "Your password has been reset");
        }
        case "ChangePassword": {
            JsonObject u = user(uid);
            boolean ok = s(u, "Password").equals(s(in, "OldPassword"));
            if (ok) {
                u.addProperty("Password", s(in, "Password"));
            }
            return o("Success", ok, "Message", ok ? "Your password has been changed" : "The old password is not correct");
        }
        case "ValidateReferralCode": {
            JsonObject owner = byReferral(s(in, "ReferralCode"));
            boolean ok = owner != null && !s(owner, "MobileNumber").equals(s(in, "MobileNumber"));
            return o("StatusCode", ok ? 1 : 0, "Message", ok ? "Referral code applied" : "This referral code is not valid");
        }
        case "GetReferralCode":
            return o("ReferralCode", s(user(uid), "ReferralCode"), "Status", true);
        case "LogoutUser": {
            JsonObject u = first(mUsers, x -> i(x, "UserId") == uid);
            if (u != null) {
                u.addProperty("GCMID", "");
            }
            return json(u != null);
        }
        case "UpdateFirebaseId":
            user(uid).addProperty("UUID", s(in, "UUID"));
            return json(true);

        // ---- profile and home ----
        case "UpdateUserProfile": {
            JsonObject u = user(uid), other = byMobile(s(in, "MobileNumber"));
            boolean ok = other == null || other == u;
            if (ok) {
                in.entrySet().removeIf(e -> (e.getKey().equals("MobileNumber") || e.getKey().equals("Password")) && s(in, e.getKey()).isEmpty());
                copy(in, u, "Title", "FirstName", "LastName", "DateOfBirth", "Gender", "CountryCode", "MobileNumber", "EmailAddress",
                        "Website", "Address", "Age", "ShowName", "Password");
                if (in.getAsJsonArray(FILES).size() > 0) {
                    u.add("ProfilePic", in.getAsJsonArray(FILES).get(0));
                }
                u.addProperty("IsProfileUpdated", true);
                timeline(uid, 1, "Profile updated", "Your profile details were saved", "", null);
            }
            return o("IsUpdated", ok, "FirstName", s(u, "FirstName"), "LastName", s(u, "LastName"), "ProfilePic", s(u, "ProfilePic"));
        }
        case "GetUserDetails": {
            JsonObject r = pick(user(uid), "Title", "FirstName", "LastName", "DateOfBirth", "UserId", "Age", "Gender", "CountryCode",
                    "MobileNumber", "EmailAddress", "Website", "Address", "ShowName", "ProfilePic");
            put(r, "ConsultationCount", consultations(uid).size(), "ReportCount", mine(mReports, uid).size(),
                    "TimelineCount", mine(mTimeline, uid).size());
            return r;
        }
        case "UpdateStepsPerformed":
            user(uid).addProperty("StepsPerformed", true);
            return json(true);
        case "GetHomeScreenDetails":
            return o("UserDetails", pick(user(uid), "IsProfileUpdated", "StepsPerformed", "FirstName", "LastName", "ProfilePic"),
                    "Consultations", list(consultations(uid).stream().filter(c -> !b(c, "Ended")).map(this::consRow)),
                    "Categories", mSeed.get("Specialities"),
                    "FAQs", list(seed("FAQs").stream().limit(5).map(f -> o("Question", s(f, "Question"), "QuestionDesc", s(f, "Description"),
                            "Answer", s(f, "Answer")))),
                    "MedipideaList", list(seed("Medipedia").stream().limit(5).map(m -> pick(m, "Name", "Description"))),
                    "ItemList", list(seed("Items").stream().limit(5).map(it -> put(pick(it, "ItemId", "ItemName", "ItemPrice", "SellingPrice"),
                            "ImagePath", it.getAsJsonArray("ImagePath").get(0), "CategoryName", shopCategory(it)))));
        case "SaveFeedback":
            user(uid);
            mFeedback.add(in);
            return json(true);
        case "GetAboutUs":
            return mSeed.get("About");

        // ---- health profile ----
        case "SavePatientPhysicalDetails":
            user(uid);
            mPhysical.put(uid, pick(in, "UserId", "BloodGroup", "Height", "Weight", "BMI"));
            timeline(uid, 6, "Physical details", "Blood group " + s(in, "BloodGroup") + ", BMI " + s(in, "BMI"), "", null);
            return json(true);
        case "GetPatientPhysicalDetails":
            return mPhysical.containsKey(uid) ? mPhysical.get(uid) : JsonNull.INSTANCE;
        case "AddMedication":
            put(in, "StartDate", s(in, "StartDateMedicine"), "EndDate", s(in, "EndDateMedicine"));
            return save(mMeds, in, "Medicine added", s(in, "Medicine"));
        case "GetUserMedicines":
            return page(mine(mMeds, uid).stream(), in, 1000);
        case "DeletePatientMedicine":
            return json(mMeds.removeIf(m -> i(m, "Id") == i(in, "Id") && i(m, "UserId") == uid));
        case "AddInsurance":
            return save(mIns, in, "Insurance added", s(in, "InsuranceProvider") + " " + s(in, "PolicyName"));
        case "GetUserInsurances":
            return page(mine(mIns, uid).stream().map(x -> put(x.deepCopy(), "ReminderDays", String.valueOf(i(x, "ReminderDays")))), in, 1000);
        case "DeletePatientInsurance":
            return json(mIns.removeIf(m -> i(m, "Id") == i(in, "Id") && i(m, "UserId") == uid));

        // ---- reports and timeline ----
        case "UploadPatientReport": {
            JsonObject r = newReport(uid, in);
            return o("Success", r != null, "ReportId", r == null ? 0 : i(r, "Id"), "ReportName", s(in, "ReportName"));
        }
        case "UploadReportForConsultation": {
            JsonObject c = consultation(i(in, "ConsultationId"), uid), r = newReport(uid, in);
            if (r == null) {
                throw new HttpError(400);
            }
            shareReports(c, s(r, "Id"));
            return json(s(r, "Id"));
        }
        case "GetPatientReports":
            return page(mine(mReports, uid).stream(), in, 1000);
        case "GetReportName":
            return list(mine(mReports, uid).stream().map(r -> o("ReportId", i(r, "Id"), "ReportName", s(r, "Name"))));
        case "DeleteReport":
            return json(mReports.removeIf(r -> i(r, "Id") == i(in, "Id") && i(r, "UserId") == uid));
        case "ViewConsultationSharedReports": {
            List<String> ids = Arrays.asList(s(consultation(i(in, "Id"), uid), "ReportId").split(","));
            return page(mine(mReports, uid).stream().filter(r -> ids.contains(s(r, "Id")) && has(s(r, "Name"), s(in, "SearchString"))), in, 1000);
        }
        case "GetConsultationResponse":
            return page(seed("DoctorResponses").stream().filter(r -> i(r, "UserId") == uid && (i(in, "Id") == 0 || i(r, "ConsultationId") == i(in, "Id")))
                    .map(r -> put(pick(r, "Id", "Name", "UploadedDate", "Images"), "DoctorName", doctorName(doctor(i(r, "DoctorId"))))), in, 1000);
        case "GetPatientTimelines":
            return page(mine(mTimeline, uid).stream(), in, 10);

        // ---- doctors, consultations, questions ----
        case "GetDoctors": {
            Comparator<String> byName = b(in, "Alphabetically") ? Comparator.naturalOrder() : Comparator.reverseOrder();
            Comparator<JsonObject> order = b(in, "Experience") ? Comparator.comparingInt((JsonObject d) -> -i(d, "Experience"))
                    : Comparator.comparing(this::doctorName, byName);
            return page(seed("Doctors").stream()
                    .filter(d -> i(in, "SpecialityId") == 0 || ids(d).contains(i(in, "SpecialityId")))
                    .filter(d -> s(in, "Gender").isEmpty() || s(in, "Gender").equalsIgnoreCase(s(d, "Gender")))
                    .filter(d -> has(doctorName(d) + " " + specialities(d) + " " + s(d, "City"), s(in, "SearchName")))
                    .sorted(order).map(d -> doctorRow(d, uid)), in, 15);
        }
        case "GetDoctordetails": {
            JsonObject d = doctor(uid);
            return put(pick(d, "Experience", "FirstName", "LastName", "Qualification", "Address", "City", "State"), "UserId", uid,
                    "ProfilePic", s(d, "ImageName"), "Speciality", list(seed("Specialities").stream().filter(sp -> ids(d).contains(i(sp, "CategoryId")))
                            .map(sp -> o("SpecialityId", i(sp, "CategoryId"), "SpecialityName", s(sp, "CategoryName")))));
        }
        case "GetAvailableType":
            return pick(doctor(i(in, "DoctorId")), "IsChat", "IsVideo", "IsF2F", "IsAudio");
        case "GetConsultationCharges": {
            JsonObject d = doctor(i(in, "DoctorId"));
            int type = i(in, "Type");
            return o("Type", type, "Text", doctorName(d) + " charges Rs " + charge(d, type) + " for a " + typeName(type).toLowerCase(Locale.ROOT)
                    + " consultation." + (offer(uid) ? " Your first consultation is free." : ""));
        }
        case "StartConsultation": {
            user(uid);
            JsonObject d = doctor(i(in, "DoctorId"));
            int amount = offer(uid) ? 0 : charge(d, i(in, "Type"));
            String refused = null;
            if (i(in, "AppointmentId") != 0) {
                JsonObject a = first(mine(mAppts, uid), x -> i(x, "AppointmentId") == i(in, "AppointmentId"));
                refused = a == null || !b(a, "IsConfirmed") || !b(a, "Paid") || b(a, "Used") ? "This appointment cannot be started" : null;
                if (refused == null) {
                    a.addProperty("Used", true);
                    amount = 0;
                }
            } else if (pendingBill(uid, 0) != null) {
                refused = "Please pay your pending bill first";
            }
            if (refused != null) {
                return o("Status", false, "Id", 0, "DoctorUUID", "", "SessionId", "", "ChatToken", "", "ApiKey", "", "Message", refused);
            }
            JsonObject c = newConsultation(uid, d, i(in, "Type"), amount, s(in, "Description"));
            put(c, "AppointmentId", i(in, "AppointmentId"), "ReportId", s(in, "ReportId"), "IsShared", b(in, "ShareReport"));
            return o("Status", true, "Id", i(c, "Id"), "DoctorUUID", s(d, "UUID"), "SessionId", s(c, "SessionId"), "ChatToken", s(c, "ChatToken"),
                    "ApiKey", s(c, "ApiKey"), "Message", "Your consultation has started");
        }
        case "AskOfflineQuestion": {
            JsonObject c;
            if (i(in, "ConsultationId") != 0) {
                c = consultation(i(in, "ConsultationId"), uid);
            } else if (pendingBill(i(user(uid), "UserId"), 0) != null) {
                return o("ConsultationId", 0, "Message", "Please pay your pending bill first", "ConsultationName", "", "Status", false);
            } else {
                JsonObject d = doctor(i(in, "DoctorId"));
                c = newConsultation(uid, d, 3, offer(uid) ? 0 : charge(d, 3), s(in, "Description"));
                c.addProperty("Question", s(in, "Question"));
            }
            if (b(in, "ShareReport")) {
                shareReports(c, s(in, "ReportId"));
            }
            return o("ConsultationId", i(c, "Id"), "Message", i(in, "ConsultationId") != 0 ? "Your reports were shared"
                    : "Your question was sent to " + doctorName(doctor(i(c, "DoctorId"))), "ConsultationName", s(c, "Name"), "Status", true);
        }
        case "GetPatientConsultations":
            return page(consultations(uid).stream().filter(c -> i(in, "DoctorId") == 0 || i(c, "DoctorId") == i(in, "DoctorId"))
                    .sorted(Comparator.comparing((JsonObject c) -> b(c, "Ended"))).map(this::consRow), in, 50);
        case "EndConsultation": {
            JsonObject c = first(consultations(uid), x -> i(x, "Id") == i(in, "ConsultationId") && !b(x, "Ended"));
            if (c != null) {
                stopHistory(c);
                put(c, "Ended", true, "EndTime", now());
                timeline(uid, 5, "Consultation ended", s(c, "Name") + " with " + doctorName(doctor(i(c, "DoctorId"))), "", null);
            }
            return json(c != null);
        }
        case "CancelConsultation": {
            JsonObject c = first(consultations(uid), x -> i(x, "Id") == i(in, "ConsultationId"));
            boolean ok = c != null && !b(c, "Ended") && !b(c, "IsStarted") && !(b(c, "Paid") && i(c, "Amount") > 0);
            if (ok) {
                c.addProperty("Cancelled", true);
            }
            return o("Status", ok, "Message", ok ? "Your consultation was cancelled" : "This consultation can no longer be cancelled");
        }
        case "SaveConsultationFeedback": {
            JsonObject c = first(consultations(uid), x -> i(x, "Id") == i(in, "ConsultationId"));
            if (c != null) {
                c.addProperty("Feedback", s(in, "Comments"));
            }
            return json(c != null);
        }
        case "UpdateConsultationHistory": {
            JsonObject c = first(mConsults, x -> i(x, "Id") == i(in, "ConsultationId"));
            if (c != null && b(in, "IsStopTimer")) {
                stopHistory(c);
            }
            if (c != null && b(in, "IsNewEntry")) {
                c.getAsJsonArray("History").add(o("Type", i(in, "Type") == 0 ? i(c, "Type") : i(in, "Type"), "Start", now(), "End", 0));
                c.addProperty("IsStarted", true);
            }
            return json(c != null);
        }
        case "GetChatDurationByConsultationId": {
            JsonObject c = first(mConsults, x -> i(x, "Id") == i(in, "ConsultationId"));
            JsonArray rows = new JsonArray();
            if (c != null) {
                JsonArray history = c.getAsJsonArray("History").size() > 0 ? c.getAsJsonArray("History")
                        : list(Stream.of(o("Type", i(c, "Type"), "Start", l(c, "StartTime"), "End", l(c, "EndTime"))));
                for (JsonElement e : history) {
                    JsonObject h = e.getAsJsonObject();
                    rows.add(o("ConsultationName", s(c, "Name"), "ConsultationDate", time(l(h, "Start")), "ConsultationType", typeName(i(h, "Type")),
                            "Duration", duration(l(h, "End") == 0 ? now() - l(h, "Start") : l(h, "End") - l(h, "Start"))));
                }
            }
            return rows;
        }
        case "GenerateChatToken": {
            JsonObject c = consultation(i(in, "ConsulationId"), uid);
            c.addProperty("ChatToken", token("T"));
            return json(s(c, "ChatToken"));
        }

        // ---- pushes the app asks the server to send ----
        case "SendPushNotification":
            return push(i(in, "Id"), 0, s(in, "Message"));
        case "ChatNotification":
            return push(i(in, "ToId"), i(in, "FromId"), s(in, "Message"));
        case "CallingNotification":
            return push(i(in, "DoctorId"), i(in, "SelfId"), typeName(i(in, "RequestedConsultationType")) + " call, consultation " + i(in, "ConsultationId"));
        case "CallDisconnectedNotification":
            return push(i(in, "ToId"), i(in, "FromId"), "Call disconnected");

        // ---- appointments ----
        case "CheckAppointment": {
            JsonObject d = doctor(i(in, "DoctorId"));
            long at = appointmentTime(s(in, "AppointmentDate"), s(in, "AppointmentTime"));
            if (first(mine(mNotes, uid), n -> i(n, "Type") == 2 && i(n, "DoctorId") == i(d, "DoctorId")) != null) {
                return o("Status", 5, "Message", doctorName(d) + " has offered you a slot. Please answer it in your notifications.");
            } else if (first(mine(mAppts, uid), a -> i(a, "DoctorId") == i(d, "DoctorId") && s(a, "AppointmentDate").equals(s(in, "AppointmentDate"))) != null) {
                return o("Status", 3, "Message", "You already have an appointment with " + doctorName(d) + " on this day.");
            } else if (first(mine(mAppts, uid), a -> l(a, "At") == at) != null) {
                return o("Status", 4, "Message", "You already have another appointment at this time. Send the request anyway?");
            } else if (first(mAppts, a -> i(a, "DoctorId") == i(d, "DoctorId") && l(a, "At") == at) != null) {
                return o("Status", 2, "Message", doctorName(d) + " is booked at this time and may offer another slot. Send the request anyway?");
            }
            return o("Status", 1, "Message", "The slot is free");
        }
        case "BookAnAppointment": {
            user(uid);
            JsonObject d = doctor(i(in, "DoctorId"));
            int type = i(in, "Type"), amount = offer(uid) ? 0 : charge(d, type);
            if (!b(d, type == 1 ? "IsChat" : type == 2 ? "IsVideo" : type == 4 ? "IsF2F" : "IsAudio")) {
                return o("Status", false, "Message", doctorName(d) + " does not offer " + typeName(type).toLowerCase(Locale.ROOT) + " consultations");
            }
            JsonObject a = o("AppointmentId", nextId(), "UserId", uid, "DoctorId", i(d, "DoctorId"), "Type", type, "EmailAddress", s(in, "EmailAddress"),
                    "AppointmentDate", s(in, "AppointmentDate"), "AppointmentTime", s(in, "AppointmentTime"),
                    "At", appointmentTime(s(in, "AppointmentDate"), s(in, "AppointmentTime")), "Amount", amount, "IsConfirmed", false, "Paid", amount == 0);
            mAppts.add(a);
            // Stands in for the doctor's side: the requested slot comes back as an offer to confirm.
            note(uid, 2, a, "Appointment slot offered", doctorName(d) + " can see you at the requested time. Please confirm the slot.")
                    .getAsJsonArray("AppointmentDetail").add(pick(a, "AppointmentDate", "AppointmentTime"));
            timeline(uid, 7, "Appointment requested", typeName(type) + " consultation on " + s(a, "AppointmentDate") + " " + s(a, "AppointmentTime"), "", d);
            return o("Status", true, "Message", "Your appointment request was sent to " + doctorName(d));
        }
        case "AppointmentConfirmation": {
            JsonObject a = first(mAppts, x -> i(x, "AppointmentId") == i(in, "AppointmentId"));
            mNotes.removeIf(n -> i(n, "NotificationId") == i(in, "Id") || (i(n, "Type") == 2 && i(n, "Id") == i(in, "AppointmentId")));
            if (a == null) {
                throw new HttpError(404);
            }
            if (!s(in, "AppointmentDate").isEmpty()) {
                copy(in, a, "AppointmentDate", "AppointmentTime");
            }
            a.addProperty("IsConfirmed", true);
            return o("ConsultationId", 0, "Status", true, "AppointmentId", i(a, "AppointmentId"), "Type", i(a, "Type"));
        }
        case "RejectAppointment":
            mNotes.removeIf(n -> i(n, "UserId") == uid && (i(n, "NotificationId") == i(in, "Id") || i(n, "Id") == i(in, "AppointmentId")));
            return json(mAppts.removeIf(a -> i(a, "AppointmentId") == i(in, "AppointmentId") && i(a, "UserId") == uid));
        case "CancelAppointment": {
            boolean ok = mAppts.removeIf(a -> i(a, "AppointmentId") == i(in, "AppointmentId") && i(a, "UserId") == i(in, "PatientId"));
            mNotes.removeIf(n -> ok && i(n, "Id") == i(in, "AppointmentId"));
            return o("Status", ok, "Message", ok ? "Your appointment was cancelled" : "This appointment was not found");
        }
        case "GetAppointmentList":
            return list(mine(mAppts, i(in, "PatientId")).stream().map(a -> {
                JsonObject d = doctor(i(a, "DoctorId"));
                return put(pick(a, "AppointmentId", "DoctorId", "Type", "AppointmentDate", "AppointmentTime", "IsConfirmed"), "DoctorName", doctorName(d),
                        "DoctorProfilePic", s(d, "ImageName"), "DoctorARN", arn("doctor", i(d, "DoctorId")), "IsPending", !b(a, "Paid"),
                        "Start", b(a, "IsConfirmed") && b(a, "Paid") && !b(a, "Used"));
            }));
        case "AddF2FFeedback": {
            JsonObject a = first(mine(mAppts, uid), x -> i(x, "AppointmentId") == i(in, "AppointmentId"));
            if (a != null) {
                a.add("Feedback", pick(in, "IsAttended", "Rating", "Comments"));
                mNotes.removeIf(n -> i(n, "Type") == 3 && i(n, "Id") == i(a, "AppointmentId"));
            }
            return json(a != null);
        }

        // ---- bills and payments ----
        case "GetConsultationBill": {
            JsonObject c = found(first(mConsults, x -> i(x, "Id") == i(in, "Id"))), d = doctor(i(c, "DoctorId"));
            return o("DoctorId", i(d, "DoctorId"), "Points", i(user(i(c, "UserId")), "Points"), "IsOngoing", !b(c, "Ended"),
                    "ConsultationName", s(c, "Name"), "ConsultationDescription", s(c, "Description"), "DoctorName", doctorName(d),
                    "ConsultationDuration", duration(spent(c)), "ConsultationDate", time(l(c, "StartTime")), "ConsultationType", s(c, "Type"),
                    "TotalAmount", money(b(c, "Paid") ? 0 : i(c, "Amount")), "Question", s(c, "Question"), "DoctorARN", arn("doctor", i(d, "DoctorId")),
                    "Message", i(c, "Type") == 3 ? "Your question was sent to " + doctorName(d) + ". You will be told when it is answered."
                            : "Thank you for your payment");
        }
        case "GetAppointmentBill": {
            JsonObject a = found(first(mAppts, x -> i(x, "AppointmentId") == i(in, "Id")));
            return o("DoctorName", doctorName(doctor(i(a, "DoctorId"))), "ConsultationDate", s(a, "AppointmentDate") + " " + s(a, "AppointmentTime"),
                    "ConsultationType", s(a, "Type"), "TotalAmount", money(b(a, "Paid") ? 0 : i(a, "Amount")), "Points", i(user(i(a, "UserId")), "Points"));
        }
        case "GetPendingConsultationBill": {
            JsonObject c = pendingBill(uid, i(in, "Id"));
            return o("ConsultationId", c == null ? 0 : i(c, "Id"), "PendingAmount", c == null ? "0" : money(i(c, "Amount")), "IsPending", c != null,
                    "DoctorName", c == null ? "" : doctorName(doctor(i(c, "DoctorId"))));
        }
        case "GenerateCheckSum": {
            String sum = sha256(s(in, "MID") + "|" + s(in, "ORDER_ID") + "|" + s(in, "CUST_ID") + "|" + s(in, "TXN_AMOUNT") + "|" + getToken());
            mChecksums.add(sum);
            return json(sum);
        }
        case "SavePaymentDetails": {
            JsonObject u = user(uid), bill = i(in, "ConsultationId") != 0 ? first(consultations(uid), c -> i(c, "Id") == i(in, "ConsultationId"))
                    : first(mine(mAppts, uid), a -> i(a, "AppointmentId") == i(in, "AppointmentId"));
            if (bill == null || b(bill, "Paid")) {
                return json(bill != null);
            }
            boolean paid = i(in, "Status") == 1 && pay(u, in, i(bill, "Amount"));
            bill.addProperty("Paid", paid);
            mPays.add(0, o("UserId", uid, "Amount", money(i(bill, "Amount")), "ConsultationName", bill.has("Name") ? s(bill, "Name")
                            : "Appointment " + i(bill, "AppointmentId"), "DoctorName", doctorName(doctor(i(bill, "DoctorId"))),
                    "TransactionId", s(in, "TransactionId"), "ConsultationDate", bill.has("Name") ? time(l(bill, "StartTime")) : s(bill, "AppointmentDate"),
                    "Status", paid ? "Success" : "Failed", "PaymentDate", time(now())));
            return json(paid);
        }
        case "GetTransactionHistory":
            return page(mine(mPays, uid).stream(), in, 1000);

        // ---- shop, cart, addresses, orders ----
        case "GetItemList":
            return page(seed("Items").stream().filter(it -> i(in, "CategoryId") == 0 || i(it, "CategoryId") == i(in, "CategoryId"))
                    .map(it -> put(pick(it, "ItemId", "ItemName", "Description", "SellingPrice", "TaxValue", "ImagePath"), "CategoryName", shopCategory(it))), in, 10);
        case "AddCartDetails":
            for (JsonElement e : in.getAsJsonArray("CartDetails")) {
                JsonObject line = e.getAsJsonObject();
                int owner = i(user(i(line, "UserId")), "UserId"), item = i(item(i(line, "ItemId")), "ItemId");
                mCart.removeIf(x -> i(x, "UserId") == owner && i(x, "ItemId") == item);
                if (i(line, "Quantity") > 0) {
                    mCart.add(o("UserId", owner, "ItemId", item, "Quantity", i(line, "Quantity")));
                }
            }
            return json(true);
        case "RemoveCartDetails": {
            JsonObject line = first(mine(mCart, uid), x -> i(x, "ItemId") == i(in, "ItemId"));
            if (line != null) {
                line.addProperty("Quantity", i(line, "Quantity") - Math.max(1, i(in, "Quantity")));
                mCart.removeIf(x -> i(x, "Quantity") <= 0);
            }
            return json(line != null);
        }
        case "GetCartDetails": {
            List<JsonObject> lines = mine(mCart, uid);
            int points = i(user(uid), "Points");
            // An empty cart answers with a message: the app takes a reply that is not a list as "cart empty".
            return lines.isEmpty() ? json("Your cart is empty") : list(lines.stream().map(line -> {
                JsonObject it = item(i(line, "ItemId"));
                int qty = i(line, "Quantity");
                return o("UserId", uid, "ItemId", i(it, "ItemId"), "Quantity", qty, "SellingPrice", money(qty * d(it, "SellingPrice")),
                        "TaxAmount", money(qty * d(it, "TaxValue")), "ItemName", s(it, "ItemName"), "Description", s(it, "Description"),
                        "ImagePath", it.getAsJsonArray("ImagePath").get(0), "Points", points);
            }));
        }
        case "AddEditDeliveryAddress": {
            user(uid);
            if (i(in, "OrderDeliveryId") == 0) {
                in.addProperty("OrderDeliveryId", nextId());
            } else if (!mAddrs.removeIf(x -> i(x, "OrderDeliveryId") == i(in, "OrderDeliveryId") && i(x, "UserId") == uid)) {
                throw new HttpError(404);
            }
            if (b(in, "IsDefault")) {
                mine(mAddrs, uid).forEach(x -> x.addProperty("IsDefault", false));
            }
            mAddrs.add(in);
            return o("OrderDeliveryId", i(in, "OrderDeliveryId"));
        }
        case "GetDeliveryAddress": {
            List<JsonObject> addresses = mine(mAddrs, uid);
            addresses.sort(Comparator.comparing((JsonObject x) -> !b(x, "IsDefault")));
            // No address answers with a message: the app takes a reply that is not a list as "no address yet".
            return addresses.isEmpty() ? json("No delivery address saved") : list(addresses.stream());
        }
        case "RemoveDeliveryAddress":
            return json(mAddrs.removeIf(x -> i(x, "OrderDeliveryId") == i(in, "OrderDeliveryId")));
        case "PlaceAnOrder":
            return placeOrder(user(uid), in);
        case "GetOrderDetails":
            return page(mine(mOrders, uid).stream(), in, 15);

        // ---- reading ----
        case "GetFoodHerbs":
            return page(seed("FoodHerbs").stream().filter(f -> i(f, "Type") == i(in, "Type")), in, 10);
        case "GetMedipediaList":
            return page(seed("Medipedia").stream().filter(m -> has(s(m, "Name"), s(in, "SearchString")))
                    .sorted(Comparator.comparing(m -> s(m, "Name"))).map(m -> pick(m, "Name", "Id")), in, 50);
        case "GetMedipediaDescription":
            return pick(found(first(seed("Medipedia"), x -> i(x, "Id") == i(in, "Id"))), "Name", "Description");
        case "GetFAQs":
            return page((b(in, "IsMyFAQs") ? mine(mAsked, uid) : seed("FAQs")).stream()
                    .filter(f -> i(in, "TypeId") == 0 || i(f, "TypeId") == i(in, "TypeId"))
                    .filter(f -> i(in, "SpecialityId") == 0 || i(f, "SpecialityId") == i(in, "SpecialityId"))
                    .filter(f -> has(s(f, "Question") + " " + s(f, "Answer"), s(in, "SearchString")))
                    .map(f -> pick(f, "Id", "Question", "Description", "Answer")), in, 15);
        case "SaveFAQ":
            user(uid);
            mAsked.add(0, o("Id", nextId(), "UserId", uid, "Question", s(in, "Question"), "Description", s(in, "Description"), "Answer", ""));
            return o("Message", "Thank you. A doctor will answer your question soon.");
        case "GetBlogList":
            return page(seed("Blogs").stream(), in, 10);
        case "GetTestimonial":
            return page(seed("Testimonials").stream(), in, 10);

        // ---- notifications ----
        case "GetGeneralNotifications":
            // The user's open slot offers (Id = the appointment) come first, then the news for everyone.
            return page(Stream.concat(mine(mNotes, uid).stream().filter(n -> i(n, "Type") == 2), seed("Notifications").stream()), in, 10);
        case "GetPatientNotifications":
            for (JsonObject a : mine(mAppts, uid)) {
                // A face-to-face visit that is confirmed, paid and over asks once for feedback.
                if (i(a, "Type") == 4 && b(a, "IsConfirmed") && b(a, "Paid") && l(a, "At") < now() && !b(a, "FeedbackAsked")) {
                    a.addProperty("FeedbackAsked", true);
                    note(uid, 3, a, "How was your visit?", "Tell us about your visit to " + doctorName(doctor(i(a, "DoctorId")))
                            + " on " + s(a, "AppointmentDate"));
                }
            }
            return list(mine(mNotes, uid).stream());
        case "ClearNotification": {
            List<String> ids = Arrays.asList(s(in, "Ids").split(","));
            return json(mNotes.removeIf(n -> i(n, "UserId") == uid && ids.contains(s(n, "NotificationId"))));
        }
        default:
            throw new HttpError(404);
        }
    }

    // ---- users ----

    private JsonObject newUser(int id, String mobile) {
        JsonObject u = o("UserId", id, "MobileNumber", mobile, "ReferralCode", "REF" + id, "Points", 0, "Verified", false, "Age", 0,
                "ShowName", false, "IsProfileUpdated", false, "StepsPerformed", false);
        for (String key : new String[]{"Password", "CountryCode", "EmailAddress", "Title", "FirstName", "LastName", "DateOfBirth", "Gender",
                "Website", "Address", "ProfilePic", "UUID", "GCMID", "IMEI", "OTP", "Code", "ReferredBy"}) {
            u.addProperty(key, "");
        }
        return u;
    }

    private JsonObject user(int id) {
        return found(first(mUsers, x -> i(x, "UserId") == id));
    }

    private JsonObject byMobile(String mobile) {
        return mobile.isEmpty() ? null : first(mUsers, u -> s(u, "MobileNumber").equals(mobile));
    }

    /** A user's own code is ReferralCode; ReferredBy holds the code the user registered with. */
    private JsonObject byReferral(String code) {
        return code.isEmpty() ? null : first(mUsers, u -> s(u, "ReferralCode").equalsIgnoreCase(code));
    }

    private JsonObject login(JsonObject u) {
        int id = i(u, "UserId");
        return o("OTP", "", "RepositoryPath", mServer.getFilesUrl(), "PlatformEndpointArn", arn("user", id), "IdentityPoolId", "local:pool:patients",
                "EmailAddress", s(u, "EmailAddress"), "Name", s(u, "FirstName"), "UUID", s(u, "UUID"), "UserId", id,
                "OfflineQuestionCount", consultations(id).stream().filter(c -> i(c, "Type") == 3).count(), "FirstConsultationOffer", offer(id));
    }

    /** The first consultation, question or appointment of a user is free. */
    private boolean offer(int uid) {
        return consultations(uid).isEmpty() && mine(mAppts, uid).isEmpty();
    }

    /** Makes a 4-digit code, keeps it under key with its time, and stands in for the SMS by printing it. */
    private String sendCode(JsonObject u, String key) {
        String code = String.format("%04d", mRandom.nextInt(10000));
        put(u, key, code, key + "Time", now());
        mServer.sms(s(u, "CountryCode") + " " + s(u, "MobileNumber"), "Your verification code is " + code);
        return code;
    }

    private boolean fresh(JsonObject u, String key) {
        return !s(u, key).isEmpty() && now() - l(u, key + "Time") < CODE_LIFE_MS;
    }

    // ---- doctors and consultations ----

    private JsonObject doctor(int id) {
        return found(first(seed("Doctors"), x -> i(x, "DoctorId") == id));
    }

    private String doctorName(JsonObject d) {
        return s(d, "FirstName") + " " + s(d, "LastName");
    }

    private String specialities(JsonObject d) {
        return seed("Specialities").stream().filter(sp -> ids(d).contains(i(sp, "CategoryId"))).map(sp -> s(sp, "CategoryName"))
                .collect(Collectors.joining(","));
    }

    private int charge(JsonObject d, int type) {
        return i(d.getAsJsonObject("Charges"), String.valueOf(type));
    }

    private JsonObject doctorRow(JsonObject d, int uid) {
        int id = i(d, "DoctorId");
        JsonObject appt = first(mine(mAppts, uid), a -> i(a, "DoctorId") == id && b(a, "IsConfirmed") && b(a, "Paid") && !b(a, "Used"));
        return put(pick(d, "OnlineStatus", "ImageName", "Qualification", "City", "State", "GeneralInfo", "IsVideo", "IsAudio", "IsChat"),
                "DoctorId", id, "ConsultationCount", mConsults.stream().filter(c -> i(c, "DoctorId") == id && !b(c, "Cancelled")).count(),
                "AppointmentId", appt == null ? 0 : i(appt, "AppointmentId"), "DoctorName", doctorName(d), "SpecialityName", specialities(d),
                "Experience", s(d, "Experience"), "PlatformEndpointArn", arn("doctor", id),
                "IsConsulted", first(consultations(uid), c -> i(c, "DoctorId") == id && !b(c, "Ended")) != null);
    }

    private List<JsonObject> consultations(int uid) {
        return mine(mConsults, uid).stream().filter(c -> !b(c, "Cancelled")).collect(Collectors.toList());
    }

    private JsonObject consultation(int id, int uid) {
        return found(first(consultations(uid), x -> i(x, "Id") == id));
    }

    private JsonObject newConsultation(int uid, JsonObject d, int type, int amount, String description) {
        int id = nextId();
        JsonObject c = o("Id", id, "UserId", uid, "DoctorId", i(d, "DoctorId"), "Type", type, "Amount", amount, "Paid", amount == 0,
                "Name", (type == 3 ? "Question " : "Consultation ") + id, "Description", description, "Question", "", "Answer", "",
                "ReportId", "", "IsShared", false, "SessionId", token("S"), "ChatToken", token("T"), "ApiKey", "local-api-key",
                "StartTime", now(), "EndTime", 0, "Ended", false, "IsStarted", false, "History", new JsonArray());
        mConsults.add(0, c);
        timeline(uid, 3, typeName(type) + " consultation", description.isEmpty() ? s(c, "Name") : description, "", d)
                .addProperty("ChatType", String.valueOf(type));
        return c;
    }

    /** One row for both the home screen's Consultations and MyConsultationListResponse. */
    private JsonObject consRow(JsonObject c) {
        JsonObject d = doctor(i(c, "DoctorId"));
        return put(pick(c, "DoctorId", "Type", "SessionId", "ChatToken", "ApiKey", "ReportId", "IsShared", "Question", "Answer", "IsStarted"),
                "ConsultationId", i(c, "Id"), "ChatCount", c.getAsJsonArray("History").size(), "ConsultationType", b(c, "Ended") ? 2 : 1,
                "Name", s(c, "Name"), "ConsultationName", s(c, "Name"), "DoctorName", doctorName(d), "ImagePath", s(d, "ImageName"),
                "ImageName", s(d, "ImageName"), "Time", time(l(c, "StartTime")), "ConsultationTime", time(l(c, "StartTime")),
                "PlatformEndpointArn", arn("doctor", i(d, "DoctorId")), "DoctorUUID", s(d, "UUID"), "ChatType", s(c, "Type"),
                "OnlineStatus", i(d, "OnlineStatus"), "isOngoingConsultation", !b(c, "Ended"), "IsVideo", b(d, "IsVideo"),
                "IsAudio", b(d, "IsAudio"), "IsChat", b(d, "IsChat"));
    }

    /** An unpaid bill: a question (billed when asked) or a consultation that has ended. */
    private JsonObject pendingBill(int uid, int id) {
        return first(consultations(uid), c -> !b(c, "Paid") && i(c, "Amount") > 0 && (b(c, "Ended") || i(c, "Type") == 3) && (id == 0 || i(c, "Id") == id));
    }

    private void stopHistory(JsonObject c) {
        c.getAsJsonArray("History").forEach(e -> {
            if (l(e.getAsJsonObject(), "End") == 0) {
                e.getAsJsonObject().addProperty("End", now());
            }
        });
    }

    /** Time spent: the chat history entries, or the whole consultation when there are none. */
    private long spent(JsonObject c) {
        long total = 0;
        for (JsonElement e : c.getAsJsonArray("History")) {
            JsonObject h = e.getAsJsonObject();
            total += (l(h, "End") == 0 ? now() : l(h, "End")) - l(h, "Start");
        }
        return total > 0 ? total : (b(c, "Ended") ? l(c, "EndTime") : now()) - l(c, "StartTime");
    }

    private void shareReports(JsonObject c, String ids) {
        Set<String> all = new LinkedHashSet<>();
        for (String id : (s(c, "ReportId") + "," + ids).split(",")) {
            if (!id.trim().isEmpty()) {
                all.add(id.trim());
            }
        }
        put(c, "ReportId", String.join(",", all), "IsShared", !all.isEmpty());
    }

    private JsonElement push(int to, int from, String message) {
        mPushes.add(o("ToId", to, "FromId", from, "Message", message, "Time", now()));
        BackendServer.log("push to " + to + " from " + from + ": " + message);
        return json(true);
    }

    // ---- reports, records, timeline, notifications ----

    private JsonObject newReport(int uid, JsonObject in) {
        user(uid);
        JsonArray files = in.getAsJsonArray(FILES);
        if (files == null || files.size() == 0 || s(in, "ReportName").trim().isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        files.forEach(f -> names.add(f.getAsString()));
        JsonObject r = o("Id", nextId(), "UserId", uid, "Name", s(in, "ReportName").trim(), "UploadedDate", time(now()),
                "Images", String.join(",", names), "DoctorName", "", "ConsultationId", i(in, "ConsultationId"));
        mReports.add(0, r);
        timeline(uid, 2, "Report uploaded", s(r, "Name"), s(r, "Images"), null);
        return r;
    }

    /** Adds (Id 0) or replaces one of the user's records; false when the record is not the user's. */
    private JsonElement save(List<JsonObject> list, JsonObject in, String title, String text) {
        int uid = i(user(i(in, "UserId")), "UserId");
        if (i(in, "Id") != 0) {
            return json(list.removeIf(x -> i(x, "Id") == i(in, "Id") && i(x, "UserId") == uid) && list.add(in));
        }
        in.addProperty("Id", nextId());
        list.add(in);
        timeline(uid, 6, title, text, "", null);
        return json(true);
    }

    private JsonObject timeline(int uid, int type, String title, String text, String reports, JsonObject d) {
        JsonObject t = o("UserId", uid, "Type", type, "Time", time(now()), "Title", title, "Text", text, "Reports", reports, "ChatType", "",
                "DoctorName", d == null ? "" : doctorName(d), "SpecialityName", d == null ? "" : specialities(d), "ProfilePic", d == null ? "" : s(d, "ImageName"));
        mTimeline.add(0, t);
        return t;
    }

    /** A personal notification about an appointment: Id is the appointment, NotificationId the notification. */
    private JsonObject note(int uid, int type, JsonObject a, String title, String text) {
        JsonObject n = o("UserId", uid, "NotificationId", nextId(), "Id", i(a, "AppointmentId"), "DoctorId", i(a, "DoctorId"), "Type", type,
                "ContentType", 0, "Title", title, "Text", text, "Time", time(now()), "ImageName", s(doctor(i(a, "DoctorId")), "ImageName"),
                "AppointmentDetail", new JsonArray());
        mNotes.add(0, n);
        return n;
    }

    // ---- shop ----

    private JsonObject item(int id) {
        return found(first(seed("Items"), x -> i(x, "ItemId") == id));
    }

    private String shopCategory(JsonObject it) {
        JsonObject cat = first(seed("ShopCategories"), c -> i(c, "CategoryId") == i(it, "CategoryId"));
        return cat == null ? "" : s(cat, "CategoryName");
    }

    /** Totals come from the stored cart and the seed prices, not from the amounts the app sends. */
    private JsonObject placeOrder(JsonObject u, JsonObject in) {
        int uid = i(u, "UserId"), type = i(in, "PaymentType");
        List<JsonObject> lines = mine(mCart, uid);
        if (lines.isEmpty() || first(mine(mAddrs, uid), a -> i(a, "OrderDeliveryId") == i(in, "OrderDeliveryId")) == null) {
            return o("Status", false, "Message", lines.isEmpty() ? "Your cart is empty" : "Please choose a delivery address");
        }
        double gross = 0, tax = 0;
        JsonArray details = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject it = item(i(line, "ItemId"));
            double price = i(line, "Quantity") * d(it, "SellingPrice");
            gross += price;
            tax += i(line, "Quantity") * d(it, "TaxValue");
            details.add(o("ItemId", i(it, "ItemId"), "Quantity", i(line, "Quantity"), "ItemName", s(it, "ItemName"), "SellingPrice", money(price),
                    "ImagePath", it.getAsJsonArray("ImagePath").get(0)));
        }
        double total = gross + tax + (gross + tax > i(mSeed, "MinOrder") ? 0 : i(mSeed, "DeliveryCharges"));
        double points = Math.min(Math.max(0, d(in, "Points")), Math.min(i(u, "Points"), total));
        boolean paid = (type == 7 && total - points <= 0) || (type == 6 && i(in, "Status") == 1 && mChecksums.contains(s(in, "CHECKSUMHASH")));
        if (type == 7 && !paid) {
            return o("Status", false, "Message", "Your wallet points do not cover this order");
        }
        u.addProperty("Points", d(u, "Points") - points);
        int id = nextId();
        mOrders.add(0, o("OrderId", id, "UserId", uid, "OrderDate", time(now()), "OrderStatus", "Order placed", "FinalValue", money(total - points),
                "PaymentStatus", paid ? "Paid" : type == 1 ? "Cash on delivery" : "Payment pending", "OrderDetails", details,
                "OrderDeliveryId", i(in, "OrderDeliveryId")));
        mCart.removeIf(x -> i(x, "UserId") == uid);
        return o("Status", true, "Message", "Your order " + id + " has been placed");
    }

    /** Wallet only (type 7) takes the whole amount in points; the gateway (type 6) needs a checksum issued here and takes Cashback in points. */
    private boolean pay(JsonObject u, JsonObject in, int amount) {
        int type = i(in, "PaymentType");
        int points = type == 7 ? amount : (int) Math.min(Math.max(0, d(in, "Cashback")), amount);
        boolean ok = (type == 7 || (type == 6 && mChecksums.contains(s(in, "CHECKSUMHASH")))) && i(u, "Points") >= points;
        if (ok) {
            u.addProperty("Points", i(u, "Points") - points);
        }
        return ok;
    }

    // ---- small helpers ----

    private List<JsonObject> seed(String key) {
        List<JsonObject> list = new ArrayList<>();
        mSeed.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static List<JsonObject> mine(List<JsonObject> list, int uid) {
        return list.stream().filter(x -> i(x, "UserId") == uid).collect(Collectors.toList());
    }

    private static JsonObject first(List<JsonObject> list, Predicate<JsonObject> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    private static JsonObject found(JsonObject o) {
        if (o == null) {
            throw new HttpError(404);
        }
        return o;
    }

    /** LastCount is a 1-based page number. */
    private static JsonArray page(Stream<JsonObject> rows, JsonObject in, int size) {
        return list(rows.skip((long) Math.max(i(in, "LastCount") - 1, 0) * size).limit(size));
    }

    private static JsonArray list(Stream<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static boolean has(String text, String search) {
        return text.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT));
    }

    private static List<Integer> ids(JsonObject doctor) {
        List<Integer> ids = new ArrayList<>();
        doctor.getAsJsonArray("SpecialityIds").forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }

    private int nextId() {
        return ++mNextId;
    }

    private String token(String prefix) {
        return prefix + new BigInteger(64, mRandom).toString(16);
    }

    private static String arn(String kind, int id) {
        return "local:endpoint:" + kind + ":" + id;
    }

    private static String typeName(int type) {
        return TYPE_NAMES[type > 0 && type < TYPE_NAMES.length ? type : 0];
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String time(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.ENGLISH).format(new Date(ms));
    }

    private static String duration(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String money(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    /** The app sends dates as MMM/dd/yyyy and times as HH:mm:ss. */
    private static long appointmentTime(String date, String time) {
        try {
            return new SimpleDateFormat("MMM/dd/yyyy HH:mm:ss", Locale.ENGLISH).parse(date + " " + time).getTime();
        } catch (java.text.ParseException e) {
            throw new HttpError(400);
        }
    }

    private static String sha256(String text) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject o(Object... keyValues) {
        return put(new JsonObject(), keyValues);
    }

    private static JsonObject put(JsonObject o, Object... keyValues) {
        for (int n = 0; n < keyValues.length; n += 2) {
            o.add((String) keyValues[n], json(keyValues[n + 1]));
        }
        return o;
    }

    private static JsonElement json(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            ((Collection<?>) v).forEach(e -> a.add(json(e)));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject r = new JsonObject();
        copy(from, r, keys);
        return r;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key).deepCopy());
            }
        }
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    private static long l(JsonObject o, String key) {
        return (long) d(o, key);
    }

    private static boolean b(JsonObject o, String key) {
        return "true".equals(s(o, key));
    }
}
