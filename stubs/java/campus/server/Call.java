// The campus server's stand-in: one EventHandle call as a command sees it.
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The command name, its parameters (JsonParts, read without regard to the case of their keys, as
 * the app writes the same key in several cases), the sender's loginModel, and the server.
 */
public class Call {
    public final String cmd;
    public final JsonObject params;
    public final CampusServer server;
    /** The host the app addressed, for URLs that it fetches again. */
    public final String host;

    Call(String cmd, JsonObject params, CampusServer server, String host) {
        this.cmd = cmd;
        this.params = params == null ? new JsonObject() : params;
        this.server = server;
        this.host = host;
    }

    public School school() {
        return server.school();
    }

    public JsonElement get(String key) {
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) {
                return e.getValue();
            }
        }
        return null;
    }

    public String string(String key) {
        JsonElement value = get(key);
        return value == null ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public int number(String key, int otherwise) {
        try {
            return Integer.parseInt(string(key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The sender's user id: the userId parameter, else the loginModel's. */
    public String userId() {
        String userId = string("userId");
        if (userId.isEmpty()) {
            JsonElement login = get("loginModel");
            if (login != null && login.isJsonObject() && login.getAsJsonObject().has("userId")
                    && !login.getAsJsonObject().get("userId").isJsonNull()) {
                userId = login.getAsJsonObject().get("userId").getAsString();
            }
        }
        return userId;
    }

    /** The first non-empty parameter among the keys. */
    public String first(String... keys) {
        for (String key : keys) {
            String value = string(key);
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }
}
