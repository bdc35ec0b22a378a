/*
 * Stand-in: replaces the app's web service, which can't be had here. One plain JDK HttpServer
 * that answers every call of ServiceCallAPI and FileUploadService in the form written at the top
 * of ServiceCallAPI (POST <base URL><Method> with a JSON body; a text or JSON reply). Members, their
 * passwords, profiles, pictures, interests and payments are kept in memory while it runs; the
 * reference lists, the membership packages and the merchant settings are read from data.json
 * beside this file.
 *
 * Start: mvn -q compile exec:java
 * Settings: -Drwm.port (default 8090, the port of ServiceCallAPI's default base URL) and
 * -Drwm.data (default stubs/webservice/data.json).
 */
package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ReplacementService implements HttpHandler {
    /** The path the calls are made under: ServiceCallAPI's base URL ends with it. */
    public static final String BASE = "/api/";
    /** The first entry of the app's search arrays; as a search criterion it matches any value. */
    static final String ANY = "Any";
    private static final DateTimeFormatter DATE_OF_BIRTH = DateTimeFormatter.ofPattern("d/M/yyyy");

    private final JsonObject data;
    private final Map<String, Member> members = new LinkedHashMap<>(); // by key(email)
    private final HttpServer server;
    private int transactions;

    private static class Member {
        final int id;
        final JsonObject profile = new JsonObject();
        final Set<String> interestsFrom = new LinkedHashSet<>(); // keys of the members who sent one
        final Set<String> contactsSeen = new LinkedHashSet<>();
        final Set<String> paymentsStarted = new HashSet<>();     // package ids
        String password, deviceToken, pictureType, paymentId;
        byte[] picture;

        Member(int id) {
            this.id = id;
        }

        String get(String name) {
            return text(profile, name);
        }
    }

    public ReplacementService(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReplacementService service = new ReplacementService(Integer.getInteger("rwm.port", 8090),
                System.getProperty("rwm.data", "stubs/webservice/data.json"));
        System.out.println("Replacement web service at http://localhost:" + service.port() + BASE);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(BASE.length());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + BASE;
        byte[] body = exchange.getRequestBody().readAllBytes();
        Object reply;
        if (method.equals("ProfileFileUpload"))
            reply = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        else if (method.startsWith("ProfilePicture/"))
            reply = members.values().stream().filter(m -> method.equals("ProfilePicture/" + m.id) && m.picture != null)
                    .findFirst().orElse(null);
        else
            reply = answer(method, body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject(), base);

        byte[] out;
        String type = "text/plain; charset=utf-8";
        if (reply == null) {
            out = ("No such call: " + method).getBytes(UTF_8);
        } else if (reply instanceof Member) {
            out = ((Member) reply).picture;
            type = ((Member) reply).pictureType;
        } else if (reply instanceof String) {
            out = ((String) reply).getBytes(UTF_8);
        } else {
            out = new Gson().toJson((JsonElement) reply).getBytes(UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The reply to one call of ServiceCallAPI: a String, a JsonElement, or null for no such call. */
    private Object answer(String method, JsonObject in, String base) {
        Member member = members.get(key(text(in, "EmailId")));
        switch (method) {
            case "GetProfileForList": return data.get("ProfileFor");
            case "GetReligionList": return data.get("Religion");
            case "GetCastList": return data.get("Caste");
            case "GetMotherToungeList": return data.get("MotherTongue");
            case "GetCountryList": return data.get("Country");
            case "GetMembershipPackage": return data.get("Packages");
            case "GetMemberStateList": {
                JsonArray states = new JsonArray();
                for (JsonElement state : data.getAsJsonArray("State"))
                    if (state.getAsJsonObject().get("CountryId").getAsString().equals(text(in, "CountryId")))
                        states.add(state);
                return states;
            }
            case "RegisterNewUser": {
                String email = key(text(in, "EmailId"));
                if (email.isEmpty()) return "Please enter your email id.";
                if (members.containsKey(email)) return "This email id is already registered.";
                Member registered = new Member(members.size() + 1);
                registered.password = text(in, "Password");
                for (Map.Entry<String, JsonElement> field : in.entrySet())
                    if (!field.getKey().equals("Password") && !field.getKey().equals("UserName"))
                        registered.profile.add(field.getKey(), field.getValue());
                members.put(email, registered);
                return "true";
            }
            case "ValidateUser":
                if (member == null || !member.password.equals(text(in, "Password")))
                    return "Invalid email id or password.";
                member.deviceToken = text(in, "DeviceToken");
                return member.picture == null ? "NoImage" : "true";
            case "FacebookValidateUser":
                if (member == null) return "No member is registered with this email id. Please create an account.";
                member.deviceToken = text(in, "DeviceToken");
                return "true";
            case "RetrievePasword":
                if (member == null) return "No member is registered with this email id.";
                System.out.println("Mail to " + member.get("EmailId") + "\nSubject: Your password\n\nYour password is: "
                        + member.password + "\n");
                return "Password sent to your email successfully.";
            case "ChangePassword":
                if (member == null || !member.password.equals(text(in, "OldPassword")))
                    return "Old password is not correct.";
                member.password = text(in, "NewPassword");
                return "Password changed successfully.";
            case "GetMyProfile":
                return member == null ? new JsonObject() : row(member, base);
            case "GetMyProfileDetails": {
                if (member == null) return new JsonObject();
                JsonObject details = member.profile.deepCopy();
                details.addProperty("profileImage", picture(member, base));
                return details;
            }
            case "UpdateProfile":
                if (member == null) return "Member not found.";
                for (Map.Entry<String, JsonElement> field : in.entrySet())
                    if (!field.getKey().equals("EmailId") && !field.getKey().equals("profileImage"))
                        member.profile.add(field.getKey(), field.getValue());
                return "Profile updated successfully.";
            case "GetAllMemberList":
            case "GetAllMemberListBySearchCriteria":
                return search(member, in, base);
            case "GetUserInterestNotificationCount":
                return String.valueOf(member == null ? 0 : member.interestsFrom.size());
            case "GetAllMemberInterest": {
                JsonArray rows = new JsonArray();
                if (member != null)
                    for (String from : member.interestsFrom) rows.add(row(members.get(from), base));
                return rows;
            }
            case "SendMemberInterest": {
                Member to = members.get(key(text(in, "ToEmailId")));
                if (to == null || !members.containsKey(key(text(in, "FromEmailId")))) return "Member not found.";
                return to.interestsFrom.add(key(text(in, "FromEmailId"))) ? "Interest sent successfully."
                        : "You have already sent interest to this member.";
            }
            case "ViewMemberContacts": {
                Member viewer = members.get(key(text(in, "FromEmailId")));
                Member viewed = members.get(key(text(in, "ToEmailId")));
                JsonObject contacts = new JsonObject();
                if (viewer != null && viewer.paymentId != null && viewed != null) {
                    viewer.contactsSeen.add(key(text(in, "ToEmailId")));
                    contacts.addProperty("ResponseCode", "200");
                    contacts.addProperty("Email", viewed.get("EmailId"));
                    contacts.addProperty("Mobile", viewed.get("Mobile"));
                } else {
                    contacts.addProperty("ResponseCode", "403");
                    contacts.addProperty("Message", "A paid membership is needed to view contact details.");
                }
                contacts.addProperty("Total", String.valueOf(viewer == null ? 0 : viewer.contactsSeen.size()));
                return contacts;
            }
            case "GetPaymentHash": {
                JsonObject chosen = null;
                for (JsonElement pack : data.getAsJsonArray("Packages"))
                    if (pack.getAsJsonObject().get("ChargesId").getAsString().equals(text(in, "MembershipId")))
                        chosen = pack.getAsJsonObject();
                JsonObject payment = new JsonObject();
                if (member == null || chosen == null) {
                    payment.addProperty("Message", "Unknown member or membership package.");
                    return payment;
                }
                member.paymentsStarted.add(text(in, "MembershipId"));
                JsonObject settings = data.getAsJsonObject("Settings");
                payment.add("Key", settings.get("MerchantKey"));
                payment.add("MerchantKey", settings.get("MerchantKey"));
                payment.add("MerchantId", settings.get("MerchantId"));
                payment.add("Salt", settings.get("Salt"));
                payment.addProperty("txnId", "RWM" + System.currentTimeMillis() + "-" + ++transactions);
                payment.add("amount", chosen.get("Charges"));
                payment.add("productInfo", chosen.get("ChargesName"));
                payment.addProperty("firstName", member.get("FirstName"));
                payment.addProperty("email", member.get("EmailId"));
                payment.addProperty("phone", member.get("Mobile"));
                payment.addProperty("sURl", base + "PaymentSuccess");
                payment.addProperty("fUrl", base + "PaymentFailure");
                return payment;
            }
            case "UpdatePaymentStatus": {
                String paymentId = text(in, "TxnId");
                if (member == null || paymentId == null || paymentId.isEmpty()
                        || !member.paymentsStarted.remove(text(in, "MembershipId")))
                    return "The payment could not be confirmed.";
                member.paymentId = paymentId;
                return "Payment successful. Your membership is now active.";
            }
            default:
                return null;
        }
    }

    /** The members other than the viewer whose age and choices meet the criteria that were sent. */
    private JsonArray search(Member viewer, JsonObject in, String base) {
        int from = in.has("AgeFrom") ? in.get("AgeFrom").getAsInt() : 0;
        int to = in.has("AgeTo") ? in.get("AgeTo").getAsInt() : 0;
        JsonArray rows = new JsonArray();
        for (Member member : members.values()) {
            int age = age(member);
            if (member == viewer || from > 0 && age < from || to > 0 && (age < 0 || age > to))
                continue;
            if (matches(in, "BodyType", member) && matches(in, "Complexion", member) && matches(in, "PhysicalStatus", member))
                rows.add(row(member, base));
        }
        return rows;
    }

    private static boolean matches(JsonObject in, String name, Member member) {
        String choice = text(in, name);
        return choice == null || choice.equals(ANY) || choice.equals(member.get(name));
    }

    /** Age in whole years today, from a d/m/yyyy date of birth; -1 without one. */
    private static int age(Member member) {
        try {
            return Period.between(LocalDate.parse(member.get("DateOfBirth"), DATE_OF_BIRTH), LocalDate.now()).getYears();
        } catch (RuntimeException noDate) {
            return -1;
        }
    }

    /** A member as a MemberDetails row. */
    private JsonObject row(Member member, String base) {
        JsonObject row = new JsonObject();
        row.addProperty("Name", member.get("FirstName") + " " + member.get("LastName"));
        row.addProperty("CasteDetail", listText("Religion", member.get("FK_ReligionId")) + ", "
                + listText("Caste", member.get("FK_CasteId")));
        row.addProperty("location", listText("State", member.get("FK_StateId")) + ", "
                + listText("Country", member.get("FK_LivingCountryId")));
        row.addProperty("EmailId", member.get("EmailId"));
        row.addProperty("ProfImage", picture(member, base));
        return row;
    }

    private static String picture(Member member, String base) {
        return member.picture == null ? null : base + "ProfilePicture/" + member.id;
    }

    /** The Text of the item with that Value in one of the data file's lists, or "". */
    private String listText(String list, String value) {
        for (JsonElement item : data.getAsJsonArray(list))
            if (item.getAsJsonObject().get("Value").getAsString().equals(value))
                return item.getAsJsonObject().get("Text").getAsString();
        return "";
    }

    /** Stores the "file" part as the picture of the member whose email is the "authToken" part. */
    private String upload(String contentType, byte[] body) {
        Map<String, String[]> parts = new HashMap<>(); // name -> {content as ISO-8859-1, content type}
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (headersEnd < 0 || !name.find()) continue;
            Matcher type = Pattern.compile("(?i)Content-Type: *(\\S+)").matcher(part.substring(0, headersEnd));
            parts.put(name.group(1), new String[]{part.substring(headersEnd + 4, part.length() - 2),
                    type.find() ? type.group(1) : "application/octet-stream"});
        }
        Member member = parts.containsKey("authToken")
                ? members.get(key(new String(parts.get("authToken")[0].getBytes(ISO_8859_1), UTF_8))) : null;
        if (member == null || !parts.containsKey("file")) return "Member not found.";
        member.picture = parts.get("file")[0].getBytes(ISO_8859_1);
        member.pictureType = parts.get("file")[1];
        return "Profile picture uploaded successfully.";
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }
}
