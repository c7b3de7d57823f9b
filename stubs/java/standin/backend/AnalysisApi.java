// Part of the backend stand-in (see BackendServer): the analysis endpoints (/moneyAbout/...) of
// transactions, customers, traffic, orders and fans, and the dated records they are computed from.
package standin.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

/**
 * The records store: per store, the orders' payments (each by a customer), the visits (each an
 * exposure of the store, opened or not) and the fans gained, each dated. Runs and tests add
 * records here; other areas (the home page) may read them through payments(), visits() and fans().
 * Every figure is computed from the records on request: a day's figure sums that day's records, a
 * chart covers the last timeType days up to today, a list the month asked for. Money is in cents,
 * beans (优免豆) in hundredths. A request sees only the stores of its merchant.
 */
public final class AnalysisApi {

    /** OrderDayType codes of an order's goods. */
    public static final int PINTUAN = 1;
    public static final int DANPIN = 2;
    public static final int TAOCAN = 3;

    /** SexType codes. */
    public static final int MAN = 1;
    public static final int WOMAN = 2;

    /** A customer or fan. */
    public static final class Person {
        public final long id;
        public final String nickname;
        public final int sex;
        public String avatar;
        /** What a fan says of themself, shown in the fans list. */
        public String intro;

        Person(long id, String nickname, int sex) {
            this.id = id;
            this.nickname = nickname;
            this.sex = sex;
        }
    }

    /** A dated record of a store. */
    public abstract static class Record {
        public long storeId;
        public long time;
    }

    /** An order paid at a store. */
    public static final class Payment extends Record {
        public Person customer;
        public String goodsName;
        /** PINTUAN, DANPIN or TAOCAN. */
        public int type;
        public int count;
        /** Money received, cents. */
        public long amountReal;
        /** Beans paid, hundredths. */
        public long ymBean;
    }

    /** The store shown to someone (an exposure); opened when they looked at its page (a view). */
    public static final class Visit extends Record {
        public boolean opened;
    }

    /** Someone who followed the store. */
    public static final class Fan extends Record {
        public Person person;
    }

    private final BackendServer server;
    private final List<Payment> payments = new ArrayList<Payment>();
    private final List<Visit> visits = new ArrayList<Visit>();
    private final List<Fan> fans = new ArrayList<Fan>();
    /** The merchant (userId) each store belongs to. */
    private final Map<Long, Long> owners = new HashMap<Long, Long>();
    private long nextPersonId = 1;

    AnalysisApi(BackendServer server) {
        this.server = server;
        server.route("POST", "/moneyAbout/amountCollected", this::amountCollected);
        server.route("POST", "/moneyAbout/amountCollectedList", this::amountCollectedList);
        server.route("POST", "/moneyAbout/amountToday", this::amountToday);
        server.route("POST", "/moneyAbout/customerChartDate", this::customerChart);
        server.route("POST", "/moneyAbout/customerList", this::customerList);
        server.route("POST", "/moneyAbout/customerToday", this::customerToday);
        server.route("GET", "/moneyAbout/flowChartDate", this::flowChart);
        server.route("GET", "/moneyAbout/flowList/{month}", this::flowList);
        server.route("POST", "/moneyAbout/flowToday", this::flowToday);
        server.route("GET", "/moneyAbout/{storeId}/orderChartDate", this::orderChart);
        server.route("GET", "/moneyAbout/{storeId}/orderList", this::orderList);
        server.route("GET", "/moneyAbout/{storeId}/orderToday", this::orderToday);
        server.route("POST", "/moneyAbout/fansChartDate", this::fansChart);
        server.route("POST", "/moneyAbout/fansToday", this::fansToday);
    }

    // ---- the records ----

    public synchronized Person person(String nickname, int sex) {
        return new Person(nextPersonId++, nickname, sex);
    }

    /** Records an order of the customer paid at the merchant's store at time (ms). */
    public synchronized Payment addPayment(BackendServer.Merchant owner, long storeId, long time, Person customer,
                                           String goodsName, int type, int count, long amountReal, long ymBean) {
        owners.put(storeId, owner.userId);
        Payment payment = new Payment();
        payment.storeId = storeId;
        payment.time = time;
        payment.customer = customer;
        payment.goodsName = goodsName;
        payment.type = type;
        payment.count = count;
        payment.amountReal = amountReal;
        payment.ymBean = ymBean;
        payments.add(payment);
        return payment;
    }

    public synchronized Visit addVisit(BackendServer.Merchant owner, long storeId, long time, boolean opened) {
        owners.put(storeId, owner.userId);
        Visit visit = new Visit();
        visit.storeId = storeId;
        visit.time = time;
        visit.opened = opened;
        visits.add(visit);
        return visit;
    }

    public synchronized Fan addFan(BackendServer.Merchant owner, long storeId, long time, Person person) {
        owners.put(storeId, owner.userId);
        Fan fan = new Fan();
        fan.storeId = storeId;
        fan.time = time;
        fan.person = person;
        fans.add(fan);
        return fan;
    }

    /** The store's payments, oldest first. */
    public synchronized List<Payment> payments(long storeId) {
        return ofStore(payments, storeId);
    }

    public synchronized List<Visit> visits(long storeId) {
        return ofStore(visits, storeId);
    }

    public synchronized List<Fan> fans(long storeId) {
        return ofStore(fans, storeId);
    }

    private static <R extends Record> List<R> ofStore(List<R> records, long storeId) {
        List<R> found = new ArrayList<R>();
        for (R record : records) {
            if (record.storeId == storeId) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(a.time, b.time));
        return found;
    }

    /** The fans of all the merchant's stores, in the order they were added. */
    public synchronized List<Fan> fansOf(BackendServer.Merchant merchant) {
        List<Fan> found = new ArrayList<Fan>();
        for (Fan fan : fans) {
            if (Long.valueOf(merchant.userId).equals(owners.get(fan.storeId))) {
                found.add(fan);
            }
        }
        return found;
    }

    /** The day of a time, "yyyy-MM-dd". */
    public static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    // ---- endpoints: transactions ----

    /** Money received per day over the range; yesterday's and all-time totals in yuan. */
    private synchronized Reply amountCollected(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        Map<String, Long> byDay = new HashMap<String, Long>();
        long all = 0;
        for (Payment payment : payments(storeId)) {
            add(byDay, day(payment.time), payment.amountReal);
            all += payment.amountReal;
        }
        Map<String, Object> data = chart(byDay, request.param("timeType"));
        data.put("yesterdayData", yuan(get(byDay, yesterday())));
        data.put("allData", yuan(all));
        return Reply.ok(data);
    }

    /** The month's days with payments, latest first: money and beans received. */
    private synchronized Reply amountCollectedList(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        String month = request.param("monthTime");
        if (parse(month, "yyyy年MM月") == null) {
            return Reply.fail("月份格式错误");
        }
        TreeMap<String, long[]> days = new TreeMap<String, long[]>();
        for (Payment payment : payments(storeId)) {
            if (format(payment.time, "yyyy年MM月").equals(month)) {
                long[] sums = sums(days, format(payment.time, "MM月dd日"));
                sums[0] += payment.amountReal;
                sums[1] += payment.ymBean;
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, long[]> day : days.descendingMap().entrySet()) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("dayTime", day.getKey());
            row.put("amountDay", String.valueOf(day.getValue()[0]));
            row.put("ymBeanDay", String.valueOf(day.getValue()[1]));
            rows.add(row);
        }
        return Reply.ok(monthList(month, "moneyAboutByDay", rows));
    }

    /** The payments of one day ("yyyy年MM月dd日"), latest first. */
    private synchronized Reply amountToday(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        String day = dayOf(request.param("dayTime"), "yyyy年MM月dd日");
        if (day == null) {
            return Reply.fail("日期格式错误");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Payment payment : payments(storeId)) {
            if (day(payment.time).equals(day)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("name", payment.goodsName);
                row.put("time", format(payment.time, "HH:mm"));
                row.put("count", String.valueOf(payment.count));
                row.put("amountReal", String.valueOf(payment.amountReal));
                row.put("amountYMBean", String.valueOf(payment.ymBean));
                rows.add(0, row);
            }
        }
        return Reply.ok(today(rows));
    }

    // ---- customers: those who paid ----

    /**
     * Customers per day over the range; yesterday's and all-time customers; the range's customers
     * as new (first payment within the range, NewOldType 1) or returning (2), and by sex.
     */
    private synchronized Reply customerChart(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        List<String> range = range(request.param("timeType"));
        Map<String, Set<Long>> byDay = new HashMap<String, Set<Long>>();
        Map<Long, Person> all = new LinkedHashMap<Long, Person>();
        Map<Long, String> first = new HashMap<Long, String>();
        for (Payment payment : payments(storeId)) {
            String day = day(payment.time);
            if (!byDay.containsKey(day)) {
                byDay.put(day, new HashSet<Long>());
            }
            byDay.get(day).add(payment.customer.id);
            all.put(payment.customer.id, payment.customer);
            String known = first.get(payment.customer.id);
            if (known == null || known.compareTo(day) > 0) {
                first.put(payment.customer.id, day);
            }
        }
        Map<String, Long> counts = new HashMap<String, Long>();
        Set<Long> inRange = new HashSet<Long>();
        for (Map.Entry<String, Set<Long>> day : byDay.entrySet()) {
            counts.put(day.getKey(), (long) day.getValue().size());
            if (range.contains(day.getKey())) {
                inRange.addAll(day.getValue());
            }
        }
        long fresh = 0;
        long[] sexes = new long[3];
        for (Long id : inRange) {
            if (first.get(id).compareTo(range.get(0)) >= 0) {
                fresh++;
            }
            Person person = all.get(id);
            if (person.sex == MAN || person.sex == WOMAN) {
                sexes[person.sex]++;
            }
        }
        Map<String, Object> data = chart(counts, request.param("timeType"));
        data.put("yesterdayData", String.valueOf(get(counts, yesterday())));
        data.put("allData", String.valueOf(all.size()));
        List<Map<String, Object>> newOld = new ArrayList<Map<String, Object>>();
        newOld.add(entry("type", 1, "count", String.valueOf(fresh)));
        newOld.add(entry("type", 2, "count", String.valueOf(inRange.size() - fresh)));
        data.put("customerAnalysis", newOld);
        data.put("sexAnalysis", sexes(sexes));
        return Reply.ok(data);
    }

    /** The month's days with customers, latest first, and how many customers paid each day. */
    private synchronized Reply customerList(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        String month = request.param("monthTime");
        if (parse(month, "yyyy年MM月") == null) {
            return Reply.fail("月份格式错误");
        }
        TreeMap<String, Set<Long>> days = new TreeMap<String, Set<Long>>();
        for (Payment payment : payments(storeId)) {
            if (format(payment.time, "yyyy年MM月").equals(month)) {
                String day = format(payment.time, "MM月dd日");
                if (!days.containsKey(day)) {
                    days.put(day, new HashSet<Long>());
                }
                days.get(day).add(payment.customer.id);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Set<Long>> day : days.descendingMap().entrySet()) {
            rows.add(entry("dayTime", day.getKey(), "count", String.valueOf(day.getValue().size())));
        }
        return Reply.ok(monthList(month, "moneyAboutList", rows));
    }

    /** The customers of one day, and how many: their payments that day and up to that day. */
    private synchronized Reply customerToday(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        String day = dayOf(request.param("dayTime"), "yyyy年MM月dd日");
        if (day == null) {
            return Reply.fail("日期格式错误");
        }
        Map<Long, Map<String, Object>> rows = new LinkedHashMap<Long, Map<String, Object>>();
        Map<Long, int[]> counts = new HashMap<Long, int[]>();
        for (Payment payment : payments(storeId)) {
            String paid = day(payment.time);
            if (paid.compareTo(day) > 0) {
                continue;
            }
            Person customer = payment.customer;
            if (!counts.containsKey(customer.id)) {
                counts.put(customer.id, new int[2]);
            }
            int[] count = counts.get(customer.id);
            count[1]++;
            if (paid.equals(day)) {
                count[0]++;
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("avatar", customer.avatar);
                row.put("nickname", customer.nickname);
                row.put("sex", customer.sex);
                rows.put(customer.id, row);
            }
        }
        for (Map.Entry<Long, Map<String, Object>> row : rows.entrySet()) {
            row.getValue().put("count", String.valueOf(counts.get(row.getKey())[0]));
            row.getValue().put("historyCount", counts.get(row.getKey())[1]);
        }
        Map<String, Object> data = today(new ArrayList<Object>(rows.values()));
        data.put("totalCount", String.valueOf(rows.size()));
        return Reply.ok(data);
    }

    // ---- traffic ----

    /** Exposures per day over the range; yesterday's conversion (orders per view); all exposures. */
    private synchronized Reply flowChart(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        Map<String, long[]> days = flowDays(storeId);
        Map<String, Long> exposures = new HashMap<String, Long>();
        long all = 0;
        for (Map.Entry<String, long[]> day : days.entrySet()) {
            exposures.put(day.getKey(), day.getValue()[0]);
            all += day.getValue()[0];
        }
        long[] yesterday = days.containsKey(yesterday()) ? days.get(yesterday()) : new long[3];
        Map<String, Object> data = chart(exposures, request.param("timeType"));
        data.put("yesterdayData", String.valueOf(conversion(yesterday[2], yesterday[1])));
        data.put("allData", all);
        return Reply.ok(data);
    }

    /** The month's ("yyyy-MM") days with visits: exposures, views, orders and their conversion. */
    private synchronized Reply flowList(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        String month = request.pathParam("month");
        if (parse(month, "yyyy-MM") == null) {
            return Reply.fail("月份格式错误");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, long[]> day : flowDays(storeId).descendingMap().entrySet()) {
            if (day.getKey().startsWith(month + "-") && day.getValue()[0] > 0) {
                long[] sums = day.getValue();
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("date", day.getKey());
                row.put("lightExposure", sums[0]);
                row.put("pv", sums[1]);
                row.put("orderCount", sums[2]);
                row.put("percentConversion", conversion(sums[2], sums[1]));
                rows.add(row);
            }
        }
        return Reply.ok(rows);
    }

    /** One day's ("yyyy-MM-dd") traffic by hour, the hours with visits. */
    private synchronized Reply flowToday(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        String day = dayOf(request.param("dayTime"), "yyyy-MM-dd");
        if (day == null) {
            return Reply.fail("日期格式错误");
        }
        TreeMap<String, long[]> hours = new TreeMap<String, long[]>();
        for (Visit visit : visits(storeId)) {
            if (day(visit.time).equals(day)) {
                long[] sums = sums(hours, format(visit.time, "HH:00"));
                sums[0]++;
                sums[1] += visit.opened ? 1 : 0;
            }
        }
        for (Payment payment : payments(storeId)) {
            if (day(payment.time).equals(day)) {
                sums(hours, format(payment.time, "HH:00"))[2]++;
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, long[]> hour : hours.entrySet()) {
            if (hour.getValue()[0] == 0) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("data", hour.getKey());
            row.put("lightExposure", String.valueOf(hour.getValue()[0]));
            row.put("pv", String.valueOf(hour.getValue()[1]));
            row.put("percentConversion", String.valueOf(conversion(hour.getValue()[2], hour.getValue()[1])));
            rows.add(row);
        }
        return Reply.ok(today(rows));
    }

    /** Per day: exposures, views, orders. */
    private TreeMap<String, long[]> flowDays(long storeId) {
        TreeMap<String, long[]> days = new TreeMap<String, long[]>();
        for (Visit visit : visits(storeId)) {
            long[] sums = sums(days, day(visit.time));
            sums[0]++;
            sums[1] += visit.opened ? 1 : 0;
        }
        for (Payment payment : payments(storeId)) {
            sums(days, day(payment.time))[2]++;
        }
        return days;
    }

    /** Orders per view, rounded to hundredths; 0 without views. */
    private static double conversion(long orders, long views) {
        return views == 0 ? 0 : BigDecimal.valueOf(orders).divide(BigDecimal.valueOf(views), 2, RoundingMode.HALF_UP).doubleValue();
    }

    // ---- orders ----

    /** Orders per day over the range ("day" days), by goods type; yesterday's and all orders. */
    private synchronized Reply orderChart(Request request) {
        Long storeId = ownStore(request, request.pathParam("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        List<String> range = range(request.param("day"));
        Map<String, Long> byDay = new HashMap<String, Long>();
        long[] types = new long[4];
        for (Payment payment : payments(storeId)) {
            add(byDay, day(payment.time), 1);
            if (range.contains(day(payment.time)) && payment.type >= PINTUAN && payment.type <= TAOCAN) {
                types[payment.type]++;
            }
        }
        List<Map<String, Object>> counts = new ArrayList<Map<String, Object>>();
        for (String day : range) {
            counts.add(entry("date", day, "count", get(byDay, day)));
        }
        List<Map<String, Object>> proportion = new ArrayList<Map<String, Object>>();
        for (int type = PINTUAN; type <= TAOCAN; type++) {
            proportion.add(entry("type", type, "count", types[type]));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("countList", counts);
        data.put("proportionList", proportion);
        data.put("yesterdayCount", get(byDay, yesterday()));
        data.put("zong", payments(storeId).size());
        return Reply.ok(data);
    }

    /** The month's ("yyyy-MM", as dayTime) orders, and its days latest first by goods type. */
    private synchronized Reply orderList(Request request) {
        Long storeId = ownStore(request, request.pathParam("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        String month = request.param("dayTime");
        if (parse(month, "yyyy-MM") == null) {
            return Reply.fail("月份格式错误");
        }
        TreeMap<String, long[]> days = new TreeMap<String, long[]>();
        Payment last = null;
        for (Payment payment : payments(storeId)) {
            if (day(payment.time).startsWith(month + "-")) {
                sums(days, day(payment.time))[payment.type]++;
                last = payment;
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        List<Map<String, Object>> months = new ArrayList<Map<String, Object>>();
        if (last != null) {
            long count = 0;
            for (long[] sums : days.values()) {
                count += sums[PINTUAN] + sums[DANPIN] + sums[TAOCAN];
            }
            Map<String, Object> row = entry("date", month, "count", count);
            row.put("createTime", String.valueOf(last.time));
            row.put("goodsName", last.goodsName);
            row.put("type", String.valueOf(last.type));
            months.add(row);
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, long[]> day : days.descendingMap().entrySet()) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("date", day.getKey());
            row.put("danpin", day.getValue()[DANPIN]);
            row.put("pintuan", day.getValue()[PINTUAN]);
            row.put("taocan", day.getValue()[TAOCAN]);
            rows.add(row);
        }
        data.put("zongOrder", months);
        data.put("OrderProportionList", rows);
        return Reply.ok(data);
    }

    /** One day's ("yyyy-MM-dd") orders, latest first. */
    private synchronized Reply orderToday(Request request) {
        Long storeId = ownStore(request, request.pathParam("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        String day = dayOf(request.param("dayTime"), "yyyy-MM-dd");
        if (day == null) {
            return Reply.fail("日期格式错误");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Payment payment : payments(storeId)) {
            if (day(payment.time).equals(day)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("goodsName", payment.goodsName);
                row.put("type", String.valueOf(payment.type));
                row.put("createTime", String.valueOf(payment.time));
                row.put("date", day);
                row.put("count", String.valueOf(payment.count));
                rows.add(0, row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("count", rows.size());
        data.put("amountTodayByList", rows);
        return Reply.ok(data);
    }

    // ---- fans ----

    /** New fans per day over the range; yesterday's and all fans; the range's new fans by sex. */
    private synchronized Reply fansChart(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        List<String> range = range(request.param("timeType"));
        Map<String, Long> byDay = new HashMap<String, Long>();
        long[] sexes = new long[3];
        for (Fan fan : fans(storeId)) {
            add(byDay, day(fan.time), 1);
            if (range.contains(day(fan.time)) && (fan.person.sex == MAN || fan.person.sex == WOMAN)) {
                sexes[fan.person.sex]++;
            }
        }
        Map<String, Object> data = chart(byDay, request.param("timeType"));
        data.put("yesterdayData", get(byDay, yesterday()));
        data.put("allData", fans(storeId).size());
        data.put("sexAnalysis", sexes(sexes));
        return Reply.ok(data);
    }

    /** The fans gained on one day ("yyyy年MM月dd日"), latest first. */
    private synchronized Reply fansToday(Request request) {
        Long storeId = ownStore(request, request.param("storeId"));
        if (storeId == null) {
            return notSignedIn();
        }
        String day = dayOf(request.param("dayTime"), "yyyy年MM月dd日");
        if (day == null) {
            return Reply.fail("日期格式错误");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Fan fan : fans(storeId)) {
            if (day(fan.time).equals(day)) {
                Map<String, Object> row = entry("nickname", fan.person.nickname, "sex", fan.person.sex);
                row.put("avatar", fan.person.avatar);
                rows.add(0, row);
            }
        }
        return Reply.ok(today(rows));
    }

    // ---- plumbing ----

    private static Reply notSignedIn() {
        return Reply.fail(-3, "请先登录");
    }

    /**
     * The store id of the request when a merchant is signed in; null when none is. A store that is
     * not the merchant's answers as one without records (id -1).
     */
    private Long ownStore(Request request, String storeId) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return null;
        }
        try {
            long id = Long.parseLong(storeId);
            return Long.valueOf(merchant.userId).equals(owners.get(id)) ? id : -1L;
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /** The days ("yyyy-MM-dd") of the last timeType days, today last; 30 when timeType is not a number. */
    private static List<String> range(String timeType) {
        int days;
        try {
            days = Integer.parseInt(timeType);
        } catch (NumberFormatException e) {
            days = 30;
        }
        List<String> range = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1 - days);
        for (int i = 0; i < days; i++) {
            range.add(day(calendar.getTimeInMillis()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return range;
    }

    /** A chart's xData (day of month) and yData (the day's figure) over the range. */
    private static Map<String, Object> chart(Map<String, Long> byDay, String timeType) {
        List<Integer> x = new ArrayList<Integer>();
        List<Long> y = new ArrayList<Long>();
        for (String day : range(timeType)) {
            x.add(Integer.parseInt(day.substring(8)));
            y.add(get(byDay, day));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("xData", x);
        data.put("yData", y);
        return data;
    }

    private static Map<String, Object> monthList(String month, String daysName, List<Map<String, Object>> days) {
        List<Map<String, Object>> months = new ArrayList<Map<String, Object>>();
        if (!days.isEmpty()) {
            months.add(entry("monthTime", month, daysName, days));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("listData", months);
        return data;
    }

    private static Map<String, Object> today(List<?> rows) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("todayData", rows);
        return data;
    }

    private static List<Map<String, Object>> sexes(long[] sexes) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(entry("sex", MAN, "count", sexes[MAN]));
        list.add(entry("sex", WOMAN, "count", sexes[WOMAN]));
        return list;
    }

    private static Map<String, Object> entry(String name1, Object value1, String name2, Object value2) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put(name1, value1);
        entry.put(name2, value2);
        return entry;
    }

    private static long[] sums(Map<String, long[]> map, String key) {
        long[] sums = map.get(key);
        if (sums == null) {
            sums = new long[4];
            map.put(key, sums);
        }
        return sums;
    }

    private static void add(Map<String, Long> map, String key, long value) {
        map.put(key, get(map, key) + value);
    }

    private static long get(Map<String, Long> map, String key) {
        Long value = map.get(key);
        return value == null ? 0 : value;
    }

    private static String yesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return day(calendar.getTimeInMillis());
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The day ("yyyy-MM-dd") the text names in the pattern, or null. */
    private static String dayOf(String text, String pattern) {
        Date date = parse(text, pattern);
        return date == null ? null : day(date.getTime());
    }
}
