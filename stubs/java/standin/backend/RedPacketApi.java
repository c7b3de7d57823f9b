// Part of the backend stand-in (see BackendServer): the endpoints for red envelopes (publishing one,
// paid from the wallet balance; the list; one envelope with the customers who received from it).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Envelopes are kept per merchant. Publishing one takes its money (in cents) from the merchant's
 * wallet balance (the finance area's wallet), after a right pay-password check. Customers
 * receiving from an envelope are seeded with receive(); each takes part of what remains.
 */
public final class RedPacketApi {

    private static final int PAGE_SIZE = 10;
    /** The range option 全城 is sent as 100 km; an envelope keeps it as radius 0. */
    private static final long WHOLE_CITY_METRES = 100000;

    /** One envelope, serialized as the detail JSON the app reads (EnvelopesDetailsResult). */
    public static final class Envelope {
        public int id;
        public long userId;
        public String desc;
        public List<String> pics = new ArrayList<String>();
        /** Money in cents and the number of packets. */
        public long money;
        public int amount;
        public long moneyRemaining;
        public int packetRemaining;
        /** 0 the whole city, else kilometres. */
        public int radius;
        /** Codes as the form sends them: 1 any; sex 0 men, 2 women; platform 0 Android, 2 iOS; maritalStatus 0 married, 2 single. */
        public int sex = 1;
        public int platform = 1;
        public int maritalStatus = 1;
        public int ageFrom = 0;
        public int ageTo = 199;
        public String payOrder;
        public int payChannel;
        public long scheduledTime;
        transient List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
    }

    private final BackendServer server;
    /** Envelopes by merchant (userId), oldest first. */
    private final Map<Long, List<Envelope>> envelopes = new HashMap<Long, List<Envelope>>();
    private int nextId = 3001;

    RedPacketApi(BackendServer server) {
        this.server = server;
        server.route("POST", "/redpacket", this::publish);
        server.route("GET", "/redpacket", this::list);
        server.route("GET", "/redpacket/{id}", this::detail);
        server.route("GET", "/redpacket/{id}/records", this::records);
    }

    /** The merchant's envelopes, oldest first. */
    public synchronized List<Envelope> envelopes(BackendServer.Merchant merchant) {
        return new ArrayList<Envelope>(envelopesOf(merchant));
    }

    /** Seeds an envelope the merchant published and paid earlier: money in cents, packets, range in km (0 the city). */
    public synchronized Envelope addEnvelope(BackendServer.Merchant merchant, String desc, long money, int amount, int radius) {
        Envelope envelope = newEnvelope(merchant);
        envelope.desc = desc;
        envelope.money = money;
        envelope.amount = amount;
        envelope.radius = radius;
        envelope.moneyRemaining = money;
        envelope.packetRemaining = amount;
        return envelope;
    }

    /** A customer receives a packet: an equal share of what remains, the last one takes the rest. */
    public synchronized long receive(Envelope envelope, String nickname) {
        if (envelope.packetRemaining <= 0) {
            throw new IllegalStateException("envelope " + envelope.id + " has no packet left");
        }
        long money = envelope.moneyRemaining / envelope.packetRemaining;
        envelope.packetRemaining--;
        envelope.moneyRemaining -= money;
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("nickname", nickname);
        record.put("avatar", null);
        record.put("time", System.currentTimeMillis());
        record.put("money", money);
        envelope.records.add(record);
        return money;
    }

    private Envelope newEnvelope(BackendServer.Merchant merchant) {
        Envelope envelope = new Envelope();
        envelope.id = nextId++;
        envelope.userId = merchant.userId;
        envelope.scheduledTime = System.currentTimeMillis();
        envelope.payOrder = "RP" + envelope.scheduledTime + envelope.id;
        envelopesOf(merchant).add(envelope);
        return envelope;
    }

    private List<Envelope> envelopesOf(BackendServer.Merchant merchant) {
        List<Envelope> list = envelopes.get(merchant.userId);
        if (list == null) {
            list = new ArrayList<Envelope>();
            envelopes.put(merchant.userId, list);
        }
        return list;
    }

    private Envelope envelopeOf(BackendServer.Merchant merchant, String id) {
        for (Envelope envelope : envelopesOf(merchant)) {
            if (String.valueOf(envelope.id).equals(id)) {
                return envelope;
            }
        }
        return null;
    }

    private static BackendServer.Reply notSignedIn() {
        return BackendServer.Reply.fail(-3, "请先登录");
    }

    private static long number(String value, long otherwise) {
        try {
            return BackendServer.isEmpty(value) ? otherwise : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- endpoints ----

    /**
     * Publishes the envelope posted as JSON (desc, pics, money in cents, amount of packets, radius
     * in metres, targeting codes) and pays its money from the wallet balance.
     */
    private synchronized BackendServer.Reply publish(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        long money = number(request.param("money"), 0);
        long amount = number(request.param("amount"), 0);
        if (money < 100) {
            return BackendServer.Reply.fail("红包金额不能低于1元");
        }
        if (amount <= 0) {
            return BackendServer.Reply.fail("红包个数至少为1");
        }
        if (money < amount) {
            return BackendServer.Reply.fail("每个红包至少0.01元");
        }
        if (!server.account.usePayPwdCheck(merchant.phone)) {
            return BackendServer.Reply.fail("请先验证支付密码");
        }
        FinanceApi.Wallet wallet = server.finance.wallet(merchant.phone);
        synchronized (wallet) {
            if (wallet.remainder < money) {
                return BackendServer.Reply.fail("余额不足");
            }
            wallet.remainder -= money;
        }
        Envelope envelope = newEnvelope(merchant);
        envelope.desc = request.param("desc");
        envelope.money = money;
        envelope.amount = (int) amount;
        envelope.moneyRemaining = money;
        envelope.packetRemaining = (int) amount;
        long metres = number(request.param("radius"), WHOLE_CITY_METRES);
        envelope.radius = metres >= WHOLE_CITY_METRES ? 0 : (int) (metres / 1000);
        envelope.sex = (int) number(request.param("sex"), 1);
        envelope.platform = (int) number(request.param("platform"), 1);
        envelope.maritalStatus = (int) number(request.param("maritalStatus"), 1);
        envelope.ageFrom = (int) number(request.param("ageFrom"), 0);
        envelope.ageTo = (int) number(request.param("ageTo"), 199);
        envelope.payChannel = (int) number(request.param("payChannel"), 0);
        JsonElement json = request.json();
        JsonElement pics = json != null && json.isJsonObject() ? ((JsonObject) json).get("pics") : null;
        if (pics != null && pics.isJsonArray()) {
            for (JsonElement pic : (JsonArray) pics) {
                envelope.pics.add(pic.getAsString());
            }
        }
        return BackendServer.Reply.ok(null, "发布成功");
    }

    /** The merchant's envelopes, newest first, by page p. */
    private synchronized BackendServer.Reply list(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Envelope envelope : envelopesOf(merchant)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", envelope.id);
            row.put("amount", envelope.amount);
            row.put("money", envelope.money);
            row.put("scheduledTime", envelope.scheduledTime);
            rows.add(0, row);
        }
        int page = (int) number(request.param("p"), 1);
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return BackendServer.Reply.ok(new ArrayList<Map<String, Object>>(
                rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()))));
    }

    private synchronized BackendServer.Reply detail(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        Envelope envelope = envelopeOf(merchant, request.pathParam("id"));
        return envelope == null ? BackendServer.Reply.fail("红包不存在") : BackendServer.Reply.ok(envelope);
    }

    /** The customers who received from the envelope, latest first. */
    private synchronized BackendServer.Reply records(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return notSignedIn();
        }
        Envelope envelope = envelopeOf(merchant, request.pathParam("id"));
        if (envelope == null) {
            return BackendServer.Reply.fail("红包不存在");
        }
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : envelope.records) {
            records.add(0, record);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("records", records);
        return BackendServer.Reply.ok(data);
    }
}
