// Part of the backend stand-in (see BackendServer): the start and the home dashboard (the version check, the day's figures).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The released app's version figures, and the home page's figures of one day (i=0 today, i=1
 * yesterday, in this machine's time zone) for the merchant's approved store, computed from the
 * records the other areas hold: the payments, visits and fans of AnalysisApi (the same records the
 * analysis screens that the home page links to show), the reviews of ReviewApi and, for the order
 * tile's badge, the orders of OrderApi. The "Old" figures are those of the day before.
 */
public final class HomeApi {

    private final BackendServer server;
    /** The latest release and the oldest one still allowed; with no figures set the app goes on. */
    private volatile long versionCode;
    private volatile long minVersionCode;
    private volatile String downloadUrl;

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
        AnalysisApi analysis = server.analysis;
        long now = System.currentTimeMillis();
        long yesterday = now - 24L * 60 * 60 * 1000;
        AnalysisApi.Person regular = analysis.person("老顾客", AnalysisApi.MAN);
        for (long time : new long[]{yesterday, now, now, now}) {
            OrderApi.Order order = server.orders.addOrder(merchant, storeId, OrderApi.MEAL, OrderApi.NOT_USE);
            order.paymentTime = time;
            AnalysisApi.Person customer = time == yesterday ? regular : analysis.person("顾客" + order.id, AnalysisApi.WOMAN);
            analysis.addPayment(merchant, storeId, time, customer, order.goodsName, AnalysisApi.TAOCAN, 1, order.payment, 0);
            analysis.addVisit(merchant, storeId, time, true);
            analysis.addVisit(merchant, storeId, time, false);
        }
        analysis.addFan(merchant, storeId, now, analysis.person("粉丝甲", AnalysisApi.MAN));
        analysis.addFan(merchant, storeId, now, analysis.person("粉丝乙", AnalysisApi.WOMAN));
        server.reviews.addComment(merchant, storeId, 1, "双人套餐", 5, "很好吃", null).commentTime = now;
        server.reviews.addComment(merchant, storeId, 1, "双人套餐", 4, "不错", null).commentTime = yesterday;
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

        // The day's payments: money, beans, customers (new ones paid nowhere before), goods types.
        long money = 0;
        long beans = 0;
        long moneyOld = 0;
        long[] types = new long[3];
        Set<Long> customers = new HashSet<Long>();
        Set<Long> customersOld = new HashSet<Long>();
        Set<Long> earlier = new HashSet<Long>();
        for (AnalysisApi.Payment payment : server.analysis.payments(storeId)) {
            long t = payment.time;
            if (t >= dayStart && t < dayEnd) {
                money += payment.amountReal;
                beans += payment.ymBean;
                customers.add(payment.customer.id);
                types[payment.type == AnalysisApi.TAOCAN ? 0 : payment.type == AnalysisApi.PINTUAN ? 1 : 2]++;
            } else if (t >= dayBefore && t < dayStart) {
                moneyOld += payment.amountReal;
                customersOld.add(payment.customer.id);
            }
            if (t < dayStart) {
                earlier.add(payment.customer.id);
            }
        }
        int newCustomers = 0;
        for (Long customer : customers) {
            newCustomers += earlier.contains(customer) ? 0 : 1;
        }
        // Visits: the store shown (an exposure), its page opened (a view).
        int exposures = 0;
        int views = 0;
        int exposuresOld = 0;
        for (AnalysisApi.Visit visit : server.analysis.visits(storeId)) {
            if (visit.time >= dayStart && visit.time < dayEnd) {
                exposures++;
                views += visit.opened ? 1 : 0;
            } else if (visit.time >= dayBefore && visit.time < dayStart) {
                exposuresOld++;
            }
        }
        int men = 0;
        int women = 0;
        int fansOld = 0;
        for (AnalysisApi.Fan fan : server.analysis.fans(storeId)) {
            if (fan.time >= dayStart && fan.time < dayEnd) {
                men += fan.person.sex == AnalysisApi.MAN ? 1 : 0;
                women += fan.person.sex == AnalysisApi.WOMAN ? 1 : 0;
            } else if (fan.time >= dayBefore && fan.time < dayStart) {
                fansOld++;
            }
        }
        // The score is the mean of every review written by the day's end.
        double score = 0;
        int scored = 0;
        int dayComments = 0;
        for (ReviewApi.Comment comment : server.reviews.comments(storeId)) {
            if (comment.commentTime < dayEnd) {
                score += comment.score;
                scored++;
                dayComments += comment.commentTime >= dayStart ? 1 : 0;
            }
        }
        int dayOrders = 0;
        for (OrderApi.Order order : server.orders.ordersOf(merchant)) {
            dayOrders += order.storeId == storeId && order.paymentTime >= dayStart && order.paymentTime < dayEnd ? 1 : 0;
        }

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
        data.put("score", scored == 0 ? 0 : round(score / scored));
        data.put("visit", exposures);
        data.put("visitOld", exposuresOld);
        data.put("concern", men + women);
        data.put("concernOld", fansOld);
        Map<String, Object> trans = new LinkedHashMap<String, Object>();
        trans.put("amountDay", money);
        trans.put("ymBeanDay", beans);
        data.put("transData", trans);
        Map<String, Object> flow = new LinkedHashMap<String, Object>();
        flow.put("lightExposure", exposures);
        flow.put("pv", views);
        // The day's orders per view, in percent.
        flow.put("percentConversion", views == 0 ? 0 : round(100.0 * (types[0] + types[1] + types[2]) / views));
        data.put("flowData", flow);
        data.put("orderList", new Object[]{count("type", 0, types[0]), count("type", 1, types[1]), count("type", 2, types[2])});
        data.put("fansData", new Object[]{count("sex", AnalysisApi.MAN, men), count("sex", AnalysisApi.WOMAN, women)});
        // The tiles' badges: the day's orders, comments and fans.
        data.put("orderNum", dayOrders);
        data.put("commentNum", dayComments);
        data.put("followNum", men + women);
        return BackendServer.Reply.ok(data);
    }

    private static Map<String, Object> count(String key, int value, long count) {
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
