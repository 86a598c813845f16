// The campus server's stand-in: the family members of a pupil (list, invitation, edit and removal).
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A pupil's family members are the seed's parents of that pupil; the first one is the family's
 * master. GetFamilyUserList answers {IsManager, List}; AddFamilyUser adds a parent who signs in with
 * the phone number and password given; UpdateFamilyUser changes a parent's phone, relation and
 * avatar; RemoveFamilyUser drops the parent with the given phone number from the pupil's family.
 */
public class FamilyCommands implements CampusServer.CommandSet {

    @Override
    public void register(CampusServer server) {
        server.register("GetFamilyUserList", this::familyList);
        server.register("AddFamilyUser", this::addFamily);
        server.register("UpdateFamilyUser", this::updateFamily);
        server.register("RemoveFamilyUser", this::removeFamily);
    }

    private Object familyList(Call call) {
        School school = call.school();
        String pupilId = call.string("studentUserId");
        JsonObject pupil = school.user(pupilId);
        List<JsonObject> parents = school.parentsOf(pupilId);
        String sender = call.userId();
        JsonArray list = new JsonArray();
        for (int i = 0; i < parents.size(); i++) {
            JsonObject parent = parents.get(i);
            JsonObject f = new JsonObject();
            f.addProperty("Id", School.str(parent, "userId"));
            f.addProperty("School", school.code());
            f.addProperty("StudentUserId", pupilId);
            f.addProperty("ParentUserId", School.str(parent, "userId"));
            f.addProperty("Relatioship", School.str(parent, "relationship"));
            f.addProperty("Avatar", School.str(parent, "avatar"));
            f.addProperty("Tel", School.str(parent, "mobile"));
            f.addProperty("IsMaster", i == 0 ? 1 : 0);
            f.addProperty("Status", 1);
            f.addProperty("StudentTrueName", pupil == null ? "" : School.str(pupil, "name"));
            f.addProperty("isManager", i == 0 ? 1 : 0);
            list.add(f);
        }
        JsonObject value = new JsonObject();
        value.addProperty("IsManager", !parents.isEmpty() && sender.equals(School.str(parents.get(0), "userId")) ? 1 : 0);
        value.add("List", list);
        return value;
    }

    private Object removeFamily(Call call) throws Command.Refusal {
        School school = call.school();
        String tel = call.string("tel");
        for (JsonObject parent : school.parentsOf(call.string("studentUserId"))) {
            if (tel.equals(School.str(parent, "mobile"))) {
                school.users.remove(School.str(parent, "userId"));
                return "";
            }
        }
        throw new Command.Refusal("没有该家庭成员");
    }

    private Object addFamily(Call call) throws Command.Refusal {
        School school = call.school();
        String pupilId = call.string("studentUserId");
        String tel = call.string("tel");
        if (school.user(pupilId) == null) {
            throw new Command.Refusal("没有该学生");
        }
        for (JsonObject parent : school.parentsOf(pupilId)) {
            if (tel.equals(School.str(parent, "mobile"))) {
                throw new Command.Refusal("该手机号已是家庭成员");
            }
        }
        String userId = "F" + (school.users.size() + 1000);
        JsonObject parent = new JsonObject();
        parent.addProperty("userId", userId);
        parent.addProperty("name", call.string("truename") + call.string("relatioship"));
        parent.addProperty("mobile", tel);
        parent.addProperty("relationship", call.string("relatioship"));
        parent.addProperty("avatar", call.string("avatar"));
        parent.addProperty("pupil", pupilId);
        parent.addProperty("kind", "parent");
        school.users.put(userId, parent);
        JsonObject login = new JsonObject();
        login.addProperty("username", tel);
        login.addProperty("password", call.string("pwd"));
        JsonArray users = new JsonArray();
        users.add(userId);
        login.add("users", users);
        school.accounts.add(login);
        return userId;
    }

    private Object updateFamily(Call call) throws Command.Refusal {
        JsonObject parent = call.school().user(call.string("userId"));
        if (parent == null || !"parent".equals(School.str(parent, "kind"))) {
            throw new Command.Refusal("没有该家庭成员");
        }
        parent.addProperty("mobile", call.string("tel"));
        parent.addProperty("relationship", call.string("relatioship"));
        parent.addProperty("avatar", call.string("avatar"));
        return "";
    }
}
