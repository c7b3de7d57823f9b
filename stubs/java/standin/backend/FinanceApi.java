// Part of the backend stand-in (see BackendServer): the endpoints for the merchant's wallet (balance,
// beans, bank cards, bills), withdrawals, bean conversions and top-ups.
package standin.backend;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One wallet per merchant, found by its phone. Money is held in cents and beans in hundredths of a
 * bean, as the app formats both with StringUtil.formatAmount. A withdrawal, a bean conversion and a
 * wallet payment each need the pay password checked just before (POST /merchantInfo/selectPasswordPay);
 * a top-up through a payment channel is credited when the channel reports it paid. Orders the
 * merchant has to pay (seeded with addPayable) are paid at the cashier from the balance or a channel.
 */
public final class FinanceApi {

    /** PayChannelType codes. */
    static final int CHANNEL_WX = 1;
    static final int CHANNEL_ALI = 2;
    static final int CHANNEL_BALANCE = 3;
    static final int CHANNEL_UNIONPAY = 4;

    /** Bill types as the bill rows name them: out 1–4, in 11–14. */
    public static final String BILL_WITHDRAW = "2";
    public static final String BILL_BEAN_TO_CASH = "4";
    public static final String BILL_TOP_UP = "13";

    /** The first digits of card numbers and the BankType code of their bank. */
    private static final String[][] CARD_BINS = {
            {"621700", "1"}, {"436742", "1"}, {"621799", "2"}, {"622188", "2"}, {"622202", "3"},
            {"621226", "3"}, {"622848", "4"}, {"621282", "4"}, {"621661", "5"}, {"601382", "5"},
            {"622262", "6"}, {"621768", "7"}, {"622622", "8"}, {"621483", "9"}, {"622588", "9"},
            {"622155", "10"}, {"621626", "10"}};

    private final BackendServer server;
    private final Map<String, Wallet> wallets = new ConcurrentHashMap<String, Wallet>();
    private final AtomicLong nextId = new AtomicLong(1);
    /** Top-ups by deposit id, and payments of the merchant's orders by pay-order id. */
    private final Map<String, Deposit> deposits = new ConcurrentHashMap<String, Deposit>();
    /** Orders the merchant has to pay at the cashier, by order id: phone and amount in cents. */
    private final Map<String, Object[]> payables = new ConcurrentHashMap<String, Object[]>();

    FinanceApi(BackendServer server) {
        this.server = server;
        server.route("GET", "/merchantWallet/mercBalance", this::balance);
        server.route("GET", "/myWallet/bankCardList", this::bankCards);
        server.route("POST", "/myWallet/addBankCardByPhone", this::addBankCard);
        server.route("DELETE", "/myWallet/deleteBankCard", this::deleteBankCard);
        server.route("POST", "/withdraw/withdraw", this::withdraw);
        server.route("POST", "/merchantWallet/ymBeanTranWallet", this::beansToCash);
        server.route("GET", "/merchantWallet/historyBill", request -> history(request, false));
        server.route("GET", "/merchantWallet/ymHistoryBill", request -> history(request, true));
        server.route("POST", "/deposit/unified", this::depositUnified);
        server.route("GET", "/deposit/DepositState", this::depositState);
        server.route("POST", "/deposit/alipayNotify", this::alipayNotify);
        server.route("GET", "/member/judgeReminder", this::judgeReminder);
        server.route("GET", "/member/selectPasswordPayExist", this::payPasswordExists);
        server.route("POST", "/order/unified", this::orderUnified);
        server.route("POST", "/order/getPayOrderState", this::payOrderState);
    }

    /** A merchant's wallet. */
    public static final class Wallet {
        public volatile long remainder;
        public volatile long ymBean;
        /** Yuan paid for one bean (the "bean" of /merchantWallet/mercBalance). */
        public volatile double beanRate = 1;
        public final List<Card> cards = new CopyOnWriteArrayList<Card>();
        public final List<Bill> bills = new CopyOnWriteArrayList<Bill>();
        public final List<Bill> beanBills = new CopyOnWriteArrayList<Bill>();
    }

    /** A bound bank card, as AddOtherItem and BankItem read it. */
    public static final class Card {
        public String bankCard;
        public int bankType;
        public String background = "";
        /** Limits in cents, as text. */
        public String once = "5000000";
        public String one_day = "20000000";
        public transient String bankCardName;
        public transient String phone;
        public transient String certId;
    }

    /** A bill row, as BUDRecordListManage and YDListItemModel read it. */
    public static final class Bill {
        public String id;
        public String memberId;
        public String isMerchant = "1";
        public String typeNo;
        public String type;
        public String price;
        public String typeAvatar = "";
        public String createTime;
        public String channel;
        public String content;
        public String storeId;
        transient boolean income;
    }

    private static final class Deposit {
        /** The order a cashier payment pays, or null for a top-up. */
        String orderId;
        final String id;
        final String phone;
        final long amount;
        final int channel;
        volatile boolean paid;

        Deposit(String id, String phone, long amount, int channel) {
            this.id = id;
            this.phone = phone;
            this.amount = amount;
            this.channel = channel;
        }
    }

    // ---- what runs and tests seed and read ----

    /** The wallet of the merchant with this phone (a new empty one at first). */
    public Wallet wallet(String phone) {
        Wallet wallet = wallets.get(phone);
        if (wallet == null) {
            wallets.putIfAbsent(phone, new Wallet());
            wallet = wallets.get(phone);
        }
        return wallet;
    }

    /** Binds a card as /myWallet/addBankCardByPhone does; its bank comes from its first digits. */
    public Card addCard(String phone, String bankCard) {
        Card card = new Card();
        card.bankCard = bankCard;
        card.bankType = bankOf(bankCard);
        wallet(phone).cards.add(card);
        return card;
    }

    /** Adds a bill (type as the rows name them, amount in cents or bean hundredths) at this time. */
    public Bill addBill(String phone, boolean beans, String type, long amount, long time) {
        Wallet wallet = wallet(phone);
        Bill bill = new Bill();
        bill.id = String.valueOf(nextId.getAndIncrement());
        bill.typeNo = String.format("%d%06d", time, Long.parseLong(bill.id));
        bill.type = type;
        bill.price = String.valueOf(amount);
        bill.createTime = String.valueOf(time);
        bill.income = type.length() > 1;
        BackendServer.Merchant merchant = server.merchants.get(phone);
        bill.memberId = merchant == null ? "" : String.valueOf(merchant.userId);
        (beans ? wallet.beanBills : wallet.bills).add(0, bill);
        return bill;
    }

    /** An order (a numeric id) of amount cents the merchant has to pay at the cashier (PayFragment). */
    public void addPayable(String phone, String orderId, long amount) {
        payables.put(orderId, new Object[]{phone, amount});
    }

    /** Whether the order was paid at the cashier. */
    public boolean paid(String orderId) {
        for (Deposit deposit : deposits.values()) {
            if (orderId.equals(deposit.orderId) && deposit.paid) {
                return true;
            }
        }
        return false;
    }

    // ---- endpoints ----

    /** The balance, the beans and the bean rate. */
    private BackendServer.Reply balance(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        return BackendServer.Reply.ok(balanceData(merchant));
    }

    private Map<String, Object> balanceData(BackendServer.Merchant merchant) {
        Wallet wallet = wallet(merchant.phone);
        Map<String, Object> userWallet = new LinkedHashMap<String, Object>();
        userWallet.put("remainder", wallet.remainder);
        userWallet.put("ymBean", wallet.ymBean);
        userWallet.put("mercId", String.valueOf(merchant.userId));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("bean", wallet.beanRate);
        data.put("userWallet", userWallet);
        return data;
    }

    private BackendServer.Reply bankCards(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("bankCardList", new ArrayList<Card>(wallet(merchant.phone).cards));
        return BackendServer.Reply.ok(data);
    }

    /** Binds a card from bankCard, bankCardName, phone and certId; a card is bound once. */
    private BackendServer.Reply addBankCard(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        String number = request.param("bankCard");
        number = number == null ? "" : number.replace(" ", "");
        if (!number.matches("\\d{16,19}")) {
            return BackendServer.Reply.fail("银行卡号有误");
        }
        if (BackendServer.isEmpty(request.param("bankCardName"))) {
            return BackendServer.Reply.fail("请输入持卡人姓名");
        }
        if (BackendServer.isEmpty(request.param("phone")) || BackendServer.isEmpty(request.param("certId"))) {
            return BackendServer.Reply.fail("请输入银行预留手机号和身份证号");
        }
        if (card(merchant.phone, number) != null) {
            return BackendServer.Reply.fail("该银行卡已添加");
        }
        Card card = addCard(merchant.phone, number);
        card.bankCardName = request.param("bankCardName");
        card.phone = request.param("phone");
        card.certId = request.param("certId");
        return BackendServer.Reply.ok(null, "添加成功");
    }

    private BackendServer.Reply deleteBankCard(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        Card card = card(merchant.phone, request.param("bankCard"));
        if (card == null) {
            return BackendServer.Reply.fail("没有这张银行卡");
        }
        wallet(merchant.phone).cards.remove(card);
        return BackendServer.Reply.ok(null, "解绑成功");
    }

    /** Pays amount cents of the balance out to one of the merchant's cards. */
    private BackendServer.Reply withdraw(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        if (!server.account.usePayPwdCheck(merchant.phone)) {
            return BackendServer.Reply.fail("请先验证支付密码");
        }
        Card card = card(merchant.phone, request.param("bankCard"));
        if (card == null) {
            return BackendServer.Reply.fail("请选择银行卡");
        }
        long amount = toLong(request.param("amount"));
        Wallet wallet = wallet(merchant.phone);
        synchronized (wallet) {
            if (amount < 100) {
                return BackendServer.Reply.fail("提现金额至少1元");
            }
            if (amount > wallet.remainder) {
                return BackendServer.Reply.fail("提现金额不足");
            }
            wallet.remainder -= amount;
        }
        Bill bill = addBill(merchant.phone, false, BILL_WITHDRAW, amount, System.currentTimeMillis());
        bill.channel = request.param("channel");
        bill.content = "提现至尾号" + card.bankCard.substring(card.bankCard.length() - 4);
        return BackendServer.Reply.ok(null, "已提交申请");
    }

    /** Turns amount (hundredths of a bean) into cash at the wallet's bean rate. */
    private BackendServer.Reply beansToCash(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        if (!server.account.usePayPwdCheck(merchant.phone)) {
            return BackendServer.Reply.fail("请先验证支付密码");
        }
        long amount = toLong(request.param("amount"));
        Wallet wallet = wallet(merchant.phone);
        synchronized (wallet) {
            if (amount <= 0) {
                return BackendServer.Reply.fail("请输入提现数量");
            }
            if (amount > wallet.ymBean) {
                return BackendServer.Reply.fail("优豆不足");
            }
            wallet.ymBean -= amount;
            wallet.remainder += Math.round(amount * wallet.beanRate);
        }
        addBill(merchant.phone, true, BILL_BEAN_TO_CASH, amount, System.currentTimeMillis());
        return BackendServer.Reply.ok(balanceData(merchant), "提现成功");
    }

    /** A month's bills (month: any time in it, in ms), page p of size, newest first, with its totals. */
    private BackendServer.Reply history(BackendServer.Request request, boolean beans) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(toLong(request.param("month")));
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        List<Bill> month = new ArrayList<Bill>();
        long in = 0;
        long out = 0;
        Wallet wallet = wallet(merchant.phone);
        for (Bill bill : beans ? wallet.beanBills : wallet.bills) {
            long time = Long.parseLong(bill.createTime);
            if (time >= start.getTimeInMillis() && time < end.getTimeInMillis()) {
                month.add(bill);
                if (bill.income) {
                    in += Long.parseLong(bill.price);
                } else {
                    out += Long.parseLong(bill.price);
                }
            }
        }
        month.sort((a, b) -> Long.compare(Long.parseLong(b.createTime), Long.parseLong(a.createTime)));
        int page = (int) Math.max(1, toLong(request.param("p")));
        int size = (int) Math.max(1, toLong(request.param("size")));
        List<Bill> records = new ArrayList<Bill>();
        for (int i = (page - 1) * size; i < Math.min(month.size(), page * size); i++) {
            records.add(month.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("totalBill", records);
        data.put("billIn", yuan(in));
        data.put("billOut", yuan(out));
        return BackendServer.Reply.ok(data);
    }

    /**
     * Places a top-up of amount cents through a payment channel. Alipay gets a signed order string
     * (body) that names this stand-in's notify address; the top-up is credited once Alipay reports
     * it paid there. The wallet cannot top itself up.
     */
    private BackendServer.Reply depositUnified(BackendServer.Request request) throws Exception {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        long amount = toLong(request.param("amount"));
        int channel = (int) toLong(request.param("channel"));
        if (amount < 1) {
            return BackendServer.Reply.fail("充值金额不能小于0.01元");
        }
        if (channel != CHANNEL_ALI && channel != CHANNEL_WX && channel != CHANNEL_UNIONPAY) {
            return BackendServer.Reply.fail("不支持的支付方式");
        }
        Deposit deposit = new Deposit(UUID.randomUUID().toString().replace("-", ""), merchant.phone, amount, channel);
        deposits.put(deposit.id, deposit);
        Map<String, Object> payDeposit = new LinkedHashMap<String, Object>();
        payDeposit.put("depositId", deposit.id);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("payDeposit", payDeposit);
        data.put("outTradeNo", deposit.id);
        data.put("totalAmount", yuan(amount));
        if (channel == CHANNEL_ALI) {
            data.put("body", "out_trade_no=" + deposit.id + "&total_amount=" + yuan(amount)
                    + "&subject=" + URLEncoder.encode("钱包充值", "UTF-8")
                    + "&notify_url=" + URLEncoder.encode(server.baseUrl() + "/deposit/alipayNotify", "UTF-8"));
        }
        return BackendServer.Reply.ok(data);
    }

    private BackendServer.Reply depositState(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        Deposit deposit = deposits.get(String.valueOf(request.param("depositId")));
        if (deposit == null || deposit.orderId != null || !deposit.phone.equals(merchant.phone)) {
            return BackendServer.Reply.fail("没有这笔充值");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("isSuccess", deposit.paid);
        return BackendServer.Reply.ok(data);
    }

    /** Alipay's notice that an order was paid: a top-up is credited once, a cashier payment marked paid. */
    private BackendServer.Reply alipayNotify(BackendServer.Request request) {
        Deposit deposit = deposits.get(String.valueOf(request.param("out_trade_no")));
        if (deposit == null || deposit.channel != CHANNEL_ALI || !"TRADE_SUCCESS".equals(request.param("trade_status"))) {
            return BackendServer.Reply.fail("fail");
        }
        synchronized (deposit) {
            if (!deposit.paid && deposit.orderId != null) {
                deposit.paid = true;
            } else if (!deposit.paid) {
                deposit.paid = true;
                Wallet wallet = wallet(deposit.phone);
                synchronized (wallet) {
                    wallet.remainder += deposit.amount;
                }
                addBill(deposit.phone, false, BILL_TOP_UP, deposit.amount, System.currentTimeMillis()).channel =
                        String.valueOf(deposit.channel);
            }
        }
        return BackendServer.Reply.ok(null, "success");
    }

    /** Whether the balance covers the orders (orderIds, comma-separated): "price" 1 when it does. */
    private BackendServer.Reply judgeReminder(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        long total = 0;
        for (String orderId : String.valueOf(request.param("orderIds")).split(",")) {
            Object[] payable = payables.get(orderId.trim());
            if (payable == null || !merchant.phone.equals(payable[0])) {
                return BackendServer.Reply.fail("订单不存在");
            }
            total += (Long) payable[1];
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("price", wallet(merchant.phone).remainder >= total ? 1 : 0);
        return BackendServer.Reply.ok(data);
    }

    private BackendServer.Reply payPasswordExists(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("isExist", server.account.payPassword(merchant.phone) != null ? 1 : 0);
        return BackendServer.Reply.ok(data);
    }

    /**
     * Pays an order at the cashier: from the balance at once (after a right pay-password check),
     * or through Alipay (a signed order string, paid on Alipay's notice), as payChannel says.
     */
    private BackendServer.Reply orderUnified(BackendServer.Request request) throws Exception {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        String orderId = String.valueOf(request.param("orderId"));
        Object[] payable = payables.get(orderId);
        if (payable == null || !merchant.phone.equals(payable[0])) {
            return BackendServer.Reply.fail("订单不存在");
        }
        if (paid(orderId)) {
            return BackendServer.Reply.fail("订单已支付");
        }
        long amount = (Long) payable[1];
        int channel = (int) toLong(request.param("payChannel"));
        if (channel != CHANNEL_BALANCE && channel != CHANNEL_ALI && channel != CHANNEL_WX && channel != CHANNEL_UNIONPAY) {
            return BackendServer.Reply.fail("不支持的支付方式");
        }
        Deposit payment = new Deposit(UUID.randomUUID().toString().replace("-", ""), merchant.phone, amount, channel);
        payment.orderId = orderId;
        if (channel == CHANNEL_BALANCE) {
            if (!server.account.usePayPwdCheck(merchant.phone)) {
                return BackendServer.Reply.fail("请先验证支付密码");
            }
            Wallet wallet = wallet(merchant.phone);
            synchronized (wallet) {
                if (amount > wallet.remainder) {
                    return BackendServer.Reply.fail("您的余额不足，请先充值！");
                }
                wallet.remainder -= amount;
            }
            payment.paid = true;
            addBill(merchant.phone, false, "3", amount, System.currentTimeMillis()).channel = String.valueOf(channel);
        }
        deposits.put(payment.id, payment);
        Map<String, Object> payOrder = new LinkedHashMap<String, Object>();
        payOrder.put("payOrderId", payment.id);
        payOrder.put("orderId", toLong(orderId));
        payOrder.put("mchOrderTran", payment.id);
        payOrder.put("amount", amount);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("payOrder", payOrder);
        data.put("payOrderId", payment.id);
        if (channel == CHANNEL_ALI) {
            data.put("body", "out_trade_no=" + payment.id + "&total_amount=" + yuan(amount)
                    + "&subject=" + URLEncoder.encode("订单" + orderId, "UTF-8")
                    + "&notify_url=" + URLEncoder.encode(server.baseUrl() + "/deposit/alipayNotify", "UTF-8"));
        }
        return BackendServer.Reply.ok(data);
    }

    private BackendServer.Reply payOrderState(BackendServer.Request request) {
        BackendServer.Merchant merchant = server.merchantOf(request);
        if (merchant == null) {
            return BackendServer.Reply.fail(-3, "请先登录");
        }
        Deposit payment = deposits.get(String.valueOf(request.param("payOrderId")));
        if (payment == null || payment.orderId == null || !payment.phone.equals(merchant.phone)) {
            return BackendServer.Reply.fail("没有这笔支付");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("isSuccess", payment.paid);
        return BackendServer.Reply.ok(data);
    }

    // ---- helpers ----

    private Card card(String phone, String number) {
        for (Card card : wallet(phone).cards) {
            if (card.bankCard.equals(number)) {
                return card;
            }
        }
        return null;
    }

    private static int bankOf(String number) {
        for (String[] bin : CARD_BINS) {
            if (number.startsWith(bin[0])) {
                return Integer.parseInt(bin[1]);
            }
        }
        return 0;
    }

    /** Cents as yuan with two decimals, e.g. 1250 gives "12.50". */
    static String yuan(long cents) {
        return java.math.BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
