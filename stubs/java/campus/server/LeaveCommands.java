// The campus server's stand-in: leave notes, leave procedures and the relatives' faces (leave part).
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Kept in memory, newest first:
 * <ul>
 * <li>leave notes a parent sends for a child to the class teacher (AddLeave, UpdateLeave to approve
 * with isaudit 1 or refuse with 2, GetLeaveDetail, GetStudentParentLeaveList for the child's or the
 * parent's notes, GetTeacherLeaveList for the notes to the teacher's classes);</li>
 * <li>leave procedures (ProcedureLeaveAddLeave, a teacher's own leave or one for pupils, audited
 * by the school's principal: ProcedureLeaveGetMyLeaveList, ProcedureLeaveGetWeCanAuditLeaveList,
 * ProcedureLeaveGongGao for pupils' leaves of a class, ProcedureLeaveGetLeaveInfo,
 * ProcedureLeaveAuditLeave; IsAudit 0 submitted, 1 passed, 2 not passed);</li>
 * <li>a pupil's relatives and their faces for face attendance (GetStudentRelativeList,
 * AddStudentRelative, UpdateStudentRelative, RemoveStudentRelative, GetStudentRelativeFaceList,
 * AddStudentRelativeFace, RemoveStudentRelativeFace).</li>
 * </ul>
 */
public class LeaveCommands implements CampusServer.CommandSet {

    private final List<JsonObject> notes = new CopyOnWriteArrayList<>();
    private final List<JsonObject> procedures = new CopyOnWriteArrayList<>();
    private final List<JsonObject> relatives = new CopyOnWriteArrayList<>();
    private final List<JsonObject> faces = new CopyOnWriteArrayList<>();
    private int ids;

    @Override
    public void register(CampusServer server) {
        School school = server.school();
        if (school.seed.has("leaveNotes")) {
            for (JsonElement e : school.seed.getAsJsonArray("leaveNotes")) {
                JsonObject n = e.getAsJsonObject();
                notes.add(0, note(school, school.user(School.str(n, "pupil")), School.str(n, "reason"), "0",
                        School.str(n, "start"), School.str(n, "end")));
            }
        }
        if (school.seed.has("leaveProcedures")) {
            for (JsonElement e : school.seed.getAsJsonArray("leaveProcedures")) {
                try {
                    addProcedure(new Call("ProcedureLeaveAddLeave", e.getAsJsonObject(), server, null));
                } catch (Command.Refusal refusal) {
                    throw new IllegalStateException(refusal);
                }
            }
        }
        server.register("AddLeave", this::addNote);
        server.register("UpdateLeave", this::auditNote);
        server.register("GetLeaveDetail", call -> find(notes, call.first("id", "leaveid"), "请假条不存在"));
        server.register("GetStudentParentLeaveList", this::pupilNotes);
        server.register("GetTeacherLeaveList", this::teacherNotes);
        server.register("ProcedureLeaveAddLeave", this::addProcedure);
        server.register("ProcedureLeaveGetMyLeaveList", call -> procedurePage(call, "UserId", user(call)));
        server.register("ProcedureLeaveGetWeCanAuditLeaveList", this::auditable);
        server.register("ProcedureLeaveGongGao", call -> procedurePage(call, "FromType", "3"));
        server.register("ProcedureLeaveGetLeaveInfo", this::procedureInfo);
        server.register("ProcedureLeaveAuditLeave", this::auditProcedure);
        server.register("GetStudentRelativeList", call -> School.array(owned(relatives, "StudentId", pupil(call))));
        server.register("AddStudentRelative", this::addRelative);
        server.register("UpdateStudentRelative", this::updateRelative);
        server.register("RemoveStudentRelative", this::removeRelative);
        server.register("GetStudentRelativeFaceList",
                call -> School.array(owned(faces, "StudentRelativeId", relative(call).get("Id").getAsString())));
        server.register("AddStudentRelativeFace", this::addFace);
        server.register("RemoveStudentRelativeFace", this::removeFace);
    }

    // ---- leave notes ----

    private Object addNote(Call call) throws Command.Refusal {
        School school = call.school();
        JsonObject pupil = school.user(call.first("userid", "userId"));
        if (pupil != null && "parent".equals(School.str(pupil, "kind"))) {
            pupil = school.user(School.str(pupil, "pupil"));
        }
        if (pupil == null || !"pupil".equals(School.str(pupil, "kind"))) {
            throw new Command.Refusal("学生不存在");
        }
        String start = call.string("starttime");
        String end = call.string("endtime");
        if (start.isEmpty() || end.isEmpty() || start.compareTo(end) >= 0) {
            throw new Command.Refusal("请假时间不正确");
        }
        JsonObject note = note(school, pupil, call.string("reason"), call.string("islunch"), full(start), full(end));
        notes.add(0, note);
        return School.str(note, "Id");
    }

    /** A pending leave note of the pupil to the class's head teacher. */
    private JsonObject note(School school, JsonObject pupil, String reason, String lunch, String start, String end) {
        JsonObject klass = school.classes.get(School.str(pupil, "classCode"));
        JsonObject teacher = school.user(School.str(klass, "headTeacher"));
        JsonObject note = new JsonObject();
        note.addProperty("Id", "L" + next());
        note.addProperty("School", school.code());
        note.addProperty("UserId", School.str(pupil, "userId"));
        note.addProperty("Truename", School.str(pupil, "name"));
        note.addProperty("ClasssCode", School.str(klass, "code"));
        note.addProperty("ClassName", School.str(klass, "name"));
        note.addProperty("TeaherCode", School.str(teacher, "userId"));
        note.addProperty("TeaherName", School.str(teacher, "name"));
        note.addProperty("Reason", reason);
        note.addProperty("IfhaveLunch", lunch);
        note.addProperty("IsAudit", "0");
        note.addProperty("QJSource", "1");
        note.addProperty("LvStartDate", start);
        note.addProperty("LvStartDateString", start);
        note.addProperty("LvEndDate", end);
        note.addProperty("LvEndDateString", end);
        note.addProperty("LeaveDay", days(start, end));
        note.addProperty("CreateDate", now());
        note.addProperty("CreateDateString", now());
        return note;
    }

    private Object auditNote(Call call) throws Command.Refusal {
        JsonObject note = find(notes, call.string("leaveid"), "请假条不存在");
        String state = call.string("isaudit");
        if (!"0".equals(School.str(note, "IsAudit"))) {
            throw new Command.Refusal("请假条已审批");
        }
        if (!"1".equals(state) && !"2".equals(state)) {
            throw new Command.Refusal("审批状态不正确");
        }
        if (!School.str(note, "TeaherCode").equals(user(call))) {
            throw new Command.Refusal("没有审批权限");
        }
        note.addProperty("IsAudit", state);
        note.addProperty("Card1", call.string("reason"));
        return "";
    }

    private Object pupilNotes(Call call) {
        JsonObject user = call.school().user(user(call));
        String pupil = "parent".equals(School.str(user, "kind")) ? School.str(user, "pupil") : user(call);
        return School.page(owned(notes, "UserId", pupil), call.number("pageindex", 1), call.number("pagesize", 15));
    }

    private Object teacherNotes(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject note : notes) {
            if (School.str(note, "TeaherCode").equals(user(call))) {
                list.add(note);
            }
        }
        return School.page(list, call.number("pageindex", 1), call.number("pagesize", 15));
    }

    // ---- leave procedures ----

    /** A leave for several pupils names them as "S1001|S1002" (and their names the same way): each gets a leave. */
    private Object addProcedure(Call call) throws Command.Refusal {
        String[] userIds = call.first("userid", "userId").split("\\|");
        String[] names = call.string("truename").split("\\|");
        for (String userId : userIds) {
            if (call.school().user(userId) == null) {
                throw new Command.Refusal("用户不存在");
            }
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < userIds.length; i++) {
            ids.add(addProcedure(call, call.school().user(userIds[i]), userIds.length == names.length ? names[i] : ""));
        }
        return String.join("|", ids);
    }

    private String addProcedure(Call call, JsonObject user, String name) throws Command.Refusal {
        School school = call.school();
        String start = call.string("starttime");
        String end = call.string("endtime");
        if (start.isEmpty() || end.isEmpty() || start.compareTo(end) >= 0) {
            throw new Command.Refusal("请假时间不正确");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("Id", "Q" + next());
        leave.addProperty("School", school.code());
        leave.addProperty("UserId", School.str(user, "userId"));
        leave.addProperty("FromType", call.string("fromtype"));
        leave.addProperty("Truename", name.isEmpty() ? School.str(user, "name") : name);
        leave.addProperty("ClassCode", call.string("classcode"));
        leave.addProperty("ClassName", call.string("classname"));
        leave.addProperty("QjType", call.number("qjtype", 0));
        leave.addProperty("TeaherCode", call.string("tuserid"));
        leave.addProperty("TeaherName", call.string("tname"));
        leave.addProperty("QjDays", call.string("qjdays"));
        leave.addProperty("QjJieke", call.string("qjjieke"));
        leave.addProperty("Reason", call.string("reason"));
        leave.addProperty("IfhaveLunch", call.string("islunch"));
        leave.addProperty("IsParentKnow", call.string("isParentKnow"));
        leave.addProperty("IsAudit", 0);
        leave.addProperty("LvStartDate", start);
        leave.addProperty("LvStartDateString", start);
        leave.addProperty("LvEndDate", end);
        leave.addProperty("LvEndDateString", end);
        leave.addProperty("CreateDate", now());
        leave.addProperty("CreateDateString", now());
        JsonObject step = new JsonObject();
        step.addProperty("Id", "A" + next());
        step.addProperty("UserId", principal(school));
        step.addProperty("Xm", School.str(school.user(principal(school)), "name"));
        step.addProperty("Xms", "等待审批");
        step.addProperty("IsAudit", 0);
        step.addProperty("Auidttime", "");
        JsonArray steps = new JsonArray();
        steps.add(step);
        leave.add("ProcedureList", steps);
        procedures.add(0, leave);
        return School.str(leave, "Id");
    }

    private Object procedurePage(Call call, String field, String value) {
        int state = call.number("auditstate", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject leave : procedures) {
            if (School.str(leave, field).equals(value) && (state < 0 || School.num(leave, "IsAudit", 0) == state)
                    && (call.string("classcode").isEmpty() || School.str(leave, "ClassCode").equals(call.string("classcode")))) {
                list.add(leave);
            }
        }
        return School.page(list, call.number("p", 1), call.number("ps", 15));
    }

    private Object auditable(Call call) {
        return principal(call.school()).equals(user(call)) ? procedurePage(call, "School", call.school().code())
                : School.page(new ArrayList<>(), 1, 15);
    }

    private Object procedureInfo(Call call) throws Command.Refusal {
        JsonObject leave = find(procedures, call.string("qjid"), "请假不存在").deepCopy();
        JsonArray mine = new JsonArray();
        for (JsonElement step : leave.getAsJsonArray("ProcedureList")) {
            if (School.str(step.getAsJsonObject(), "UserId").equals(user(call))
                    && School.num(step.getAsJsonObject(), "IsAudit", 0) == 0) {
                mine.add(step);
            }
        }
        leave.add("CurUserAuditList", mine);
        return leave;
    }

    private Object auditProcedure(Call call) throws Command.Refusal {
        JsonObject leave = find(procedures, call.string("qjid"), "请假不存在");
        int state = call.number("audit", -1);
        if (state != 1 && state != 2) {
            throw new Command.Refusal("审批状态不正确");
        }
        for (JsonElement e : leave.getAsJsonArray("ProcedureList")) {
            JsonObject step = e.getAsJsonObject();
            if (School.str(step, "Id").equals(call.string("auditid")) && School.str(step, "UserId").equals(user(call))) {
                if (School.num(step, "IsAudit", 0) != 0) {
                    throw new Command.Refusal("已审批");
                }
                step.addProperty("IsAudit", state);
                step.addProperty("Auidttime", now());
                leave.addProperty("IsAudit", state);
                return "";
            }
        }
        throw new Command.Refusal("没有审批权限");
    }

    // ---- relatives and faces ----

    private Object addRelative(Call call) throws Command.Refusal {
        String name = call.string("relative").trim();
        if (name.isEmpty()) {
            throw new Command.Refusal("请填写称谓");
        }
        JsonObject relative = new JsonObject();
        relative.addProperty("Id", next());
        relative.addProperty("School", call.school().code());
        relative.addProperty("StudentId", pupil(call));
        relative.addProperty("Appellation", name);
        relative.addProperty("CoverUrl", "");
        relative.addProperty("FaceCount", 0);
        relative.addProperty("CreateDate", now());
        relatives.add(relative);
        return relative;
    }

    private Object updateRelative(Call call) throws Command.Refusal {
        if (call.string("relative").trim().isEmpty()) {
            throw new Command.Refusal("请填写称谓");
        }
        relative(call).addProperty("Appellation", call.string("relative").trim());
        return "";
    }

    private Object removeRelative(Call call) throws Command.Refusal {
        JsonObject relative = relative(call);
        relatives.remove(relative);
        faces.removeAll(owned(faces, "StudentRelativeId", relative.get("Id").getAsString()));
        return "";
    }

    private Object addFace(Call call) throws Command.Refusal {
        JsonObject relative = relative(call);
        if (call.string("faceUrl").isEmpty()) {
            throw new Command.Refusal("请上传人脸照片");
        }
        JsonObject face = new JsonObject();
        face.addProperty("Id", next());
        face.addProperty("School", call.school().code());
        face.addProperty("StudentRelativeId", relative.get("Id").getAsInt());
        face.addProperty("FaceUrl", call.string("faceUrl"));
        face.addProperty("CreateDate", now());
        faces.add(face);
        counted(relative);
        return "";
    }

    private Object removeFace(Call call) throws Command.Refusal {
        JsonObject relative = relative(call);
        for (JsonObject face : owned(faces, "StudentRelativeId", relative.get("Id").getAsString())) {
            if (face.get("Id").getAsString().equals(call.string("relativeFaceId"))) {
                faces.remove(face);
                counted(relative);
                return "";
            }
        }
        throw new Command.Refusal("人脸不存在");
    }

    private void counted(JsonObject relative) {
        List<JsonObject> own = owned(faces, "StudentRelativeId", relative.get("Id").getAsString());
        relative.addProperty("FaceCount", own.size());
        relative.addProperty("CoverUrl", own.isEmpty() ? "" : School.str(own.get(0), "FaceUrl"));
    }

    /** The pupil whose relatives these are: the pupil, or a parent's pupil. */
    private String pupil(Call call) {
        JsonObject user = call.school().user(user(call));
        return "parent".equals(School.str(user, "kind")) ? School.str(user, "pupil") : user(call);
    }

    private JsonObject relative(Call call) throws Command.Refusal {
        for (JsonObject relative : owned(relatives, "StudentId", pupil(call))) {
            if (relative.get("Id").getAsString().equals(call.string("relativeId"))) {
                return relative;
            }
        }
        throw new Command.Refusal("亲属不存在");
    }

    // ---- helpers ----

    private static String user(Call call) {
        return call.first("userid", "userId").isEmpty() ? call.userId() : call.first("userid", "userId");
    }

    /** The school's principal (identity 1), who audits leave procedures. */
    private static String principal(School school) {
        for (JsonObject teacher : school.users("teacher")) {
            if (School.num(teacher, "identity", 0) == 1) {
                return School.str(teacher, "userId");
            }
        }
        return "";
    }

    private static List<JsonObject> owned(List<JsonObject> all, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (School.str(o, field).equals(value)) {
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> all, String id, String missing) throws Command.Refusal {
        for (JsonObject o : all) {
            if (School.str(o, "Id").equals(id)) {
                return o;
            }
        }
        throw new Command.Refusal(missing);
    }

    private synchronized int next() {
        return ++ids;
    }

    /** The days a note spans, as the app counts them: the whole 24 hours from start to end, plus one. */
    private static String days(String start, String end) {
        return String.valueOf(Duration.between(time(start), time(end)).toHours() / 24 + 1);
    }

    /** A time as the screens send it ("yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss"), with seconds. */
    private static String full(String text) {
        return text.length() >= 19 ? text.substring(0, 19) : text + " 00:00:00".substring(text.length() - 10);
    }

    private static LocalDateTime time(String text) {
        return LocalDateTime.parse(full(text), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
