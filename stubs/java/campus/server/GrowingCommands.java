// The campus server's stand-in: the growing records (posts) that the upload queue adds, and the trends users collect.
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AddGrowingV2: keeps the record that a queued job posts once its attachments are uploaded (photoUrl
 * holds the photos' URLs joined by "|", videourl the video's) and answers its id. AddGrowing2 with cmd
 * "1" (a trend's more menu, 收藏) keeps the trend (targetId) among the user's collections, once; with cmd
 * "2" (a picture's long press in the photo viewer, 收藏) it keeps the record (targetId, a trend or a class
 * album's photo record, with growingCategory) and the picture (photourl), once; nothing in the app reads them back.
 */
public class GrowingCommands implements CampusServer.CommandSet {

    @Override
    public void register(CampusServer server) {
        server.register("AddGrowingV2", this::addGrowing);
        server.register("AddGrowing2", this::collect);
    }

    private Object addGrowing(Call call) throws Command.Refusal {
        School school = call.school();
        String userId = call.first("userid", "userId");
        if (school.user(userId) == null) {
            throw new Command.Refusal("用户不存在");
        }
        JsonObject growing = new JsonObject();
        for (Map.Entry<String, JsonElement> e : call.params.entrySet()) {
            if (!"loginModel".equals(e.getKey())) {
                growing.add(e.getKey(), e.getValue());
            }
        }
        String id = "G" + (school.growings.size() + 1);
        growing.addProperty("Id", id);
        growing.addProperty("UserId", userId);
        growing.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonArray photos = new JsonArray();
        for (String url : call.string("photoUrl").split("\\|")) {
            if (!url.trim().isEmpty()) {
                photos.add(url.trim());
            }
        }
        growing.add("Photos", photos);
        school.growings.add(growing);
        JsonArray value = new JsonArray();
        value.add(id);
        return value;
    }

    private Object collect(Call call) throws Command.Refusal {
        School school = call.school();
        String userId = call.first("userid", "userId");
        if (school.user(userId) == null) {
            throw new Command.Refusal("用户不存在");
        }
        String cmd = call.string("cmd");
        if (!"1".equals(cmd) && !"2".equals(cmd)) {
            throw new Command.Refusal("不支持的操作");
        }
        String targetId = call.string("targetId");
        String photoUrl = call.string("photourl");
        if ("1".equals(cmd)) {
            TrendsCommands.growing(call, "targetId");
        }
        List<JsonObject> collected = school.collections.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
        for (JsonObject c : collected) {
            if (targetId.equals(School.str(c, "targetId")) && photoUrl.equals(School.str(c, "photourl"))) {
                return "";
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("targetId", targetId);
        c.addProperty("growingType", call.number("growingType", 0));
        c.addProperty("category", call.number("category", call.number("growingCategory", 0)));
        if (!photoUrl.isEmpty()) {
            c.addProperty("photourl", photoUrl);
        }
        c.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        collected.add(c);
        return "";
    }
}
