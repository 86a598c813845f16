// The campus server's stand-in: the school's state in memory, loaded from the seed file.
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The seed's school, departments, grades, classes, teachers, pupils, parents, custom groups and
 * accounts, and what the app's calls change: push tokens, online devices, sent login codes,
 * invitations, audit switches and the offered app release.
 */
public class School {
    /** The seed as read, for the command sets' own sections. */
    public final JsonObject seed;
    public final JsonObject school;
    public final Map<String, JsonObject> departments = new LinkedHashMap<>();
    public final Map<String, JsonObject> grades = new LinkedHashMap<>();
    public final Map<String, JsonObject> classes = new LinkedHashMap<>();
    /** Teachers, pupils and parents by user id; each carries "kind": teacher, pupil or parent. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> groups = new LinkedHashMap<>();
    public final Map<String, JsonObject> cameras = new LinkedHashMap<>();
    public final List<JsonObject> accounts = new ArrayList<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> onlineDevices = new ConcurrentHashMap<>();
    public final Map<String, String> loginCodes = new ConcurrentHashMap<>();
    public final List<JsonObject> invitations = new CopyOnWriteArrayList<>();
    /** Uploaded files: Id, Url, FileName, UploadFileType (1 image, 2 video, 3 audio), Owner, Category, AlbumId, GrowId. */
    public final List<JsonObject> uploads = new CopyOnWriteArrayList<>();
    /** Growing records (posts) that AddGrowingV2 added: its parameters with Id, UserId and CreateDate. */
    public final List<JsonObject> growings = new CopyOnWriteArrayList<>();
    /** Trends and pictures a user collected (AddGrowing2): targetId, growingType, category, photourl (a picture) and CreateDate, by the user's id. */
    public final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();
    /** Growth-path messages (a comment or praise on a user's trend) by the user they are for, newest first. */
    public final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** Study tracks (a pupil's use of a learning app: StudyTrack's fields), in the order added. */
    public final List<JsonObject> studyTracks = new CopyOnWriteArrayList<>();
    public volatile JsonObject appRelease;

    public static School load(Path seed) throws IOException {
        return new School(JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8))
                .getAsJsonObject());
    }

    School(JsonObject seed) {
        this.seed = seed;
        school = seed.getAsJsonObject("school");
        index(seed, "departments", "code", departments, null);
        index(seed, "grades", "code", grades, null);
        index(seed, "classes", "code", classes, null);
        index(seed, "teachers", "userId", users, "teacher");
        index(seed, "pupils", "userId", users, "pupil");
        index(seed, "parents", "userId", users, "parent");
        index(seed, "customGroups", "code", groups, null);
        index(seed, "cameras", "Id", cameras, null);
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            accounts.add(account.getAsJsonObject());
        }
        appRelease = seed.getAsJsonObject("appRelease");
    }

    private static void index(JsonObject seed, String list, String key, Map<String, JsonObject> into, String kind) {
        if (seed.has(list)) {
            for (JsonElement e : seed.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (kind != null) {
                    o.addProperty("kind", kind);
                }
                into.put(o.get(key).getAsString(), o);
            }
        }
    }

    public String code() {
        return school.get("code").getAsString();
    }

    public JsonObject user(String userId) {
        return users.get(userId);
    }

    public List<JsonObject> users(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : users.values()) {
            if (kind.equals(str(user, "kind"))) {
                list.add(user);
            }
        }
        return list;
    }

    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static List<String> strs(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o != null && o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    public static int num(JsonObject o, String key, int otherwise) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : otherwise;
    }

    /** The pupils of a class. */
    public List<JsonObject> pupilsOf(String classCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pupil : users("pupil")) {
            if (classCode.equals(str(pupil, "classCode"))) {
                list.add(pupil);
            }
        }
        return list;
    }

    public List<JsonObject> teachersOf(String departmentCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject teacher : users("teacher")) {
            if (strs(teacher, "departments").contains(departmentCode)) {
                list.add(teacher);
            }
        }
        return list;
    }

    public List<JsonObject> parentsOf(String pupilId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject parent : users("parent")) {
            if (pupilId.equals(str(parent, "pupil"))) {
                list.add(parent);
            }
        }
        return list;
    }

    /** The class a user belongs to: a pupil's, a parent's pupil's, or the first a teacher teaches. */
    public String classOf(JsonObject user) {
        switch (str(user, "kind")) {
            case "pupil":
                return str(user, "classCode");
            case "parent":
                return classOf(user(str(user, "pupil")));
            default:
                List<String> taught = strs(user, "classes");
                return taught.isEmpty() ? "" : taught.get(0);
        }
    }

    /** The classes a user sees: all for the school's administrators, else their own. */
    public List<JsonObject> classesOf(String userId) {
        JsonObject user = user(userId);
        List<JsonObject> list = new ArrayList<>();
        if (user == null || num(user, "identity", 0) == 1) {
            list.addAll(classes.values());
        } else if ("teacher".equals(str(user, "kind"))) {
            for (String code : strs(user, "classes")) {
                list.add(classes.get(code));
            }
        } else if (classes.containsKey(classOf(user))) {
            list.add(classes.get(classOf(user)));
        }
        return list;
    }

    /** A user has the app bound when a push token was set for them (or, for a pupil, a parent). */
    public boolean isBound(String userId) {
        if (tokens.containsKey(userId)) {
            return true;
        }
        for (JsonObject parent : parentsOf(userId)) {
            if (tokens.containsKey(str(parent, "userId"))) {
                return true;
            }
        }
        return false;
    }

    /** An account as sst.common.model.Account reads it. */
    public JsonObject account(JsonObject login, String userId) {
        JsonObject user = user(userId);
        String kind = str(user, "kind");
        String classCode = classOf(user);
        JsonObject klass = classes.get(classCode);
        JsonObject grade = klass == null ? null : grades.get(str(klass, "grade"));
        JsonObject a = new JsonObject();
        a.addProperty("UserId", userId);
        a.addProperty("TrueName", str(user, "name"));
        a.addProperty("Sex", num(user, "sex", 0));
        a.addProperty("Mobile", str(user, "mobile"));
        a.addProperty("Avatar", str(user, "avatar"));
        a.addProperty("SchoolCode", code());
        a.addProperty("ScholCode", code());
        a.addProperty("SchoolName", str(school, "name"));
        a.addProperty("SchoolType", str(school, "type"));
        a.addProperty("SchoolFunCode", str(school, "funCode"));
        if (school.has("studentTimes")) {
            a.add("StudentTimeList", school.get("studentTimes"));
            a.add("TeacherTimeList", school.get("teacherTimes"));
        }
        int role = "teacher".equals(kind) ? num(user, "userType", 2) : "pupil".equals(kind) ? 3 : 4;
        a.addProperty("UserType", role);
        a.addProperty("Role", String.valueOf(role));
        a.addProperty("Identity", "teacher".equals(kind) ? num(user, "identity", 2) : role);
        a.addProperty("UserAccountType", 0);
        a.addProperty("ClassCode", classCode);
        a.addProperty("OldClassCode", classCode);
        a.addProperty("ClassName", str(klass, "name"));
        a.addProperty("Grade", str(grade, "code"));
        a.addProperty("GradeName", str(grade, "name"));
        a.addProperty("GradeGBK", num(grade, "gbk", 0));
        if ("parent".equals(kind)) {
            a.addProperty("FamilyStudentUserId", str(user, "pupil"));
            a.addProperty("Relationship", str(user, "relationship"));
        }
        if (user.has("traits")) {
            a.add("TeDianList", user.get("traits"));
        }
        a.addProperty("IsClose", num(user, "isClose", 0));
        a.addProperty("IsSendRecipes", num(user, "sendRecipes", 0) == 1);
        a.addProperty("IsSendWeekPlan", num(user, "sendWeekPlan", 0) == 1);
        JsonObject rule = new JsonObject();
        rule.addProperty("IsCanSendNotice", num(user, "sendNotice", 0));
        a.add("UserRule", rule);
        a.addProperty("IsShowVip", num(user, "showVip", num(school, "showVip", 0)));
        if (user.has("birthday")) {
            a.addProperty("Birthday", str(user, "birthday").split(" ")[0] + " 00:00:00"); // the server's date-time form
        }
        if (user.has("profile")) {
            // What ProfileCommands saved (blood type, dream, address).
            for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("profile").entrySet()) {
                a.add(e.getKey(), e.getValue());
            }
        }
        a.addProperty("MailNum", str(login, "username"));
        a.addProperty("yhm", str(login, "username"));
        a.addProperty("mm", str(login, "password"));
        return a;
    }

    /** A teacher or pupil as the contact lists read it (ContactUser, Employee, SingleClassPersonal). */
    public JsonObject contact(JsonObject user) {
        String userId = str(user, "userId");
        JsonObject c = new JsonObject();
        c.addProperty("UserCode", userId);
        c.addProperty("TrueName", str(user, "name"));
        c.addProperty("Name", str(user, "name"));
        c.addProperty("Avatar", str(user, "avatar"));
        c.addProperty("School", code());
        c.addProperty("SchoolType", str(school, "type"));
        c.addProperty("UserAccountType", 0);
        c.addProperty("IsBindToken", isBound(userId) ? 1 : 0);
        c.addProperty("GrowState", num(user, "growState", 1));
        c.addProperty("CommmentState", num(user, "commentState", 1));
        if ("teacher".equals(str(user, "kind"))) {
            List<String> departments = strs(user, "departments");
            String dept = departments.isEmpty() ? "" : departments.get(0);
            c.addProperty("Deptcode", dept);
            c.addProperty("DepatName", str(this.departments.get(dept), "name"));
            c.addProperty("Tel1", str(user, "mobile"));
            c.addProperty("MailNumber", mailNumber(userId));
            c.addProperty("type", 1);
        } else {
            String classCode = classOf(user);
            c.addProperty("ClassCode", classCode);
            c.addProperty("ClassName", str(classes.get(classCode), "name"));
            List<JsonObject> parents = parentsOf(userId);
            c.addProperty("JzTel", parents.isEmpty() ? "" : str(parents.get(0), "mobile"));
            c.addProperty("FamilyPhone", parents.isEmpty() ? "" : str(parents.get(0), "mobile"));
            c.addProperty("MailNumber", mailNumber(userId));
            c.addProperty("type", 4);
        }
        return c;
    }

    /** A user's mail number (what their login answers as MailNum): their account's username, else their user id. */
    public String mailNumber(String userId) {
        for (JsonObject account : accounts) {
            if (strs(account, "users").contains(userId)) {
                return str(account, "username");
            }
        }
        return userId;
    }

    /** A class as WinChooseClass reads it. */
    public JsonObject classInfo(JsonObject klass) {
        JsonObject c = new JsonObject();
        String code = str(klass, "code");
        c.addProperty("Code", code);
        c.addProperty("Name", str(klass, "name"));
        c.addProperty("GradeCode", str(klass, "grade"));
        c.addProperty("ParCode", str(klass, "grade"));
        c.addProperty("NianJiCode", str(klass, "grade"));
        c.addProperty("OldCode", code);
        c.addProperty("BanZhuRen", str(user(str(klass, "headTeacher")), "name"));
        c.addProperty("UserTotalCount", pupilsOf(code).size());
        c.addProperty("SSTDataAudit", num(klass, "audit", 0));
        return c;
    }

    /** One page of a list: {CurrentPage, TotalPage, TotalItemCount, List}; pages count from 1. */
    public static JsonObject page(List<JsonObject> all, int page, int size) {
        size = size > 0 ? size : 20;
        page = Math.max(page, 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("CurrentPage", page);
        o.addProperty("TotalPage", (all.size() + size - 1) / size);
        o.addProperty("TotalItemCount", all.size());
        o.add("List", list);
        return o;
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }
}
