// The campus server's stand-in: class photo albums and their photos.
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A class's albums (ClassPhotoList: AlbumId, AlbumName, ImgUrl as the cover, PhotoCount, ...) and
 * their photos (ClassPhotoDetail / ClassPhotoPublish), newest first. Teachers of the class create,
 * re-cover and remove albums; the photos added are the URLs that UploadFileV2 answered.
 */
public class ClassAlbumCommands implements CampusServer.CommandSet {

    private final List<JsonObject> albums = new CopyOnWriteArrayList<>();
    private final List<JsonObject> photos = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public void register(CampusServer server) {
        server.register("GetClassPhotoAlbumList", this::albumList);
        server.register("CreateClassPhotoAlbum", this::create);
        server.register("SetClassPhotoAlbumCover", this::setCover);
        server.register("RemoveClassPhotoAlbum", this::removeAlbum);
        server.register("AddClassAlbumPhoto", this::addPhotos);
        server.register("GetClassAlbumPhotoList", this::photoList);
        server.register("RemoveClassAlbumPhoto", this::removePhoto);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The sender, who must be a user of the school. */
    private static JsonObject user(Call call) throws Command.Refusal {
        JsonObject user = call.school().user(call.string("usercode"));
        if (user == null) {
            throw new Command.Refusal("用户不存在");
        }
        return user;
    }

    /** A teacher of the class (or the school's administrator) may manage its albums. */
    private static void mayManage(Call call, String classCode) throws Command.Refusal {
        JsonObject user = user(call);
        if (!"teacher".equals(School.str(user, "kind"))
                || (School.num(user, "identity", 0) != 1 && !School.strs(user, "classes").contains(classCode))) {
            throw new Command.Refusal("只有本班老师可以管理相册");
        }
    }

    private JsonObject album(Call call) throws Command.Refusal {
        String id = call.string("albumid");
        for (JsonObject album : albums) {
            if (id.equals(School.str(album, "AlbumId"))) {
                return album;
            }
        }
        throw new Command.Refusal("相册不存在");
    }

    private List<JsonObject> photosOf(String albumId) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (albumId.isEmpty() || albumId.equals(School.str(photos.get(i), "AlbumId"))) {
                list.add(photos.get(i));
            }
        }
        return list;
    }

    /** An album with its current count, and its cover: the one set, else its newest photo. */
    private JsonObject answer(JsonObject album) {
        JsonObject a = album.deepCopy();
        List<JsonObject> own = photosOf(School.str(album, "AlbumId"));
        a.addProperty("PhotoCount", own.size());
        if (School.str(a, "ImgUrl").isEmpty() && !own.isEmpty()) {
            a.addProperty("ImgUrl", School.str(own.get(0), "PhotoUrl"));
        }
        return a;
    }

    private Object albumList(Call call) throws Command.Refusal {
        user(call);
        String classCode = call.string("oldclasscode");
        List<JsonObject> list = new ArrayList<>();
        for (int i = albums.size() - 1; i >= 0; i--) {
            if (classCode.equals(School.str(albums.get(i), "ClassCode"))) {
                list.add(answer(albums.get(i)));
            }
        }
        return School.page(list, call.number("p", 1), call.number("ps", 15));
    }

    private Object create(Call call) throws Command.Refusal {
        String classCode = call.string("oldclasscode");
        mayManage(call, classCode);
        String name = call.string("albumname").trim();
        if (name.isEmpty()) {
            throw new Command.Refusal("相册名称不能为空");
        }
        for (JsonObject album : albums) {
            if (classCode.equals(School.str(album, "ClassCode")) && name.equals(School.str(album, "AlbumName"))) {
                throw new Command.Refusal("相册名称已存在");
            }
        }
        JsonObject album = new JsonObject();
        album.addProperty("AlbumId", "A" + ids.incrementAndGet());
        album.addProperty("AlbumName", name);
        album.addProperty("UserId", call.string("usercode"));
        album.addProperty("School", call.string("school"));
        album.addProperty("ClassCode", classCode);
        album.addProperty("ImgUrl", call.string("Cover"));
        album.addProperty("State", "1");
        album.addProperty("CreateDate", now());
        album.addProperty("UpdateDate", now());
        albums.add(album);
        return School.str(album, "AlbumId");
    }

    /** Sets the cover and, when given, a new name. */
    private Object setCover(Call call) throws Command.Refusal {
        JsonObject album = album(call);
        mayManage(call, School.str(album, "ClassCode"));
        album.addProperty("ImgUrl", call.string("coverurl"));
        if (!call.string("albumname").trim().isEmpty()) {
            album.addProperty("AlbumName", call.string("albumname").trim());
        }
        album.addProperty("UpdateDate", now());
        return "";
    }

    private Object removeAlbum(Call call) throws Command.Refusal {
        JsonObject album = album(call);
        mayManage(call, School.str(album, "ClassCode"));
        albums.remove(album);
        photos.removeAll(photosOf(School.str(album, "AlbumId")));
        return "";
    }

    /** Adds the photos whose URLs are joined by "|" in photourl; answers them. */
    private Object addPhotos(Call call) throws Command.Refusal {
        JsonObject album = album(call);
        user(call);
        JsonArray added = new JsonArray();
        for (String url : call.string("photourl").split("\\|")) {
            if (url.trim().isEmpty()) {
                continue;
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("PhotoId", "P" + ids.incrementAndGet());
            photo.addProperty("AlbumId", School.str(album, "AlbumId"));
            photo.addProperty("PhotoName", url.substring(url.lastIndexOf('/') + 1));
            photo.addProperty("UserId", call.string("usercode"));
            photo.addProperty("PhotoUrl", url.trim());
            photo.addProperty("CreateDate", now());
            photos.add(photo);
            added.add(photo);
        }
        if (added.size() == 0) {
            throw new Command.Refusal("没有要添加的照片");
        }
        album.addProperty("UpdateDate", now());
        return added;
    }

    /** An album's photos, or with no albumid all of the class's (the recent photos). */
    private Object photoList(Call call) throws Command.Refusal {
        user(call);
        String albumId = call.string("albumid");
        List<JsonObject> list;
        if (albumId.isEmpty()) {
            list = new ArrayList<>();
            String classCode = call.string("oldclasscode");
            for (JsonObject photo : photosOf("")) {
                for (JsonObject album : albums) {
                    if (School.str(album, "AlbumId").equals(School.str(photo, "AlbumId"))
                            && classCode.equals(School.str(album, "ClassCode"))) {
                        list.add(photo);
                    }
                }
            }
        } else {
            list = photosOf(School.str(album(call), "AlbumId"));
        }
        return School.page(list, call.number("p", 1), call.number("ps", 15));
    }

    /** Removes a photo; its uploader or a teacher of the class may. */
    private Object removePhoto(Call call) throws Command.Refusal {
        JsonObject album = album(call);
        String photoId = call.string("photoid");
        for (JsonObject photo : photos) {
            if (photoId.equals(School.str(photo, "PhotoId"))) {
                if (!call.string("usercode").equals(School.str(photo, "UserId"))) {
                    mayManage(call, School.str(album, "ClassCode"));
                }
                photos.remove(photo);
                return "";
            }
        }
        throw new Command.Refusal("照片不存在");
    }
}
