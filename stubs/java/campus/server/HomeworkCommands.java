// The campus server's stand-in: homework that teachers set for classes, and the pupils' submissions.
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AddHomeWork keeps a homework with its pupils (those of the chosen classes, or the chosen pupils of a
 * class). Each pupil's work is kept: read, submitted (text, photos, sound, video), its time, and the
 * reminders sent. The teacher's list (GetHomeWorkList, by state: 2 not begun, 4 submissions to check,
 * 1 running, 3 checked or over), a parent's or pupil's list (GetUserHomeWorkList, by state: 0 to do,
 * 1 done in time, 3 not done in time), the details, a class's pupils by what they did
 * (GetHomeWorkSituationDetail) and the submissions' list are answered from that state. A teacher's
 * comment on a submission (AddComment with the submission as target) checks it. Its teacher may remove
 * it (RemoveHomeWork); a parent asks for it to be explained (AddWorkExplained), kept per pupil. The
 * school's learning apps (the seed's learningApps, each a page of WebPages) and the pupils' study
 * tracks (the seed's studyTracks, and one each time a user opens an app's page), by day; a teacher's
 * last chosen grade per homework category.
 */
public class HomeworkCommands implements CampusServer.CommandSet {

    static final String NO_END = "9999-12-31 23:59:59";
    /** The app's subject code of English, and its template of a plain text question. */
    static final int ENGLISH = 3, TEXT_TEMPLATE = 7;

    /** A homework and, per pupil, their work on it. */
    static class Work {
        int id;
        String teacher;
        JsonObject fields = new JsonObject();
        Set<String> pupils = new LinkedHashSet<>();
        Set<String> read = ConcurrentHashMap.newKeySet();
        Map<String, JsonObject> submitted = new ConcurrentHashMap<>();
        Map<String, Integer> reminded = new ConcurrentHashMap<>();
        /** An English homework's scored answers, by pupil/question/model type/answer index. */
        Map<String, JsonObject> spoken = new ConcurrentHashMap<>();
        /** The record of a pupil's answers to one question in one model type (its ResultId). */
        Map<String, Integer> results = new ConcurrentHashMap<>();
        /** A reading homework's pages that each pupil has read, by page (the engine's scores, the recording). */
        Map<String, Map<Integer, JsonObject>> readPages = new ConcurrentHashMap<>();
        /** The pupils for whom a parent asked that the work be explained. */
        Set<String> explained = ConcurrentHashMap.newKeySet();

        synchronized int resultId(String pupil, int question, int model) {
            return results.computeIfAbsent(key(pupil, question, model, -1), k -> results.size() + 1);
        }
    }

    private final List<Work> works = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    /** A teacher's last chosen grade, by user id and homework category. */
    private final Map<String, JsonObject> selectedGrades = new ConcurrentHashMap<>();

    @Override
    public void register(CampusServer server) {
        // The seed's homework, given as AddHomeWork's parameters, set as AddHomeWork sets them.
        if (server.school().seed.has("homework")) {
            for (JsonElement e : server.school().seed.getAsJsonArray("homework")) {
                try {
                    add(new Call("AddHomeWork", e.getAsJsonObject(), server, "localhost"));
                } catch (Command.Refusal refusal) {
                    throw new IllegalStateException(refusal);
                }
            }
        }
        for (JsonElement e : seedList(server.school(), "studyTracks")) {
            JsonObject track = e.getAsJsonObject();
            studied(server.school(), learningApp(server.school(), School.str(track, "app")), School.str(track, "user"),
                    School.str(track, "context"), School.str(track, "time"));
        }
        server.register("AddHomeWork", this::add);
        server.register("RemoveHomeWork", this::remove);
        server.register("AddWorkExplained", this::explain);
        server.register("GetFaEnglishWorkDetail", this::englishChapters);
        server.register("GetPureTextWorkStudentList", this::readers);
        server.register("GetWebAppInfoList", this::learning);
        server.register("GetStudyTrackList", this::studyTracks);
        server.register("AddUpdateTeacherWorkSelected", call -> {
            JsonObject selected = new JsonObject();
            selected.addProperty("UserId", call.string("userId"));
            selected.addProperty("SelectedGrade", call.string("grade"));
            selected.addProperty("SelectedClassCode", call.string("classCode"));
            selectedGrades.put(call.string("userId") + "/" + call.string("category"), selected);
            return call.string("grade");
        });
        server.register("GetTeacherWorkSelected", call -> selectedGrades.get(call.string("userId") + "/" + call.string("category")));
        server.register("GetHomeWorkList", this::teacherList);
        server.register("GetUserHomeWorkList", this::pupilList);
        server.register("GetHomeWorkDetail", this::detail);
        server.register("GetUserHomeWorkDetail", this::pupilDetail);
        server.register("SubmitHomeWork", this::submit);
        server.register("GetSubmitHomeWorkList", this::submissions);
        server.register("GetHomeWorkSituationDetail", this::situation);
        server.register("AddHomeWorkReminded", this::remind);
        server.register("UpdateHomeWork", this::update);
        server.register("GetReadWorkTeachingmaterial", this::textbooks);
        server.register("GetReadWorkDirectoryStructure", this::chapters);
        server.register("GetHomeWorkQuestionList", this::paragraphs);
        server.register("GetSubmitHomeWorkDetail", call -> submission(call, "submitworkid"));
        server.register("AddSubmitHomeWorkRecommended", this::recommend);
        // English homework: the engine the app scores with (1, lanvatia), a pupil's work by its questions, a
        // question's answers with the pupil's scores, their reference audio.
        server.register("GetVoiceSDK", call -> {
            JsonObject sdk = new JsonObject();
            sdk.addProperty("VoiceSDK", 1);
            return sdk;
        });
        server.register("GetSubmitEnglishWorkDetail", this::englishWork);
        server.register("GetEnglishSumbitWorkQuestionList", this::englishAnswers);
        server.register("getQuestionAudioList", this::englishAudios);
        server.register("GetSubmitEnglishWorkResultTextList", this::englishResults);
        server.register("UpdateUserHomeWork", this::handInEnglish);
        server.register("GetReadWorkDetailByUserId", this::readWork);
        server.register("GetReadWorkScoreList", this::readScores);
        server.register("GetSubmitHomeWorkListByRead", this::readSubmissions);
        // The teacher's English report of a class: its statistics, its pupils' scores, its questions' means.
        server.register("GetEnglishWorkDetailStatistics4Class", this::classStatistics);
        server.register("GetEnglishScore4Class", this::classScores);
        server.register("GetSubmitEnglishWorkResultList4Class", this::classQuestions);
        server.register("GetEnglishWorkAnswerDetailInfo4Class", this::classAnswers);
        server.register("GetEnglishWorkAnswerDetailInfoStudents4Class", this::classAnswerPupils);
        // AddComment serves the trends too: a target that is no submission goes on to them.
        Command others = server.command("AddComment");
        server.register("AddComment", call -> find(call.string("target")) != null || others == null
                ? comment(call) : others.handle(call));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<String> codes(String list) {
        List<String> codes = new ArrayList<>();
        for (String code : list.split("[,;|]")) {
            if (!code.trim().isEmpty()) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    private Object add(Call call) throws Command.Refusal {
        School school = call.school();
        JsonObject teacher = school.user(call.string("userid"));
        if (teacher == null || !"teacher".equals(School.str(teacher, "kind"))) {
            throw new Command.Refusal("只有老师可以布置作业");
        }
        Work work = new Work();
        for (String classCode : codes(call.string("classcode"))) {
            for (JsonObject pupil : school.pupilsOf(classCode)) {
                work.pupils.add(School.str(pupil, "userId"));
            }
        }
        JsonElement members = call.get("selectClassUsers");
        if (members != null && members.isJsonArray()) {
            for (JsonElement member : members.getAsJsonArray()) {
                work.pupils.addAll(School.strs(member.getAsJsonObject(), "Students"));
            }
        }
        if (work.pupils.isEmpty()) {
            throw new Command.Refusal("请选择班级");
        }
        String desc = call.string("desc");
        String photo = call.string("photo");
        String sound = call.string("sound");
        String video = call.string("video");
        if (desc.trim().isEmpty() && photo.isEmpty() && sound.isEmpty() && video.isEmpty()
                && call.string("readInfo").isEmpty() && call.string("englishInfo").isEmpty()) {
            throw new Command.Refusal("作业内容不能为空");
        }
        String begin = call.string("bgDate").isEmpty() ? now() : call.string("bgDate");
        String end = call.string("edDate").isEmpty() ? NO_END : call.string("edDate");
        if (begin.compareTo(end) >= 0) {
            throw new Command.Refusal("结束时间须晚于开始时间");
        }
        work.id = ids.incrementAndGet();
        work.teacher = School.str(teacher, "userId");
        JsonObject f = work.fields;
        f.addProperty("Id", work.id);
        f.addProperty("UserId", work.teacher);
        f.addProperty("School", school.code());
        f.addProperty("TrueName", School.str(teacher, "name"));
        f.addProperty("UserAvatar", School.str(teacher, "avatar"));
        f.addProperty("Category", call.number("worktype", 0));
        f.addProperty("Description", desc);
        f.addProperty("PhotoUrl", photo);
        f.addProperty("SoundUrl", sound);
        f.addProperty("VideoUrl", video);
        f.addProperty("ReadInfo", call.string("readInfo"));
        f.addProperty("EnglishInfo", call.string("englishInfo"));
        f.addProperty("ClassList", call.string("classcode"));
        f.addProperty("ClassNameList", call.string("classname"));
        f.addProperty("WorkQuality", call.number("workQuality", 0));
        f.addProperty("BeginDate", begin);
        f.addProperty("EndDate", end);
        f.addProperty("CreateDate", now());
        f.addProperty("CreateDateString", now());
        works.add(0, work);
        return String.valueOf(work.id);
    }

    /** Its teacher removes the homework. */
    private Object remove(Call call) throws Command.Refusal {
        Work work = work(call);
        if (!work.teacher.equals(call.string("userid"))) {
            throw new Command.Refusal("只有布置作业的老师可以删除");
        }
        works.remove(work);
        return String.valueOf(work.id);
    }

    /** A pupil's parent asks for the work to be explained (actiontype 1) or no longer (0). */
    private Object explain(Call call) throws Command.Refusal {
        Work work = work(call);
        String pupil = pupilOf(call.school(), call.string("userid"));
        if (!work.pupils.contains(pupil)) {
            throw new Command.Refusal("该学生没有这项作业");
        }
        if ("1".equals(call.string("actiontype"))) {
            work.explained.add(pupil);
        } else {
            work.explained.remove(pupil);
        }
        return String.valueOf(work.id);
    }

    /** The work's pupils by the read count's tabs: 1 not read yet (with the app), 2 read, 3 without the app. */
    private Object readers(Call call) throws Command.Refusal {
        Work work = work(call);
        School school = call.school();
        int state = call.number("state", 1);
        List<JsonObject> list = new ArrayList<>();
        for (String pupil : work.pupils) {
            boolean read = work.read.contains(pupil);
            boolean bound = school.isBound(pupil);
            if (state == 2 ? read : state == 1 ? !read && bound : !bound) {
                list.add(pupilWork(school, work, pupil));
            }
        }
        return list;
    }

    private static JsonArray seedList(School school, String name) {
        return school.seed.has(name) ? school.seed.getAsJsonArray(name) : new JsonArray();
    }

    /** The seed's learning apps: id, name, icon, path (of its page) and type (the query the app adds). */
    static List<JsonObject> learningApps(School school) {
        List<JsonObject> apps = new ArrayList<>();
        for (JsonElement app : seedList(school, "learningApps")) {
            apps.add(app.getAsJsonObject());
        }
        return apps;
    }

    /** The seed's learning app of that id, or null. */
    private static JsonObject learningApp(School school, String id) {
        for (JsonObject app : learningApps(school)) {
            if (id.equals(School.str(app, "id"))) {
                return app;
            }
        }
        return null;
    }

    /** The school's learning apps (Learning), each at its page on the host the app asked. */
    private Object learning(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject app : learningApps(call.school())) {
            JsonObject learning = new JsonObject();
            learning.addProperty("AppName", School.str(app, "name"));
            learning.addProperty("AppIcon", School.str(app, "icon"));
            learning.addProperty("AppUrl", "http://" + call.host + School.str(app, "path"));
            learning.addProperty("AppType", School.num(app, "type", 1));
            list.add(learning);
        }
        return list;
    }

    /** A user's use of a learning app (StudyTrack), kept for their pupil (a parent's child); an unknown user or app adds none. */
    static void studied(School school, JsonObject app, String userId, String context, String time) {
        String pupil = pupilOf(school, userId);
        if (app == null || school.user(pupil) == null) {
            return;
        }
        JsonObject track = new JsonObject();
        track.addProperty("Id", String.valueOf(school.studyTracks.size() + 1));
        track.addProperty("UserId", pupil);
        track.addProperty("TrueName", School.str(school.user(pupil), "name"));
        track.addProperty("AppId", School.str(app, "id"));
        track.addProperty("AppName", School.str(app, "name"));
        track.addProperty("AppIcon", School.str(app, "icon"));
        track.addProperty("Context", context);
        track.addProperty("CreateTime", time);
        track.addProperty("Year", time.substring(0, 4));
        track.addProperty("Month", time.substring(5, 7));
        track.addProperty("Day", time.substring(8, 10));
        school.studyTracks.add(track);
    }

    /** The pupil's study tracks by day (MissionRecord: Year, Month, Day, StudyTrackList), newest first, paged. */
    private Object studyTracks(Call call) {
        String pupil = pupilOf(call.school(), call.string("userid"));
        List<JsonObject> tracks = new ArrayList<>();
        for (JsonObject track : call.school().studyTracks) {
            if (pupil.equals(School.str(track, "UserId"))) {
                tracks.add(track);
            }
        }
        tracks.sort((a, b) -> School.str(b, "CreateTime").compareTo(School.str(a, "CreateTime")));
        Map<String, JsonObject> days = new java.util.LinkedHashMap<>();
        for (JsonObject track : tracks) {
            days.computeIfAbsent(School.str(track, "CreateTime").substring(0, 10), d -> {
                JsonObject day = new JsonObject();
                for (String field : new String[] {"Year", "Month", "Day"}) {
                    day.add(field, track.get(field));
                }
                day.add("StudyTrackList", new JsonArray());
                return day;
            }).getAsJsonArray("StudyTrackList").add(track);
        }
        return School.page(new ArrayList<>(days.values()), call.number("pageindex", 1), call.number("pagesize", 15));
    }

    private Work work(Call call) throws Command.Refusal {
        String id = call.first("workid", "workId");
        for (Work work : works) {
            if (String.valueOf(work.id).equals(id)) {
                return work;
            }
        }
        throw new Command.Refusal("作业不存在");
    }

    /** The pupil a user does homework for: themselves, or a parent's child. */
    private static String pupilOf(School school, String userId) {
        JsonObject user = school.user(userId);
        return user != null && "parent".equals(School.str(user, "kind")) ? School.str(user, "pupil") : userId;
    }

    /** The teacher's view: 2 not begun, 4 submissions wait for a check, 3 all checked or over, else 1. */
    private static int teacherState(Work work) {
        String now = now();
        if (now.compareTo(School.str(work.fields, "BeginDate")) < 0) {
            return 2;
        }
        boolean unchecked = false;
        for (JsonObject submission : work.submitted.values()) {
            unchecked |= School.num(submission, "IsChecked", 0) == 0;
        }
        if (unchecked) {
            return 4;
        }
        return !work.submitted.isEmpty() && (work.submitted.size() == work.pupils.size()
                || now.compareTo(School.str(work.fields, "EndDate")) > 0) ? 3 : 1;
    }

    /** A pupil's view: 1 submitted in time, 3 submitted late or not by the end, else 0. */
    private static int pupilState(Work work, String pupil) {
        JsonObject submission = work.submitted.get(pupil);
        String end = School.str(work.fields, "EndDate");
        if (submission == null) {
            return now().compareTo(end) > 0 ? 3 : 0;
        }
        return School.str(submission, "CreateDate").compareTo(end) > 0 ? 3 : 1;
    }

    private static JsonObject view(Work work) {
        JsonObject f = work.fields.deepCopy();
        f.addProperty("State", teacherState(work));
        f.addProperty("JoinUserCount", work.pupils.size());
        f.addProperty("SubmitCount", work.submitted.size());
        f.addProperty("BrowseCount", work.read.size());
        f.addProperty("NeedExplainedCount", work.explained.size());
        // a reading homework: its paragraphs, one to a page
        JsonArray answers = readAnswers(work);
        if (answers.size() > 0) {
            JsonArray pages = new JsonArray();
            for (JsonElement answer : answers) {
                JsonArray page = new JsonArray();
                page.add(answer);
                pages.add(page);
            }
            f.add("Answers", answers);
            f.add("ReadTextPageArray", pages);
        }
        return f;
    }

    /** The paragraphs a reading homework was set with (its readInfo's Answers), else none. */
    private static JsonArray readAnswers(Work work) {
        String info = School.str(work.fields, "ReadInfo");
        JsonElement answers = info.isEmpty() ? null : ci(com.google.gson.JsonParser.parseString(info).getAsJsonObject(), "Answers");
        return answers == null ? new JsonArray() : answers.getAsJsonArray();
    }

    /**
     * A pupil's reading: each page read (its score, fluency, completeness, time and recording), which pages
     * are done, and the means over all the pages (one not read counts 0).
     */
    private static JsonObject readRecord(School school, Work work, String pupil) {
        int pages = readAnswers(work).size();
        Map<Integer, JsonObject> read = work.readPages.getOrDefault(pupil, new java.util.HashMap<>());
        JsonArray records = new JsonArray();
        JsonArray states = new JsonArray();
        float score = 0;
        float skilled = 0;
        float complete = 0;
        int time = 0;
        for (int i = 0; i < pages; i++) {
            JsonObject page = read.get(i);
            states.add(page == null ? 0 : 1);
            if (page != null) {
                records.add(page);
                score += page.get("Score").getAsFloat();
                skilled += page.get("Skilled").getAsFloat();
                complete += page.get("Completeness").getAsFloat();
                time += page.get("Time").getAsInt();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", pupil);
        o.addProperty("trueName", School.str(school.user(pupil), "name"));
        o.addProperty("score", pages == 0 ? 0 : (int) (score / pages));
        o.addProperty("skilled", pages == 0 ? 0 : (int) (skilled / pages));
        o.addProperty("completeness", pages == 0 ? 0 : (int) (complete / pages));
        o.addProperty("time", time);
        o.addProperty("readTime", time < 60 ? time + "秒" : time / 60 + "分" + time % 60 + "秒");
        JsonObject submission = work.submitted.get(pupil);
        o.addProperty("lastReadDate", submission == null ? "" : School.str(submission, "CreateDate"));
        o.addProperty("workTimeOut", pupilState(work, pupil) == 3);
        o.add("recordList", records);
        o.add("userSumbitStateArray", states);
        return o;
    }

    /** A page the pupil read (the app's page record): kept under its page, read once more. */
    private static Object readPage(Work work, String pupil, JsonObject info) {
        int pageId = ciNum(info, "PageId");
        JsonObject page = new JsonObject();
        page.addProperty("PageId", pageId);
        page.addProperty("Score", String.valueOf(Math.round(ci(info, "Score").getAsFloat())));
        page.addProperty("Skilled", Math.round(ci(info, "Skilled").getAsFloat()));
        page.addProperty("Completeness", Math.round(ci(info, "Completeness").getAsFloat()));
        page.addProperty("Time", String.valueOf(ciNum(info, "Time")));
        for (String field : new String[] {"SoundUrl", "Rank", "PageText", "PageTextArray"}) {
            page.add(field, ci(info, field));
        }
        page.add("MJson", ci(info, "Json"));
        Map<Integer, JsonObject> pages = work.readPages.computeIfAbsent(pupil, k -> new ConcurrentHashMap<>());
        JsonObject before = pages.get(pageId);
        page.addProperty("Count", before == null ? 1 : before.get("Count").getAsInt() + 1);
        pages.put(pageId, page);
        work.read.add(pupil);
        return work.id + "-" + pupil + "-" + pageId;
    }

    private Object teacherList(Call call) {
        int state = call.number("state", 0);
        int category = call.number("category", 0);
        String classCode = call.string("classcode");
        List<JsonObject> list = new ArrayList<>();
        for (Work work : works) {
            if (work.teacher.equals(call.string("userid")) && (state <= 0 || teacherState(work) == state)
                    && (category <= 0 || School.num(work.fields, "Category", 0) == category)
                    && (classCode.isEmpty() || codes(School.str(work.fields, "ClassList")).contains(classCode))) {
                list.add(view(work));
            }
        }
        return School.page(list, call.number("pageindex", 1), call.number("pagesize", 15));
    }

    private JsonObject pupilWork(School school, Work work, String pupil) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", work.id + "-" + pupil);
        o.addProperty("WorkId", String.valueOf(work.id));
        o.addProperty("UserId", pupil);
        o.addProperty("Classcode", school.classOf(school.user(pupil)));
        o.addProperty("TrueName", School.str(school.user(pupil), "name"));
        o.addProperty("State", pupilState(work, pupil));
        o.addProperty("IsRead", work.read.contains(pupil) ? 1 : 0);
        o.addProperty("IsSubmited", work.submitted.containsKey(pupil));
        JsonObject submission = work.submitted.get(pupil);
        o.addProperty("Score", submission == null ? 0 : School.num(submission, "Score", 0));
        if (submission != null) {
            o.add("SubmitHomeWorkInfo", submission);
        }
        if (work.readPages.containsKey(pupil)) {
            o.add("SubmitHomeWorkReadInfo", readRecord(school, work, pupil));
        }
        return o;
    }

    private Object pupilList(Call call) {
        School school = call.school();
        String pupil = pupilOf(school, call.string("userid"));
        int state = call.number("state", -1);
        int category = call.number("category", 0);
        List<JsonObject> list = new ArrayList<>();
        for (Work work : works) {
            if (work.pupils.contains(pupil) && now().compareTo(School.str(work.fields, "BeginDate")) >= 0
                    && (state < 0 || pupilState(work, pupil) == state)
                    && (category <= 0 || School.num(work.fields, "Category", 0) == category)) {
                JsonObject item = pupilWork(school, work, pupil);
                item.add("HomeWorkInfo", view(work));
                list.add(item);
            }
        }
        return School.page(list, call.number("pageindex", 1), call.number("pagesize", 15));
    }

    /** The homework; a pupil's (or parent's) reading marks it read, the teacher's adds who did it. */
    private Object detail(Call call) throws Command.Refusal {
        Work work = work(call);
        School school = call.school();
        String pupil = pupilOf(school, call.string("userid"));
        JsonObject f = view(work);
        if (work.pupils.contains(pupil)) {
            work.read.add(pupil);
            f.addProperty("IsRead", 1);
            f.addProperty("StudentWorkState", pupilState(work, pupil));
            f.addProperty("BrowseCount", work.read.size());
            f.addProperty("IsAddWorkExplained", work.explained.contains(pupil));
        } else {
            JsonArray situation = new JsonArray();
            for (String classCode : codes(School.str(work.fields, "ClassList"))) {
                JsonObject klass = new JsonObject();
                klass.addProperty("ClassCode", classCode);
                klass.addProperty("ClassName", School.str(school.classes.get(classCode), "name"));
                klass.addProperty("JoinUserCount", String.valueOf(pupilsIn(school, work, classCode, 0).size()));
                klass.addProperty("SubmitCount", String.valueOf(pupilsIn(school, work, classCode, 1).size()));
                situation.add(klass);
            }
            f.add("WorkSituationList", situation);
        }
        return f;
    }

    /** The work's pupils of a class: all (0), who handed it in (1), who read it (2), who did not hand it in (3). */
    private static List<String> pupilsIn(School school, Work work, String classCode, int searchType) {
        List<String> list = new ArrayList<>();
        for (String pupil : work.pupils) {
            boolean in = searchType == 1 ? work.submitted.containsKey(pupil) : searchType == 2 ? work.read.contains(pupil)
                    : searchType != 3 || !work.submitted.containsKey(pupil);
            if (in && classCode.equals(school.classOf(school.user(pupil)))) {
                list.add(pupil);
            }
        }
        return list;
    }

    private Object situation(Call call) throws Command.Refusal {
        Work work = work(call);
        List<JsonObject> list = new ArrayList<>();
        for (String pupil : pupilsIn(call.school(), work, call.string("classcode"), call.number("searchtype", 0))) {
            list.add(pupilWork(call.school(), work, pupil));
        }
        return School.page(list, call.number("pageindex", 1), call.number("pagesize", 20));
    }

    /** A pupil's work with the homework; the pupil's (or parent's) opening it marks it read, as the detail does. */
    private Object pupilDetail(Call call) throws Command.Refusal {
        Work work = work(call);
        School school = call.school();
        String userWork = call.string("userworkid");
        String pupil = userWork.startsWith(work.id + "-") ? userWork.substring((work.id + "-").length())
                : pupilOf(school, call.string("userid"));
        if (!work.pupils.contains(pupil)) {
            throw new Command.Refusal("该学生没有这项作业");
        }
        work.read.add(pupil);
        JsonObject o = pupilWork(school, work, pupil);
        o.add("HomeWorkInfo", view(work));
        o.getAsJsonObject("HomeWorkInfo").addProperty("IsAddWorkExplained", work.explained.contains(pupil));
        return o;
    }

    private Object submit(Call call) throws Command.Refusal {
        Work work = work(call);
        School school = call.school();
        String pupil = pupilOf(school, call.string("userid"));
        if (!work.pupils.contains(pupil)) {
            throw new Command.Refusal("该学生没有这项作业");
        }
        if (now().compareTo(School.str(work.fields, "BeginDate")) < 0) {
            throw new Command.Refusal("作业尚未开始");
        }
        JsonElement english = call.get("englishInfo");
        if (english != null && english.isJsonObject()) {
            return spokenAnswer(work, pupil, english.getAsJsonObject());
        }
        if (readAnswers(work).size() > 0 && !call.string("readInfo").isEmpty()) {
            return readPage(work, pupil, com.google.gson.JsonParser.parseString(call.string("readInfo")).getAsJsonObject());
        }
        JsonObject submission = handIn(school, work, pupil, call.first("desc", "content"));
        submission.addProperty("PhotoUrl", call.string("photourl"));
        submission.addProperty("SoundUrl", call.string("soundurl"));
        submission.addProperty("VideoUrl", call.string("videourl"));
        submission.addProperty("ReadInfo", call.string("readInfo"));
        submission.addProperty("EnglishInfo", call.string("englishInfo"));
        return submission.get("Id").getAsString();
    }

    /** The pupil's work handed in (kept as read), not yet checked: its submission. */
    private static JsonObject handIn(School school, Work work, String pupil, String description) {
        JsonObject submission = new JsonObject();
        submission.addProperty("Id", work.id + "-" + pupil);
        submission.addProperty("WorkId", String.valueOf(work.id));
        submission.addProperty("UserId", pupil);
        submission.addProperty("TrueName", School.str(school.user(pupil), "name"));
        submission.addProperty("Description", description);
        submission.addProperty("CreateDate", now());
        submission.addProperty("IsChecked", 0);
        submission.addProperty("IsRecommend", false);
        submission.addProperty("WorkStateId", work.id + "-" + pupil);
        submission.addProperty("Avater", School.str(school.user(pupil), "avatar"));
        submission.add("CommentList", new JsonArray());
        work.submitted.put(pupil, submission);
        work.read.add(pupil);
        return submission;
    }

    /** The work handed in, a class's (classcode) or all, newest first. */
    private Object submissions(Call call) throws Command.Refusal {
        Work work = work(call);
        String classCode = call.string("classcode");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject submission : work.submitted.values()) {
            if (classCode.isEmpty() || classCode.equals(call.school().classOf(call.school().user(School.str(submission, "UserId"))))) {
                list.add(submission);
            }
        }
        list.sort((a, b) -> School.str(b, "CreateDate").compareTo(School.str(a, "CreateDate")));
        return School.page(list, call.number("pageindex", 1), call.number("pagesize", 15));
    }

    /** The teacher sets the homework's end (edDate), its begin (bgDate), or begins it now (faCmd liji). */
    private Object update(Call call) throws Command.Refusal {
        Work work = work(call);
        if (!work.teacher.equals(call.string("userid"))) {
            throw new Command.Refusal("只有布置作业的老师可以修改");
        }
        String begin = "liji".equals(call.string("faCmd")) ? now()
                : call.string("bgDate").isEmpty() ? School.str(work.fields, "BeginDate") : call.string("bgDate");
        String end = call.string("edDate").isEmpty() ? School.str(work.fields, "EndDate") : call.string("edDate");
        if (begin.compareTo(end) >= 0) {
            throw new Command.Refusal("结束时间须晚于开始时间");
        }
        work.fields.addProperty("BeginDate", begin);
        work.fields.addProperty("EndDate", end);
        return String.valueOf(work.id);
    }

    /** The teacher reminds the pupils of the class (or all) who have not handed the work in. */
    private Object remind(Call call) throws Command.Refusal {
        Work work = work(call);
        if (!work.teacher.equals(call.string("userid"))) {
            throw new Command.Refusal("只有布置作业的老师可以提醒");
        }
        String classCode = call.string("classcode");
        int count = 0;
        for (String pupil : work.pupils) {
            if (!work.submitted.containsKey(pupil)
                    && (classCode.isEmpty() || classCode.equals(call.school().classOf(call.school().user(pupil))))) {
                work.reminded.merge(pupil, 1, Integer::sum);
                count++;
            }
        }
        if (count == 0) {
            throw new Command.Refusal("所有学生都已提交，无需提醒");
        }
        return String.valueOf(count);
    }

    /** The submission of that id, or null. */
    private JsonObject find(String id) {
        for (Work work : works) {
            for (JsonObject submission : work.submitted.values()) {
                if (School.str(submission, "Id").equals(id)) {
                    return submission;
                }
            }
        }
        return null;
    }

    private JsonObject submission(Call call, String key) throws Command.Refusal {
        JsonObject submission = find(call.string(key));
        if (submission == null) {
            throw new Command.Refusal("作业提交不存在");
        }
        return submission;
    }

    private static final String[] SCORE_FIELDS = {"QuestionId", "EnglishAnswerModelType", "AnswerIndex", "ChapterId",
            "TotalScore", "Fluency", "Accuracy", "Integrity", "Time", "SoundUrl", "MJson"};

    /** The questions an English homework was set with (its englishInfo's QuestionList). */
    private static List<JsonObject> englishQuestions(Work work) {
        List<JsonObject> questions = new ArrayList<>();
        String info = School.str(work.fields, "EnglishInfo");
        if (!info.isEmpty()) {
            JsonElement list = ci(com.google.gson.JsonParser.parseString(info).getAsJsonObject(), "QuestionList");
            for (JsonElement q : list == null ? new JsonArray() : list.getAsJsonArray()) {
                questions.add(q.getAsJsonObject());
            }
        }
        return questions;
    }

    /** A member read without regard to the case of its name (the app's JSON names its getters' way). */
    private static JsonElement ci(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) {
                return e.getValue();
            }
        }
        return null;
    }

    private static int ciNum(JsonObject o, String key) {
        JsonElement e = ci(o, key);
        return e == null ? 0 : (int) e.getAsDouble();
    }

    private static String key(String pupil, int question, int model, int index) {
        return pupil + "/" + question + "/" + model + "/" + index;
    }

    /** A pupil's scored answer (the engine's score, the recording uploaded): kept, its result id answered. */
    private Object spokenAnswer(Work work, String pupil, JsonObject info) {
        JsonObject result = new JsonObject();
        for (String field : SCORE_FIELDS) {
            JsonElement v = ci(info, field);
            if (v != null) {
                result.add(field, v);
            }
        }
        int id = work.spoken.size() + 1;
        result.addProperty("Id", id);
        result.addProperty("ResultId", work.resultId(pupil, ciNum(info, "QuestionId"), ciNum(info, "EnglishAnswerModelType")));
        result.addProperty("WorkId", work.id);
        result.addProperty("CreateDate", now());
        work.read.add(pupil);
        work.spoken.put(key(pupil, ciNum(info, "QuestionId"), ciNum(info, "EnglishAnswerModelType"),
                ciNum(info, "AnswerIndex")), result);
        return String.valueOf(id);
    }

    /** A question's answers (its paragraphs), each with the pupil's scored answer once there is one. */
    private List<JsonObject> answersOf(Work work, String pupil, JsonObject question, int model) {
        List<JsonObject> answers = new ArrayList<>();
        JsonElement sources = ci(question, "AnswerSourceList");
        for (JsonElement e : sources == null ? new JsonArray() : sources.getAsJsonArray()) {
            JsonObject source = e.getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.addProperty("index", answers.size());
            answer.addProperty("questionTemplateType", TEXT_TEMPLATE);
            answer.add("title", ci(source, "title"));
            answer.add("text", ci(source, "text"));
            answer.add("audioList", ci(source, "audioList"));
            answer.add("textResultInfo", work.spoken.get(key(pupil, ciNum(question, "QuestionId"), model, answers.size())));
            answers.add(answer);
        }
        return answers;
    }

    /** The pupil's English work: its texts (chapters) and their questions, each done when all its answers are scored. */
    private Object englishWork(Call call) throws Command.Refusal {
        Work work = work(call);
        String pupil = pupilOf(call.school(), call.userId());
        if (!work.pupils.contains(pupil)) {
            throw new Command.Refusal("该学生没有这项作业");
        }
        return englishReport(work, pupil);
    }

    /**
     * A pupil's English work by texts and questions; its score, fluency and integrity are the means of the
     * questions done (each the mean of its answers), its time the sum of the answers'.
     */
    private JsonObject englishReport(Work work, String pupil) {
        Map<String, JsonObject> chapters = new java.util.LinkedHashMap<>();
        int done = 0;
        int[] totals = new int[4];
        int count = 0;
        for (JsonObject q : englishQuestions(work)) {
            int model = ciNum(q, "answerModelType");
            List<JsonObject> answers = answersOf(work, pupil, q, model);
            int[] sums = new int[4];
            boolean complete = !answers.isEmpty();
            for (JsonObject a : answers) {
                JsonElement r = a.get("textResultInfo");
                complete &= r != null && r.isJsonObject();
                if (r != null && r.isJsonObject()) {
                    for (int i = 0; i < SUMMED.length; i++) {
                        sums[i] += ciNum(r.getAsJsonObject(), SUMMED[i]);
                    }
                }
            }
            JsonObject question = new JsonObject();
            question.addProperty("QuestionId", ciNum(q, "QuestionId"));
            question.add("QuestionName", ci(q, "QuestionName"));
            question.addProperty("AnswerModelType", model);
            question.addProperty("QuestionTypeName", model == 2 ? "朗读" : "跟读");
            if (!pupil.isEmpty()) {
                question.addProperty("ResultId", String.valueOf(work.resultId(pupil, ciNum(q, "QuestionId"), model)));
            }
            question.addProperty("TemplateType", TEXT_TEMPLATE);
            question.addProperty("IsCompleted", complete ? 1 : 0);
            question.addProperty("TotalScore", complete ? sums[0] / answers.size() : 0);
            question.addProperty("ChapterId", ciNum(q, "ChapterId"));
            question.add("ChapterName", ci(q, "ChapterName"));
            question.add("Answers", ci(q, "AnswerSourceList"));
            String chapterId = String.valueOf(ciNum(q, "ChapterId"));
            JsonObject chapter = chapters.computeIfAbsent(chapterId, id -> {
                JsonObject c = new JsonObject();
                c.addProperty("ChapterId", id);
                c.add("ChapterName", ci(q, "ChapterName"));
                c.add("QuestionList", new JsonArray());
                return c;
            });
            chapter.getAsJsonArray("QuestionList").add(question);
            count++;
            if (complete) {
                done++;
                for (int i = 0; i < 3; i++) {
                    totals[i] += sums[i] / answers.size();
                }
                totals[3] += sums[3];
            }
        }
        JsonObject o = new JsonObject();
        o.add("Description", work.fields.get("Description"));
        o.addProperty("QuestionCount", count);
        o.addProperty("CompleteCount", done);
        for (int i = 0; i < 3; i++) {
            o.addProperty(SUMMED[i], done == 0 ? 0 : totals[i] / done);
        }
        o.addProperty("Time", totals[3]);
        o.addProperty("IsHasSentence", count > 0 ? 1 : 0);
        o.add("WorkQuality", work.fields.get("WorkQuality"));
        o.addProperty("UserWorkId", work.id + "-" + pupil);
        JsonObject submission = work.submitted.get(pupil);
        o.addProperty("SubmitDate", submission == null ? "" : School.str(submission, "CreateDate"));
        // as the teacher's detail names a pupil's state: 0 not handed in, 1 in time, 2 late, 3 not by the end
        int state = pupilState(work, pupil);
        o.addProperty("UserWorkState", submission == null ? (state == 3 ? 3 : 0) : state == 3 ? 2 : 1);
        JsonArray list = new JsonArray();
        chapters.values().forEach(list::add);
        o.add("ChapterList", list);
        return o;
    }

    /** The answers' scores a report sums: score, fluency and integrity are averaged, time added up. */
    private static final String[] SUMMED = {"TotalScore", "Fluency", "Integrity", "Time"};

    /** The class's pupils who handed the English work in (all classes' when none is named), with their reports. */
    private Map<String, JsonObject> classReports(Call call) throws Command.Refusal {
        Work work = work(call);
        Map<String, JsonObject> reports = new java.util.LinkedHashMap<>();
        for (String pupil : classPupils(call, work)) {
            reports.put(pupil, englishReport(work, pupil));
        }
        return reports;
    }

    private static List<String> classPupils(Call call, Work work) {
        String classCode = call.string("classcode");
        List<String> pupils = new ArrayList<>();
        for (String pupil : work.submitted.keySet()) {
            if (classCode.isEmpty() || classCode.equals(call.school().classOf(call.school().user(pupil)))) {
                pupils.add(pupil);
            }
        }
        return pupils;
    }

    /** Those pupils' scored answers to one answer (qIndex) of a question, in a model type, best first. */
    private List<JsonObject> answerPupils(Call call, Work work, int index) {
        List<JsonObject> list = new ArrayList<>();
        for (String pupil : classPupils(call, work)) {
            JsonObject answer = work.spoken.get(key(pupil, call.number("questionId", 0), call.number("englishAnswerModelType", 1), index));
            if (answer != null) {
                int time = ciNum(answer, "Time");
                JsonObject o = new JsonObject();
                o.addProperty("userId", pupil);
                o.addProperty("trueName", School.str(call.school().user(pupil), "name"));
                o.addProperty("totalScore", ciNum(answer, "TotalScore"));
                o.addProperty("time", time);
                o.addProperty("readTime", time < 60 ? time + "秒" : time / 60 + "分" + time % 60 + "秒");
                o.add("soundUrl", ci(answer, "SoundUrl"));
                list.add(o);
            }
        }
        list.sort((a, b) -> b.get("totalScore").getAsInt() - a.get("totalScore").getAsInt());
        return list;
    }

    /** A question's answers (its paragraphs), each with the mean score of the class's pupils who answered it. */
    private Object classAnswers(Call call) throws Command.Refusal {
        Work work = work(call);
        for (JsonObject q : englishQuestions(work)) {
            JsonElement sources = ci(q, "AnswerSourceList");
            if (ciNum(q, "QuestionId") == call.number("questionId", 0) && sources != null) {
                List<JsonObject> answers = new ArrayList<>();
                for (JsonElement source : sources.getAsJsonArray()) {
                    int sum = 0;
                    List<JsonObject> pupils = answerPupils(call, work, answers.size());
                    for (JsonObject pupil : pupils) {
                        sum += pupil.get("totalScore").getAsInt();
                    }
                    JsonObject a = new JsonObject();
                    a.addProperty("index", answers.size());
                    a.add("text", ci(source.getAsJsonObject(), "text"));
                    a.addProperty("average", pupils.isEmpty() ? 0 : sum / pupils.size());
                    answers.add(a);
                }
                return answers;
            }
        }
        throw new Command.Refusal("题目不存在");
    }

    private Object classAnswerPupils(Call call) throws Command.Refusal {
        return answerPupils(call, work(call), call.number("qIndex", 0));
    }

    /** A class's statistics: its pupils, those who handed the work in, and the mean of their scores. */
    private Object classStatistics(Call call) throws Command.Refusal {
        Work work = work(call);
        Map<String, JsonObject> reports = classReports(call);
        int sum = 0;
        for (JsonObject report : reports.values()) {
            sum += report.get("TotalScore").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("avgScore", reports.isEmpty() ? 0 : sum / reports.size());
        String classCode = call.string("classcode");
        o.addProperty("classUserCount", classCode.isEmpty() ? work.pupils.size() : pupilsIn(call.school(), work, classCode, 0).size());
        o.addProperty("submitWorkCount", reports.size());
        return o;
    }

    /** The class's pupils who handed the work in, best first: those reaching the quality set, and the others. */
    private Object classScores(Call call) throws Command.Refusal {
        Work work = work(call);
        int quality = School.num(work.fields, "WorkQuality", 0);
        JsonArray achieve = new JsonArray();
        JsonArray below = new JsonArray();
        List<Map.Entry<String, JsonObject>> reports = new ArrayList<>(classReports(call).entrySet());
        reports.sort((a, b) -> b.getValue().get("TotalScore").getAsInt() - a.getValue().get("TotalScore").getAsInt());
        for (Map.Entry<String, JsonObject> e : reports) {
            JsonObject pupil = new JsonObject();
            int score = e.getValue().get("TotalScore").getAsInt();
            int time = e.getValue().get("Time").getAsInt();
            pupil.addProperty("userId", e.getKey());
            pupil.addProperty("trueName", School.str(call.school().user(e.getKey()), "name"));
            pupil.addProperty("totalScore", score);
            pupil.addProperty("time", time);
            pupil.addProperty("readTime", time < 60 ? time + "秒" : time / 60 + "分" + time % 60 + "秒");
            (score >= quality ? achieve : below).add(pupil);
        }
        JsonObject o = new JsonObject();
        o.add("achieveList", achieve);
        o.add("noAchieveList", below);
        return o;
    }

    /** The work's texts and questions, each question's score the mean of those who handed in and did it. */
    private Object classQuestions(Call call) throws Command.Refusal {
        Collection<JsonObject> reports = classReports(call).values();
        JsonArray chapters = englishChapters(call);
        for (JsonElement chapter : chapters) {
            for (JsonElement e : chapter.getAsJsonObject().getAsJsonArray("QuestionList")) {
                JsonObject question = e.getAsJsonObject();
                int sum = 0;
                int done = 0;
                for (JsonObject report : reports) {
                    for (JsonElement c : report.getAsJsonArray("ChapterList")) {
                        for (JsonElement q : c.getAsJsonObject().getAsJsonArray("QuestionList")) {
                            JsonObject mine = q.getAsJsonObject();
                            if (mine.get("QuestionId").equals(question.get("QuestionId")) && mine.get("IsCompleted").getAsInt() == 1) {
                                sum += mine.get("TotalScore").getAsInt();
                                done++;
                            }
                        }
                    }
                }
                question.addProperty("IsCompleted", done > 0 ? 1 : 0);
                question.addProperty("TotalScore", done == 0 ? 0 : sum / done);
            }
        }
        return chapters;
    }

    /** The work's texts and their questions, as a pupil's report has them, without a pupil's scores. */
    private JsonArray englishChapters(Call call) throws Command.Refusal {
        return englishReport(work(call), "").getAsJsonArray("ChapterList");
    }

    /** The pupil hands the English work in: its score is the mean of its questions'. */
    private Object handInEnglish(Call call) throws Command.Refusal {
        if (readAnswers(work(call)).size() > 0) {
            return handInReading(call);
        }
        JsonObject work = (JsonObject) englishWork(call);
        JsonObject submission = handIn(call.school(), work(call), pupilOf(call.school(), call.string("userid")), "");
        submission.add("TotalScore", work.get("TotalScore"));
        return submission.get("Id").getAsString();
    }

    /** The pupil hands the reading in: its score is the mean of its pages'. */
    private Object handInReading(Call call) throws Command.Refusal {
        Work work = work(call);
        String pupil = pupilOf(call.school(), call.string("userid"));
        if (!work.readPages.containsKey(pupil)) {
            throw new Command.Refusal("请先朗读");
        }
        JsonObject record = readRecord(call.school(), work, pupil);
        JsonObject submission = handIn(call.school(), work, pupil, "");
        submission.add("Score", record.get("score"));
        return submission.get("Id").getAsString();
    }

    /** A pupil's reading (the pupil of userworkid, else the user's). */
    private Object readWork(Call call) throws Command.Refusal {
        Work work = work(call);
        String userWork = call.string("userworkid");
        String pupil = userWork.startsWith(work.id + "-") ? userWork.substring((work.id + "-").length())
                : pupilOf(call.school(), call.string("userid"));
        if (!work.pupils.contains(pupil)) {
            throw new Command.Refusal("该学生没有这项作业");
        }
        return readRecord(call.school(), work, pupil);
    }

    /** A class's reading: its pupils, those who handed it in (by the quality set, best first) and their mean score. */
    private Object readScores(Call call) throws Command.Refusal {
        Work work = work(call);
        String classCode = call.string("classcode");
        int quality = School.num(work.fields, "WorkQuality", 0);
        List<JsonObject> records = new ArrayList<>();
        for (String pupil : pupilsIn(call.school(), work, classCode, 1)) {
            records.add(readRecord(call.school(), work, pupil));
        }
        records.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
        JsonArray achieve = new JsonArray();
        JsonArray below = new JsonArray();
        int sum = 0;
        for (JsonObject record : records) {
            sum += record.get("score").getAsInt();
            (record.get("score").getAsInt() >= quality ? achieve : below).add(record);
        }
        JsonObject o = new JsonObject();
        o.addProperty("avgScore", records.isEmpty() ? 0 : sum / records.size());
        o.addProperty("classUserCount", pupilsIn(call.school(), work, classCode, 0).size());
        o.addProperty("submitWorkCount", records.size());
        o.add("achieveList", achieve);
        o.add("noAchieveList", below);
        return o;
    }

    /** The readings the class's pupils handed in, the latest first, paged. */
    private Object readSubmissions(Call call) throws Command.Refusal {
        Work work = work(call);
        List<JsonObject> records = new ArrayList<>();
        for (String pupil : pupilsIn(call.school(), work, call.string("classcode"), 1)) {
            records.add(readRecord(call.school(), work, pupil));
        }
        records.sort((a, b) -> School.str(b, "lastReadDate").compareTo(School.str(a, "lastReadDate")));
        return School.page(records, call.number("pageindex", 1), call.number("pagesize", 15));
    }

    /** One question's answers for the calling pupil, in the model type asked (1 follow, 2 read). */
    private Object englishAnswers(Call call) throws Command.Refusal {
        Work work = work(call);
        String pupil = pupilOf(call.school(), call.userId());
        for (JsonObject q : englishQuestions(work)) {
            if (ciNum(q, "QuestionId") == call.number("questionId", 0)) {
                return answersOf(work, pupil, q, call.number("englishAnswerModelType", 1));
            }
        }
        throw new Command.Refusal("题目不存在");
    }

    /** A pupil's scored answers to one question in one model type (its result id), in order, with their texts. */
    private Object englishResults(Call call) throws Command.Refusal {
        Work work = work(call);
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject answer : work.spoken.values()) {
            if (School.str(answer, "ResultId").equals(call.string("resultId"))) {
                JsonObject a = answer.deepCopy();
                for (JsonObject q : englishQuestions(work)) {
                    JsonElement sources = ci(q, "AnswerSourceList");
                    if (ciNum(q, "QuestionId") == ciNum(a, "QuestionId") && sources != null
                            && ciNum(a, "AnswerIndex") < sources.getAsJsonArray().size()) {
                        a.add("AnswerText", ci(sources.getAsJsonArray().get(ciNum(a, "AnswerIndex")).getAsJsonObject(), "text"));
                    }
                }
                answers.add(a);
            }
        }
        if (answers.isEmpty()) {
            throw new Command.Refusal("没有作答记录");
        }
        answers.sort((a, b) -> ciNum(a, "AnswerIndex") - ciNum(b, "AnswerIndex"));
        return answers;
    }

    /** The reference audio of the questions named (ids joined by |), from every homework that has them. */
    private Object englishAudios(Call call) {
        List<String> ids = codes(call.string("questions"));
        List<JsonElement> audios = new ArrayList<>();
        Set<String> seen = new java.util.HashSet<>();
        for (Work work : works) {
            for (JsonObject q : englishQuestions(work)) {
                JsonElement sources = ci(q, "AnswerSourceList");
                if (ids.contains(String.valueOf(ciNum(q, "QuestionId"))) && sources != null) {
                    for (JsonElement source : sources.getAsJsonArray()) {
                        JsonElement list = ci(source.getAsJsonObject(), "audioList");
                        for (JsonElement audio : list == null ? new JsonArray() : list.getAsJsonArray()) {
                            if (seen.add(audio.toString())) {
                                audios.add(audio);
                            }
                        }
                    }
                }
            }
        }
        return audios;
    }

    /** The teacher recommends a submission (isrecommend 1) or takes the recommendation back (0). */
    private Object recommend(Call call) throws Command.Refusal {
        JsonObject submission = submission(call, "submitworkid");
        submission.addProperty("IsRecommend", "1".equals(call.string("isrecommend")));
        return School.str(submission, "Id");
    }

    /** A comment on a submission; the teacher's checks it. */
    private Object comment(Call call) throws Command.Refusal {
        JsonObject submission = submission(call, "target");
        String content = call.string("content").trim();
        if (content.isEmpty()) {
            throw new Command.Refusal("评论内容不能为空");
        }
        String userId = call.first("userid", "userId");
        JsonObject user = call.school().user(userId);
        JsonArray comments = submission.getAsJsonArray("CommentList");
        JsonObject c = new JsonObject();
        c.addProperty("Id", School.str(submission, "Id") + "-" + (comments.size() + 1));
        c.addProperty("TargetId", School.str(submission, "Id"));
        c.addProperty("UserId", userId);
        c.addProperty("TrueName", School.str(user, "name"));
        c.addProperty("UserAvatar", School.str(user, "avatar"));
        c.addProperty("Context", content);
        c.addProperty("Content", content);
        c.addProperty("CreateDate", now());
        comments.add(c);
        if (user != null && "teacher".equals(School.str(user, "kind"))) {
            submission.addProperty("IsChecked", 1);
        }
        return School.str(c, "Id");
    }

    /** The seed's textbooks of a subject (and grade, when one is named), without their chapters. */
    private Object textbooks(Call call) {
        List<JsonObject> list = new ArrayList<>();
        String grade = call.string("gradeCode");
        for (JsonElement e : textbookSeed(call)) {
            JsonObject book = e.getAsJsonObject().deepCopy();
            if (School.num(book, "SubjectId", 0) == call.number("subject", 0)
                    && (grade.isEmpty() || grade.equals(School.str(book, "Grade")))) {
                book.remove("chapters");
                list.add(book);
            }
        }
        return list;
    }

    private static JsonArray textbookSeed(Call call) {
        return seedList(call.school(), "textbooks");
    }

    /** A textbook's units and their texts (id, chapter). */
    private Object chapters(Call call) throws Command.Refusal {
        for (JsonElement e : textbookSeed(call)) {
            if (call.string("id").equals(School.str(e.getAsJsonObject(), "Id"))) {
                JsonArray units = e.getAsJsonObject().getAsJsonArray("chapters").deepCopy();
                for (JsonElement unit : units) {
                    for (JsonElement text : unit.getAsJsonObject().getAsJsonArray("childrenListEx")) {
                        text.getAsJsonObject().remove("paragraphs");
                    }
                }
                return units;
            }
        }
        throw new Command.Refusal("教材不存在");
    }

    /** A text's paragraphs, as the one question whose answers they are. */
    private Object paragraphs(Call call) throws Command.Refusal {
        for (JsonElement book : textbookSeed(call)) {
            for (JsonElement unit : book.getAsJsonObject().getAsJsonArray("chapters")) {
                for (JsonElement e : unit.getAsJsonObject().getAsJsonArray("childrenListEx")) {
                    JsonObject text = e.getAsJsonObject();
                    if (call.string("id").equals(School.str(text, "id"))) {
                        // Chinese: the text is one question, its paragraphs the answers; English: each
                        // paragraph is a question of its own (a text template) to follow or read.
                        boolean english = call.number("subject", 0) == ENGLISH;
                        JsonArray list = new JsonArray();
                        JsonArray answers = new JsonArray();
                        int index = 0;
                        for (JsonElement p : text.getAsJsonArray("paragraphs")) {
                            if (english || list.size() == 0) {
                                answers = new JsonArray();
                                JsonObject question = new JsonObject();
                                int id = School.num(text, "id", 0) * (english ? 100 : 1) + (english ? list.size() + 1 : 0);
                                question.addProperty("Id", id);
                                question.addProperty("QId", id);
                                question.addProperty("ChapterId", School.num(text, "id", 0));
                                question.addProperty("QuestionName", School.str(text, "chapter"));
                                question.addProperty("QuestionTemplateType", english ? TEXT_TEMPLATE : 0);
                                question.add("Answers", answers);
                                list.add(question);
                            }
                            JsonObject answer = new JsonObject();
                            answer.addProperty("position", answers.size());
                            answer.addProperty("title", School.str(text, "chapter"));
                            answer.addProperty("text", p.getAsString());
                            JsonArray audios = new JsonArray();
                            if (text.has("audio")) {
                                JsonObject audio = text.getAsJsonArray("audio").get(index).getAsJsonObject().deepCopy();
                                audio.addProperty("audioId", School.num(text, "id", 0) * 100 + index);
                                audios.add(audio);
                            }
                            answer.add("audioList", audios);
                            answers.add(answer);
                            index++;
                        }
                        return list;
                    }
                }
            }
        }
        throw new Command.Refusal("课文不存在");
    }
}
