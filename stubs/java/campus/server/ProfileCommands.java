// The campus server's stand-in: the kindergarten profile commands (profile extension, traits, address and regions).
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A user's profile values (blood type, dream, address) are kept in the user's "profile",
 * which GetUserInfoMation answers with; the sex in the user's "sex", the birthday in his "birthday". The regions come from the seed
 * ("regions"), the trait choices from its "profileLabels"; a user's traits are kept in his "traits",
 * which GetUserInfoMation answers as TeDianList. The family album is FamilyPhotoCommands'.
 */
public class ProfileCommands implements CampusServer.CommandSet {
    @Override
    public void register(CampusServer server) {
        server.register("AddUpdateUserExtion", this::updateExtension);
        server.register("GetAreaList", this::areas);
        server.register("UpdateUserInfoAddress", this::updateAddress);
        server.register("ProfileLabelList", call -> call.school().seed.has("profileLabels")
                ? call.school().seed.get("profileLabels") : new JsonArray());
        server.register("UpdateUserInfoTeDian", this::updateTraits);
    }

    private static JsonObject user(Call call) throws Command.Refusal {
        JsonObject user = call.school().user(call.first("usercode", "userId", "userid"));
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
            user.addProperty("birthday", call.string("birthday"));
        }
        if (call.get("wcontext") != null) {
            profile(user).addProperty("Dream", call.string("wcontext"));
        }
        return "";
    }

    /** The user's traits, '|'-joined, which GetUserInfoMation then answers as TeDianList. */
    private Object updateTraits(Call call) throws Command.Refusal {
        JsonObject user = user(call);
        JsonArray traits = new JsonArray();
        for (String trait : call.string("tedian").split("\\|")) {
            if (!trait.isEmpty()) {
                traits.add(trait);
            }
        }
        user.add("traits", traits);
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
}
