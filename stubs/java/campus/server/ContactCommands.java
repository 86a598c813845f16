// The campus server's stand-in: the contacts' commands (departments, classes, custom groups, search, invitation).
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of departments, classes, grades and custom groups with their members, the school's
 * directory of departments and classes, search of teachers and pupils, class information, the
 * audit switches of users and classes, invitations to install the app (SendYaoqing), and the
 * teachers of a pupil's class (GetStudentTeacherList).
 */
public class ContactCommands implements CampusServer.CommandSet {

    /** Contact types of SchoolDepathAndClassInfo. */
    private static final int INNER = 1, GRADE = 2, CUSTOM = 3, CLASS = 4;

    @Override
    public void register(CampusServer server) {
        server.register("SchoolDepathList", this::departments);
        server.register("SchoolClassList", this::classes);
        server.register("SchoolAllClassList", this::allClasses);
        server.register("SchoolCustomDepathList", this::customGroups);
        server.register("SchoolGradeClassList", this::gradeClasses);
        server.register("SchoolDepathUserList", this::departmentUsers);
        server.register("SchoolClassUserList", this::classUsers);
        server.register("SchoolCustomDepathUserList", this::customGroupUsers);
        server.register("GetSchoolAllDeptAndClassAndUserDept", this::directory);
        server.register("SchoolSearchTeacherAndStudent", this::searchAll);
        server.register("SchoolTeacherSearch", call -> School.page(search(call, "teacher"), call.number("p", 1), call.number("ps", 20)));
        server.register("SchoolStudentSearch", call -> School.page(search(call, "pupil"), call.number("p", 1), call.number("ps", 20)));
        server.register("SchoolClassInfo", this::classInfo);
        server.register("UpdateClassAudit", this::classAudit);
        server.register("UpdateUserAudit", this::userAudit);
        server.register("SendYaoqing", this::invite);
        server.register("GetStudentTeacherList", this::classTeachers);
    }

    private Object departments(Call call) {
        School school = call.school();
        JsonArray list = new JsonArray();
        for (JsonObject dept : school.departments.values()) {
            JsonObject d = new JsonObject();
            d.addProperty("Code", School.str(dept, "code"));
            d.addProperty("Name", School.str(dept, "name"));
            d.addProperty("ParCode", School.str(dept, "parent"));
            d.addProperty("UserTotalCount", school.teachersOf(School.str(dept, "code")).size());
            list.add(d);
        }
        return list;
    }

    /** The classes the user sees (usercode, else the sender). */
    private Object classes(Call call) {
        School school = call.school();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject klass : school.classesOf(call.first("usercode", "userId").isEmpty() ? call.userId() : call.first("usercode", "userId"))) {
            list.add(school.classInfo(klass));
        }
        return School.array(list);
    }

    private Object allClasses(Call call) {
        School school = call.school();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject klass : school.classes.values()) {
            list.add(school.classInfo(klass));
        }
        return School.array(list);
    }

    /** The custom groups that the user owns or belongs to. */
    private Object customGroups(Call call) {
        School school = call.school();
        String userId = call.first("usercode", "userId").isEmpty() ? call.userId() : call.first("usercode", "userId");
        JsonArray list = new JsonArray();
        for (JsonObject group : school.groups.values()) {
            if (userId.equals(School.str(group, "owner")) || School.strs(group, "members").contains(userId)) {
                JsonObject g = new JsonObject();
                g.addProperty("Code", School.str(group, "code"));
                g.addProperty("Name", School.str(group, "name"));
                g.addProperty("UserTotalCount", School.strs(group, "members").size());
                list.add(g);
            }
        }
        return list;
    }

    /** The user's classes grouped by grade (WinChooseGrade). */
    private Object gradeClasses(Call call) {
        School school = call.school();
        List<JsonObject> classes = school.classesOf(call.first("usercode", "userId").isEmpty() ? call.userId() : call.first("usercode", "userId"));
        JsonArray list = new JsonArray();
        for (JsonObject grade : school.grades.values()) {
            JsonArray gradeClasses = new JsonArray();
            for (JsonObject klass : classes) {
                if (School.str(grade, "code").equals(School.str(klass, "grade"))) {
                    gradeClasses.add(school.classInfo(klass));
                }
            }
            if (gradeClasses.size() > 0) {
                JsonObject g = new JsonObject();
                g.addProperty("GradeCode", School.str(grade, "code"));
                g.addProperty("GradeName", School.str(grade, "name"));
                g.addProperty("CodeGBK", String.valueOf(School.num(grade, "gbk", 0)));
                g.addProperty("School", school.code());
                g.add("ClassList", gradeClasses);
                list.add(g);
            }
        }
        return list;
    }

    private Object departmentUsers(Call call) {
        School school = call.school();
        return contacts(school, school.teachersOf(call.string("Deptcode")));
    }

    private Object classUsers(Call call) {
        School school = call.school();
        return contacts(school, school.pupilsOf(call.string("Classcode")));
    }

    private Object customGroupUsers(Call call) throws Command.Refusal {
        School school = call.school();
        JsonObject group = school.groups.get(call.string("Deptcode"));
        if (group == null) {
            throw new Command.Refusal("分组不存在");
        }
        List<JsonObject> members = new ArrayList<>();
        for (String userId : School.strs(group, "members")) {
            members.add(school.user(userId));
        }
        return contacts(school, members);
    }

    private static JsonArray contacts(School school, List<JsonObject> users) {
        JsonArray list = new JsonArray();
        for (JsonObject user : users) {
            list.add(school.contact(user));
        }
        return list;
    }

    /** SchoolDepathAndClassInfo: the departments, the user's custom groups, and the grades with their classes. */
    private Object directory(Call call) {
        School school = call.school();
        String userId = call.userId();
        JsonArray departments = new JsonArray();
        for (JsonObject dept : school.departments.values()) {
            departments.add(entry(School.str(dept, "code"), School.str(dept, "name"), INNER,
                    school.teachersOf(School.str(dept, "code")).size()));
        }
        JsonArray groups = new JsonArray();
        for (JsonObject group : school.groups.values()) {
            if (userId.equals(School.str(group, "owner")) || School.strs(group, "members").contains(userId)) {
                groups.add(entry(School.str(group, "code"), School.str(group, "name"), CUSTOM,
                        School.strs(group, "members").size()));
            }
        }
        JsonArray grades = new JsonArray();
        for (JsonObject grade : school.grades.values()) {
            JsonArray classes = new JsonArray();
            int count = 0;
            for (JsonObject klass : school.classes.values()) {
                if (School.str(grade, "code").equals(School.str(klass, "grade"))) {
                    int pupils = school.pupilsOf(School.str(klass, "code")).size();
                    classes.add(entry(School.str(klass, "code"), School.str(klass, "name"), CLASS, pupils));
                    count += pupils;
                }
            }
            JsonObject g = entry(School.str(grade, "code"), School.str(grade, "name"), GRADE, count);
            g.addProperty("GBK", School.num(grade, "gbk", 0));
            g.add("ClassList", classes);
            grades.add(g);
        }
        JsonObject info = new JsonObject();
        info.add("SchoolDepthList", departments);
        info.add("UserDepthList", groups);
        info.add("ClassList", grades);
        return info;
    }

    private static JsonObject entry(String code, String name, int type, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Name", name);
        o.addProperty("type", type);
        o.addProperty("TotalUserCount", count);
        return o;
    }

    /** Teachers or pupils whose name, id or phone holds the key. */
    private static List<JsonObject> search(Call call, String kind) {
        School school = call.school();
        String key = call.string("key").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : school.users(kind)) {
            if (!key.isEmpty() && (School.str(user, "name").contains(key) || School.str(user, "userId").equalsIgnoreCase(key)
                    || School.str(user, "mobile").contains(key))) {
                JsonObject contact = school.contact(user);
                contact.addProperty("isSearchUser", true);
                found.add(contact);
            }
        }
        return found;
    }

    /** ContactSearchAll: at most count teachers and count pupils. */
    private Object searchAll(Call call) {
        int count = call.number("count", 20);
        List<JsonObject> teachers = search(call, "teacher");
        List<JsonObject> pupils = search(call, "pupil");
        JsonObject all = new JsonObject();
        all.add("SchoolDepthList", School.array(teachers.subList(0, Math.min(count, teachers.size()))));
        all.add("ClassUserList", School.array(pupils.subList(0, Math.min(count, pupils.size()))));
        return all;
    }

    private Object classInfo(Call call) throws Command.Refusal {
        School school = call.school();
        JsonObject klass = school.classes.get(call.string("classcode"));
        if (klass == null) {
            throw new Command.Refusal("班级不存在");
        }
        return school.classInfo(klass);
    }

    private Object classAudit(Call call) throws Command.Refusal {
        JsonObject klass = call.school().classes.get(call.string("classcode"));
        if (klass == null) {
            throw new Command.Refusal("班级不存在");
        }
        klass.addProperty("audit", call.number("auditcode", 0));
        return "";
    }

    /** Turns a user's switch (cmd "grow" or "comment") on or off. */
    private Object userAudit(Call call) throws Command.Refusal {
        JsonObject user = call.school().user(call.string("user"));
        if (user == null) {
            throw new Command.Refusal("用户不存在");
        }
        String key = "comment".equals(call.string("cmd")) ? "commentState" : "growState";
        user.addProperty(key, call.number("auditcode", 0));
        return "";
    }

    /** Records an invitation to each user named in buser/bmail (or userId) and answers how many. */
    private Object invite(Call call) throws Command.Refusal {
        School school = call.school();
        List<String> invited = new ArrayList<>();
        for (String key : new String[]{"buser", "bmail"}) {
            for (String userId : call.string(key).split("\\|")) {
                if (school.user(userId.trim()) != null && !invited.contains(userId.trim())) {
                    invited.add(userId.trim());
                }
            }
        }
        if (invited.isEmpty() && school.user(call.string("userId")) != null) {
            invited.add(call.string("userId"));
        }
        if (invited.isEmpty()) {
            throw new Command.Refusal("没有可邀请的用户");
        }
        for (String userId : invited) {
            JsonObject invitation = new JsonObject();
            invitation.addProperty("from", call.first("user", "loginUserId").isEmpty() ? call.userId() : call.first("user"));
            invitation.addProperty("to", userId);
            invitation.addProperty("name", call.string("truename"));
            invitation.addProperty("content", call.string("content"));
            school.invitations.add(invitation);
        }
        return "已邀请" + invited.size() + "人";
    }

    /** The teachers of the class (classcode, else the user's): its head teacher and those teaching it, as Account reads them. */
    private Object classTeachers(Call call) {
        School school = call.school();
        String classCode = call.string("classcode").isEmpty() ? school.classOf(school.user(call.string("usercode")))
                : call.string("classcode");
        JsonArray list = new JsonArray();
        for (JsonObject teacher : school.users("teacher")) {
            if (School.strs(teacher, "classes").contains(classCode)
                    || School.str(teacher, "userId").equals(School.str(school.classes.get(classCode), "headTeacher"))) {
                JsonObject a = new JsonObject();
                a.addProperty("UserId", School.str(teacher, "userId"));
                a.addProperty("TrueName", School.str(teacher, "name"));
                a.addProperty("Avatar", School.str(teacher, "avatar"));
                list.add(a);
            }
        }
        return list;
    }
}
