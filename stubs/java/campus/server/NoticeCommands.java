// The campus server's stand-in: the notices that teachers send to classes, departments, groups and people.
package campus.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SendNote keeps a notice with its receivers (the pupils' parents of the chosen classes, the teachers of
 * the chosen departments and custom groups, the chosen accounts). Each receiver's state is kept: viewed,
 * signed, reminded. The list, the detail and the readers' list are answered from that state.
 */
public class NoticeCommands implements CampusServer.CommandSet {

    /** A notice and, per receiver, whether they viewed and signed it. */
    static class Note {
        long id;
        String sender;
        JsonObject fields = new JsonObject();
        boolean mustSign;
        boolean important;
        Set<String> receivers = new LinkedHashSet<>();
        Set<String> viewed = ConcurrentHashMap.newKeySet();
        Set<String> signed = ConcurrentHashMap.newKeySet();
        Map<String, Integer> reminded = new ConcurrentHashMap<>();
    }

    private final List<Note> notes = new CopyOnWriteArrayList<>();

    @Override
    public void register(CampusServer server) {
        // The seed's notes (sender, classes, context, mustSign), sent as SendNote sends them.
        if (server.school().seed.has("notes")) {
            for (com.google.gson.JsonElement e : server.school().seed.getAsJsonArray("notes")) {
                JsonObject seed = e.getAsJsonObject();
                String mail = "";
                for (JsonObject account : server.school().accounts) {
                    mail = School.strs(account, "users").contains(School.str(seed, "sender")) ? School.str(account, "username") : mail;
                }
                try {
                    add(server.school(), School.str(seed, "sender"), School.strs(seed, "classes"), new ArrayList<>(),
                            new ArrayList<>(), new ArrayList<>(), School.num(seed, "mustSign", 0) == 1, false,
                            "", School.str(seed, "context"), "", School.str(server.school().user(School.str(seed, "sender")), "name"), mail);
                } catch (Command.Refusal refusal) {
                    throw new IllegalStateException(refusal);
                }
            }
        }
        server.register("SendNote", this::send);
        server.register("GetUserSendAndRecivedNoteList", this::list);
        server.register("GetNoteInfo", this::info);
        server.register("AddUserNoteView", this::view);
        server.register("AddNoteViewState", this::viewState);
        server.register("GetNoteGroupUserList", this::readers);
        server.register("AddNoteUserMustSignTx", this::signOrRemind);
    }

    private Object send(Call call) throws Command.Refusal {
        School school = call.school();
        String sender = call.first("usercode", "userId");
        if (school.user(sender) == null) {
            throw new Command.Refusal("用户不存在");
        }
        if (call.string("title").trim().isEmpty() && call.string("context").trim().isEmpty()) {
            throw new Command.Refusal("通知内容不能为空");
        }
        return view(add(school, sender, codes(call, "classcodelist"), codes(call, "deptcodelist"),
                codes(call, "cdeptcodelist"), codes(call, "maillist"), "1".equals(call.string("userMustSign")),
                !call.string("important").isEmpty() && !"0".equals(call.string("important")), call.string("title"),
                call.string("context"), call.string("photourls"), call.first("truename"), call.first("mailnum", "usercode")), sender);
    }

    /** Keeps a notice to the pupils' parents of the classes, the teachers of the departments and groups, the users of the mail numbers (a pupil's parents for a pupil). */
    private Note add(School school, String sender, List<String> classes, List<String> depts, List<String> groups,
                     List<String> mails, boolean mustSign, boolean important, String title, String context,
                     String photos, String senderName, String senderMail) throws Command.Refusal {
        Note note = new Note();
        for (String classCode : classes) {
            for (JsonObject pupil : school.pupilsOf(classCode)) {
                for (JsonObject parent : school.parentsOf(School.str(pupil, "userId"))) {
                    note.receivers.add(School.str(parent, "userId"));
                }
            }
        }
        for (String dept : depts) {
            for (JsonObject teacher : school.teachersOf(dept)) {
                note.receivers.add(School.str(teacher, "userId"));
            }
        }
        for (String group : groups) {
            note.receivers.addAll(School.strs(school.groups.get(group), "members"));
        }
        for (String mail : mails) {
            List<String> users = new ArrayList<>();
            for (JsonObject account : school.accounts) {
                if (mail.equals(School.str(account, "username"))) {
                    users.addAll(School.strs(account, "users"));
                }
            }
            if (school.user(mail) != null) {
                users.add(mail);
            }
            // a pupil's notice goes to the pupil's family account
            for (String user : users) {
                if ("pupil".equals(School.str(school.user(user), "kind"))) {
                    for (JsonObject parent : school.parentsOf(user)) {
                        note.receivers.add(School.str(parent, "userId"));
                    }
                } else {
                    note.receivers.add(user);
                }
            }
        }
        note.receivers.remove(sender);
        if (note.receivers.isEmpty()) {
            throw new Command.Refusal("请选择接收人");
        }
        note.id = notes.size() + 1;
        note.sender = sender;
        note.mustSign = mustSign;
        note.important = important;
        JsonObject f = note.fields;
        f.addProperty("NoteID", note.id);
        f.addProperty("NewNoteId", "N" + note.id);
        f.addProperty("GroupId", "N" + note.id);
        f.addProperty("SID", school.code());
        f.addProperty("Title", title);
        f.addProperty("Context", context);
        f.addProperty("FileUrl", photos);
        f.addProperty("SenderUserMail", senderMail);
        f.addProperty("SendTrueName", senderName);
        f.addProperty("SendAvater", School.str(school.user(sender), "avatar"));
        f.addProperty("SendDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        f.addProperty("Important", note.important ? "3" : "0");
        notes.add(note);
        return note;
    }

    private static List<String> codes(Call call, String key) {
        List<String> list = new ArrayList<>();
        for (String code : call.string(key).split("[|,]")) {
            if (!code.trim().isEmpty()) {
                list.add(code.trim());
            }
        }
        return list;
    }

    /** A notice as one user sees it: their own read and sign state, and the counts. */
    private JsonObject view(Note note, String userId) {
        JsonObject o = note.fields.deepCopy();
        boolean receiver = note.receivers.contains(userId);
        o.addProperty("IsOur", note.sender.equals(userId) ? 1 : 0);
        o.addProperty("IsViewNote", !receiver || note.viewed.contains(userId) ? 1 : 0);
        o.addProperty("UserMustSign", !note.mustSign ? 0 : !receiver ? 1 : note.signed.contains(userId) ? 2 : 1);
        o.addProperty("TotalUserCount", note.receivers.size());
        o.addProperty("TotalViewUserCount", note.mustSign ? note.signed.size() : note.viewed.size());
        o.addProperty("NoReadCount", receiver ? (note.viewed.contains(userId) ? 0 : 1) : note.receivers.size() - note.viewed.size());
        return o;
    }

    private Object list(Call call) {
        String userId = call.first("usercode", "userId");
        boolean sent = "send".equals(call.string("cmd"));
        String filter = call.string("smallCmd");
        List<JsonObject> list = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note note = notes.get(i);
            if (sent ? !note.sender.equals(userId) : !note.receivers.contains(userId)) {
                continue;
            }
            if (("sign".equals(filter) && !note.mustSign) || ("important".equals(filter) && !note.important)) {
                continue;
            }
            list.add(view(note, userId));
        }
        return School.page(list, call.number("p", 1), call.number("ps", 15));
    }

    private Note note(Call call) throws Command.Refusal {
        String id = call.first("noteid", "oldNoteId");
        for (Note note : notes) {
            if (id.equals("N" + note.id) || id.equals(String.valueOf(note.id))) {
                return note;
            }
        }
        throw new Command.Refusal("通知不存在或已删除");
    }

    private Object info(Call call) throws Command.Refusal {
        Note note = note(call);
        String userId = call.first("user", "userId");
        if (!note.sender.equals(userId) && !note.receivers.contains(userId)) {
            throw new Command.Refusal("您不是该通知的接收人");
        }
        if (note.receivers.contains(userId) && "yes".equals(call.string("resetcount"))) {
            note.viewed.add(userId);
        }
        return view(note, userId);
    }

    /** The receipt of a receiver who opened (and, for a notice to sign, signed) the notice. */
    private Object view(Call call) throws Command.Refusal {
        Note note = note(call);
        String userId = call.first("vuser", "userId");
        if (!note.receivers.contains(userId)) {
            throw new Command.Refusal("您不是该通知的接收人");
        }
        note.viewed.add(userId);
        if (note.mustSign) {
            note.signed.add(userId);
        }
        return "N" + note.id;
    }

    private Object viewState(Call call) throws Command.Refusal {
        Note note = note(call);
        String userId = call.userId();
        if (note.receivers.contains(userId)) {
            note.viewed.add(userId);
        }
        return "N" + note.id;
    }

    /** Readers by state: 1 read (signed), 2 not yet, 3 without the app. */
    private Object readers(Call call) throws Command.Refusal {
        Note note = note(call);
        School school = call.school();
        int state = call.number("notestate", 1);
        Set<String> done = note.mustSign ? note.signed : note.viewed;
        List<JsonObject> list = new ArrayList<>();
        for (String userId : note.receivers) {
            boolean bound = school.isBound(userId);
            boolean in = state == 1 ? done.contains(userId) : state == 2 ? !done.contains(userId) && bound : !bound;
            if (in && school.user(userId) != null) {
                list.add(school.contact(school.user(userId)));
            }
        }
        return School.page(list, call.number("p", 1), call.number("ps", 20));
    }

    /** The sender reminds those who have not signed; a receiver signs. */
    private Object signOrRemind(Call call) throws Command.Refusal {
        Note note = note(call);
        String userId = call.first("user", "userId");
        if (note.sender.equals(userId)) {
            int count = 0;
            for (String receiver : note.receivers) {
                if (!note.signed.contains(receiver) && !(note.viewed.contains(receiver) && !note.mustSign)) {
                    note.reminded.merge(receiver, 1, Integer::sum);
                    count++;
                }
            }
            if (count == 0) {
                throw new Command.Refusal("所有人都已签阅，无需提醒");
            }
            return count;
        }
        if (!note.receivers.contains(userId)) {
            throw new Command.Refusal("您不是该通知的接收人");
        }
        note.viewed.add(userId);
        note.signed.add(userId);
        return "N" + note.id;
    }
}
