// The campus server's stand-in: the module era's attendance re-signing and a period's counts (the pupils without a card log).
package campus.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * No card logs are seeded: a pupil of a class has none for a period until a teacher signs him in
 * again; those re-signs are kept as "usercode/date/period" to the time they were made.
 */
public class AttendanceCommands implements CampusServer.CommandSet {
    private final Map<String, String> resigns = new ConcurrentHashMap<>();

    @Override
    public void register(CampusServer server) {
        server.register("KaoqingNoCardList", this::noCardList);
        server.register("ReSetKaoqing", this::resign);
        server.register("KaoqingStatisList", this::statistics);
    }

    private static String key(String userCode, Call call) {
        return userCode + "/" + call.string("time") + "/" + call.string("kdaystate");
    }

    /** The class's pupils for a day and period, each with the time of his re-sign (KTime) if any. */
    private Object noCardList(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pupil : call.school().pupilsOf(call.string("code"))) {
            String userCode = School.str(pupil, "userId");
            JsonObject row = new JsonObject();
            row.addProperty("School", call.string("school"));
            row.addProperty("TrueName", School.str(pupil, "name"));
            row.addProperty("UserCode", userCode);
            row.addProperty("KTime", resigns.getOrDefault(key(userCode, call), ""));
            list.add(row);
        }
        return School.array(list);
    }

    /** The class's pupils for a day and period: all, signed (re-signed) and not. */
    private Object statistics(Call call) {
        List<JsonObject> pupils = call.school().pupilsOf(call.string("code"));
        int signed = 0;
        for (JsonObject pupil : pupils) {
            if (resigns.containsKey(key(School.str(pupil, "userId"), call))) {
                signed++;
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("Code", call.string("code"));
        counts.addProperty("School", call.string("school"));
        counts.addProperty("TotalUserCount", pupils.size());
        counts.addProperty("KqUserCount", signed);
        counts.addProperty("NoUserCount", pupils.size() - signed);
        return counts;
    }

    private Object resign(Call call) throws Command.Refusal {
        String userCode = call.string("usercode");
        JsonObject pupil = call.school().user(userCode);
        if (pupil == null || !call.string("classcode").equals(School.str(pupil, "classCode"))) {
            throw new Command.Refusal("该学生不在此班级");
        }
        if (resigns.putIfAbsent(key(userCode, call), new SimpleDateFormat("HH:mm").format(new Date())) != null) {
            throw new Command.Refusal("已补签");
        }
        return "补签成功";
    }
}
