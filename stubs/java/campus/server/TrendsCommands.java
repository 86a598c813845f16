// The campus server's stand-in: growth trends (lists, detail, comments, praise, excellent works, zone images, messages).
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The trends that AddGrowingV2 keeps in {@link School#growings}, answered as the app's TimeLineItem:
 * the class's, the school's and a user's lists (newest first, paged), a class's excellent works,
 * the detail, comments and praise (kept on the growing as "Comments" and "Praises"), removal, sharing, the
 * zone background images, and the growth-path messages that a comment or praise sends to the
 * trend's author (GrowPathMessage, where 0 = comments and praise, 2 = activities).
 */
public class TrendsCommands implements CampusServer.CommandSet {

    private final Map<String, String> zones = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public void register(CampusServer server) {
        server.register("GetGrowingList", this::list);
        server.register("GetGrowingListV2", this::list);
        server.register("GetGrowingListForSchool", this::schoolList);
        server.register("GetGrowingListForSchoolV2", this::schoolList);
        server.register("GetClassExcellentWorksList", this::excellentList);
        server.register("SetClassExcellentWorks", this::setExcellent);
        server.register("GetGrowingDetail", this::detail);
        server.register("GetGrowingDetailV2", this::detail);
        server.register("RemoveGrowing", this::remove);
        server.register("UpdateGrowing", this::update);
        server.register("GetCommentList", this::comments);
        server.register("AddComment", this::addComment);
        server.register("RemoveComment", this::removeComment);
        server.register("AddPraised", call -> praise(call, true));
        server.register("RemovePraised", call -> praise(call, false));
        server.register("SetSSTZoneImage", this::setZone);
        server.register("GetSSTZoneImage", this::zone);
        server.register("GetUserPushMessageList", this::messageList);
        server.register("UpdatePushMessageState", this::readMessage);
        server.register("RemoveAllUserPushMessage", this::removeMessages);
        server.register("GetUserPushMessage", this::unreadMessages);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<String> split(String joined) {
        List<String> list = new ArrayList<>();
        for (String s : joined.split("[|,]")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject growing(Call call, String... keys) throws Command.Refusal {
        String id = call.first(keys);
        for (JsonObject g : call.school().growings) {
            if (id.equals(School.str(g, "Id"))) {
                return g;
            }
        }
        throw new Command.Refusal("动态不存在或已删除");
    }

    /** The login user's sender name and avatar. */
    private static JsonObject user(School school, String userId) throws Command.Refusal {
        JsonObject user = school.user(userId);
        if (user == null) {
            throw new Command.Refusal("用户不存在");
        }
        return user;
    }

    /** A growing as TimeLineItem reads it, for the login user (praised by them, theirs to delete). */
    private JsonObject timeLine(School school, JsonObject g, String loginUser, int commentCount) {
        String author = School.str(g, "UserId");
        JsonObject user = school.user(author);
        JsonObject t = new JsonObject();
        t.addProperty("Id", School.str(g, "Id"));
        t.addProperty("UserId", author);
        t.addProperty("Truename", user != null ? School.str(user, "name") : School.str(g, "trueName"));
        t.addProperty("Avatar", School.str(user, "avatar"));
        t.addProperty("UserType", "teacher".equals(School.str(user, "kind")) ? School.num(user, "userType", 2) : 4);
        t.addProperty("UserAccountType", School.num(g, "userAccountType", 0));
        t.addProperty("SchoolId", School.str(g, "school"));
        t.addProperty("Title", School.str(g, "title"));
        t.addProperty("Context", School.str(g, "content"));
        t.addProperty("Category", School.num(g, "category", 0));
        t.addProperty("ClassCode", School.str(g, "classcodelist"));
        t.addProperty("ClassName", School.str(g, "classnamelist"));
        t.addProperty("PhotoUrl", School.str(g, "photoUrl"));
        t.addProperty("VideoUrl", School.str(g, "videourl"));
        t.addProperty("VideoCoverUrl", School.str(g, "videocoverurl"));
        t.addProperty("SoundUrl", School.str(g, "soundurl"));
        t.addProperty("TargetId", School.str(g, "targetId"));
        t.addProperty("Share", School.num(g, "share", 0));
        t.addProperty("IsMy", School.num(g, "ismy", 1));
        t.addProperty("State", School.num(g, "State", 1));
        t.addProperty("CreateDate", School.str(g, "CreateDate"));
        t.addProperty("SendDate", School.str(g, "CreateDate"));
        t.addProperty("UpdateDate", School.str(g, "CreateDate"));
        t.addProperty("IsUploaded", 1);
        t.addProperty("IsCanDelete", author.equals(loginUser) ? 1 : 0);
        t.addProperty("IsCanShare", 1);
        t.addProperty("IsCanCollect", 1);
        JsonObject login = school.user(loginUser);
        boolean teachesIt = login != null && "teacher".equals(School.str(login, "kind"));
        boolean excellent = !School.strs(g, "ExcellentIn").isEmpty();
        t.addProperty("IsCanRecord", teachesIt && !excellent && !Collections.disjoint(
                School.strs(login, "classes"), split(School.str(g, "classcodelist"))) ? 1 : 0);
        JsonArray praises = array(g, "Praises");
        boolean praised = false;
        for (JsonElement p : praises) {
            praised |= loginUser.equals(School.str(p.getAsJsonObject(), "UserId"));
        }
        t.addProperty("IsZan", praised ? 1 : 0);
        t.addProperty("GoodCount", praises.size());
        t.add("ZanList", praises);
        JsonArray comments = array(g, "Comments");
        t.addProperty("ObjectCount", comments.size());
        JsonArray shown = new JsonArray();
        for (int i = 0; i < comments.size() && i < commentCount; i++) {
            shown.add(comment(comments.get(i).getAsJsonObject(), loginUser));
        }
        t.add("CommentList", shown);
        return t;
    }

    private static JsonObject comment(JsonObject c, String loginUser) {
        JsonObject copy = c.deepCopy();
        copy.addProperty("IsCanDetele", loginUser.equals(School.str(c, "UserId")) ? 1 : 0);
        return copy;
    }

    private JsonObject page(Call call, List<JsonObject> growings, String loginUser) {
        List<JsonObject> newestFirst = new ArrayList<>(growings);
        Collections.reverse(newestFirst);
        int commentCount = call.number("Commentcount", 50);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : newestFirst) {
            items.add(timeLine(call.school(), g, loginUser, commentCount));
        }
        return School.page(items, call.number("Pageindex", 1), call.number("Pagesize", 20));
    }

    /** A class's trends (Classcode), or a user's own (Userid), of one category or all (-1). */
    private Object list(Call call) throws Command.Refusal {
        String loginUser = call.string("Loginuser");
        user(call.school(), loginUser);
        String userId = call.string("Userid");
        String classCode = call.string("Classcode");
        int category = call.number("Category", -1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : call.school().growings) {
            boolean mine = !userId.isEmpty() && userId.equals(School.str(g, "UserId"));
            boolean inClass = userId.isEmpty() && School.num(g, "share", 0) >= 1
                    && split(School.str(g, "classcodelist")).contains(classCode);
            int own = School.num(g, "category", 0);
            // category 7 (the original works) takes in compositions, calligraphy, paintings and photos (1-4)
            if ((mine || inClass) && (category == -1 || category == own || category == 7 && own >= 1 && own <= 4)) {
                found.add(g);
            }
        }
        return page(call, found, loginUser);
    }

    /** The trends shared with the whole school (share 2). */
    private Object schoolList(Call call) throws Command.Refusal {
        String loginUser = call.string("Loginuser");
        user(call.school(), loginUser);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : call.school().growings) {
            if (School.num(g, "share", 0) == 2) {
                found.add(g);
            }
        }
        return page(call, found, loginUser);
    }

    private Object excellentList(Call call) throws Command.Refusal {
        String loginUser = call.string("userCode");
        user(call.school(), loginUser);
        String classCode = call.string("classCode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : call.school().growings) {
            if (School.strs(g, "ExcellentIn").contains(classCode)) {
                found.add(g);
            }
        }
        List<JsonObject> newestFirst = new ArrayList<>(found);
        Collections.reverse(newestFirst);
        // a teacher of the class may take a work out of them (the list's delete)
        JsonObject login = call.school().user(loginUser);
        boolean teachesIt = "teacher".equals(School.str(login, "kind")) && School.strs(login, "classes").contains(classCode);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : newestFirst) {
            JsonObject t = timeLine(call.school(), g, loginUser, call.number("commentCount", 50));
            t.addProperty("IsCanDelete", teachesIt || t.get("IsCanDelete").getAsInt() == 1 ? 1 : 0);
            items.add(t);
        }
        return School.page(items, call.number("pageIndex", 1), call.number("pageSize", 15));
    }

    /** operType 0 makes the trend one of the class's excellent works, 1 takes it out; teachers only. */
    private Object setExcellent(Call call) throws Command.Refusal {
        JsonObject user = user(call.school(), call.string("userCode"));
        if (!"teacher".equals(School.str(user, "kind"))) {
            throw new Command.Refusal("只有老师可以设置优秀作品");
        }
        JsonObject g = growing(call, "growId");
        String classCode = call.string("classCode");
        JsonArray in = array(g, "ExcellentIn");
        List<String> classes = School.strs(g, "ExcellentIn");
        if (call.number("operType", 0) == 0 && !classes.contains(classCode)) {
            in.add(classCode);
        } else if (call.number("operType", 0) != 0) {
            in.remove(new com.google.gson.JsonPrimitive(classCode));
        }
        return "";
    }

    private Object detail(Call call) throws Command.Refusal {
        String loginUser = call.string("Loginuser");
        user(call.school(), loginUser);
        int count = call.number("Commentcount", 0);
        return timeLine(call.school(), growing(call, "id"), loginUser, count > 0 ? count : Integer.MAX_VALUE);
    }

    /** Removes a trend; only its author may (the sender is the loginModel's user). */
    private Object remove(Call call) throws Command.Refusal {
        JsonObject g = growing(call, "Id");
        String sender = call.userId();
        if (!sender.isEmpty() && !sender.equals(School.str(g, "UserId"))) {
            throw new Command.Refusal("只能删除自己发布的动态");
        }
        call.school().growings.remove(g);
        return "";
    }

    /**
     * Cmd "recommend" shares the trend (Target) as Cmdcode says, the share value the lists read: "2" the
     * school space (the class list's 分享至校园空间), "1" the class (分享 in a user's space).
     */
    private Object update(Call call) throws Command.Refusal {
        user(call.school(), call.string("Userid"));
        JsonObject g = growing(call, "Target");
        if (!"recommend".equals(call.string("Cmd"))) {
            throw new Command.Refusal("不支持的操作");
        }
        g.addProperty("share", call.number("Cmdcode", School.num(g, "share", 0)));
        return "";
    }

    private Object comments(Call call) throws Command.Refusal {
        JsonObject g = growing(call, "target");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : array(g, "Comments")) {
            list.add(comment(c.getAsJsonObject(), call.string("userId")));
        }
        return School.page(list, call.number("pageindex", 1), call.number("pagesize", 20));
    }

    private Object addComment(Call call) throws Command.Refusal {
        String content = call.string("content");
        if (content.trim().isEmpty()) {
            throw new Command.Refusal("评论内容不能为空");
        }
        JsonObject g = growing(call, "target");
        String userId = call.first("userid", "userId");
        JsonObject user = user(call.school(), userId);
        JsonObject c = new JsonObject();
        c.addProperty("Id", "CM" + ids.incrementAndGet());
        c.addProperty("TargetId", School.str(g, "Id"));
        c.addProperty("UserId", userId);
        c.addProperty("TrueName", School.str(user, "name"));
        c.addProperty("UserAvatar", School.str(user, "avatar"));
        String targetUser = call.string("targetuserid");
        c.addProperty("TargetUserId", targetUser);
        c.addProperty("TargetUserName", School.str(call.school().user(targetUser), "name"));
        c.addProperty("Context", content);
        c.addProperty("Content", content);
        c.addProperty("State", 1);
        c.addProperty("CreateDate", now());
        c.addProperty("UserAccountType", call.number("userAccountType", 0));
        array(g, "Comments").add(c);
        notify(call.school(), g, user, content);
        return School.str(c, "Id");
    }

    /** Removes a comment; its author or the trend's may. */
    private Object removeComment(Call call) throws Command.Refusal {
        String id = call.string("id");
        String sender = call.first("userid", "userId");
        for (JsonObject g : call.school().growings) {
            JsonArray comments = array(g, "Comments");
            for (JsonElement c : comments) {
                if (id.equals(School.str(c.getAsJsonObject(), "Id"))) {
                    if (!sender.isEmpty() && !sender.equals(School.str(c.getAsJsonObject(), "UserId"))
                            && !sender.equals(School.str(g, "UserId"))) {
                        throw new Command.Refusal("不能删除别人的评论");
                    }
                    comments.remove(c);
                    return "";
                }
            }
        }
        throw new Command.Refusal("评论不存在");
    }

    private Object praise(Call call, boolean add) throws Command.Refusal {
        JsonObject g = growing(call, "target");
        String userId = call.first("userid", "userId");
        JsonObject user = user(call.school(), userId);
        JsonArray praises = array(g, "Praises");
        for (JsonElement p : praises) {
            if (userId.equals(School.str(p.getAsJsonObject(), "UserId"))) {
                if (add) {
                    throw new Command.Refusal("已经点过赞了");
                }
                praises.remove(p);
                return "";
            }
        }
        if (!add) {
            throw new Command.Refusal("还没有点赞");
        }
        JsonObject p = new JsonObject();
        p.addProperty("UserId", userId);
        p.addProperty("TrueName", School.str(user, "name"));
        p.addProperty("UserAvatar", School.str(user, "avatar"));
        p.addProperty("UserAccountType", call.number("userAccountType", 0));
        p.addProperty("CreateDate", now());
        praises.add(p);
        notify(call.school(), g, user, "赞了你的动态");
        return "";
    }

    /** A comment or praise on someone else's trend becomes an unread message of theirs. */
    private void notify(School school, JsonObject g, JsonObject from, String content) {
        String author = School.str(g, "UserId");
        if (author.equals(School.str(from, "userId"))) {
            return;
        }
        JsonObject target = new JsonObject();
        for (String[] key : new String[][]{{"Id", "Id"}, {"Context", "content"}, {"PhotoUrl", "photoUrl"},
                {"VideoUrl", "videourl"}, {"VideoCoverUrl", "videocoverurl"}, {"SoundUrl", "soundurl"}}) {
            target.addProperty(key[0], School.str(g, key[1]));
        }
        JsonObject m = new JsonObject();
        m.addProperty("MessageId", "M" + ids.incrementAndGet());
        m.addProperty("Publisher", School.str(from, "userId"));
        m.addProperty("PublisherName", School.str(from, "name"));
        m.addProperty("PublisherAvatar", School.str(from, "avatar"));
        m.addProperty("Content", content);
        m.addProperty("CreateDate", now());
        m.addProperty("ReadState", "0");
        m.addProperty("WhereFrom", 0);
        m.addProperty("ClickType", 0);
        m.add("TargetObject", target);
        school.messages.computeIfAbsent(author, k -> new CopyOnWriteArrayList<>()).add(0, m);
    }

    private static List<JsonObject> messagesOf(School school, String userId, int where) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : school.messages.getOrDefault(userId, Collections.emptyList())) {
            if ((where == 2) == (School.num(m, "WhereFrom", 0) == 1)) {
                list.add(m);
            }
        }
        return list;
    }

    /** where 1: comments and praise, 2: activities; reset "yes" marks the listed messages read. */
    private Object messageList(Call call) throws Command.Refusal {
        String userId = call.string("usercode");
        user(call.school(), userId);
        List<JsonObject> list = messagesOf(call.school(), userId, call.number("where", 1));
        Object page = School.page(list, call.number("p", 1), call.number("ps", 15));
        if ("yes".equals(call.string("reset"))) {
            for (JsonObject m : list) {
                m.addProperty("ReadState", "1");
            }
        }
        return page;
    }

    private Object readMessage(Call call) throws Command.Refusal {
        String messageId = call.string("messageId");
        for (JsonObject m : call.school().messages.getOrDefault(call.string("userCode"), Collections.emptyList())) {
            if (messageId.equals(School.str(m, "MessageId"))) {
                m.addProperty("ReadState", call.string("messageState"));
                return "";
            }
        }
        throw new Command.Refusal("消息不存在");
    }

    private Object removeMessages(Call call) throws Command.Refusal {
        String userId = call.string("usercode");
        user(call.school(), userId);
        List<JsonObject> all = call.school().messages.getOrDefault(userId, new CopyOnWriteArrayList<>());
        all.removeAll(messagesOf(call.school(), userId, call.number("where", 1)));
        return "";
    }

    private Object unreadMessages(Call call) throws Command.Refusal {
        String userId = call.string("usercode");
        JsonObject user = user(call.school(), userId);
        int unread = 0;
        for (JsonObject m : call.school().messages.getOrDefault(userId, Collections.emptyList())) {
            unread += "1".equals(School.str(m, "ReadState")) ? 0 : 1;
        }
        JsonObject value = new JsonObject();
        value.addProperty("UserId", userId);
        value.addProperty("NoReadMessageCount", unread);
        value.addProperty("Avatar", School.str(user, "avatar"));
        return value;
    }

    /** Sets (isDel 0) or restores to the default (isDel -1) the background image of a school's, class's or user's zone. */
    private Object setZone(Call call) throws Command.Refusal {
        user(call.school(), call.string("userCode"));
        String key = call.string("zoneType") + "|" + call.string("zoneCode");
        if ("-1".equals(call.string("isDel"))) {
            zones.remove(key);
        } else if (call.string("zoneBgUrl").isEmpty()) {
            throw new Command.Refusal("背景图片地址为空");
        } else {
            zones.put(key, call.string("zoneBgUrl"));
        }
        return zone(call);
    }

    private Object zone(Call call) {
        JsonObject z = new JsonObject();
        z.addProperty("SchoolCode", call.string("schoolCode"));
        z.addProperty("UpdateUser", call.string("userCode"));
        z.addProperty("ZoneType", call.string("zoneType"));
        z.addProperty("ZoneCode", call.string("zoneCode"));
        z.addProperty("ZoneBGImgUrl", zones.getOrDefault(call.string("zoneType") + "|" + call.string("zoneCode"), ""));
        return z;
    }
}
