// The campus server's own web pages that the app opens: each a few lines of HTML, their addresses answered in GetUserConfigInfo's Url.
package campus.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The school web modules (plain pages with their title), the attendance card page, the sports
 * bracelet page and the attendance page's package ({@code /v1/native/attendance/ver.txt} and the
 * zip it names, its folder {@code v1/} holding {@code index.html}), as NativeHtmlLoader fetches it;
 * the bracelet's package is served the same way for its fallback. The attendance, bracelet and class
 * card pages call the bridge handlers their screens register and show the answers. The help page
 * ({@code /kefu/help}, on any host) shows the user's name and school from its query. The VIP page
 * ({@code /pay/vip}) offers the seed's "vipPackages", each with a button per way to pay that calls the
 * app's {@code Androidh5.openVip(package id, type)}. Each learning app of the seed has a page naming it,
 * which adds a study track for the user of its query.
 */
public class WebPages implements CampusServer.CommandSet {

    /** Config's Url fields and the page (path, title) each names. */
    private static final String[][] MODULES = {
            {"OAThreeCompetitionsUrl", "/oa/three-competitions", "学生考核"},
            {"OASafetyReportUrl", "/oa/safety-report", "安全上报"},
            {"OAClassAssessmentUrl", "/oa/class-assessment", "班级考核"},
            {"JIMIUserSchollCardUrl", "/card/school-card", "电子校卡"},
            {"OAIncentiveCardUrl", "/oa/incentive-card", "激励卡"},
            {"OAInterestclassSelectUrl", "/oa/interest-class", "兴趣班选课"},
            {"SstAttendance", "/card/attendance-card", "考勤卡办理"},
    };

    private static final String BRACELET = "/bong/index.htm";

    @Override
    public void register(CampusServer server) {
        for (String[] module : MODULES) {
            server.publish(module[1], "text/html; charset=utf-8", html(module[2], "<p>" + module[2] + "</p>"), "");
        }
        byte[] bracelet = html("运动手环", "<pre id=\"out\"></pre>\n<script>\n"
                + "function show(v){document.getElementById('out').textContent+=(typeof v=='string'?v:JSON.stringify(v))+'\\n';}\n"
                + "function call(name,data,cb){WebViewJavascriptBridge.callHandler(name,JSON.stringify(data),function(r){show(name+': '+r);if(cb)cb(r);});}\n"
                + "function apiReady(){call('scanWithNames',{names:[],discoveredCallback:'onFound'});}\n"
                + "function onFound(d){show(d);call('linkToDevice',{mac:d.mac,name:d.name},function(r){if(r=='1')"
                + "call('syncData',{},function(){call('readSummary',{date:new Date().toISOString().slice(0,10)+' 00:00:00'});});});}\n"
                + "</script>");
        server.publish(BRACELET, "text/html; charset=utf-8", bracelet, "");
        server.publish("/classcard/index", "text/html; charset=utf-8", html("电子班牌", "<pre id=\"out\"></pre>\n<script>\n"
                + "document.addEventListener('WebViewJavascriptBridgeReady',function(){WebViewJavascriptBridge.callHandler("
                + "'getLoginInfo','',function(r){document.getElementById('out').textContent='getLoginInfo: '+r;});});\n</script>"), "");
        server.page("/kefu/help", query -> html("帮助", "<p>" + query.get("trueName") + "</p>\n<p>"
                + (server.school().code().equals(query.get("school")) ? School.str(server.school().school, "name")
                : query.get("school")) + "</p>"));
        pagePackage(server, "bong", "index.htm", bracelet);
        StringBuilder packages = new StringBuilder();
        for (com.google.gson.JsonElement e : server.school().seed.has("vipPackages")
                ? server.school().seed.getAsJsonArray("vipPackages") : new com.google.gson.JsonArray()) {
            JsonObject p = e.getAsJsonObject();
            packages.append("<p>").append(School.str(p, "name")).append(" ").append(School.str(p, "price")).append("元</p>\n");
            for (String[] way : new String[][]{{"zhifubao", "支付宝"}, {"weixin", "微信"}}) {
                packages.append("<button onclick=\"Androidh5.openVip('").append(School.str(p, "id")).append("','")
                        .append(way[0]).append("')\">").append(way[1]).append("</button>\n");
            }
        }
        server.publish("/pay/vip", "text/html; charset=utf-8", html("开通VIP", packages.toString()), "");
        // each learning app's page; opened with a user in its query, it adds that user's study track
        for (JsonObject app : HomeworkCommands.learningApps(server.school())) {
            server.page(School.str(app, "path"), query -> {
                HomeworkCommands.studied(server.school(), app, String.valueOf(query.get("userid")), "使用了" + School.str(app, "name"),
                        HomeworkCommands.now());
                return html(School.str(app, "name"), "<h1>" + School.str(app, "name") + "</h1>");
            });
        }

        StringBuilder clips = new StringBuilder();
        for (JsonObject camera : server.school().cameras.values()) {
            clips.append("<button onclick=\"play('").append(School.str(camera, "DeviceSerial")).append("')\">")
                    .append(School.str(camera, "CameraName")).append("</button>\n");
        }
        pagePackage(server, "attendance", "index.html", html("考勤", clips + "<pre id=\"out\"></pre>\n<script>\n"
                + "function show(v){document.getElementById('out').textContent+=(typeof v=='string'?v:JSON.stringify(v))+'\\n';}\n"
                + "function apiReady(){WebViewJavascriptBridge.callHandler('getUserInfo','',show);"
                + "WebViewJavascriptBridge.callHandler('resetLocation',JSON.stringify({tag:'1',fuc:'onLocated'}));}\n"
                + "function onLocated(place){show(place);}\n"
                + "function play(device){WebViewJavascriptBridge.callHandler('hkPlayAttendanceVideo',"
                + "JSON.stringify({deviceId:device,isIn:0,time:String(Math.floor(Date.now()/1000))}),show);}\n</script>"));
    }

    /** GetUserConfigInfo's Url: each page's address on the host the app asked, for the user's school. */
    static JsonObject urls(Call call) {
        String query = "?school=" + call.school().code() + "&userId=" + call.userId();
        JsonObject url = new JsonObject();
        for (String[] module : MODULES) {
            url.addProperty(module[0], "http://" + call.host + module[1] + query);
        }
        url.addProperty("TbWristband", "http://" + call.host + BRACELET + query);
        return url;
    }

    /** Version 1 of a page package: ver.txt and v1.zip, whose folder v1 holds the page. */
    private static void pagePackage(CampusServer server, String module, String index, byte[] page) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("v1/" + index));
            out.write(page);
            out.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String dir = "/v1/native/" + module + "/";
        server.publish(dir + "ver.txt", "text/plain", "1".getBytes(StandardCharsets.UTF_8), "");
        server.publish(dir + "v1.zip", "application/zip", zip.toByteArray(), "");
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>\n"
                + body + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
    }
}
