// Part of the backend stand-in (see BackendServer): the endpoints for a store's activity posts.
package standin.backend;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

/**
 * Activity posts are kept per store, as the app posts them (its text and a comma-joined list of
 * picture addresses), and listed newest first, ten a page.
 */
public final class ActivityApi {

    private static final int PAGE_SIZE = 10;

    private final BackendServer server;
    private final List<Activity> activities = new ArrayList<Activity>();
    private int nextId = 301;

    /** One post, serialized as the activity list (ExerciseItem) reads it. */
    public static final class Activity {
        public int id;
        public long storeId;
        /** The picture addresses, comma-joined. */
        public String activity;
        public String activityContent;
        public int pageviews;
        public int commentsCount;
        public int likenumInt;
        public int state = 1;
        public long createTime = System.currentTimeMillis();
    }

    ActivityApi(BackendServer server) {
        this.server = server;
        server.route("POST", "/activity/post", this::post);
        server.route("GET", "/activity", this::list);
        server.route("DELETE", "/activity/{id}/deleteActivity", this::delete);
    }

    // ---- for runs and tests ----

    /** Posts an activity in the merchant's store, as the app does. */
    public synchronized Activity addActivity(String phone, String content, String pictures) {
        return add(server.stores.storeIdOf(server.merchants.get(phone)), content, pictures);
    }

    /** The activity posts of the merchant's store, oldest first. */
    public synchronized List<Activity> activities(String phone) {
        long storeId = server.stores.storeIdOf(server.merchants.get(phone));
        List<Activity> found = new ArrayList<Activity>();
        for (Activity activity : activities) {
            if (activity.storeId == storeId) {
                found.add(activity);
            }
        }
        return found;
    }

    // ---- endpoints ----

    private synchronized Reply post(Request request) {
        long storeId = server.stores.storeIdOf(server.merchantOf(request));
        if (storeId < 0) {
            return Reply.fail("请先开通店铺");
        }
        if (BackendServer.isEmpty(request.param("content"))) {
            return Reply.fail("请编辑活动内容");
        }
        add(storeId, request.param("content"), request.param("activity"));
        return Reply.ok(null, "发布成功");
    }

    private Activity add(long storeId, String content, String pictures) {
        Activity activity = new Activity();
        activity.id = nextId++;
        activity.storeId = storeId;
        activity.activityContent = content;
        activity.activity = pictures;
        activities.add(activity);
        return activity;
    }

    private synchronized Reply list(Request request) {
        long storeId = server.stores.storeIdOf(server.merchantOf(request));
        String p = request.param("p");
        int page = BackendServer.isEmpty(p) ? 1 : Integer.parseInt(p);
        List<Activity> matching = new ArrayList<Activity>();
        for (Activity activity : activities) {
            if (activity.storeId == storeId) {
                matching.add(0, activity);
            }
        }
        int from = Math.min(Math.max(0, (page - 1) * PAGE_SIZE), matching.size());
        return Reply.ok(new ArrayList<Activity>(matching.subList(from, Math.min(from + PAGE_SIZE, matching.size()))));
    }

    private synchronized Reply delete(Request request) {
        long storeId = server.stores.storeIdOf(server.merchantOf(request));
        for (Activity activity : activities) {
            if (activity.storeId == storeId && String.valueOf(activity.id).equals(request.pathParam("id"))) {
                activities.remove(activity);
                return Reply.ok(null, "删除成功");
            }
        }
        return Reply.fail("活动不存在");
    }
}
