// Part of the backend stand-in (see BackendServer): the endpoints for orders and coupon-code verification.
package standin.backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders are kept per store; a store belongs to the merchant it was seeded for, and a request sees
 * the orders of its merchant's stores. States are the codes of pay.OrderHotelType, templates those
 * of pay.GoodsTemplate (0 meal, 1 hotel, 2 retail).
 */
public final class OrderApi {

    public static final int MEAL = 0;
    public static final int HOTEL = 1;
    public static final int RETAIL = 2;

    /** OrderHotelType codes. */
    public static final int NON_CONFIRM = 2;
    public static final int NOT_USE = 3;
    public static final int FINISH = 6;
    public static final int CANCELLED = 8;
    public static final int REFUND = 9;

    private static final int PAGE_SIZE = 10;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** One order, serialized as the order JSON the app's order classes read. */
    public static final class Order {
        public int id;
        public String billNo;
        /** The coupon code the customer shows (typed or scanned). */
        public String orderCode;
        public long storeId;
        public String storeName;
        public String orderTemplate;
        public int state;
        public int goodsId;
        public String goodsName;
        public String goodsPhoto;
        public long goodsPrice;
        public long orderPrice;
        public int amount;
        public long payment;
        public long payable;
        public long beanCount;
        public int paymentType = 1;
        public long createTime;
        public long paymentTime;
        public String reserveMobile;
        public String mobile;
        public int useTimes = 1;
        public String reason;
        public List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
        /** The verification reply's names for goods name, amount and photo. */
        public String orderName;
        public long count;
        public String url;
        // hotel
        public int room;
        public int days;
        public String checkIn;
        public String checkOut;
        public String checkUser;
        public String checkInTime;
        // retail: acceptWay 0 is picked up (verified by code), 1 is delivered (shipped)
        public int acceptWay;
        public String receiveAddress;
        public String detailAddress;
        public String receiveName;
        public String receiveMobile;
        public String lat;
        public String lng;
        public String arriveTime;
        public String memo;

        transient int template;
        transient long verifyTime;
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    /** Orders by store id. */
    private final Map<Long, List<Order>> stores = new HashMap<Long, List<Order>>();
    /** The merchant (userId) each store belongs to. */
    private final Map<Long, Long> owners = new HashMap<Long, Long>();
    /** Verified orders, latest last. */
    private final List<Order> verified = new ArrayList<Order>();
    private int nextId = 1001;

    OrderApi(BackendServer server) {
        this.server = server;
        server.route("GET", "/merchant/order", this::list);
        server.route("GET", "/merchant/order/codeCheckHistory", this::history);
        server.route("GET", "/merchant/order/{id}", this::detail);
        server.route("PUT", "/merchant/order/{code}", this::verify);
        server.route("PUT", "/merchant/order/{id}/orderState", this::nextState);
    }

    /**
     * Seeds an order of the template (MEAL, HOTEL, RETAIL) in the state into the merchant's store,
     * with a new 12-digit verification code. A retail order is delivered to an address.
     */
    public synchronized Order addOrder(BackendServer.Merchant owner, long storeId, int template, int state) {
        owners.put(storeId, owner.userId);
        Order order = new Order();
        order.id = nextId++;
        order.template = template;
        order.orderTemplate = String.valueOf(template);
        order.state = state;
        order.storeId = storeId;
        order.storeName = "店铺" + storeId;
        order.billNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + order.id;
        order.orderCode = newCode();
        order.createTime = System.currentTimeMillis();
        order.paymentTime = order.createTime;
        order.reserveMobile = "1390000" + order.id;
        order.mobile = order.reserveMobile;
        order.goodsId = order.id * 10;
        order.goodsName = (template == MEAL ? "双人套餐" : template == HOTEL ? "大床房" : "有机大米") + order.id;
        order.goodsPrice = 8800;
        order.amount = template == RETAIL ? 2 : 1;
        order.payment = order.goodsPrice * order.amount;
        order.payable = order.payment;
        order.orderPrice = order.payable;
        order.orderName = order.goodsName;
        order.count = order.amount;
        order.url = order.goodsPhoto;
        Map<String, Object> line = new LinkedHashMap<String, Object>();
        line.put("name", order.goodsName);
        line.put("photo", order.goodsPhoto);
        line.put("amount", order.amount);
        line.put("price", order.goodsPrice);
        line.put("total", order.payment);
        order.details.add(line);
        if (state == REFUND) {
            order.reason = "计划有变";
        }
        if (template == HOTEL) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            order.room = 1;
            order.days = 2;
            order.checkIn = day.format(new Date(order.createTime + DAY_MS));
            order.checkOut = day.format(new Date(order.createTime + 3 * DAY_MS));
            order.checkUser = "王小明";
            order.checkInTime = "18:00";
        }
        if (template == RETAIL) {
            order.acceptWay = 1;
            order.receiveAddress = "杭州市西湖区文三路";
            order.detailAddress = order.id + "号";
            order.receiveName = "李华";
            order.receiveMobile = order.reserveMobile;
            order.lat = "30.2741";
            order.lng = "120.1551";
            order.arriveTime = "12:00";
        }
        List<Order> orders = stores.get(storeId);
        if (orders == null) {
            orders = new ArrayList<Order>();
            stores.put(storeId, orders);
        }
        orders.add(order);
        return order;
    }

    private String newCode() {
        while (true) {
            String code = String.format("%06d%06d", random.nextInt(1000000), random.nextInt(1000000));
            if (findByCode(code) == null) {
                return code;
            }
        }
    }

    private Order findByCode(String code) {
        for (List<Order> orders : stores.values()) {
            for (Order order : orders) {
                if (order.orderCode.equals(code)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The orders of the merchant's stores, oldest first. */
    List<Order> ordersOf(BackendServer.Merchant merchant) {
        List<Order> found = new ArrayList<Order>();
        for (Map.Entry<Long, List<Order>> store : stores.entrySet()) {
            if (Long.valueOf(merchant.userId).equals(owners.get(store.getKey()))) {
                found.addAll(store.getValue());
            }
        }
        Collections.sort(found, (a, b) -> a.id - b.id);
        return found;
    }

    private Order orderOf(BackendServer.Merchant merchant, String id) {
        for (Order order : ordersOf(merchant)) {
            if (String.valueOf(order.id).equals(id)) {
                return order;
            }
        }
        return null;
    }

    private static BackendServer.Reply notSignedIn() {
        return BackendServer.Reply.fail(-3, "请先登录");
    }

    // ---- endpoints ----

    /** The merchant's orders of a template, of one state when state is given, newest first, by page p. */
    private synchronized BackendServer.Reply list(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        String template = request.param("template");
        String state = request.param("state");
        String p = request.param("p");
        int page = BackendServer.isEmpty(p) ? 1 : Integer.parseInt(p);
        List<Order> matching = new ArrayList<Order>();
        for (Order order : ordersOf(merchant)) {
            if ((BackendServer.isEmpty(template) || template.equals(order.orderTemplate))
                    && (BackendServer.isEmpty(state) || state.equals(String.valueOf(order.state)))) {
                matching.add(0, order);
            }
        }
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return BackendServer.Reply.ok(new ArrayList<Order>(
                matching.subList(Math.min(from, matching.size()), Math.min(from + PAGE_SIZE, matching.size()))));
    }

    private synchronized BackendServer.Reply detail(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        Order order = orderOf(merchant, request.pathParam("id"));
        return order == null ? BackendServer.Reply.fail("订单不存在") : BackendServer.Reply.ok(order);
    }

    /**
     * Verifies a coupon code once: a meal order waiting to be used is finished; a confirmed hotel
     * order, or a picked-up retail order, is left for check-in or hand-over (nextState) to finish.
     * A used code is refused.
     */
    private synchronized BackendServer.Reply verify(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        Order order = findByCode(request.pathParam("code"));
        if (order == null || orderOf(merchant, String.valueOf(order.id)) == null) {
            return BackendServer.Reply.fail("券码不存在");
        }
        if (order.state == FINISH || order.verifyTime != 0) {
            return BackendServer.Reply.fail("券码已使用");
        }
        boolean usable = order.template == HOTEL ? order.state == NON_CONFIRM
                : order.state == NOT_USE && !(order.template == RETAIL && order.acceptWay == 1);
        if (!usable) {
            return BackendServer.Reply.fail("该订单不能验证");
        }
        if (order.template == MEAL) {
            order.state = FINISH;
        }
        order.verifyTime = System.currentTimeMillis();
        verified.add(order);
        return BackendServer.Reply.ok(order, "验证成功");
    }

    /**
     * Moves an order on: a hotel order is confirmed (to check-in), then checked in (to finished); a
     * retail order is shipped or, picked up, handed over (to finished).
     */
    private synchronized BackendServer.Reply nextState(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        Order order = orderOf(merchant, request.pathParam("id"));
        if (order == null) {
            return BackendServer.Reply.fail("订单不存在");
        }
        if (order.template == HOTEL && order.state == NOT_USE) {
            order.state = NON_CONFIRM;
            return BackendServer.Reply.ok(null, "确认成功");
        }
        if (order.template == HOTEL && order.state == NON_CONFIRM) {
            order.state = FINISH;
            return BackendServer.Reply.ok(null, "入住成功");
        }
        if (order.template == RETAIL && order.state == NOT_USE) {
            order.state = FINISH;
            return BackendServer.Reply.ok(null, order.acceptWay == 1 ? "发货成功" : "领取成功");
        }
        return BackendServer.Reply.fail("订单状态不能变更");
    }

    /**
     * The merchant's verified orders, latest first, each once it is finished: a meal at once, a stay
     * once checked in, a pick-up once handed over (a row opens its order's finished screen).
     */
    private synchronized BackendServer.Reply history(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Order order : verified) {
            if (order.state == FINISH && orderOf(merchant, String.valueOf(order.id)) != null) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", order.id);
                row.put("storeId", order.storeId);
                row.put("orderName", order.orderName);
                row.put("payment", order.payment);
                row.put("createTime", order.verifyTime);
                rows.add(0, row);
            }
        }
        return BackendServer.Reply.ok(rows);
    }
}
