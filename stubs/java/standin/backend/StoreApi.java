// Part of the backend stand-in (see BackendServer): the endpoints for stores, their audit, photos, services and uploads.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

/**
 * One store per merchant. The store is the last form posted to /store/ (kept as the JSON the app
 * sent) with its audit: posting a form puts it under review; an audit state set here (as the
 * market team would) is what /store/mine reports next. Once approved, a post edits the store.
 */
public final class StoreApi {

    /** Audit states as the app numbers them (AuditState). */
    public static final int UNDER_REVIEW = 0;
    public static final int REJECTED = 1;
    public static final int APPROVED = 2;

    /** Business types: tid, pid ("0" at the top), name; three levels. */
    private static final String[][] TYPES = {
            {"1", "0", "美食"}, {"2", "0", "酒店住宿"}, {"3", "0", "购物"},
            {"11", "1", "火锅"}, {"12", "1", "快餐小吃"}, {"21", "2", "经济型酒店"}, {"31", "3", "超市便利"},
            {"111", "11", "川味火锅"}, {"112", "11", "潮汕牛肉火锅"}, {"121", "12", "中式快餐"},
            {"311", "31", "便利店"},
    };

    /** Free services: id, name, the goods templates (GoodsTemplate values) that offer it. */
    private static final String[][] FREE_SERVICES = {
            {"1", "免费WiFi", "0,1,2"}, {"2", "免费停车", "0,1"}, {"3", "宝宝椅", "0"},
            {"4", "24小时热水", "1"}, {"5", "免费早餐", "1"}, {"6", "包邮", "2"}, {"7", "七天无理由退换", "2"},
    };

    private final BackendServer server;
    /** Stores by the merchant's user id. */
    private final Map<Long, Store> stores = new ConcurrentHashMap<Long, Store>();
    private final AtomicLong nextId = new AtomicLong(1);
    /** Feedback sent by each merchant (by user id): its content, contact and picture addresses. */
    private final Map<Long, List<Map<String, String>>> feedback = new ConcurrentHashMap<Long, List<Map<String, String>>>();

    private static final class Store {
        final long id;
        final long createTimestamp = System.currentTimeMillis();
        JsonObject form;
        int auditState;
        String reason;
        long auditTimestamp;
        /** OperatingStateType: 1 open, 0 closed. */
        int useState = 1;
        boolean autoCommitState;
        /** QR-code collection: off until return rates are set (percent). */
        boolean offlineEnabled;
        double beanReturnRate;
        double rpReturnRate;
        /** Photo categories in order; each store starts with one it cannot delete. */
        final List<PicType> picTypes = new ArrayList<PicType>();

        Store(long id) {
            this.id = id;
        }
    }

    private static final class PicType {
        final String id;
        String desc;
        final boolean canDel;
        final List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();

        PicType(String id, String desc, boolean canDel) {
            this.id = id;
            this.desc = desc;
            this.canDel = canDel;
        }
    }

    StoreApi(BackendServer server) {
        this.server = server;
        server.route("POST", "/store/", this::submit);
        server.route("GET", "/store/mine", this::mine);
        server.route("GET", "/store/{id}/operatingStatus", this::operatingStatus);
        server.route("GET", "/store/{id}/autoCommitState", this::autoCommitState);
        server.route("GET", "/type/", this::types);
        server.route("GET", "/store/freeServes", this::freeServes);
        server.route("GET", "/store/{id}/freeService", this::openServices);
        server.route("GET", "/store/selectOfflineReturnRateState", this::offlineState);
        server.route("POST", "/store/updateOfflineReturnRate", this::updateOfflineReturnRate);
        server.route("POST", "/feedback/add", this::addFeedback);
        server.route("GET", "/store/{id}/picType", this::picTypes);
        server.route("POST", "/store/{id}/picType", this::addPicType);
        server.route("PUT", "/store/{id}/picType/{typeId}", this::renamePicType);
        server.route("DELETE", "/store/{id}/picType/{typeId}", this::deletePicType);
        server.route("GET", "/store/{id}/pic", this::pics);
        server.route("POST", "/store/{id}/pic", this::addPic);
        server.route("DELETE", "/store/{id}/pic/{picId}", this::deletePic);
    }

    // ---- for runs and tests ----

    /** Sets the audit of the merchant's store (reason: the rejection reason, or null). */
    public void setAuditState(String phone, int state, String reason) {
        Store store = storeOf(server.merchants.get(phone));
        store.auditState = state;
        store.reason = reason;
    }

    /** The form the merchant's store holds, as the app sent it; null when none was sent. */
    public JsonObject storeForm(String phone) {
        Store store = storeOf(server.merchants.get(phone));
        return store == null ? null : store.form;
    }

    /** Files a store form for the merchant (JSON, as the app posts it) and approves it; its id. */
    public long openStore(String phone, String formJson) {
        BackendServer.Merchant merchant = server.merchants.get(phone);
        Store store = newStore();
        store.form = new JsonParser().parse(formJson).getAsJsonObject();
        store.auditTimestamp = System.currentTimeMillis();
        store.auditState = APPROVED;
        stores.put(merchant.userId, store);
        return store.id;
    }

    /** The feedback the merchant has sent, oldest first: content, contact, images. */
    public List<Map<String, String>> feedback(String phone) {
        BackendServer.Merchant merchant = server.merchants.get(phone);
        List<Map<String, String>> sent = merchant == null ? null : feedback.get(merchant.userId);
        return sent == null ? new ArrayList<Map<String, String>>() : sent;
    }

    // ---- endpoints ----

    /**
     * A store form (JSON). Before approval it is an application: it replaces the form and goes
     * under review. After approval it edits the store: its fields replace the stored ones.
     */
    private Reply submit(Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return Reply.fail("请先登录");
        }
        JsonElement json = request.json();
        if (json == null || !json.isJsonObject()) {
            return Reply.fail("参数错误");
        }
        JsonObject form = json.getAsJsonObject();
        Store store = stores.get(merchant.userId);
        if (store != null && store.auditState == APPROVED) {
            for (Map.Entry<String, JsonElement> field : form.entrySet()) {
                store.form.add(field.getKey(), field.getValue());
            }
            return Reply.ok(null);
        }
        if (BackendServer.isEmpty(str(form, "storeName"))) {
            return Reply.fail("请输入门店名称");
        }
        if (store == null) {
            store = newStore();
            stores.put(merchant.userId, store);
        }
        store.form = form;
        store.auditTimestamp = System.currentTimeMillis();
        store.auditState = UNDER_REVIEW;
        store.reason = null;
        return Reply.ok(null);
    }

    /** The merchant's store (StoreResult): null data while none was applied for. */
    private Reply mine(Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return Reply.fail("请先登录");
        }
        Store store = stores.get(merchant.userId);
        if (store == null) {
            return Reply.ok(null);
        }
        JsonObject form = store.form;
        Map<String, Object> shop = new LinkedHashMap<String, Object>();
        shop.put("id", store.id);
        for (String key : new String[]{"storeName", "storePhoto", "storeBackground", "tel", "storeAddress",
                "adcode", "cityCode", "businessStart", "businessEnd"}) {
            shop.put(key, str(form, key));
        }
        shop.put("lat", num(form, "lat"));
        shop.put("lng", num(form, "lng"));
        shop.put("decorationTime", (long) num(form, "decorationTime"));
        shop.put("openingTime", (long) num(form, "openingTime"));
        shop.put("storeType", (long) num(form, "typeId"));
        shop.put("typeName", typeName(str(form, "typeId")));
        shop.put("useState", String.valueOf(store.useState));
        shop.put("storeState", String.valueOf(store.auditState));
        shop.put("autoCommitState", store.autoCommitState);
        shop.put("beanReturnRate", store.beanReturnRate);
        shop.put("rpReturnRate", store.rpReturnRate);
        shop.put("createTimestamp", store.createTimestamp);

        Map<String, Object> data = new LinkedHashMap<String, Object>();
        JsonObject idCard = obj(form, "idCard");
        for (String key : new String[]{"realName", "idNum", "idCardFront", "idCardReverse"}) {
            data.put(key, str(idCard, key));
        }
        JsonObject license = obj(form, "businessLicense");
        for (String key : new String[]{"licenseUrl", "licenseManagerName", "licenseCompanyName",
                "licenseRegisterCode", "licenseAddress"}) {
            data.put(key, str(license, key));
        }
        data.put("licenseExpireTime", (long) num(license, "licenseExpireTime"));
        data.put("licenseLongTerm", "true".equals(str(license, "licenseLongTerm")));
        data.put("url", str(obj(form, "operateLicense"), "url"));
        for (String key : new String[]{"managerName", "managerMobile", "managerEmail"}) {
            data.put(key, str(form, key));
        }

        Map<String, Object> audit = new LinkedHashMap<String, Object>();
        // One audit per store, numbered as the store: the review screen opens the store's pages
        // with the audit's id.
        audit.put("id", store.id);
        audit.put("state", String.valueOf(store.auditState));
        audit.put("reason", store.reason);
        audit.put("params", form.toString());
        audit.put("template", str(form, "template"));
        audit.put("typeName", typeName(str(form, "typeId")));
        audit.put("createTimestamp", store.auditTimestamp);

        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("store", shop);
        result.put("storeData", data);
        result.put("storeAudit", audit);
        return Reply.ok(result);
    }

    /** Opens (useState 1) or closes (0) the store. */
    private Reply operatingStatus(Request request) {
        Store store = ownStore(request);
        if (store == null) {
            return Reply.fail("门店不存在");
        }
        String useState = request.param("useState");
        if (!"0".equals(useState) && !"1".equals(useState)) {
            return Reply.fail("营业状态错误");
        }
        store.useState = Integer.parseInt(useState);
        return Reply.ok(null);
    }

    /** Turns the store's automatic order acceptance on or off. */
    private Reply autoCommitState(Request request) {
        Store store = ownStore(request);
        if (store == null) {
            return Reply.fail("门店不存在");
        }
        String state = request.param("autoCommitState");
        if (!"true".equals(state) && !"false".equals(state)) {
            return Reply.fail("参数错误");
        }
        store.autoCommitState = Boolean.parseBoolean(state);
        return Reply.ok(null);
    }

    /** The business types (BusinessTypeResult), level by level. */
    private Reply types(Request request) {
        List<Map<String, String>> primary = new ArrayList<Map<String, String>>();
        List<Map<String, String>> secondary = new ArrayList<Map<String, String>>();
        List<Map<String, String>> tertiary = new ArrayList<Map<String, String>>();
        for (String[] type : TYPES) {
            Map<String, String> bean = new LinkedHashMap<String, String>();
            bean.put("tid", type[0]);
            bean.put("pid", type[1]);
            bean.put("name", type[2]);
            (type[0].length() == 1 ? primary : type[0].length() == 2 ? secondary : tertiary).add(bean);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("primaryTypeList", primary);
        result.put("secondaryTypeList", secondary);
        result.put("tertiaryTypeList", tertiary);
        return Reply.ok(result);
    }

    /** The free services a goods template offers. */
    private Reply freeServes(Request request) {
        String template = request.param("template");
        List<Map<String, String>> services = new ArrayList<Map<String, String>>();
        for (String[] service : FREE_SERVICES) {
            if (template != null && ("," + service[2] + ",").contains("," + template + ",")) {
                services.add(freeService(service));
            }
        }
        return Reply.ok(services);
    }

    /** The free services the store chose in its form (ServiceManageResult). */
    private Reply openServices(Request request) {
        Store store = ownStore(request);
        if (store == null) {
            return Reply.fail("门店不存在");
        }
        List<Map<String, String>> open = new ArrayList<Map<String, String>>();
        JsonElement chosen = store.form.get("freeService");
        if (chosen != null && chosen.isJsonArray()) {
            for (JsonElement id : chosen.getAsJsonArray()) {
                for (String[] service : FREE_SERVICES) {
                    if (service[0].equals(id.getAsString())) {
                        open.add(freeService(service));
                    }
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("openService", open);
        return Reply.ok(result);
    }

    /** Whether the store collects by QR code (PaymentCodeResult). */
    private Reply offlineState(Request request) {
        Store store = storeOf(server.merchantOf(request));
        if (store == null) {
            return Reply.fail("门店不存在");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("state", store.offlineEnabled);
        return Reply.ok(result);
    }

    /** Sets the return rates (percent, together under 100) and turns QR-code collection on. */
    private Reply updateOfflineReturnRate(Request request) {
        Store store = storeOf(server.merchantOf(request));
        if (store == null) {
            return Reply.fail("门店不存在");
        }
        double bean;
        double rp;
        try {
            bean = Double.parseDouble(request.param("beanReturnRate"));
            rp = Double.parseDouble(request.param("rpReturnRate"));
        } catch (NullPointerException | NumberFormatException e) {
            return Reply.fail("请输入返还比例");
        }
        if (bean < 0 || rp < 0 || bean + rp >= 100) {
            return Reply.fail("返还比例之和必须小于100%");
        }
        store.beanReturnRate = bean;
        store.rpReturnRate = rp;
        store.offlineEnabled = true;
        return Reply.ok(null);
    }

    /** Keeps a merchant's feedback: a text, a contact and up to three picture addresses. */
    private Reply addFeedback(Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return Reply.fail("请先登录");
        }
        String content = request.param("content");
        if (BackendServer.isEmpty(content)) {
            return Reply.fail("请填写您的问题");
        }
        String images = request.param("images");
        if (images != null && images.split(",").length > 3) {
            return Reply.fail("最多上传3张图片");
        }
        Map<String, String> entry = new LinkedHashMap<String, String>();
        entry.put("content", content.trim());
        entry.put("contact", request.param("contact"));
        entry.put("images", images);
        List<Map<String, String>> sent = feedback.get(merchant.userId);
        if (sent == null) {
            sent = new java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>();
            feedback.put(merchant.userId, sent);
        }
        sent.add(entry);
        return Reply.ok(null, "反馈成功");
    }

    /** The store's photo categories (PhotoManageResult). */
    private Reply picTypes(Request request) {
        Store store = ownStore(request);
        if (store == null) {
            return Reply.fail("门店不存在");
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (store.picTypes) {
            for (PicType type : store.picTypes) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", type.id);
                item.put("desc", type.desc);
                item.put("canDel", type.canDel);
                list.add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("storePicTypeList", list);
        return Reply.ok(result);
    }

    private Reply addPicType(Request request) {
        Store store = ownStore(request);
        if (store == null) {
            return Reply.fail("门店不存在");
        }
        String desc = request.param("desc");
        if (BackendServer.isEmpty(desc)) {
            return Reply.fail("请输入分类名称");
        }
        synchronized (store.picTypes) {
            store.picTypes.add(new PicType(String.valueOf(nextId.getAndIncrement()), desc.trim(), true));
        }
        return Reply.ok(null);
    }

    private Reply renamePicType(Request request) {
        PicType type = picType(request);
        String desc = request.param("desc");
        if (type == null) {
            return Reply.fail("分类不存在");
        }
        if (BackendServer.isEmpty(desc)) {
            return Reply.fail("请输入分类名称");
        }
        type.desc = desc.trim();
        return Reply.ok(null);
    }

    /** Deletes a category with its photos; the store's own category stays. */
    private Reply deletePicType(Request request) {
        PicType type = picType(request);
        if (type == null) {
            return Reply.fail("分类不存在");
        }
        if (!type.canDel) {
            return Reply.fail("该分类不能删除");
        }
        Store store = ownStore(request);
        synchronized (store.picTypes) {
            store.picTypes.remove(type);
        }
        return Reply.ok(null);
    }

    /** The photos of a category (PhotoManageChildResult). */
    private Reply pics(Request request) {
        PicType type = picType(request);
        if (type == null) {
            return Reply.fail("分类不存在");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (type.pics) {
            result.put("picList", new ArrayList<Map<String, Object>>(type.pics));
        }
        return Reply.ok(result);
    }

    /** Adds an uploaded photo (its address on the image server) to a category. */
    private Reply addPic(Request request) {
        PicType type = picType(request);
        String url = request.param("url");
        if (type == null) {
            return Reply.fail("分类不存在");
        }
        if (BackendServer.isEmpty(url)) {
            return Reply.fail("请上传图片");
        }
        Map<String, Object> pic = new LinkedHashMap<String, Object>();
        pic.put("id", nextId.getAndIncrement());
        pic.put("url", url);
        synchronized (type.pics) {
            type.pics.add(pic);
        }
        return Reply.ok(null);
    }

    private Reply deletePic(Request request) {
        Store store = ownStore(request);
        if (store == null) {
            return Reply.fail("门店不存在");
        }
        synchronized (store.picTypes) {
            for (PicType type : store.picTypes) {
                synchronized (type.pics) {
                    for (Map<String, Object> pic : type.pics) {
                        if (String.valueOf(pic.get("id")).equals(request.pathParam("picId"))) {
                            type.pics.remove(pic);
                            return Reply.ok(null);
                        }
                    }
                }
            }
        }
        return Reply.fail("图片不存在");
    }

    // ---- helpers ----

    private Store newStore() {
        Store store = new Store(nextId.getAndIncrement());
        store.picTypes.add(new PicType(String.valueOf(nextId.getAndIncrement()), "门店环境", false));
        return store;
    }

    /** The category named by the path's {typeId} or the typeId parameter, in the merchant's store. */
    private PicType picType(Request request) {
        Store store = ownStore(request);
        if (store == null) {
            return null;
        }
        String id = request.pathParam("typeId") != null ? request.pathParam("typeId") : request.param("typeId");
        synchronized (store.picTypes) {
            for (PicType type : store.picTypes) {
                if (type.id.equals(id)) {
                    return type;
                }
            }
        }
        return null;
    }

    /** The id of the merchant's approved store, or 0 while it has none. */
    long approvedStoreId(BackendServer.Merchant merchant) {
        Store store = storeOf(merchant);
        return store == null || store.auditState != APPROVED ? 0 : store.id;
    }

    private Store storeOf(BackendServer.Merchant merchant) {
        return merchant == null ? null : stores.get(merchant.userId);
    }

    /** The id of the merchant's store, or -1 when it has none. */
    long storeIdOf(BackendServer.Merchant merchant) {
        Store store = storeOf(merchant);
        return store == null ? -1 : store.id;
    }

    /** The signed-in merchant's store when the path's {id} names it, else null. */
    private Store ownStore(Request request) {
        Store store = storeOf(server.merchantOf(request));
        return store != null && String.valueOf(store.id).equals(request.pathParam("id")) ? store : null;
    }

    private static Map<String, String> freeService(String[] service) {
        Map<String, String> bean = new LinkedHashMap<String, String>();
        bean.put("id", service[0]);
        bean.put("service", service[1]);
        bean.put("icon", null);
        return bean;
    }

    private static String typeName(String tid) {
        for (String[] type : TYPES) {
            if (type[0].equals(tid)) {
                return type[2];
            }
        }
        return null;
    }

    private static JsonObject obj(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static double num(JsonObject json, String key) {
        String value = str(json, key);
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
