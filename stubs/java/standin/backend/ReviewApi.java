// Part of the backend stand-in (see BackendServer): the endpoints for customer reviews and the
// merchant's replies, likes, system notices and fans.
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.Merchant;
import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

/**
 * Reviews and likes are kept per store (the fans list shows AnalysisApi's fans); a store belongs
 * to the merchant it was seeded for, and a request sees only its merchant's stores (a store
 * nothing was seeded for is empty). System
 * notices are for everyone of an audience (merchantOrElse 1: merchants); each merchant's reads are
 * kept, so a notice read once is no longer unread. Lists are newest first, ten to a page p.
 */
public final class ReviewApi {

    private static final int PAGE_SIZE = 10;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** One customer review, serialized as the review JSON the app's CommentItem reads. */
    public static final class Comment {
        public long id;
        public long storeId;
        public boolean anonym;
        public String nickname;
        public String avatar;
        /** The name of the goods (or group buy) reviewed. */
        public String comName;
        public String comContent;
        public long commentTime;
        public int score;
        public List<String> tag = new ArrayList<String>();
        /** Picture addresses, comma-separated. */
        public String picture;
        public boolean returnState;
        /** CommentType: "0" red envelope, "1" activity, "2" goods. */
        public String type = "2";
        public String typeNo;
        public long pid;

        transient long goodsId;
        /** The merchant's replies, oldest first. */
        transient final List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();

        public List<Map<String, Object>> replies() {
            return replies;
        }
    }

    /** One system notice. */
    private static final class Notice {
        int id;
        int merchantOrElse;
        String newsTitle;
        String newsAbstract;
        String newsContent;
        long addTime;
        /** Read time by merchant user id. */
        final Map<Long, Long> readBy = new HashMap<Long, Long>();
    }

    private final BackendServer server;
    /** The merchant (userId) each seeded store belongs to. */
    private final Map<Long, Long> owners = new HashMap<Long, Long>();
    /** Reviews by store id, oldest first. */
    private final Map<Long, List<Comment>> comments = new HashMap<Long, List<Comment>>();
    /** Likes by store id, oldest first. */
    private final Map<Long, List<Map<String, Object>>> likes = new HashMap<Long, List<Map<String, Object>>>();
    /** Notices, oldest first. */
    private final List<Notice> notices = new ArrayList<Notice>();
    /** Tag ids by tag name. */
    private final Map<String, Long> tagIds = new LinkedHashMap<String, Long>();
    private static final long FIRST_ID = 5001;
    private long nextId = FIRST_ID;

    ReviewApi(BackendServer server) {
        this.server = server;
        server.route("GET", "/store/{id}/commentManage/selectGoodsList", this::goodsList);
        server.route("GET", "/store/{id}/commentManage/backStoreComment", this::storeComments);
        server.route("POST", "/store/{id}/commentManage/replyComment", this::reply);
        server.route("GET", "/store/{id}/commentManage/commentMessage", this::commentMessages);
        server.route("GET", "/store/{id}/commentManage/likeManage", this::likes);
        server.route("GET", "/news/newsState", this::newsState);
        server.route("GET", "/news", this::newsList);
        server.route("GET", "/news/{id}", this::news);
        server.route("GET", "/merchantManager/fansManager", this::fans);
    }

    // ---- for runs and tests ----

    /**
     * Seeds a review of a goods item (its id and name) into the merchant's store: a score of 1 to
     * 5, the text, the tags and picture addresses; written a minute after the one seeded before.
     */
    public synchronized Comment addComment(Merchant owner, long storeId, long goodsId, String goodsName,
                                           int score, String content, List<String> tags, String... pictures) {
        owners.put(storeId, owner.userId);
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.storeId = storeId;
        comment.goodsId = goodsId;
        comment.typeNo = String.valueOf(goodsId);
        comment.comName = goodsName;
        comment.score = score;
        comment.comContent = content;
        comment.nickname = "顾客" + comment.id;
        comment.commentTime = System.currentTimeMillis() - DAY_MS + (comment.id - FIRST_ID) * 60000L;
        if (tags != null) {
            comment.tag.addAll(tags);
            for (String tag : tags) {
                if (!tagIds.containsKey(tag)) {
                    tagIds.put(tag, (long) tagIds.size() + 1);
                }
            }
        }
        comment.picture = pictures.length == 0 ? null : String.join(",", pictures);
        listOf(comments, storeId).add(comment);
        return comment;
    }

    /** The store's reviews, oldest first. */
    public synchronized List<Comment> comments(long storeId) {
        return new ArrayList<Comment>(listOf(comments, storeId));
    }

    /** Seeds a like of the store's activity by a customer. */
    public synchronized void addLike(Merchant owner, long storeId, String nickname) {
        owners.put(storeId, owner.userId);
        Map<String, Object> like = new LinkedHashMap<String, Object>();
        long id = nextId++;
        like.put("member_id", String.valueOf(id));
        like.put("nickname", nickname);
        like.put("avatar", null);
        like.put("state", "1");
        like.put("activity_id", String.valueOf(storeId));
        like.put("like_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        listOf(likes, storeId).add(like);
    }

    /** Publishes a system notice to an audience (merchantOrElse 1: merchants); its id. */
    public synchronized int addNotice(int merchantOrElse, String title, String summary, String content) {
        Notice notice = new Notice();
        notice.id = (int) nextId++;
        notice.merchantOrElse = merchantOrElse;
        notice.newsTitle = title;
        notice.newsAbstract = summary;
        notice.newsContent = content;
        notice.addTime = System.currentTimeMillis() - DAY_MS + (notice.id - FIRST_ID) * 60000L;
        notices.add(notice);
        return notice.id;
    }

    private static <K, V> List<V> listOf(Map<K, List<V>> map, K key) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        return list;
    }

    // ---- endpoints ----

    /** The store's data when the request's merchant may see it; null otherwise. */
    private <V> List<V> ofStore(Request request, Map<Long, List<V>> data) {
        Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return null;
        }
        long storeId = Long.parseLong(request.pathParam("id"));
        Long owner = owners.get(storeId);
        if (owner != null && owner != merchant.userId) {
            return null;
        }
        List<V> list = data.get(storeId);
        return list == null ? new ArrayList<V>() : list;
    }

    private static <V> List<V> page(List<V> newestFirst, String p) {
        int page = BackendServer.isEmpty(p) ? 1 : Integer.parseInt(p);
        int from = Math.min(Math.max(0, (page - 1) * PAGE_SIZE), newestFirst.size());
        return new ArrayList<V>(newestFirst.subList(from, Math.min(from + PAGE_SIZE, newestFirst.size())));
    }

    private static <V> List<V> newestFirst(List<V> oldestFirst) {
        List<V> list = new ArrayList<V>();
        for (V item : oldestFirst) {
            list.add(0, item);
        }
        return list;
    }

    /** The goods the store's reviews are about: id, name. */
    private synchronized Reply goodsList(Request request) {
        List<Comment> all = ofStore(request, comments);
        if (all == null) {
            return Reply.fail("门店不存在");
        }
        Map<Long, Map<String, Object>> goods = new LinkedHashMap<Long, Map<String, Object>>();
        for (Comment comment : all) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", comment.goodsId);
            item.put("name", comment.comName);
            goods.put(comment.goodsId, item);
        }
        return Reply.ok(new ArrayList<Map<String, Object>>(goods.values()));
    }

    /**
     * The store's reviews of one goods item (goodsId) or all, with one tag (tagId) or any, with a
     * score from scoreLow to scoreHigh when given: the store's score (the mean, rounded; 5 before
     * any review), how many match, their count per score and per tag, and page p of them.
     */
    private synchronized Reply storeComments(Request request) {
        List<Comment> all = ofStore(request, comments);
        if (all == null) {
            return Reply.fail("门店不存在");
        }
        String goodsId = request.param("goodsId");
        String tagId = request.param("tagId");
        String low = request.param("scoreLow");
        String high = request.param("scoreHigh");
        List<Comment> matching = new ArrayList<Comment>();
        int sum = 0;
        for (Comment comment : all) {
            sum += comment.score;
            if ((BackendServer.isEmpty(goodsId) || goodsId.equals(String.valueOf(comment.goodsId)))
                    && (BackendServer.isEmpty(tagId) || comment.tag.contains(tagName(Long.parseLong(tagId))))
                    && (BackendServer.isEmpty(low) || comment.score >= Integer.parseInt(low))
                    && (BackendServer.isEmpty(high) || comment.score <= Integer.parseInt(high))) {
                matching.add(0, comment);
            }
        }
        Map<Integer, Long> perScore = new LinkedHashMap<Integer, Long>();
        Map<String, Long> perTag = new LinkedHashMap<String, Long>();
        for (Comment comment : matching) {
            perScore.put(comment.score, perScore.containsKey(comment.score) ? perScore.get(comment.score) + 1 : 1L);
            for (String tag : comment.tag) {
                perTag.put(tag, perTag.containsKey(tag) ? perTag.get(tag) + 1 : 1L);
            }
        }
        List<Map<String, Object>> listScore = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Integer, Long> entry : perScore.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("score", entry.getKey());
            item.put("count", entry.getValue());
            listScore.add(item);
        }
        List<Map<String, Object>> commentTag = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Long> entry : perTag.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", tagIds.get(entry.getKey()));
            item.put("tag", entry.getKey());
            item.put("count", entry.getValue());
            commentTag.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("score", String.valueOf(all.isEmpty() ? 5 : Math.round((float) sum / all.size())));
        result.put("commentSize", matching.size());
        result.put("listScore", listScore);
        result.put("commentTag", commentTag);
        result.put("storeComment", page(matching, request.param("p")));
        return Reply.ok(result);
    }

    private String tagName(long id) {
        for (Map.Entry<String, Long> entry : tagIds.entrySet()) {
            if (entry.getValue() == id) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** The merchant answers review pid with comContent; the review is then marked answered. */
    private synchronized Reply reply(Request request) {
        List<Comment> all = ofStore(request, comments);
        if (all == null) {
            return Reply.fail("门店不存在");
        }
        String content = request.param("comContent");
        if (BackendServer.isEmpty(content)) {
            return Reply.fail("回复内容不能为空");
        }
        for (Comment comment : all) {
            if (String.valueOf(comment.id).equals(request.param("pid"))) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("pid", comment.id);
                reply.put("comContent", content);
                reply.put("type", request.param("type"));
                reply.put("typeNo", request.param("typeNo"));
                reply.put("commentTime", System.currentTimeMillis());
                comment.replies.add(reply);
                comment.returnState = true;
                return Reply.ok(null, "回复成功");
            }
        }
        return Reply.fail("评论不存在");
    }

    /** The store's reviews as comment messages (CommentNoticeItem), page p. */
    private synchronized Reply commentMessages(Request request) {
        List<Comment> all = ofStore(request, comments);
        if (all == null) {
            return Reply.fail("门店不存在");
        }
        List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
        for (Comment comment : page(newestFirst(all), request.param("p"))) {
            Map<String, Object> message = new LinkedHashMap<String, Object>();
            message.put("id", comment.id);
            message.put("img", comment.picture);
            message.put("avatar", comment.avatar);
            message.put("nickname", comment.anonym ? "匿名" : comment.nickname);
            message.put("comment_time", comment.commentTime);
            message.put("time", comment.commentTime);
            message.put("com_content", comment.comContent);
            message.put("content", comment.comName);
            message.put("type", comment.type);
            message.put("typeNo", comment.typeNo);
            messages.add(message);
        }
        return Reply.ok(messages);
    }

    /** The likes of the store's activities, page p. */
    private synchronized Reply likes(Request request) {
        List<Map<String, Object>> all = ofStore(request, likes);
        if (all == null) {
            return Reply.fail("门店不存在");
        }
        return Reply.ok(page(newestFirst(all), request.param("p")));
    }

    /** Whether the merchant has a notice of the audience not yet read. */
    private synchronized Reply newsState(Request request) {
        Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return Reply.fail(-3, "请先登录");
        }
        boolean unread = false;
        for (Notice notice : notices) {
            unread |= String.valueOf(notice.merchantOrElse).equals(request.param("merchantOrElse"))
                    && !notice.readBy.containsKey(merchant.userId);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("state", unread);
        return Reply.ok(result);
    }

    /**
     * The notices of the audience, page p; one the merchant has read carries its read record
     * (newsId, userId, createTime), which the list shows as read.
     */
    private synchronized Reply newsList(Request request) {
        Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return Reply.fail(-3, "请先登录");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Notice notice : notices) {
            if (String.valueOf(notice.merchantOrElse).equals(request.param("merchantOrElse"))) {
                Long read = notice.readBy.get(merchant.userId);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", notice.id);
                row.put("newsTitle", notice.newsTitle);
                row.put("newsContent", notice.newsContent);
                row.put("newsAbstract", notice.newsAbstract);
                row.put("addTime", notice.addTime);
                row.put("state", true);
                row.put("newsId", read == null ? 0 : notice.id);
                row.put("userId", read == null ? 0 : merchant.userId);
                row.put("createTime", read == null ? 0 : read);
                rows.add(0, row);
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("newsList", page(rows, request.param("p")));
        return Reply.ok(result);
    }

    /** One notice; the merchant has read it from now on. */
    private synchronized Reply news(Request request) {
        Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return Reply.fail(-3, "请先登录");
        }
        for (Notice notice : notices) {
            if (String.valueOf(notice.id).equals(request.pathParam("id"))) {
                if (!notice.readBy.containsKey(merchant.userId)) {
                    notice.readBy.put(merchant.userId, System.currentTimeMillis());
                }
                Map<String, Object> result = new LinkedHashMap<String, Object>();
                result.put("id", notice.id);
                result.put("newsTitle", notice.newsTitle);
                result.put("newsContent", notice.newsContent);
                result.put("addTime", notice.addTime);
                return Reply.ok(result);
            }
        }
        return Reply.fail("通知不存在");
    }

    /**
     * The merchant's fans, page p: how many in all, how many followed yesterday. A page past the
     * last answers no data, which the list reads as its end.
     */
    private synchronized Reply fans(Request request) {
        Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return Reply.fail(-3, "请先登录");
        }
        // The fans the analysis area records for the merchant's stores.
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        List<AnalysisApi.Fan> followers = server.analysis.fansOf(merchant);
        followers.sort((a, b) -> Long.compare(a.time, b.time));
        for (AnalysisApi.Fan follower : followers) {
            Map<String, Object> fan = new LinkedHashMap<String, Object>();
            fan.put("id", follower.person.id);
            fan.put("avatar", follower.person.avatar);
            fan.put("nickname", follower.person.nickname);
            fan.put("userName", follower.person.nickname);
            fan.put("sex", String.valueOf(follower.person.sex));
            fan.put("intro", follower.person.intro);
            fan.put("concernTime", follower.time);
            all.add(fan);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String yesterday = day.format(new Date(System.currentTimeMillis() - DAY_MS));
        int yesterdayData = 0;
        for (Map<String, Object> fan : all) {
            if (yesterday.equals(day.format(new Date((Long) fan.get("concernTime"))))) {
                yesterdayData++;
            }
        }
        List<Map<String, Object>> page = page(newestFirst(all), request.param("p"));
        if (page.isEmpty() && !"1".equals(request.param("p"))) {
            return Reply.ok(null);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("allData", all.size());
        result.put("yesterdayData", yesterdayData);
        result.put("concernList", page);
        return Reply.ok(result);
    }
}
