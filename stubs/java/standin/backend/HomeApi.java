// Part of the backend stand-in (see BackendServer): the start and the home dashboard (the version check, the day's figures).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The released app's version figures, and the home page's figures of one day (i=0 today, i=1
 * yesterday, in this machine's time zone), computed from the orders OrderApi holds for the
 * merchant's approved store and from the dated visits, fans and comments kept here. The "Old"
 * figures are those of the day before.
 */
public final class HomeApi {

    /** SexType codes. */
    public static final int MAN = 1;
    public static final int WOMAN = 2;

    private final BackendServer server;
    /** The latest release and the oldest one still allowed; with no figures set the app goes on. */
    private volatile long versionCode;
    private volatile long minVersionCode;
    private volatile String downloadUrl;
    private final List<Record> visits = new CopyOnWriteArrayList<Record>();
    private final List<Record> fans = new CopyOnWriteArrayList<Record>();
    private final List<Record> comments = new CopyOnWriteArrayList<Record>();

    /** A visit to, a new fan of, or a comment on a store: who, when, and the fan's sex or the score. */
    private static final class Record {
        final long storeId;
        final String who;
        final long time;
        final int value;

        Record(long storeId, String who, long time, int value) {
            this.storeId = storeId;
            this.who = who;
            this.time = time;
            this.value = value;
        }
    }

    HomeApi(BackendServer server) {
        this.server = server;
        server.route("GET", "/system/checkupdate", this::checkUpdate);
        server.route("GET", "/moneyAbout/homePage", this::homePage);
    }

    /**
     * With the setting backend.seedStore naming a phone (as a run asks), that merchant gets an
     * approved meal store with some business today and yesterday.
     */
    void seedFromSettings() {
        String phone = System.getProperty("backend.seedStore");
        if (BackendServer.isEmpty(phone)) {
            return;
        }
        long storeId = seedStore(phone, "老街火锅", OrderApi.MEAL);
        BackendServer.Merchant merchant = server.merchants.get(phone);
        long now = System.currentTimeMillis();
        long yesterday = now - 24L * 60 * 60 * 1000;
        for (long time : new long[]{yesterday, now, now, now}) {
            OrderApi.Order order = server.orders.addOrder(merchant, storeId, OrderApi.MEAL, OrderApi.NOT_USE);
            order.paymentTime = time;
            visit(storeId, order.mobile, time);
            visit(storeId, "visitor" + order.id, time);
        }
        follow(storeId, "13900000001", MAN, now);
        follow(storeId, "13900000002", WOMAN, now);
        comment(storeId, "13900000003", 5, now);
        comment(storeId, "13900000004", 4, yesterday);
    }

    /**
     * Gives the merchant with this phone (made when new) an approved store of the template
     * (OrderApi.MEAL, HOTEL, RETAIL), filed as the store form the app posts; the store's id.
     */
    public long seedStore(String phone, String storeName, int template) {
        if (server.merchants.get(phone) == null) {
            server.signIn(phone);
        }
        return server.stores.openStore(phone, "{\"storeName\":\"" + storeName + "\",\"tel\":\"" + phone + "\","
                + "\"storeAddress\":\"人民路1号\",\"adcode\":\"411303\",\"cityCode\":\"0377\","
                + "\"lat\":32.99,\"lng\":112.53,\"typeId\":111,\"businessStart\":\"09:00:00\","
                + "\"businessEnd\":\"22:00:00\",\"template\":\"" + template + "\"}");
    }

    // ---- what runs and tests seed ----

    /** Publishes a release: its version code, the oldest code still allowed, its download page. */
    public void setVersion(long minVersionCode, long versionCode, String url) {
        this.minVersionCode = minVersionCode;
        this.versionCode = versionCode;
        this.downloadUrl = url;
    }

    /** A visit by this visitor (a customer visits under the phone the orders carry). */
    public void visit(long storeId, String visitor, long time) {
        visits.add(new Record(storeId, visitor, time, 0));
    }

    public void follow(long storeId, String fan, int sex, long time) {
        fans.add(new Record(storeId, fan, time, sex));
    }

    public void comment(long storeId, String customer, int score, long time) {
        comments.add(new Record(storeId, customer, time, score));
    }

    // ---- endpoints ----

    private BackendServer.Reply checkUpdate(BackendServer.Request request) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("minVersionCode", minVersionCode);
        data.put("versionCode", versionCode);
        data.put("url", downloadUrl);
        return BackendServer.Reply.ok(data);
    }

    /** The figures of the day i days back (0 today, 1 yesterday) for the merchant's approved store. */
    private BackendServer.Reply homePage(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        long storeId = server.stores.approvedStoreId(merchant);
        if (storeId <= 0) {
            return BackendServer.Reply.fail("门店未通过审核");
        }
        String i = request.param("i");
        long dayStart = dayStart(BackendServer.isEmpty(i) ? 0 : Integer.parseInt(i));
        long dayEnd = dayStart(-1, dayStart);
        long dayBefore = dayStart(1, dayStart);
        JsonObject form = server.stores.storeForm(merchant.phone);

        List<OrderApi.Order> orders = new ArrayList<OrderApi.Order>();
        for (OrderApi.Order order : server.orders.ordersOf(merchant)) {
            if (order.storeId == storeId) {
                orders.add(order);
            }
        }
        long money = 0;
        long beans = 0;
        long moneyOld = 0;
        int dayOrders = 0;
        int meal = 0;
        int retail = 0;
        Set<String> customers = new HashSet<String>();
        Set<String> customersOld = new HashSet<String>();
        Set<String> earlier = new HashSet<String>();
        for (OrderApi.Order order : orders) {
            long t = order.paymentTime;
            if (t >= dayStart && t < dayEnd) {
                dayOrders++;
                meal += order.template == OrderApi.MEAL ? 1 : 0;
                retail += order.template == OrderApi.RETAIL ? 1 : 0;
            }
            if (!paid(order)) {
                continue;
            }
            if (t >= dayStart && t < dayEnd) {
                money += order.payment;
                beans += order.beanCount;
                customers.add(order.mobile);
            } else if (t >= dayBefore && t < dayStart) {
                moneyOld += order.payment;
                customersOld.add(order.mobile);
            }
            if (t < dayStart) {
                earlier.add(order.mobile);
            }
        }
        int newCustomers = 0;
        for (String customer : customers) {
            newCustomers += earlier.contains(customer) ? 0 : 1;
        }
        List<Record> dayVisits = on(visits, storeId, dayStart, dayEnd);
        Set<String> visitors = new HashSet<String>();
        int converted = 0;
        for (Record visit : dayVisits) {
            converted += visitors.add(visit.who) && customers.contains(visit.who) ? 1 : 0;
        }
        List<Record> dayFans = on(fans, storeId, dayStart, dayEnd);
        int men = 0;
        int women = 0;
        for (Record fan : dayFans) {
            men += fan.value == MAN ? 1 : 0;
            women += fan.value == WOMAN ? 1 : 0;
        }
        List<Record> scored = on(comments, storeId, 0, dayEnd);
        double score = 0;
        for (Record comment : scored) {
            score += comment.value;
        }
        int dayComments = on(comments, storeId, dayStart, dayEnd).size();

        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("storeId", storeId);
        data.put("storeName", str(form, "storeName"));
        data.put("template", str(form, "template"));
        Map<String, Object> store = new LinkedHashMap<String, Object>();
        store.put("userId", merchant.userId);
        data.put("store", store);
        data.put("money", money);
        data.put("moneyOld", moneyOld);
        data.put("customer", customers.size());
        data.put("customerCount", newCustomers);
        data.put("customerCountOld", customers.size() - newCustomers);
        data.put("customerOld", customersOld.size());
        data.put("comment", dayComments);
        data.put("score", scored.isEmpty() ? 0 : round(score / scored.size()));
        data.put("visit", dayVisits.size());
        data.put("visitOld", on(visits, storeId, dayBefore, dayStart).size());
        data.put("concern", dayFans.size());
        data.put("concernOld", on(fans, storeId, dayBefore, dayStart).size());
        Map<String, Object> trans = new LinkedHashMap<String, Object>();
        trans.put("amountDay", money);
        trans.put("ymBeanDay", beans);
        data.put("transData", trans);
        Map<String, Object> flow = new LinkedHashMap<String, Object>();
        // Exposures (the store shown in lists) are not recorded, so its rate stays 0.
        flow.put("lightExposure", 0);
        flow.put("pv", visitors.size());
        // The share of the day's visitors who paid that day, in percent.
        flow.put("percentConversion", visitors.isEmpty() ? 0 : round(100.0 * converted / visitors.size()));
        data.put("flowData", flow);
        data.put("orderList", new Object[]{count("type", 0, meal), count("type", 2, retail)});
        data.put("fansData", new Object[]{count("sex", MAN, men), count("sex", WOMAN, women)});
        // The tiles' badges: the day's orders, comments and fans.
        data.put("orderNum", dayOrders);
        data.put("commentNum", dayComments);
        data.put("followNum", dayFans.size());
        return BackendServer.Reply.ok(data);
    }

    /** Paid and kept: neither cancelled nor refunded. */
    private static boolean paid(OrderApi.Order order) {
        return order.state != OrderApi.CANCELLED && order.state != OrderApi.REFUND;
    }

    private static List<Record> on(List<Record> records, long storeId, long from, long to) {
        List<Record> found = new ArrayList<Record>();
        for (Record record : records) {
            if (record.storeId == storeId && record.time >= from && record.time < to) {
                found.add(record);
            }
        }
        return found;
    }

    private static Map<String, Object> count(String key, int value, int count) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put(key, value);
        entry.put("count", count);
        return entry;
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /** Midnight of the day this many days before today. */
    private static long dayStart(int daysBack) {
        return dayStart(daysBack, System.currentTimeMillis());
    }

    private static long dayStart(int daysBack, long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        return day.getTimeInMillis();
    }

    private static String str(JsonObject form, String key) {
        JsonElement value = form == null ? null : form.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
