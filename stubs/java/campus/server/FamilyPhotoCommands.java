// The campus server's stand-in: a user's family photos and their cover (profile part).
package campus.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Family photos, kept in memory, newest first: AddUserFamilyPhoto (the addresses, "|"-joined; answers those added),
 * GetUserFamilyPhoto (a user's of a category, paged by p and ps), RemoveUserFamilyPhoto (by id),
 * UpdateUserFamilyPhoto (the user's cover: one of the photos by id, else the address given).
 */
public class FamilyPhotoCommands implements CampusServer.CommandSet {

    private final List<JsonObject> photos = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public void register(CampusServer server) {
        server.register("AddUserFamilyPhoto", this::add);
        server.register("GetUserFamilyPhoto", this::list);
        server.register("RemoveUserFamilyPhoto", this::remove);
        server.register("UpdateUserFamilyPhoto", this::cover);
    }

    private JsonObject find(String id) throws Command.Refusal {
        for (JsonObject photo : photos) {
            if (School.str(photo, "Id").equals(id)) {
                return photo;
            }
        }
        throw new Command.Refusal("照片不存在");
    }

    private Object add(Call call) throws Command.Refusal {
        String userId = call.string("usercode");
        String urls = call.string("photourl");
        if (call.school().user(userId) == null || urls.isEmpty()) {
            throw new Command.Refusal("参数不正确");
        }
        List<JsonObject> added = new ArrayList<>();
        for (String url : urls.split("\\|")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("Id", "P" + ids.incrementAndGet());
            photo.addProperty("UserId", userId);
            photo.addProperty("PhotoName", url.substring(url.lastIndexOf('/') + 1));
            photo.addProperty("PhotoUrl", url);
            photo.addProperty("Category", call.number("category", 0));
            photo.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            photo.addProperty("Cover", 0);
            photos.add(0, photo);
            added.add(photo);
        }
        return School.array(added);
    }

    private Object list(Call call) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject photo : photos) {
            if (School.str(photo, "UserId").equals(call.string("usercode"))
                    && School.str(photo, "Category").equals(call.string("category"))) {
                mine.add(photo);
            }
        }
        return School.page(mine, call.number("p", 1), call.number("ps", 15));
    }

    private Object remove(Call call) throws Command.Refusal {
        photos.remove(find(call.string("id")));
        return "";
    }

    private Object cover(Call call) throws Command.Refusal {
        JsonObject user = call.school().user(call.string("usercode"));
        if (user == null) {
            throw new Command.Refusal("用户不存在");
        }
        String url = call.string("photourl");
        if (!call.string("id").isEmpty()) {
            JsonObject chosen = find(call.string("id"));
            url = School.str(chosen, "PhotoUrl");
            for (JsonObject photo : photos) {
                photo.addProperty("Cover", photo == chosen ? 1 : 0);
            }
        }
        if (url.isEmpty()) {
            throw new Command.Refusal("参数不正确");
        }
        user.addProperty("familyCover", url);
        return "";
    }
}
