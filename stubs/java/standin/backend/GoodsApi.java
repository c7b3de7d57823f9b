// Part of the backend stand-in (see BackendServer): the endpoints for a store's goods (meal packages,
// group-buys, hotel rooms, products), its product categories and the app config's option lists.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

/**
 * Categories (id, clsName, storeId) and goods are kept per store. A goods item is the JSON the app
 * posted to /goods?type=… with the id, sale state, sales and ratings the stand-in keeps. A post
 * carrying the id of one of the store's goods edits it.
 * Lists are newest first, ten a page; t=gb lists the group-buys (for a hotel, the hourly rooms: a
 * hotel store has no group-buys), without it the other goods.
 */
public final class GoodsApi {

    private static final int PAGE_SIZE = 10;
    /** Goods types as posted, in the order of their GoodsTemplate values. */
    private static final List<String> TYPES = Arrays.asList("meal", "hotel", "normal", "market");
    /** The number-of-users options of GET /config: value, description. */
    private static final String[][] NUMBER_OF_USER = {{"1", "单人餐"}, {"2", "双人餐"}, {"3", "3-4人餐"}, {"5", "5人以上"}};

    private final BackendServer server;
    private final List<Goods> goods = new ArrayList<Goods>();
    /** Categories of every store, oldest first. */
    private final List<Map<String, Object>> classifies = new ArrayList<Map<String, Object>>();
    private long nextId = 501;

    /** One item of a store. */
    public static final class Goods {
        public final long id;
        public final long storeId;
        public final String type;
        /** As posted: name, price, pics, rules… */
        public JsonObject form;
        /** 1 on sale, 0 off sale. */
        public int state = 1;
        public long sellCount;
        final List<Double> ratings = new ArrayList<Double>();

        Goods(long id, long storeId, String type) {
            this.id = id;
            this.storeId = storeId;
            this.type = type;
        }

        boolean groupBuy() {
            JsonElement gb = form.get("gb");
            JsonElement bedHour = form.get("bedHour");
            return gb != null && gb.isJsonPrimitive() && gb.getAsBoolean()
                    || "hotel".equals(type) && bedHour != null && bedHour.isJsonPrimitive() && bedHour.getAsInt() == 1;
        }

        double score() {
            double sum = 0;
            for (double rating : ratings) {
                sum += rating;
            }
            return ratings.isEmpty() ? 0 : Math.round(sum / ratings.size() * 10) / 10.0;
        }
    }

    GoodsApi(BackendServer server) {
        this.server = server;
        server.route("GET", "/config", this::config);
        server.route("POST", "/goods", this::post);
        server.route("GET", "/goods/store/{id}", this::list);
        server.route("PUT", "/goods/{id}/onSale", request -> setState(request, 1, "上架成功"));
        server.route("PUT", "/goods/{id}/offSale", request -> setState(request, 0, "下架成功"));
        server.route("DELETE", "/goods/{id}", this::delete);
        server.route("GET", "/classify/store/{id}", this::classifies);
        server.route("POST", "/classify", this::addClassify);
        server.route("DELETE", "/classify/{id}", this::deleteClassify);
    }

    // ---- for runs and tests ----

    /** Adds goods of the type (meal, hotel, normal, market) to the merchant's store, as the app posts them. */
    public synchronized Goods addGoods(String phone, String type, String json) {
        long storeId = server.stores.storeIdOf(server.merchants.get(phone));
        Goods item = new Goods(nextId++, storeId, type);
        item.form = new JsonParser().parse(json).getAsJsonObject();
        goods.add(item);
        return item;
    }

    /** Adds goods of the type to the store, as the app posts them. */
    public synchronized Goods addGoods(long storeId, String type, JsonObject form) {
        Goods item = new Goods(nextId++, storeId, type);
        item.form = form;
        goods.add(item);
        return item;
    }

    /** The goods of the merchant's store, oldest first. */
    public synchronized List<Goods> goods(String phone) {
        return goods(server.stores.storeIdOf(server.merchants.get(phone)));
    }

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

    /** Records sold units of the goods, as paid orders would. */
    public synchronized void sell(Goods item, int count) {
        item.sellCount += count;
    }

    /** Records a customer's rating (1 to 5) of the goods; its score is the average. */
    public synchronized void rate(Goods item, double rating) {
        item.ratings.add(rating);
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
        classify.put("id", nextId++);
        classify.put("clsName", name);
        classify.put("storeId", storeId);
        classifies.add(classify);
    }

    // ---- endpoints ----

    /** The store's categories (ProductClassificationItem), oldest first. */
    private synchronized Reply classifies(Request request) {
        long storeId = server.stores.storeIdOf(server.merchantOf(request));
        if (storeId < 0 || !String.valueOf(storeId).equals(request.pathParam("id"))) {
            return Reply.fail("门店不存在");
        }
        return Reply.ok(classifies(storeId));
    }

    /** Adds a category named clsName to the merchant's store. */
    private synchronized Reply addClassify(Request request) {
        long storeId = server.stores.storeIdOf(server.merchantOf(request));
        if (storeId < 0) {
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
        long storeId = server.stores.storeIdOf(server.merchantOf(request));
        for (Map<String, Object> classify : classifies) {
            if (String.valueOf(classify.get("id")).equals(request.pathParam("id")) && classify.get("storeId").equals(storeId)) {
                classifies.remove(classify);
                return Reply.ok(null);
            }
        }
        return Reply.fail("分类不存在");
    }

    private Reply config(Request request) {
        List<Map<String, String>> options = new ArrayList<Map<String, String>>();
        for (String[] option : NUMBER_OF_USER) {
            Map<String, String> entry = new LinkedHashMap<String, String>();
            entry.put("value", option[0]);
            entry.put("desc", option[1]);
            options.add(entry);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("numberOfUser", options);
        return Reply.ok(data);
    }

    /** Publishes goods of ?type= in the merchant's store, or edits the store's goods whose id is posted. */
    private synchronized Reply post(Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        long storeId = server.stores.storeIdOf(merchant);
        if (merchant == null) {
            return Reply.fail(-3, "请先登录");
        }
        if (storeId < 0) {
            return Reply.fail("请先开通店铺");
        }
        String type = request.param("type");
        if (!TYPES.contains(type) || request.json() == null || !request.json().isJsonObject()) {
            return Reply.fail("商品类型错误");
        }
        JsonObject form = request.json().getAsJsonObject();
        if (BackendServer.isEmpty(request.param("name"))) {
            return Reply.fail("请输入商品名称");
        }
        String id = request.param("id");
        if (!BackendServer.isEmpty(id)) {
            Goods item = own(storeId, id);
            if (item == null) {
                return Reply.fail("商品不存在");
            }
            item.form = form;
            return Reply.ok(null, "修改成功");
        }
        Goods item = new Goods(nextId++, storeId, type);
        item.form = form;
        if (form.has("state") && form.get("state").isJsonPrimitive()) {
            item.state = form.get("state").getAsInt();
        }
        goods.add(item);
        return Reply.ok(null, "发布成功");
    }

    /** The store's goods, group-buys when t=gb, else the others; newest first, by page p. */
    private synchronized Reply list(Request request) {
        long storeId = server.stores.storeIdOf(server.merchantOf(request));
        if (storeId < 0 || !String.valueOf(storeId).equals(request.pathParam("id"))) {
            return Reply.fail("店铺不存在");
        }
        boolean groupBuys = "gb".equals(request.param("t"));
        String p = request.param("p");
        int page = BackendServer.isEmpty(p) ? 1 : Integer.parseInt(p);
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (Goods item : goods) {
            if (item.storeId == storeId && item.groupBuy() == groupBuys) {
                matching.add(0, row(item));
            }
        }
        int from = Math.min(Math.max(0, (page - 1) * PAGE_SIZE), matching.size());
        return Reply.ok(new ArrayList<JsonObject>(matching.subList(from, Math.min(from + PAGE_SIZE, matching.size()))));
    }

    private synchronized Reply setState(Request request, int state, String message) {
        Goods item = own(server.stores.storeIdOf(server.merchantOf(request)), request.pathParam("id"));
        if (item == null) {
            return Reply.fail("商品不存在");
        }
        item.state = state;
        return Reply.ok(null, message);
    }

    private synchronized Reply delete(Request request) {
        Goods item = own(server.stores.storeIdOf(server.merchantOf(request)), request.pathParam("id"));
        if (item == null) {
            return Reply.fail("商品不存在");
        }
        goods.remove(item);
        return Reply.ok(null, "删除成功");
    }

    private Goods own(long storeId, String id) {
        for (Goods item : goods) {
            if (item.storeId == storeId && String.valueOf(item.id).equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The goods as the manage lists read them (ManageItem): the posted fields and the kept ones. */
    private static JsonObject row(Goods item) {
        JsonObject row = item.form.deepCopy();
        row.addProperty("id", item.id);
        row.addProperty("storeId", item.storeId);
        row.addProperty("template", String.valueOf(TYPES.indexOf(item.type)));
        row.addProperty("state", item.state);
        row.addProperty("sellCount", item.sellCount);
        row.addProperty("score", item.score());
        if (!row.has("expireTime")) {
            row.addProperty("expireTime", 0);
        }
        return row;
    }
}
