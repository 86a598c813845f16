// The campus server's stand-in: the account commands (related accounts, passwords, feedback, attendance cards, web login by QR code, the VIP order, push receipts).
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Related accounts: each user keeps the users they linked (AddRelationUser after CheckRelationUser);
 * ChangeAccount answers the user with its login's other users and them. Passwords are the seed
 * accounts' (ResetUserPass with the old one, UpdateUserPassword with a sent login code). A VIP order
 * stays unpaid until {@link #markPaid} is called: no payment reaches this stand-in.
 */
public class AccountManageCommands implements CampusServer.CommandSet {
    /** Users each user linked to their account, in order. */
    private final Map<String, Set<String>> relations = new ConcurrentHashMap<>();
    private final List<JsonObject> suggestions = new CopyOnWriteArrayList<>();
    /** Attendance card state by user: 1 active, 0 lost; users without a card have none. */
    private final Map<String, Integer> cards = new ConcurrentHashMap<>();
    /** Web login QR codes by code: the last state the app sent. */
    private final Map<String, String> qrLogins = new ConcurrentHashMap<>();
    private final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    private final List<JsonObject> pushReceipts = new CopyOnWriteArrayList<>();
    private static final Set<String> PAID = new CopyOnWriteArraySet<>();

    @Override
    public void register(CampusServer server) {
        JsonObject seed = server.school().seed;
        if (seed.has("attendanceCards")) {
            for (String user : seed.getAsJsonObject("attendanceCards").keySet()) {
                cards.put(user, seed.getAsJsonObject("attendanceCards").get(user).getAsInt());
            }
        }
        server.register("CheckRelationUser", this::checkRelation);
        server.register("AddRelationUser", this::addRelation);
        server.register("RemoveRelationUser", this::removeRelation);
        server.register("ChangeAccount", this::changeAccount);
        server.register("GetRelationUser4MeList", this::linkedMe);
        server.register("ResetUserPass", this::resetPassword);
        server.register("UpdateUserPassword", this::forgotPassword);
        server.register("SendSuggest", this::suggest);
        server.register("KaoqingCardList", this::card);
        server.register("UpdateCardActive", this::updateCard);
        server.register("updateQRCodeWebLogin", this::qrLogin);
        server.register("GetGotoPayUrl", this::payUrl);
        server.register("CreateSSTPayOrder", this::createOrder);
        server.register("PayOrderCallBack", this::orderPaid);
        server.register("LuAppAuthorize", call -> {
            throw new Command.Refusal("授权码无效");
        });
        server.register("SubmitPushValidate", this::pushReceipt);
        server.register("GetUserInfoMation", this::userInfo);
        server.register("GetAppFunctionModuleList", this::appViews);
    }

    /** A test's own call: the user's VIP order counts as paid. */
    public static void markPaid(String userId) {
        PAID.add(userId);
    }

    private static JsonObject loginOf(School school, String userId) {
        for (JsonObject login : school.accounts) {
            if (School.strs(login, "users").contains(userId)) {
                return login;
            }
        }
        return null;
    }

    private static JsonObject login(School school, String username, String password) throws Command.Refusal {
        for (JsonObject login : school.accounts) {
            if (School.str(login, "username").equals(username)) {
                if (!School.str(login, "password").equals(password)) {
                    throw new Command.Refusal("密码错误");
                }
                return login;
            }
        }
        throw new Command.Refusal("账号不存在");
    }

    private JsonObject account(School school, String userId) throws Command.Refusal {
        JsonObject login = loginOf(school, userId);
        if (login == null) {
            throw new Command.Refusal("用户不存在");
        }
        return school.account(login, userId);
    }

    /** The users of the account named by username and password, unless one of them is the user's own; a lone user is linked. */
    private Object checkRelation(Call call) throws Command.Refusal {
        School school = call.school();
        JsonObject login = login(school, call.string("username"), call.string("password"));
        String me = call.string("loginuserid");
        JsonArray users = new JsonArray();
        for (String userId : School.strs(login, "users")) {
            if (userId.equals(me)) {
                throw new Command.Refusal("不能关联自己的账号");
            }
            users.add(school.account(login, userId));
        }
        if (users.size() == 1) { // a single user is linked at once; several are chosen from (AddRelationUser)
            relations.computeIfAbsent(me, k -> new CopyOnWriteArraySet<>()).add(School.strs(login, "users").get(0));
        }
        return users;
    }

    private Object addRelation(Call call) throws Command.Refusal {
        String userId = call.string("userId");
        String other = call.string("relationUserId");
        account(call.school(), userId);
        account(call.school(), other);
        Set<String> linked = relations.computeIfAbsent(userId, k -> new CopyOnWriteArraySet<>());
        if (userId.equals(other) || linked.contains(other)) {
            throw new Command.Refusal(-2, "该账号已关联");
        }
        linked.add(other);
        return "";
    }

    private Object removeRelation(Call call) throws Command.Refusal {
        String userId = call.string("userId");
        String other = call.string("relationUserId");
        // either side may end the link
        boolean removed = relations.getOrDefault(userId, new CopyOnWriteArraySet<>()).remove(other)
                | relations.getOrDefault(other, new CopyOnWriteArraySet<>()).remove(userId);
        if (!removed) {
            throw new Command.Refusal("没有该关联账号");
        }
        return "";
    }

    /** The user's account, the other users of its login and the ones linked to it: the accounts one can switch to. */
    private Object changeAccount(Call call) throws Command.Refusal {
        School school = call.school();
        String userId = call.first("loginUserId", "userId");
        JsonArray list = new JsonArray();
        list.add(account(school, userId));
        Set<String> others = new LinkedHashSet<>(School.strs(loginOf(school, userId), "users"));
        others.addAll(relations.getOrDefault(userId, new CopyOnWriteArraySet<>()));
        others.remove(userId);
        for (String other : others) {
            list.add(account(school, other));
        }
        JsonObject info = new JsonObject();
        info.addProperty("RelationCount", list.size() - 1);
        info.add("List", list);
        return info;
    }

    /** Who linked the user to their account, a page of WhoLinkMe. */
    private Object linkedMe(Call call) throws Command.Refusal {
        School school = call.school();
        String userId = call.string("userId");
        JsonObject me = account(school, userId);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : relations.entrySet()) {
            if (e.getValue().contains(userId)) {
                JsonObject other = account(school, e.getKey());
                JsonObject w = new JsonObject();
                w.addProperty("UserId", userId);
                w.addProperty("TrueName", School.str(me, "TrueName"));
                w.addProperty("School", school.code());
                w.addProperty("SchoolName", School.str(me, "SchoolName"));
                w.addProperty("ClassName", School.str(me, "ClassName"));
                w.addProperty("RelationUserId", e.getKey());
                w.addProperty("RelationTrueName", School.str(other, "TrueName"));
                w.addProperty("RelationAvatar", School.str(other, "Avatar"));
                w.addProperty("RelationSchool", school.code());
                w.addProperty("RelationSchoolName", School.str(other, "SchoolName"));
                w.addProperty("RelationClassName", School.str(other, "ClassName"));
                w.addProperty("RelationAccountTel", School.str(other, "Mobile"));
                list.add(w);
            }
        }
        return School.page(list, call.number("p", 1), call.number("ps", 15));
    }

    private Object resetPassword(Call call) throws Command.Refusal {
        JsonObject login = loginOf(call.school(), call.string("username"));
        if (login == null) {
            throw new Command.Refusal("用户不存在");
        }
        if (!School.str(login, "password").equals(call.string("oldpass"))) {
            throw new Command.Refusal("原密码错误");
        }
        login.addProperty("password", call.string("newpass"));
        return "";
    }

    /** A forgotten password: the code sent to the phone proves the user. */
    private Object forgotPassword(Call call) throws Command.Refusal {
        School school = call.school();
        String tel = call.string("tel");
        String code = school.loginCodes.get(tel);
        if (code == null || !code.equals(call.string("code"))) {
            throw new Command.Refusal("验证码错误");
        }
        JsonObject login = loginOf(school, call.string("userId"));
        if (login == null || !tel.equals(School.str(school.user(call.string("userId")), "mobile"))) {
            throw new Command.Refusal("该手机号未绑定账号");
        }
        if (call.number("isDeleteYzm", 0) == 1) {
            school.loginCodes.remove(tel);
        }
        login.addProperty("password", call.string("pwd"));
        return "";
    }

    private Object suggest(Call call) throws Command.Refusal {
        if (call.string("desc").trim().isEmpty()) {
            throw new Command.Refusal("反馈内容不能为空");
        }
        JsonObject s = call.params.deepCopy();
        suggestions.add(s);
        return "";
    }

    private Object card(Call call) throws Command.Refusal {
        Integer state = cards.get(call.string("userId"));
        if (state == null) {
            throw new Command.Refusal("未绑定考勤卡");
        }
        JsonObject card = new JsonObject();
        card.addProperty("State", state);
        return card;
    }

    private Object updateCard(Call call) throws Command.Refusal {
        String userId = call.string("userId");
        if (!cards.containsKey(userId)) {
            throw new Command.Refusal("未绑定考勤卡");
        }
        cards.put(userId, call.number("state", 1));
        return "";
    }

    /**
     * The app scanned a web page's code (no state: answers the code's login info) and then sent
     * Confirm or Cancel; a code confirmed or cancelled is spent.
     */
    private Object qrLogin(Call call) throws Command.Refusal {
        String qr = call.string("qrcode");
        String state = call.string("state");
        String last = qrLogins.get(qr);
        if (qr.isEmpty() || "Confirm".equals(last) || "Cancel".equals(last)) {
            throw new Command.Refusal("二维码已失效，请刷新网页后重新扫描");
        }
        if (state.isEmpty()) {
            qrLogins.put(qr, "ScanComplete");
            JsonObject info = new JsonObject();
            info.addProperty("Code", qr);
            return info;
        }
        qrLogins.put(qr, state);
        return state;
    }

    private Object payUrl(Call call) {
        return "http://" + call.host + "/pay/vip?school=" + call.string("school") + "&userId=" + call.string("userId");
    }

    private Object createOrder(Call call) throws Command.Refusal {
        account(call.school(), call.string("userId"));
        JsonObject order = new JsonObject();
        String id = "SST" + System.currentTimeMillis() + orders.size();
        order.addProperty("id", id);
        order.addProperty("userId", call.string("userId"));
        order.addProperty("from", call.string("form"));
        order.addProperty("to", call.string("parts"));
        orders.add(order);
        JsonObject signed = new JsonObject();
        signed.addProperty("SignString", "app_id=campus&biz_content={\"out_trade_no\":\"" + id + "\",\"subject\":\"VIP\"}&method=alipay.trade.app.pay");
        return signed.toString();
    }

    /** The account after the order: still closed unless the order was paid. */
    private Object orderPaid(Call call) throws Command.Refusal {
        String userId = call.string("userId");
        JsonObject account = account(call.school(), userId);
        if (!PAID.contains(userId)) {
            throw new Command.Refusal("订单未支付");
        }
        account.addProperty("IsClose", 0);
        call.school().user(userId).addProperty("isClose", 0);
        return account;
    }

    private Object pushReceipt(Call call) {
        pushReceipts.add(call.params.deepCopy());
        return "";
    }

    /**
     * The app's views (seed "appViews": id, name, modules) with the modules the user may use: a module
     * naming "identities" is kept for those identities only.
     */
    private Object appViews(Call call) throws Command.Refusal {
        School school = call.school();
        int identity = School.num(account(school, call.userId()), "Identity", 0);
        JsonArray views = new JsonArray();
        if (school.seed.has("appViews")) {
            int order = 0;
            for (com.google.gson.JsonElement e : school.seed.getAsJsonArray("appViews")) {
                JsonObject seedView = e.getAsJsonObject();
                JsonArray modules = new JsonArray();
                for (com.google.gson.JsonElement m : seedView.getAsJsonArray("modules")) {
                    JsonObject seedModule = m.getAsJsonObject();
                    List<String> identities = School.strs(seedModule, "identities");
                    if (identities.isEmpty() || identities.contains(String.valueOf(identity))) {
                        JsonObject module = new JsonObject();
                        module.addProperty("Id", School.num(seedModule, "id", 0));
                        module.addProperty("Name", School.str(seedModule, "name"));
                        module.addProperty("Order", modules.size());
                        module.addProperty("BlockIndex", 0);
                        modules.add(module);
                    }
                }
                JsonObject view = new JsonObject();
                view.addProperty("Id", School.num(seedView, "id", 0));
                view.addProperty("Name", School.str(seedView, "name"));
                view.addProperty("Order", order++);
                view.add("ModuleList", modules);
                views.add(view);
            }
        }
        JsonObject root = new JsonObject();
        root.add("ViewList", views);
        return root;
    }

    private Object userInfo(Call call) throws Command.Refusal {
        return account(call.school(), call.first("usercode", "userId"));
    }
}
