// Part of the backend stand-in (see BackendServer): the endpoints for promotion (promoters, their
// bindings, the sales they bring and the commissions they earn).
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Promoters are kept per merchant: a customer asks to promote the store (applyState 1, waiting),
 * the merchant agrees (2) or unbinds them (removed). Each sale a promoter brings is kept with its
 * day, amount and commission (in cents); the records answer sums of those sales by day.
 */
public final class PromotionApi {

    /** spreadManage.ApplyState codes. */
    public static final int WAITING = 1;
    public static final int AGREED = 2;

    private static final int PAGE_SIZE = 10;

    /** A customer promoting the store; serialized as the promoter row the app reads. */
    public static final class Promoter {
        public long userId;
        public String nickname;
        public String avatar;
        public int applyState;
        public long sales;
        /** 1 man, 2 woman, 3 not told. */
        transient int sex;
    }

    /** One sale a promoter brought in; it keeps its promoter once unbound. */
    public static final class Sale {
        public final Promoter promoter;
        /** yyyy-MM-dd */
        public final String date;
        public final long sales;
        public final long commission;

        Sale(Promoter promoter, String date, long sales, long commission) {
            this.promoter = promoter;
            this.date = date;
            this.sales = sales;
            this.commission = commission;
        }
    }

    private final BackendServer server;
    /** Promoters by merchant (userId), in the order they asked. */
    private final Map<Long, List<Promoter>> promoters = new HashMap<Long, List<Promoter>>();
    /** Sales by merchant (userId), kept when a promoter is unbound. */
    private final Map<Long, List<Sale>> sales = new HashMap<Long, List<Sale>>();
    private long nextUserId = 50001;

    PromotionApi(BackendServer server) {
        this.server = server;
        server.route("GET", "/promotion/promoters", this::promoters);
        server.route("POST", "/promotion/bind/{userId}/agree", this::agree);
        server.route("DELETE", "/promotion/unbind/{userId}", this::unbind);
        server.route("GET", "/promotion/record", this::records);
        server.route("GET", "/promotion/record/{promotionId}", this::promoterRecords);
        server.route("GET", "/promotion/{date}", this::day);
    }

    /** Seeds a customer who asked to promote the merchant's store, in applyState WAITING or AGREED. */
    public synchronized Promoter addPromoter(BackendServer.Merchant merchant, String nickname, int sex, int applyState) {
        Promoter promoter = new Promoter();
        promoter.userId = nextUserId++;
        promoter.nickname = nickname;
        promoter.sex = sex;
        promoter.applyState = applyState;
        promotersOf(merchant).add(promoter);
        return promoter;
    }

    /** Seeds a sale the promoter brought in on a day (yyyy-MM-dd), with its commission, in cents. */
    public synchronized void addSale(BackendServer.Merchant merchant, Promoter promoter, String date, long amount, long commission) {
        List<Sale> list = sales.get(merchant.userId);
        if (list == null) {
            list = new ArrayList<Sale>();
            sales.put(merchant.userId, list);
        }
        list.add(new Sale(promoter, date, amount, commission));
    }

    /** The merchant's promoters as they stand. */
    public synchronized List<Promoter> promoters(BackendServer.Merchant merchant) {
        return new ArrayList<Promoter>(promotersOf(merchant));
    }

    private List<Promoter> promotersOf(BackendServer.Merchant merchant) {
        List<Promoter> list = promoters.get(merchant.userId);
        if (list == null) {
            list = new ArrayList<Promoter>();
            promoters.put(merchant.userId, list);
        }
        return list;
    }

    private List<Sale> salesOf(BackendServer.Merchant merchant) {
        List<Sale> list = sales.get(merchant.userId);
        return list == null ? new ArrayList<Sale>() : list;
    }

    private Promoter promoterOf(BackendServer.Merchant merchant, String userId) {
        for (Promoter promoter : promotersOf(merchant)) {
            if (String.valueOf(promoter.userId).equals(userId)) {
                return promoter;
            }
        }
        return null;
    }

    /** Sums the sales (of one promoter when promoterId is not null) by day, newest day first, by page p. */
    private List<Map<String, Object>> byDay(BackendServer.Merchant merchant, Long promoterId, String p) {
        TreeMap<String, long[]> days = new TreeMap<String, long[]>();
        for (Sale sale : salesOf(merchant)) {
            if (promoterId != null && sale.promoter.userId != promoterId) {
                continue;
            }
            long[] sum = days.get(sale.date);
            if (sum == null) {
                sum = new long[2];
                days.put(sale.date, sum);
            }
            sum[0] += sale.sales;
            sum[1] += sale.commission;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, long[]> day : days.descendingMap().entrySet()) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("date", day.getKey());
            row.put("sales", day.getValue()[0]);
            row.put("commission", day.getValue()[1]);
            rows.add(row);
        }
        int page = BackendServer.isEmpty(p) ? 1 : Integer.parseInt(p);
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return new ArrayList<Map<String, Object>>(
                rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())));
    }

    private static BackendServer.Reply notSignedIn() {
        return BackendServer.Reply.fail(-3, "请先登录");
    }

    // ---- endpoints ----

    /** The promoters with the sales each brought, and the sales of all of them. */
    private synchronized BackendServer.Reply promoters(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        long total = 0;
        for (Promoter promoter : promotersOf(merchant)) {
            promoter.sales = 0;
            for (Sale sale : salesOf(merchant)) {
                if (sale.promoter == promoter) {
                    promoter.sales += sale.sales;
                }
            }
            total += promoter.sales;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("promotionSales", total);
        data.put("promoters", promotersOf(merchant));
        return BackendServer.Reply.ok(data);
    }

    private synchronized BackendServer.Reply agree(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        Promoter promoter = promoterOf(merchant, request.pathParam("userId"));
        if (promoter == null) {
            return BackendServer.Reply.fail("推广人员不存在");
        }
        promoter.applyState = AGREED;
        return BackendServer.Reply.ok(null, "已同意");
    }

    private synchronized BackendServer.Reply unbind(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        Promoter promoter = promoterOf(merchant, request.pathParam("userId"));
        if (promoter == null) {
            return BackendServer.Reply.fail("推广人员不存在");
        }
        promotersOf(merchant).remove(promoter);
        return BackendServer.Reply.ok(null, "解绑成功");
    }

    /** The sales of all promoters by day. */
    private synchronized BackendServer.Reply records(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        return BackendServer.Reply.ok(byDay(merchant, null, request.param("p")));
    }

    /** One promoter's sales and commissions by day. */
    private synchronized BackendServer.Reply promoterRecords(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        Long promoterId;
        try {
            promoterId = Long.valueOf(request.pathParam("promotionId"));
        } catch (NumberFormatException e) {
            return BackendServer.Reply.fail("推广人员不存在");
        }
        return BackendServer.Reply.ok(byDay(merchant, promoterId, request.param("p")));
    }

    /** One day (yyyyMMdd): the sales and commission of each promoter who sold that day. */
    private synchronized BackendServer.Reply day(BackendServer.Request request) throws Exception {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        String date = new SimpleDateFormat("yyyy-MM-dd").format(
                new SimpleDateFormat("yyyyMMdd").parse(request.pathParam("date")));
        Map<Long, Map<String, Object>> rows = new LinkedHashMap<Long, Map<String, Object>>();
        for (Sale sale : salesOf(merchant)) {
            if (!sale.date.equals(date)) {
                continue;
            }
            Map<String, Object> row = rows.get(sale.promoter.userId);
            if (row == null) {
                row = new LinkedHashMap<String, Object>();
                row.put("nickname", sale.promoter.nickname);
                row.put("avatar", sale.promoter.avatar);
                row.put("sex", sale.promoter.sex);
                row.put("sales", 0L);
                row.put("commission", 0L);
                rows.put(sale.promoter.userId, row);
            }
            row.put("sales", (Long) row.get("sales") + sale.sales);
            row.put("commission", (Long) row.get("commission") + sale.commission);
        }
        return BackendServer.Reply.ok(new ArrayList<Map<String, Object>>(rows.values()));
    }
}
