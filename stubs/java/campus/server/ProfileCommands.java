// The campus server's stand-in: part 6's kindergarten profile commands (profile extension, traits, address and regions, the family album).
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A user's profile values (blood type, birthday, traits, address, the family album's count and
 * cover) are kept in the user's "profile", which GetUserInfoMation answers with; the sex in the
 * user's "sex". Trait choices and regions come from the seed ("profileLabels", "regions").
 */
public class ProfileCommands implements CampusServer.CommandSet {
    private final AtomicInteger photoIds = new AtomicInteger();

    @Override
    public void register(CampusServer server) {
        server.register("AddUpdateUserExtion", this::updateExtension);
        server.register("ProfileLabelList", call -> seedList(call, "profileLabels"));
        server.register("UpdateUserInfoTeDian", this::updateTraits);
        server.register("GetAreaList", this::areas);
        server.register("UpdateUserInfoAddress", this::updateAddress);
        server.register("GetUserFamilyPhoto", this::familyPhotos);
        server.register("AddUserFamilyPhoto", this::addFamilyPhotos);
        server.register("RemoveUserFamilyPhoto", this::removeFamilyPhoto);
        server.register("UpdateUserFamilyPhoto", this::setFamilyCover);
    }

    private static JsonObject user(Call call) throws Command.Refusal {
        JsonObject user = call.school().user(call.first("usercode", "userId"));
        if (user == null) {
            throw new Command.Refusal("用户不存在");
        }
        return user;
    }

    private static JsonObject profile(JsonObject user) {
        if (!user.has("profile")) {
            user.add("profile", new JsonObject());
        }
        return user.getAsJsonObject("profile");
    }

    /** Sets the sex, blood type, birthday or dream sent; a value not sent stays. */
    private Object updateExtension(Call call) throws Command.Refusal {
        JsonObject user = user(call);
        if (call.get("sex") != null) {
            user.addProperty("sex", call.number("sex", 0));
        }
        if (call.get("blood") != null) {
            profile(user).addProperty("Blood", call.string("blood"));
        }
        if (call.get("birthday") != null) {
            profile(user).addProperty("Birthday", call.string("birthday"));
        }
        if (call.get("wcontext") != null) {
            profile(user).addProperty("Dream", call.string("wcontext"));
        }
        return "";
    }

    private static Object seedList(Call call, String key) {
        JsonElement list = call.school().seed.get(key);
        return list == null ? new JsonArray() : list;
    }

    /** The traits, joined by "|", replace the user's. */
    private Object updateTraits(Call call) throws Command.Refusal {
        JsonArray traits = new JsonArray();
        for (String trait : call.string("tedian").split("\\|")) {
            if (!trait.trim().isEmpty()) {
                traits.add(trait.trim());
            }
        }
        profile(user(call)).add("TeDianList", traits);
        return "";
    }

    /** Every region with its version; the version sent is not compared (the seed's list is one version). */
    private Object areas(Call call) {
        JsonObject regions = call.school().seed.getAsJsonObject("regions");
        JsonObject o = new JsonObject();
        o.add("PrvList", regions == null ? new JsonArray() : regions.get("PrvList"));
        o.add("CityList", regions == null ? new JsonArray() : regions.get("CityList"));
        o.add("CountyList", regions == null ? new JsonArray() : regions.get("CountyList"));
        o.addProperty("Version", 1);
        return o;
    }

    private Object updateAddress(Call call) throws Command.Refusal {
        JsonObject profile = profile(user(call));
        for (String key : new String[]{"ProvinceName", "ProvinceCode", "CityName", "CityCode", "CountyName",
                "CountyCode", "Address"}) {
            profile.addProperty(key, call.string(key));
        }
        return "";
    }

    private static JsonArray photos(JsonObject user) {
        if (!user.has("familyPhotos")) {
            user.add("familyPhotos", new JsonArray());
        }
        return user.getAsJsonArray("familyPhotos");
    }

    /** The photos of the category, newest first, a page (p, ps) at a time. */
    private Object familyPhotos(Call call) throws Command.Refusal {
        String category = call.string("category");
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = photos(user(call));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject photo = all.get(i).getAsJsonObject();
            if (category.isEmpty() || category.equals(School.str(photo, "Category"))) {
                list.add(photo);
            }
        }
        return School.page(list, call.number("p", 1), call.number("ps", 15));
    }

    /** Adds a photo for each url (joined by "|") and answers them. */
    private Object addFamilyPhotos(Call call) throws Command.Refusal {
        JsonObject user = user(call);
        JsonArray added = new JsonArray();
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String url : call.string("photourl").split("\\|")) {
            if (url.trim().isEmpty()) {
                continue;
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("Id", "FP" + photoIds.incrementAndGet());
            photo.addProperty("UserId", School.str(user, "userId"));
            photo.addProperty("PhotoUrl", url.trim());
            photo.addProperty("Category", call.string("category"));
            photo.addProperty("CreateDate", date);
            photo.addProperty("Cover", 0);
            photos(user).add(photo);
            added.add(photo);
        }
        countPhotos(user);
        return added;
    }

    private Object removeFamilyPhoto(Call call) throws Command.Refusal {
        String id = call.string("id");
        for (JsonObject user : call.school().users.values()) {
            JsonArray all = photos(user);
            for (int i = 0; i < all.size(); i++) {
                if (id.equals(School.str(all.get(i).getAsJsonObject(), "Id"))) {
                    all.remove(i);
                    countPhotos(user);
                    return "";
                }
            }
        }
        throw new Command.Refusal("照片不存在");
    }

    /** Makes the photo the album's cover, shown as the cover url sent. */
    private Object setFamilyCover(Call call) throws Command.Refusal {
        JsonObject user = user(call);
        boolean found = false;
        for (JsonElement e : photos(user)) {
            JsonObject photo = e.getAsJsonObject();
            boolean cover = call.string("id").equals(School.str(photo, "Id"));
            photo.addProperty("Cover", cover ? 1 : 0);
            found |= cover;
        }
        if (!found) {
            throw new Command.Refusal("照片不存在");
        }
        profile(user).addProperty("UserFamilyPhotoCover", call.string("coverurl"));
        return "";
    }

    private static void countPhotos(JsonObject user) {
        profile(user).addProperty("UserFamilyPhotoCount", photos(user).size());
    }
}
