// The campus server's stand-in: the login flow's commands and the app-upgrade check.
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Login (username and password), login2 and GetVerificationUserList (phone and code, after
 * SendVerificationCode), the heartbeat (UpdateHeartbeatStatus, GetHeartbeatStatus), SetUserToken,
 * GetUserConfigInfo and GetAppVersion.
 */
public class AccountCommands implements CampusServer.CommandSet {

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(CampusServer server) {
        server.register("Login", this::login);
        server.register("SendVerificationCode", this::sendCode);
        server.register("login2", this::loginByCode);
        server.register("GetVerificationUserList", this::loginByCode);
        server.register("UpdateHeartbeatStatus", this::updateHeartbeat);
        server.register("GetHeartbeatStatus", this::heartbeat);
        server.register("SetUserToken", this::setToken);
        server.register("GetUserConfigInfo", this::configInfo);
        server.register("GetAppVersion", this::appVersion);
    }

    /** Answers an Account for each user of the account whose username and password match. */
    private Object login(Call call) throws Command.Refusal {
        School school = call.school();
        for (JsonObject login : school.accounts) {
            if (School.str(login, "username").equals(call.string("username"))
                    && School.str(login, "password").equals(call.string("password"))) {
                JsonArray accounts = new JsonArray();
                for (String userId : School.strs(login, "users")) {
                    accounts.add(school.account(login, userId));
                }
                return accounts;
            }
        }
        throw new Command.Refusal("用户名或密码错误");
    }

    /** Keeps a new 4-digit code (the app's four code boxes) for the phone; the stand-in sends no SMS but prints it. */
    private Object sendCode(Call call) throws Command.Refusal {
        String tel = call.string("tel");
        if (usersWithMobile(call.school(), tel).size() == 0) {
            throw new Command.Refusal("该手机号未绑定账号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        call.school().loginCodes.put(tel, code);
        System.out.println("campus server stand-in: SMS to " + tel + ": " + code);
        return "验证码已发送";
    }

    /** Answers an Account for each user with the phone, when the code sent to it matches. */
    private Object loginByCode(Call call) throws Command.Refusal {
        School school = call.school();
        String tel = call.string("tel");
        String code = school.loginCodes.get(tel);
        if (code == null || !code.equals(call.string("code"))) {
            throw new Command.Refusal("验证码错误");
        }
        if (call.number("isDeleteYzm", 0) == 1) {
            school.loginCodes.remove(tel);
        }
        JsonArray accounts = new JsonArray();
        for (JsonObject user : usersWithMobile(school, tel)) {
            String userId = School.str(user, "userId");
            accounts.add(school.account(loginOf(school, userId), userId));
        }
        return accounts;
    }

    private static java.util.List<JsonObject> usersWithMobile(School school, String tel) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject user : school.users.values()) {
            if (!tel.isEmpty() && tel.equals(School.str(user, "mobile"))) {
                list.add(user);
            }
        }
        return list;
    }

    private static JsonObject loginOf(School school, String userId) {
        for (JsonObject login : school.accounts) {
            if (School.strs(login, "users").contains(userId)) {
                return login;
            }
        }
        return new JsonObject();
    }

    /** Marks the user online on the device (isOnline 1) or offline (0); a previous user goes offline. */
    private Object updateHeartbeat(Call call) {
        School school = call.school();
        String userId = call.string("userId");
        String uuid = call.string("uuid");
        if (!call.string("oldUserId").isEmpty()) {
            school.onlineDevices.remove(call.string("oldUserId"), uuid);
        }
        if (call.number("isOnline", 0) == 1) {
            school.onlineDevices.put(userId, uuid);
        } else {
            school.onlineDevices.remove(userId, uuid);
        }
        return "";
    }

    /** ResultCode 1 while the user is online on this device (or nowhere), -2 when on another one. */
    private Object heartbeat(Call call) throws Command.Refusal {
        String device = call.school().onlineDevices.get(call.string("userId"));
        if (device != null && !device.equals(call.string("uuid"))) {
            throw new Command.Refusal(-2, "您的账号已在其他设备登录");
        }
        return "";
    }

    private Object setToken(Call call) {
        call.school().tokens.put(call.string("user"), call.string("token"));
        return "";
    }

    private Object configInfo(Call call) throws Command.Refusal {
        School school = call.school();
        String userId = call.userId();
        if (school.user(userId) == null) {
            throw new Command.Refusal("用户不存在");
        }
        JsonObject config = new JsonObject();
        config.add("Url", WebPages.urls(call));
        config.addProperty("HeartbeatRate", 60);
        config.addProperty("AreaVersion", 0);
        config.add("UserInfo", school.account(loginOf(school, userId), userId));
        return config;
    }

    /** The release on offer, as ServerApi.checkAppUpdate reads it; its package is served under /files/. */
    private Object appVersion(Call call) {
        JsonObject release = call.school().appRelease;
        String name = "sst-" + School.str(release, "versionName") + ".apk";
        String path = call.server.publish("/files/release/" + name, "application/vnd.android.package-archive",
                ("campus server stand-in package of version " + School.str(release, "versionName"))
                        .getBytes(StandardCharsets.UTF_8), "");
        JsonObject value = new JsonObject();
        value.addProperty("Versioncode", String.valueOf(School.num(release, "versionCode", 0)));
        value.addProperty("Version", School.str(release, "versionName"));
        value.addProperty("Description", School.str(release, "description"));
        value.addProperty("IsReq", String.valueOf(School.num(release, "force", 0)));
        value.addProperty("Url", "http://" + call.host + path);
        return value;
    }
}
