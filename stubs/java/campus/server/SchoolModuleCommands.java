// The campus server's stand-in: the school modules (home page, honors, second classroom, visitors, patrol, class e-card, sports bracelet).
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Seed sections: "banners", "honors" (with the pupils awarded and the applications to audit), "secondClassrooms", "visitors",
 * "patrolAddresses" (card number to place). Check-ins, visits, patrol logs and bracelet
 * uploads are kept as the app sends them. GetUserLazyStatisticsMessageCountList counts, per module asked,
 * what the other sets hold for the user that arrived since the app's last sync.
 */
public class SchoolModuleCommands implements CampusServer.CommandSet {
    private final List<JsonObject> banners = new CopyOnWriteArrayList<>();
    private final List<JsonObject> honors = new CopyOnWriteArrayList<>();
    private final List<JsonObject> classrooms = new CopyOnWriteArrayList<>();
    private final List<JsonObject> visitors = new CopyOnWriteArrayList<>();
    private final Map<String, String> patrolAddresses = new ConcurrentHashMap<>();
    private final List<JsonObject> patrolLogs = new CopyOnWriteArrayList<>();
    /** Check-ins as "userId/yyyy-MM-dd". */
    private final Set<String> signs = new CopyOnWriteArraySet<>();
    private final List<JsonObject> braceletUploads = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    @Override
    public void register(CampusServer server) {
        JsonObject seed = server.school().seed;
        copy(seed, "banners", banners);
        copy(seed, "honors", honors);
        copy(seed, "secondClassrooms", classrooms);
        copy(seed, "visitors", visitors);
        for (JsonObject v : visitors) { // the visited teacher (userCode) by name, as the app shows people
            v.addProperty("Who", School.str(server.school().user(School.str(v, "userCode")), "name"));
        }
        if (seed.has("patrolAddresses")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("patrolAddresses").entrySet()) {
                patrolAddresses.put(e.getKey(), e.getValue().getAsString());
            }
        }
        server.register("AppIndexPageFastMessage", this::fastMessage);
        server.register("UserActiveList", this::banners);
        server.register("IsSign", this::isSigned);
        server.register("AddSign", this::sign);
        server.register("ZouYHonorTeacherList", this::honors);
        server.register("ZouYHonorTeacherDetail", this::honorDetail);
        server.register("ZouYHonorStudentList", this::pupilHonors);
        server.register("SecondClassTeacherList", this::classrooms);
        server.register("SecondClassStudentList", this::classrooms);
        server.register("SecondClassDetail", this::classroomDetail);
        server.register("SecondClassEdit", this::editClassroom);
        server.register("SecondClassUpdateStatus", this::updateClassroom);
        server.register("GetSchoolVisitSignUserList", this::visitors);
        server.register("UpdateVisitSignUser", this::updateVisitor);
        server.register("AddTeacherPatrolUserLog", this::patrol);
        server.register("GetTeacherPatrolUserLogPageList", this::patrolLogs);
        server.register("AddAndUpdatePatrolAddress", this::patrolAddress);
        server.register("GetRedirectLinsheinUrl", this::classCardUrl);
        server.register("AddSportBraceletActivity", this::braceletUpload);
        server.register("GetUserLazyStatisticsMessageCountList", this::unreadCounts);
    }

    private static void copy(JsonObject seed, String key, List<JsonObject> into) {
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                into.add(e.getAsJsonObject().deepCopy());
            }
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject user(Call call, String userId) throws Command.Refusal {
        JsonObject user = call.school().user(userId);
        if (user == null) {
            throw new Command.Refusal("用户不存在");
        }
        return user;
    }

    /**
     * The home page's class summary: the class's pupils, of whom none swiped a card here (no card
     * reader reports to this stand-in) and those on leave now; the user's unread notices; the leave
     * notes: a teacher's still to audit, or a pupil's (a parent's child's).
     */
    private Object fastMessage(Call call) throws Command.Refusal {
        School school = call.school();
        JsonObject user = user(call, call.userId());
        String classCode = call.first("classcode", "banzhurenClassCode");
        if (classCode.isEmpty()) {
            classCode = school.classOf(user);
        }
        int onLeave = 0;
        for (JsonObject pupil : school.pupilsOf(classCode)) {
            for (JsonElement e : listOf(call, "GetStudentParentLeaveList", "userid", School.str(pupil, "userId"))) {
                JsonObject note = e.getAsJsonObject();
                if (School.num(note, "IsAudit", 0) != 2 && School.str(note, "LvStartDate").compareTo(now()) <= 0
                        && School.str(note, "LvEndDate").compareTo(now()) >= 0) {
                    onLeave++;
                    break;
                }
            }
        }
        boolean teacher = "teacher".equals(School.str(user, "kind"));
        JsonArray leaves = new JsonArray();
        for (JsonElement e : listOf(call, teacher ? "GetTeacherLeaveList" : "GetStudentParentLeaveList", "userid", call.userId())) {
            if (!teacher || School.num(e.getAsJsonObject(), "IsAudit", 0) == 0) {
                leaves.add(homeLeave(e.getAsJsonObject()));
            }
        }
        JsonArray leaveObject = new JsonArray();
        if (leaves.size() > 0) {
            JsonObject leave = new JsonObject();
            leave.addProperty("LeaveType", 9); // ContentType.LEAVE: the leave notes' list
            leave.add("LeaveInfo", leaves);
            leaveObject.add(leave);
        }
        JsonArray notices = new JsonArray();
        for (JsonElement e : listOf(call, "GetUserSendAndRecivedNoteList", "usercode", call.userId())) {
            if (School.num(e.getAsJsonObject(), "IsViewNote", 0) == 0) {
                notices.add(e);
            }
        }
        JsonObject kaoqing = new JsonObject();
        kaoqing.addProperty("ClassUserCount", school.pupilsOf(classCode).size());
        kaoqing.addProperty("StudentCardCount", 0);
        kaoqing.addProperty("OStudentCardCount", 0);
        kaoqing.addProperty("StudentLeaveCount", onLeave);
        kaoqing.add("LeaveList", teacher ? new JsonArray() : leaveObject);
        JsonObject value = new JsonObject();
        value.add("NoteObject", notices);
        value.add("KaoqingObject", kaoqing);
        value.add("LeavelObject", teacher ? leaveObject : new JsonArray());
        return value;
    }

    /** The whole list that another set's paged command answers for the parameters (keys and values in turn). */
    private static JsonArray listOf(Call call, String cmd, String... keysAndValues) throws Command.Refusal {
        JsonObject params = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        params.addProperty("pagesize", Short.MAX_VALUE);
        params.addProperty("ps", Short.MAX_VALUE);
        return ((JsonObject) call.server.command(cmd).handle(new Call(cmd, params, call.server, call.host))).getAsJsonArray("List");
    }

    /**
     * UnreadRemind per module of appcode ("|" between ids): what arrived for the user at or after lastVisitDate
     * (milliseconds; the server's times are to the second): received notices still unread (1), homework set for
     * the pupil (20), photos others added to the class's albums (25); nothing else is held for a module here.
     */
    private Object unreadCounts(Call call) throws Command.Refusal {
        School school = call.school();
        JsonObject user = user(call, call.userId());
        String userId = School.str(user, "userId");
        String classCode = call.string("classcode").isEmpty() ? school.classOf(user) : call.string("classcode");
        long last;
        try {
            last = Long.parseLong(call.string("lastVisitDate"));
        } catch (NumberFormatException e) {
            last = 0;
        }
        String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last));
        JsonArray counts = new JsonArray();
        for (String module : call.string("appcode").split("\\|")) {
            if (!module.trim().matches("-?\\d+")) {
                continue;
            }
            int count = 0;
            switch (Integer.parseInt(module.trim())) {
                case 1:
                    for (JsonElement e : listOf(call, "GetUserSendAndRecivedNoteList", "usercode", userId)) {
                        JsonObject note = e.getAsJsonObject();
                        count += School.num(note, "IsViewNote", 0) == 0 && School.str(note, "SendDate").compareTo(since) >= 0 ? 1 : 0;
                    }
                    break;
                case 20:
                    for (JsonElement e : listOf(call, "GetUserHomeWorkList", "userid", userId)) {
                        count += School.str(e.getAsJsonObject().getAsJsonObject("HomeWorkInfo"), "BeginDate").compareTo(since) >= 0 ? 1 : 0;
                    }
                    break;
                case 25:
                    for (JsonElement e : listOf(call, "GetClassAlbumPhotoList", "usercode", userId, "oldclasscode", classCode)) {
                        JsonObject photo = e.getAsJsonObject();
                        count += !userId.equals(School.str(photo, "UserId")) && School.str(photo, "CreateDate").compareTo(since) >= 0 ? 1 : 0;
                    }
                    break;
                default:
                    break;
            }
            JsonObject remind = new JsonObject();
            remind.addProperty("AppId", Integer.parseInt(module.trim()));
            remind.addProperty("UnReadCount", count);
            counts.add(remind);
        }
        return counts;
    }

    /** A leave note as the home page reads it (HomeLeave: a number for Id, ClassCode). */
    private static JsonObject homeLeave(JsonObject note) {
        JsonObject h = new JsonObject();
        h.addProperty("Id", Integer.parseInt(School.str(note, "Id").replaceAll("\\D", "")));
        for (String key : new String[]{"School", "UserId", "Truename", "ClassName", "TeaherCode", "TeaherName", "Reason",
                "LvStartDate", "LvStartDateString", "LvEndDate", "LvEndDateString", "CreateDate", "CreateDateString"}) {
            h.addProperty(key, School.str(note, key));
        }
        h.addProperty("ClassCode", School.str(note, "ClasssCode"));
        h.addProperty("IsAudit", School.num(note, "IsAudit", 0));
        return h;
    }

    /** The banners (ActorInfo) on offer to the user's kind: teacher, pupil or parent, or everyone. */
    private Object banners(Call call) throws Command.Refusal {
        String kind = School.str(user(call, call.first("user", "userId")), "kind");
        JsonArray list = new JsonArray();
        for (JsonObject banner : banners) {
            String to = School.str(banner, "to");
            if (to.isEmpty() || to.equals(kind)) {
                JsonObject a = new JsonObject();
                a.addProperty("Key", School.str(banner, "key"));
                a.addProperty("Url", School.str(banner, "url"));
                a.addProperty("IconUrl", School.str(banner, "icon"));
                a.addProperty("Identity", kind);
                a.addProperty("PositionType", School.num(banner, "position", 0));
                a.addProperty("ClickType", School.num(banner, "click", 0));
                list.add(a);
            }
        }
        return list;
    }

    private Object isSigned(Call call) throws Command.Refusal {
        user(call, call.string("userId"));
        return signs.contains(call.string("userId") + "/" + today()) ? 1 : 0;
    }

    private Object sign(Call call) throws Command.Refusal {
        user(call, call.string("userId"));
        if (!signs.add(call.string("userId") + "/" + today())) {
            throw new Command.Refusal("今天已签到");
        }
        return "签到成功";
    }

    private static int pageIndex(Call call) {
        return call.number("PageIndex", call.number("p", 1));
    }

    private static int pageSize(Call call, int otherwise) {
        return call.number("PageSize", call.number("ps", otherwise));
    }

    /** The honors of the school (a teacher's view): Cyzz. */
    private Object honors(Call call) {
        List<JsonObject> list = new ArrayList<>();
        int sort = 0;
        for (JsonObject honor : honors) {
            JsonObject c = new JsonObject();
            c.addProperty("Id", School.str(honor, "id"));
            c.addProperty("Name", School.str(honor, "name"));
            c.addProperty("ImgUrl", School.str(honor, "img"));
            c.addProperty("State", String.valueOf(School.strs(honor, "awarded").size()));
            c.addProperty("WeiShen", String.valueOf(applications(call.school(), honor, call.string("ClassCode")).size()));
            c.addProperty("Grade", String.valueOf(School.num(call.school().grades.get(School.str(honor, "grade")), "gbk", 0))); // the grade's number
            c.addProperty("SchoolCode", call.school().code());
            c.addProperty("Sort", String.valueOf(++sort));
            list.add(c);
        }
        return School.page(list, pageIndex(call), pageSize(call, 60));
    }

    private JsonObject honor(String id) throws Command.Refusal {
        for (JsonObject honor : honors) {
            if (School.str(honor, "id").equals(id)) {
                return honor;
            }
        }
        throw new Command.Refusal("荣誉不存在");
    }

    /** The applications for an honor (pupil and date) still to audit, of the class (or all). */
    private static List<JsonObject> applications(School school, JsonObject honor, String classCode) {
        List<JsonObject> list = new ArrayList<>();
        if (honor.has("applied")) {
            for (JsonElement e : honor.getAsJsonArray("applied")) {
                JsonObject pupil = school.user(School.str(e.getAsJsonObject(), "pupil"));
                if (pupil != null && (classCode.isEmpty() || classCode.equals(School.str(pupil, "classCode")))) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** The pupils who applied for an honor and await the audit, of the class asked for (or all): CyzzDetail. */
    private Object honorDetail(Call call) throws Command.Refusal {
        School school = call.school();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject application : applications(school, honor(call.string("HonorId")), call.string("ClassCode"))) {
            JsonObject pupil = school.user(School.str(application, "pupil"));
            JsonObject d = new JsonObject();
            d.addProperty("TrueName", School.str(pupil, "name"));
            d.addProperty("Avater", School.str(pupil, "avatar"));
            d.addProperty("AuditDate", School.str(application, "date"));
            list.add(d);
        }
        return School.page(list, pageIndex(call), pageSize(call, 15));
    }

    /** A pupil's (or their parent's) honors: each honor, won or not. */
    private Object pupilHonors(Call call) throws Command.Refusal {
        JsonObject user = user(call, call.string("UserId"));
        String pupilId = "parent".equals(School.str(user, "kind")) ? School.str(user, "pupil") : School.str(user, "userId");
        JsonArray honorList = new JsonArray();
        for (JsonObject honor : honors) {
            boolean won = School.strs(honor, "awarded").contains(pupilId);
            JsonObject h = new JsonObject();
            h.addProperty("HonorImg", School.str(honor, "img"));
            h.addProperty("HonorState", won ? "1" : "0");
            h.addProperty("HonorStateMessage", School.str(honor, "name") + (won ? " 已获得" : " 未获得"));
            h.addProperty("HonorUserState", won ? "1" : "0");
            honorList.add(h);
        }
        JsonObject item = new JsonObject();
        item.addProperty("HonorHeadImg", School.str(call.school().user(pupilId), "avatar"));
        item.add("honorList", honorList);
        JsonObject page = new JsonObject();
        page.addProperty("CurrentPage", 1);
        page.addProperty("TotalPage", 1);
        page.addProperty("TotalItemCount", honorList.size());
        page.add("List", item);
        return page;
    }

    private JsonObject classroom(String id) throws Command.Refusal {
        for (JsonObject c : classrooms) {
            if (School.str(c, "Id").equals(id)) {
                return c.deepCopy();
            }
        }
        throw new Command.Refusal("课堂不存在");
    }

    /** A teacher sees the classes they teach; a pupil or parent sees their class. */
    private Object classrooms(Call call) throws Command.Refusal {
        School school = call.school();
        String userId = call.string("UserId");
        JsonObject user = user(call, userId);
        List<String> codes = new ArrayList<>();
        if (!call.string("ClassCode").isEmpty()) {
            codes.add(call.string("ClassCode"));
        } else if ("teacher".equals(School.str(user, "kind"))) {
            for (JsonObject c : school.classesOf(userId)) {
                codes.add(School.str(c, "code"));
            }
        } else {
            codes.add(school.classOf(user));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : classrooms) {
            if (codes.contains(School.str(c, "Classcode"))) {
                list.add(classroom(School.str(c, "Id")));
            }
        }
        return School.page(list, pageIndex(call), pageSize(call, 10));
    }

    private Object classroomDetail(Call call) throws Command.Refusal {
        JsonObject c = classroom(call.string("Id"));
        for (JsonObject stored : classrooms) {
            if (School.str(stored, "Id").equals(call.string("Id"))) {
                stored.addProperty("ViewCount", School.num(stored, "ViewCount", 0) + 1);
            }
        }
        return c;
    }

    /** Writes the teacher's text and pictures into a classroom of the theme (a new one without Id). */
    private Object editClassroom(Call call) throws Command.Refusal {
        JsonObject teacher = user(call, call.string("UserId"));
        if (call.string("Context").trim().isEmpty() && call.string("ImgUrls").isEmpty()) {
            throw new Command.Refusal("请填写内容或上传图片");
        }
        JsonObject c = null;
        for (JsonObject stored : classrooms) {
            if (!call.string("Id").isEmpty() && School.str(stored, "Id").equals(call.string("Id"))) {
                c = stored;
            }
        }
        if (c == null) {
            c = new JsonObject();
            c.addProperty("Id", String.valueOf(ids.incrementAndGet()));
            c.addProperty("School", call.school().code());
            c.addProperty("Classcode", call.string("ClassCode"));
            c.addProperty("ClassName", School.str(call.school().classes.get(call.string("ClassCode")), "name"));
            JsonObject theme = new JsonObject();
            theme.addProperty("Id", call.string("ZhuTiId"));
            theme.addProperty("Title", call.string("Title"));
            c.add("ZhuTiInfo", theme);
            classrooms.add(c);
        }
        c.addProperty("UserId", School.str(teacher, "userId"));
        c.addProperty("TrueName", School.str(teacher, "name"));
        c.addProperty("Title", call.string("Title"));
        c.addProperty("Context", call.string("Context"));
        c.addProperty("ImgUrl", call.string("ImgUrls"));
        JsonArray images = new JsonArray();
        for (String url : call.string("ImgUrls").split(",")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        c.add("ImgList", images);
        c.addProperty("UpdateDate", now());
        c.addProperty("PostDate", now());
        return School.str(c, "Id");
    }

    /** The author takes pictures (State 3) or text (State 4) out of a classroom. */
    private Object updateClassroom(Call call) throws Command.Refusal {
        for (JsonObject stored : classrooms) {
            if (School.str(stored, "Id").equals(call.string("Id"))) {
                if (!School.str(stored, "UserId").equals(call.string("UserId"))) {
                    throw new Command.Refusal("只能修改自己发布的内容");
                }
                switch (call.number("State", 0)) {
                    case 3:
                        stored.addProperty("ImgUrl", "");
                        stored.add("ImgList", new JsonArray());
                        return "";
                    case 4:
                        stored.addProperty("Context", "");
                        return "";
                    default:
                        throw new Command.Refusal("不支持的操作");
                }
            }
        }
        throw new Command.Refusal("课堂不存在");
    }

    /** The school's visitor records, newest first; getme=yes keeps the user's own, key filters name, phone or unit. */
    private Object visitors(Call call) {
        String key = call.string("key");
        boolean mine = "yes".equals(call.string("getme"));
        List<JsonObject> list = new ArrayList<>();
        for (int i = visitors.size() - 1; i >= 0; i--) {
            JsonObject v = visitors.get(i);
            boolean match = key.isEmpty() || School.str(v, "XM").contains(key) || School.str(v, "Tel").contains(key)
                    || School.str(v, "Unit").contains(key);
            if (match && (!mine || School.str(v, "userCode").equals(call.string("usercode")))) {
                list.add(v);
            }
        }
        return School.page(list, call.number("p", 1), call.number("ps", 15));
    }

    /** The visited teacher's decision on a pending visit: ifleave 1 accepts it, 2 refuses it. */
    private Object updateVisitor(Call call) throws Command.Refusal {
        for (JsonObject v : visitors) {
            if (School.str(v, "Id").equals(call.string("id"))) {
                if (School.num(v, "IfLeave", 0) != 0) {
                    throw new Command.Refusal("该访客已审核");
                }
                int result = call.number("ifleave", 0);
                if (result != 1 && result != 2) {
                    throw new Command.Refusal("审核结果无效");
                }
                v.addProperty("IfLeave", result);
                if (!call.string("number").isEmpty()) {
                    v.addProperty("Number", call.string("number"));
                }
                return "";
            }
        }
        throw new Command.Refusal("访客记录不存在");
    }

    /** A patrol at the place whose card was read. */
    private Object patrol(Call call) throws Command.Refusal {
        JsonObject teacher = user(call, call.string("userId"));
        String card = call.string("mathineCard").toUpperCase();
        String place = patrolAddresses.get(card);
        if (place == null) {
            throw new Command.Refusal(-4, "该巡查点未设置地址");
        }
        JsonObject log = new JsonObject();
        log.addProperty("Id", ids.incrementAndGet());
        log.addProperty("School", call.school().code());
        log.addProperty("Username", School.str(teacher, "name"));
        log.addProperty("userId", School.str(teacher, "userId"));
        log.addProperty("KQCardNo", card);
        log.addProperty("KQJPlace", place);
        log.addProperty("Dutytime", now());
        log.addProperty("Inpttime", now());
        patrolLogs.add(0, log);
        return place;
    }

    private Object patrolLogs(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject log : patrolLogs) {
            if (School.str(log, "userId").equals(call.string("userId"))) {
                list.add(log);
            }
        }
        return School.page(list, call.number("p", 1), call.number("ps", 15));
    }

    private Object patrolAddress(Call call) throws Command.Refusal {
        if (call.string("hexCardNo").isEmpty() || call.string("address").trim().isEmpty()) {
            throw new Command.Refusal("请填写巡查点地址");
        }
        patrolAddresses.put(call.string("hexCardNo").toUpperCase(), call.string("address").trim());
        return "";
    }

    /** The class e-card platform's page for the user, with the token its page asks the app for (as JSON text). */
    private Object classCardUrl(Call call) throws Command.Refusal {
        JsonObject user = user(call, call.string("user"));
        JsonObject page = new JsonObject();
        page.addProperty("Url", "http://" + call.host + "/classcard/index?school=" + call.string("school") + "&user="
                + School.str(user, "userId") + "&class=" + call.school().classOf(user));
        page.addProperty("JToken", java.util.UUID.randomUUID().toString());
        return page.toString();
    }

    private Object braceletUpload(Call call) throws Command.Refusal {
        user(call, call.string("userId"));
        braceletUploads.add(call.params.deepCopy());
        return "";
    }
}
