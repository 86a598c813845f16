// The campus server's stand-in: the pupils' card records of a day's periods and their re-sign (attendance part).
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Card records, kept in memory: one per pupil, day (yyyy-MM-dd) and period (kdaystate, 1-based).
 * KaoqingNoCardList answers the class's pupils without one for the day's period, KaoqingStatisList
 * counts them; ReSetKaoqing (a teacher's re-sign) records one at the period's time.
 */
public class AttendanceCommands implements CampusServer.CommandSet {

    private final List<JsonObject> records = new CopyOnWriteArrayList<>();

    @Override
    public void register(CampusServer server) {
        server.register("KaoqingNoCardList", this::unsigned);
        server.register("ReSetKaoqing", this::resign);
        server.register("KaoqingStatisList", this::counts);
    }

    private JsonObject record(String userId, String date, String period) {
        for (JsonObject r : records) {
            if (School.str(r, "UserCode").equals(userId) && School.str(r, "Date").equals(date)
                    && School.str(r, "KDayState").equals(period)) {
                return r;
            }
        }
        return null;
    }

    private Object unsigned(Call call) {
        School school = call.school();
        JsonArray list = new JsonArray();
        for (JsonObject pupil : school.pupilsOf(call.string("code"))) {
            String userId = School.str(pupil, "userId");
            if (record(userId, call.string("time"), call.string("kdaystate")) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("School", school.code());
                row.addProperty("TrueName", School.str(pupil, "name"));
                row.addProperty("UserCode", userId);
                row.addProperty("KTime", "");
                list.add(row);
            }
        }
        return list;
    }

    private Object counts(Call call) {
        int total = call.school().pupilsOf(call.string("code")).size();
        int unsigned = ((JsonArray) unsigned(call)).size();
        JsonObject counts = new JsonObject();
        counts.addProperty("TotalUserCount", total);
        counts.addProperty("KqUserCount", total - unsigned);
        counts.addProperty("NoUserCount", unsigned);
        return counts;
    }

    private Object resign(Call call) throws Command.Refusal {
        JsonObject pupil = call.school().user(call.string("usercode"));
        if (pupil == null || !call.string("classcode").equals(School.str(pupil, "classCode"))) {
            throw new Command.Refusal("学生不存在");
        }
        String date = call.string("time");
        String period = call.string("kdaystate");
        if (date.isEmpty() || period.isEmpty()) {
            throw new Command.Refusal("参数不正确");
        }
        if (record(call.string("usercode"), date, period) != null) {
            throw new Command.Refusal("已有考勤记录");
        }
        JsonObject r = new JsonObject();
        r.addProperty("UserCode", call.string("usercode"));
        r.addProperty("Date", date);
        r.addProperty("KDayState", period);
        r.addProperty("KTime", call.string("daystatetime"));
        records.add(r);
        return "";
    }
}
