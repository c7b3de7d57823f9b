// Part of the backend stand-in (see BackendServer): the endpoints for a store's product categories
// and the goods it publishes and manages.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

/**
 * Categories and goods are kept per store; a request works on its merchant's store. A goods item is
 * the JSON the publish form posted, with the id, store, template number (GoodsTemplate: 0 meal,
 * 1 hotel, 2 normal, 3 market, from the type asked), sale state (1 on sale, 0 off), sales and score
 * kept beside it; none expires (expireTime 0), as the publish forms send no validity.
 */
public final class RetailGoodsApi {

    private static final int PAGE_SIZE = 10;
    private static final String[] TEMPLATES = {"meal", "hotel", "normal", "market"};

    /** One goods item as the manage lists read it, with the form it was published with. */
    public static final class Goods {
        public final long id;
        public final long storeId;
        public final int template;
        public final JsonObject form;
        public int state = 1;
        public long sellCount;
        public double score;

        Goods(long id, long storeId, int template, JsonObject form) {
            this.id = id;
            this.storeId = storeId;
            this.template = template;
            this.form = form;
        }
    }

    private final BackendServer server;
    private final AtomicLong nextId = new AtomicLong(1);
    /** Categories (id, clsName, storeId) of every store, oldest first. */
    private final List<Map<String, Object>> classifies = new ArrayList<Map<String, Object>>();
    /** Goods of every store, oldest first. */
    private final List<Goods> goods = new ArrayList<Goods>();

    RetailGoodsApi(BackendServer server) {
        this.server = server;
        server.route("GET", "/classify/store/{id}", this::classifies);
        server.route("POST", "/classify", this::addClassify);
        server.route("DELETE", "/classify/{id}", this::deleteClassify);
        server.route("POST", "/goods", this::publish);
        server.route("GET", "/goods/store/{id}", this::list);
        server.route("PUT", "/goods/{id}/onSale", request -> setState(request, 1, "上架成功"));
        server.route("PUT", "/goods/{id}/offSale", request -> setState(request, 0, "下架成功"));
        server.route("DELETE", "/goods/{id}", this::delete);
    }

    // ---- for runs and tests ----

    /** The goods of the store, oldest first. */
    public synchronized List<Goods> goods(long storeId) {
        List<Goods> found = new ArrayList<Goods>();
        for (Goods item : goods) {
            if (item.storeId == storeId) {
                found.add(item);
            }
        }
        return found;
    }

    /** Publishes goods (the form as the app posts it) for the store, as POST /goods does. */
    public synchronized Goods addGoods(long storeId, String type, JsonObject form) {
        Goods item = new Goods(nextId.getAndIncrement(), storeId, template(type), form);
        goods.add(item);
        return item;
    }

    /** The store's categories (id, clsName, storeId), oldest first. */
    public synchronized List<Map<String, Object>> classifies(long storeId) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> classify : classifies) {
            if (Long.valueOf(storeId).equals(classify.get("storeId"))) {
                found.add(classify);
            }
        }
        return found;
    }

    /** Adds a category to the store, as POST /classify does. */
    public synchronized void addClassify(long storeId, String name) {
        Map<String, Object> classify = new LinkedHashMap<String, Object>();
        classify.put("id", nextId.getAndIncrement());
        classify.put("clsName", name);
        classify.put("storeId", storeId);
        classifies.add(classify);
    }

    /** Records what customers did with the goods: its sales and its average rating. */
    public synchronized void setStats(long goodsId, long sellCount, double score) {
        Goods item = find(goodsId);
        item.sellCount = sellCount;
        item.score = score;
    }

    // ---- endpoints ----

    /** The store's categories (ProductClassificationItem), oldest first. */
    private synchronized Reply classifies(Request request) {
        Long storeId = ownStore(request);
        if (storeId == null) {
            return Reply.fail("门店不存在");
        }
        return Reply.ok(classifies(storeId));
    }

    /** Adds a category named clsName to the merchant's store. */
    private synchronized Reply addClassify(Request request) {
        Long storeId = storeOf(request);
        if (storeId == null) {
            return Reply.fail("门店不存在");
        }
        String name = request.param("clsName");
        if (BackendServer.isEmpty(name)) {
            return Reply.fail("请输入分类名称");
        }
        addClassify(storeId, name.trim());
        return Reply.ok(null);
    }

    private synchronized Reply deleteClassify(Request request) {
        Long storeId = storeOf(request);
        for (Map<String, Object> classify : classifies) {
            if (String.valueOf(classify.get("id")).equals(request.pathParam("id")) && classify.get("storeId").equals(storeId)) {
                classifies.remove(classify);
                return Reply.ok(null);
            }
        }
        return Reply.fail("分类不存在");
    }

    /** Publishes the posted form in the merchant's store as goods of the type asked (on sale). */
    private synchronized Reply publish(Request request) {
        Long storeId = storeOf(request);
        if (storeId == null) {
            return Reply.fail("门店不存在");
        }
        JsonElement json = request.json();
        if (json == null || !json.isJsonObject()) {
            return Reply.fail("参数错误");
        }
        JsonObject form = json.getAsJsonObject();
        if (template(request.param("type")) < 0) {
            return Reply.fail("商品类型错误");
        }
        if (BackendServer.isEmpty(request.param("name"))) {
            return Reply.fail("请输入商品名称");
        }
        addGoods(storeId, request.param("type"), form);
        return Reply.ok(null, "发布成功");
    }

    /** The store's goods (ManageItem), newest first, by page p. */
    private synchronized Reply list(Request request) {
        Long storeId = ownStore(request);
        if (storeId == null) {
            return Reply.fail("门店不存在");
        }
        String p = request.param("p");
        int page = BackendServer.isEmpty(p) ? 1 : Integer.parseInt(p);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Goods item : goods(storeId)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> field : item.form.entrySet()) {
                row.put(field.getKey(), field.getValue());
            }
            row.put("id", item.id);
            row.put("storeId", item.storeId);
            row.put("template", String.valueOf(item.template));
            row.put("state", item.state);
            row.put("expireTime", 0);
            row.put("sellCount", item.sellCount);
            row.put("score", item.score);
            rows.add(0, row);
        }
        int from = Math.min(Math.max(0, (page - 1) * PAGE_SIZE), rows.size());
        return Reply.ok(new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()))));
    }

    private synchronized Reply setState(Request request, int state, String message) {
        Goods item = ownGoods(request);
        if (item == null) {
            return Reply.fail("商品不存在");
        }
        item.state = state;
        return Reply.ok(null, message);
    }

    private synchronized Reply delete(Request request) {
        Goods item = ownGoods(request);
        if (item == null) {
            return Reply.fail("商品不存在");
        }
        goods.remove(item);
        return Reply.ok(null, "删除成功");
    }

    // ---- helpers ----

    private static int template(String type) {
        for (int i = 0; i < TEMPLATES.length; i++) {
            if (TEMPLATES[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    private Goods find(long id) {
        for (Goods item : goods) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** The id of the signed-in merchant's approved store, or null while it has none. */
    private Long storeOf(Request request) {
        long storeId = server.stores.approvedStoreId(server.merchantOf(request));
        return storeId == 0 ? null : storeId;
    }

    /** The signed-in merchant's store when the path's {id} names it, else null. */
    private Long ownStore(Request request) {
        Long storeId = storeOf(request);
        return storeId != null && String.valueOf(storeId).equals(request.pathParam("id")) ? storeId : null;
    }

    /** The goods named by the path's {id} when it is in the signed-in merchant's store, else null. */
    private Goods ownGoods(Request request) {
        Long storeId = storeOf(request);
        Goods item;
        try {
            item = find(Long.parseLong(request.pathParam("id")));
        } catch (NumberFormatException e) {
            return null;
        }
        return item != null && storeId != null && item.storeId == storeId ? item : null;
    }
}
