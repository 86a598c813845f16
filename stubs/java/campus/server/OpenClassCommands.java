// The campus server's stand-in: the school's cameras and the classes' open days (leave part).
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The school's cameras come from the seed's "cameras"; their settings change through UpdateCamera
 * and GetSchoolCameraList pages them. Open days (AddOpenClass) are booked for a class with some of
 * its cameras; the principal's are public at once (IfAudit 1), others wait (0) for UpdateOpenClass to
 * pass (1) or refuse (2) them; seeded ones are passed unless their "audit" says otherwise.
 * GetOpenClassList pages a class's open days, GetSchoolOpenClassList the school's by audit state.
 * GetUserAuditFlag answers the user's rights as codes (522 may book, 526 may audit).
 * GetHongsPayUrl answers the address of a camera's live page; no video is served there.
 * GetEZVIZAccessToken answers the school's camera account (the seed's "cameraAccount"): its user id
 * and the token this server issued it when it started.
 */
public class OpenClassCommands implements CampusServer.CommandSet {

    private final List<JsonObject> openClasses = new CopyOnWriteArrayList<>();
    private final String cameraToken = "at." + java.util.UUID.randomUUID().toString().replace("-", "");
    private int ids;

    @Override
    public void register(CampusServer server) {
        School school = server.school();
        if (school.seed.has("openDays")) {
            for (com.google.gson.JsonElement e : school.seed.getAsJsonArray("openDays")) {
                JsonObject d = e.getAsJsonObject();
                JsonArray cameras = new JsonArray();
                for (String id : School.strs(d, "cameras")) {
                    cameras.add(school.cameras.get(id));
                }
                openClasses.add(openDay(school, school.user(School.str(d, "teacher")), school.classes.get(School.str(d, "classCode")),
                        School.str(d, "start"), School.str(d, "end"), cameras, School.num(d, "audit", 1)));
            }
        }
        server.register("GetSchoolCameraList", call -> School.page(new ArrayList<>(call.school().cameras.values()),
                call.number("p", 1), call.number("ps", 15)));
        server.register("UpdateCamera", this::updateCamera);
        server.register("AddOpenClass", this::addOpenClass);
        server.register("UpdateOpenClass", this::updateOpenClass);
        server.register("GetOpenClassList", call -> page(call, "ClassCode", call.string("classcode")));
        server.register("GetSchoolOpenClassList", call -> page(call, "School", call.school().code()));
        server.register("GetUserAuditFlag", call -> isPrincipal(call) ? "522,526" : teacher(call) != null ? "522" : "");
        server.register("GetHongsPayUrl", this::liveUrl);
        server.register("GetEZVIZAccessToken", this::cameraAccount);
        server.page("/jiankong/api.php", query -> gateCamera(server.school(), query.get("deviceid")));
    }

    /** show_caminfo: the gate camera's in and out recording folders (no video is served there). */
    private static JsonObject gateCamera(School school, String device) {
        JsonObject answer = new JsonObject();
        for (JsonObject camera : school.cameras.values()) {
            if (School.str(camera, "DeviceSerial").equals(device)) {
                JsonObject list = new JsonObject();
                list.addProperty("streamIn", "http://camera-api.example/record/" + device + "/in");
                list.addProperty("streamOut", "http://camera-api.example/record/" + device + "/out");
                answer.add("list", list);
            }
        }
        answer.addProperty("success", answer.has("list"));
        return answer;
    }

    private Object updateCamera(Call call) throws Command.Refusal {
        JsonObject camera = call.school().cameras.get(call.string("cid"));
        if (camera == null) {
            throw new Command.Refusal("摄像头不存在");
        }
        if (teacher(call) == null) {
            throw new Command.Refusal("没有设置权限");
        }
        for (String[] pair : new String[][]{{"cameraID", "CameraId"}, {"deviceID", "DeviceId"},
                {"deviceSerial", "DeviceSerial"}, {"picUrl", "VideoPicURL"}}) {
            if (!call.string(pair[0]).isEmpty()) {
                camera.addProperty(pair[1], call.string(pair[0]));
            }
        }
        return "";
    }

    private synchronized Object addOpenClass(Call call) throws Command.Refusal {
        School school = call.school();
        JsonObject teacher = teacher(call);
        if (teacher == null) {
            throw new Command.Refusal("没有预约权限");
        }
        JsonObject klass = school.classes.get(call.string("classcode"));
        if (klass == null) {
            throw new Command.Refusal("班级不存在");
        }
        String start = call.string("tstart");
        String end = call.string("tend");
        if (start.isEmpty() || end.isEmpty() || start.compareTo(end) >= 0) {
            throw new Command.Refusal("开放时间不正确");
        }
        JsonArray cameras = new JsonArray();
        for (String id : call.string("cameralist").split("[,|]")) {
            if (school.cameras.containsKey(id.trim())) {
                cameras.add(school.cameras.get(id.trim()));
            }
        }
        if (cameras.size() == 0) {
            throw new Command.Refusal("请选择摄像头");
        }
        JsonObject o = openDay(school, teacher, klass, start, end, cameras, isPrincipal(call) ? 1 : 0);
        o.addProperty("IfPlayvoice", call.number("ifplayvoice", 0));
        o.addProperty("IfRecord", call.number("ifrecord", 0));
        o.addProperty("IfPublic", call.number("ifpublic", 1));
        openClasses.add(0, o);
        return School.str(o, "Id");
    }

    private synchronized JsonObject openDay(School school, JsonObject teacher, JsonObject klass, String start, String end,
                                            JsonArray cameras, int audit) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", "O" + (++ids));
        o.addProperty("School", school.code());
        o.addProperty("AddUserId", School.str(teacher, "userId"));
        o.addProperty("ClassCode", School.str(klass, "code"));
        o.addProperty("ClassName", School.str(klass, "name"));
        o.addProperty("VideoName", School.str(klass, "name"));
        o.addProperty("StartDate", start);
        o.addProperty("EndDate", end);
        o.addProperty("IfAudit", audit);
        o.addProperty("Isbefore", 0);
        o.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.add("CameraList", cameras);
        return o;
    }

    private Object updateOpenClass(Call call) throws Command.Refusal {
        if (!isPrincipal(call)) {
            throw new Command.Refusal("没有审核权限");
        }
        for (JsonObject o : openClasses) {
            if (School.str(o, "Id").equals(call.string("openclassid"))) {
                o.addProperty("IfAudit", call.number("state", 0));
                return "";
            }
        }
        throw new Command.Refusal("开放日不存在");
    }

    /** The open days whose field holds the value, of the audit state in "state" or "fstate" (0 waiting, 1 passed, 2 refused; any if absent). */
    private Object page(Call call, String field, String value) {
        int state = call.number(call.string("state").isEmpty() ? "fstate" : "state", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : openClasses) {
            if (School.str(o, field).equals(value) && (state < 0 || School.num(o, "IfAudit", 0) == state)) {
                list.add(o);
            }
        }
        return School.page(list, call.number("p", 1), call.number("ps", 15));
    }

    private Object liveUrl(Call call) throws Command.Refusal {
        for (JsonObject camera : call.school().cameras.values()) {
            if (School.str(camera, "DeviceSerial").equals(call.string("mac"))) {
                return "http://" + call.host + "/live/" + call.string("mac") + "/" + call.string("channelNo")
                        + "?w=" + call.string("w") + "&h=" + call.string("h");
            }
        }
        throw new Command.Refusal("摄像头不存在");
    }

    private Object cameraAccount(Call call) throws Command.Refusal {
        JsonObject account = call.school().seed.getAsJsonObject("cameraAccount");
        if (account == null) {
            throw new Command.Refusal("学校没有摄像头账号");
        }
        JsonObject token = new JsonObject();
        token.addProperty("AccessToken", cameraToken);
        token.addProperty("UserId", School.str(account, "userId"));
        return token;
    }

    private static JsonObject teacher(Call call) {
        JsonObject user = call.school().user(call.first("usercode", "userId"));
        return "teacher".equals(School.str(user, "kind")) ? user : null;
    }

    private static boolean isPrincipal(Call call) {
        return School.num(teacher(call), "identity", 0) == 1;
    }
}
