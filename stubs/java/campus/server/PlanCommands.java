// The campus server's stand-in: week plans and recipes (plan part of the app).
package campus.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Week plans (AddPlan, RemovePlan, GetTeacherPlanList, GetStudentParentPlanList, GetXQPlanDetail)
 * and recipes (AddFood, RemoveFood, GetFoodList, GetFoodDetail), kept in memory, newest first. A
 * plan goes to the classes listed in classcodelist ("," or "|" between them); a teacher's list
 * holds the plans they published, a class's list those sent to it. Recipes are the school's.
 */
public class PlanCommands implements CampusServer.CommandSet {

    private final List<JsonObject> plans = new CopyOnWriteArrayList<>();
    private final List<JsonObject> recipes = new CopyOnWriteArrayList<>();
    private int ids;

    @Override
    public void register(CampusServer server) {
        School school = server.school();
        if (school.seed.has("weekPlans")) {
            for (com.google.gson.JsonElement e : school.seed.getAsJsonArray("weekPlans")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject plan = record(school, school.user(School.str(p, "teacher")), School.str(p, "title"), School.str(p, "content"), "");
                plan.addProperty("ClassCode", School.str(p, "classCode"));
                plans.add(0, plan);
            }
        }
        server.register("AddPlan", this::addPlan);
        server.register("RemovePlan", call -> remove(plans, call, "周计划不存在"));
        server.register("GetTeacherPlanList", call -> page(plans, call, "UserId", call.first("userid", "userId")));
        server.register("GetStudentParentPlanList", call -> page(plans, call, "ClassCode", call.string("classCode")));
        server.register("GetXQPlanDetail", call -> find(plans, call.string("id"), "周计划不存在"));
        server.register("AddFood", this::addFood);
        server.register("RemoveFood", call -> remove(recipes, call, "食谱不存在"));
        server.register("GetFoodList", call -> page(recipes, call, "School", call.string("school")));
        server.register("GetFoodDetail", call -> find(recipes, call.string("id"), "食谱不存在"));
    }

    private Object addPlan(Call call) throws Command.Refusal {
        JsonObject author = author(call);
        List<String> codes = new ArrayList<>(Arrays.asList(call.string("classcodelist").split("[,|]")));
        codes.removeIf(code -> !call.school().classes.containsKey(code.trim()));
        if (codes.isEmpty()) {
            throw new Command.Refusal("请选择班级");
        }
        JsonObject plan = record(call, author);
        plan.addProperty("ClassCode", String.join(",", codes));
        plan.addProperty("ClassName", call.string("classnamelist"));
        plans.add(0, plan);
        return School.str(plan, "Id");
    }

    private Object addFood(Call call) throws Command.Refusal {
        JsonObject recipe = record(call, author(call));
        recipe.addProperty("SendDate", recipe.get("CreateDate").getAsString());
        recipe.addProperty("FoodType", "");
        recipes.add(0, recipe);
        return School.str(recipe, "Id");
    }

    private JsonObject author(Call call) throws Command.Refusal {
        JsonObject author = call.school().user(call.first("userid", "userId"));
        if (author == null || !"teacher".equals(School.str(author, "kind"))) {
            throw new Command.Refusal("没有发布权限");
        }
        if (call.string("title").trim().isEmpty() || call.string("content").trim().isEmpty()) {
            throw new Command.Refusal("标题和内容不能为空");
        }
        return author;
    }

    private JsonObject record(Call call, JsonObject author) {
        return record(call.school(), author, call.string("title"), call.string("content"), call.string("fileurl"));
    }

    private synchronized JsonObject record(School school, JsonObject author, String title, String content, String fileUrl) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject o = new JsonObject();
        o.addProperty("Id", "P" + (++ids));
        o.addProperty("State", "1");
        o.addProperty("School", school.code());
        o.addProperty("UserId", School.str(author, "userId"));
        o.addProperty("Truename", School.str(author, "name"));
        o.addProperty("Title", title);
        o.addProperty("WContext", content);
        o.addProperty("FileUrl", fileUrl);
        o.addProperty("CreateDate", now);
        o.addProperty("UpdateDate", now);
        return o;
    }

    /** The records whose field holds the value (a class code among several counts). */
    private Object page(List<JsonObject> all, Call call, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (Arrays.asList(School.str(o, field).split(",")).contains(value)) {
                list.add(o);
            }
        }
        return School.page(list, call.number("pageindex", 1), call.number("pagesize", 15));
    }

    private static JsonObject find(List<JsonObject> all, String id, String missing) throws Command.Refusal {
        for (JsonObject o : all) {
            if (School.str(o, "Id").equals(id)) {
                return o;
            }
        }
        throw new Command.Refusal(missing);
    }

    private static Object remove(List<JsonObject> all, Call call, String missing) throws Command.Refusal {
        all.remove(find(all, call.string("id"), missing));
        return "";
    }
}
