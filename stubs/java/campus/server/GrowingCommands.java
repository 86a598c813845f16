// The campus server's stand-in: the growing records (posts) that the upload queue adds.
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * AddGrowingV2: keeps the record that a queued job posts once its attachments are uploaded (photoUrl
 * holds the photos' URLs joined by "|", videourl the video's) and answers its id.
 */
public class GrowingCommands implements CampusServer.CommandSet {

    @Override
    public void register(CampusServer server) {
        server.register("AddGrowingV2", this::addGrowing);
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
}
