package com.torvalio.websys.rwm;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's calls to its web service, one static method each, made synchronously.
 *
 * Request: POST to BASE_URL followed by the method's name, with a JSON object body whose names
 * are the parameter names below (UpdateProfile sends the UpdateProfile object itself, nulls left
 * out). Reply: UTF-8 text for the methods that return a String; otherwise JSON whose names are the
 * model class's field names (CasteList: Value, Text), an array for the lists.
 * FileUploadService posts ProfileFileUpload to the same BASE_URL as multipart/form-data.
 */
public class ServiceCallAPI {

    /** Where the service is; it ends with "/". */
    public static String BASE_URL = "http://localhost:8090/api/";

    private static final Gson gson = new Gson();
    private static final Type MEMBER_LIST = new TypeToken<ArrayList<MemberDetails>>() {}.getType();

    private static Map<String, Object> params(Object... namesAndValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2)
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return params;
    }

    /** Posts the body as JSON to the method and gives the reply's text. */
    private static String call(String method, Object body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(gson.toJson(body).getBytes("UTF-8"));
            out.close();
            return new String(readAll(connection.getResponseCode() < 400 ? connection.getInputStream()
                    : connection.getErrorStream()), "UTF-8");
        } catch (IOException e) {
            return "The service could not be reached. Please try again.";
        }
    }

    /** Reads the stream to its end and closes it. */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toByteArray();
    }

    public static String ValidateUser(String EmailId, String Password, String DeviceToken) {
        return call("ValidateUser", params("EmailId", EmailId, "Password", Password, "DeviceToken", DeviceToken));
    }

    public static String FacebookValidateUser(String EmailId, String Token, String DeviceToken) {
        return call("FacebookValidateUser", params("EmailId", EmailId, "Token", Token, "DeviceToken", DeviceToken));
    }

    public static String RetrievePasword(String EmailId) {
        return call("RetrievePasword", params("EmailId", EmailId));
    }

    public static String RegisterNewUser(String UserName, String Password, String FirstName, String MiddleName,
                                         String LastName, int FK_ProfileForId, String Gender, String DateOfBirth,
                                         int FK_ReligionId, int FK_MotherTongueid, int FK_CasteId,
                                         int FK_LivingCountryId, String Mobile, String EmailId, int FK_StateId,
                                         String MaritalStatus, String Occupation) {
        return call("RegisterNewUser", params("UserName", UserName, "Password", Password, "FirstName", FirstName,
                "MiddleName", MiddleName, "LastName", LastName, "FK_ProfileForId", FK_ProfileForId, "Gender", Gender,
                "DateOfBirth", DateOfBirth, "FK_ReligionId", FK_ReligionId, "FK_MotherTongueid", FK_MotherTongueid,
                "FK_CasteId", FK_CasteId, "FK_LivingCountryId", FK_LivingCountryId, "Mobile", Mobile,
                "EmailId", EmailId, "FK_StateId", FK_StateId, "MaritalStatus", MaritalStatus, "Occupation", Occupation));
    }

    public static CasteList[] GetProfileForList() {
        return gson.fromJson(call("GetProfileForList", params()), CasteList[].class);
    }

    public static CasteList[] GetReligionList() {
        return gson.fromJson(call("GetReligionList", params()), CasteList[].class);
    }

    public static CasteList[] GetCastList() {
        return gson.fromJson(call("GetCastList", params()), CasteList[].class);
    }

    public static CasteList[] GetMotherToungeList() {
        return gson.fromJson(call("GetMotherToungeList", params()), CasteList[].class);
    }

    public static CasteList[] GetCountryList() {
        return gson.fromJson(call("GetCountryList", params()), CasteList[].class);
    }

    public static CasteList[] GetMemberStateList(int CountryId) {
        return gson.fromJson(call("GetMemberStateList", params("CountryId", CountryId)), CasteList[].class);
    }

    public static String ChangePassword(String EmailId, String OldPassword, String NewPassword) {
        return call("ChangePassword", params("EmailId", EmailId, "OldPassword", OldPassword, "NewPassword", NewPassword));
    }

    public static MemberDetails GetMyProfile(String EmailId) {
        return gson.fromJson(call("GetMyProfile", params("EmailId", EmailId)), MemberDetails.class);
    }

    public static MyProfileDetails GetMyProfileDetails(String EmailId) {
        return gson.fromJson(call("GetMyProfileDetails", params("EmailId", EmailId)), MyProfileDetails.class);
    }

    public static String UpdateProfile(UpdateProfile profile) {
        return call("UpdateProfile", profile);
    }

    public static ArrayList<MemberDetails> GetAllMemberList(String EmailId) {
        return gson.fromJson(call("GetAllMemberList", params("EmailId", EmailId)), MEMBER_LIST);
    }

    public static String GetUserInterestNotificationCount(String EmailId) {
        return call("GetUserInterestNotificationCount", params("EmailId", EmailId));
    }

    public static ArrayList<MemberDetails> GetAllMemberListBySearchCriteria(String EmailId, int AgeFrom, int AgeTo,
                                                                          String BodyType, String Complexion,
                                                                          String PhysicalStatus) {
        return gson.fromJson(call("GetAllMemberListBySearchCriteria", params("EmailId", EmailId, "AgeFrom", AgeFrom,
                "AgeTo", AgeTo, "BodyType", BodyType, "Complexion", Complexion, "PhysicalStatus", PhysicalStatus)),
                MEMBER_LIST);
    }

    public static ArrayList<MemberDetails> GetAllMemberInterest(String EmailId) {
        return gson.fromJson(call("GetAllMemberInterest", params("EmailId", EmailId)), MEMBER_LIST);
    }

    public static String SendMemberInterest(String FromEmailId, String ToEmailId) {
        return call("SendMemberInterest", params("FromEmailId", FromEmailId, "ToEmailId", ToEmailId));
    }

    public static MemberInterest ViewMemberContacts(String FromEmailId, String ToEmailId) {
        return gson.fromJson(call("ViewMemberContacts", params("FromEmailId", FromEmailId, "ToEmailId", ToEmailId)),
                MemberInterest.class);
    }

    public static ArrayList<MemberPackage> GetMembershipPackage() {
        return gson.fromJson(call("GetMembershipPackage", params()),
                new TypeToken<ArrayList<MemberPackage>>() {}.getType());
    }

    public static payumodel GetPaymentHash(String EmailId, Integer MembershipId) {
        return gson.fromJson(call("GetPaymentHash", params("EmailId", EmailId, "MembershipId", MembershipId)),
                payumodel.class);
    }

    public static String UpdatePaymentStatus(String TxnId, String EmailId, String MembershipId) {
        return call("UpdatePaymentStatus", params("TxnId", TxnId, "EmailId", EmailId, "MembershipId", MembershipId));
    }
}
