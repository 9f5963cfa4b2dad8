// Part of the app server stand-in: the server's own state (users with number, password, balance, bills, packages, ordered businesses, points) and its business catalogue.
package standin.appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Store {

    /** A business the server can order and cancel. */
    static final class Biz {
        final String bizCode;
        final String no;
        final String name;
        final String desc;
        final double fee;
        /** The package this business adds to the user's allowance, or null. */
        final String packageUnit;
        final double packageTotal;
        final String category;

        Biz(String bizCode, String no, String name, String desc, double fee, String category,
                String packageUnit, double packageTotal) {
            this.bizCode = bizCode;
            this.no = no;
            this.name = name;
            this.desc = desc;
            this.fee = fee;
            this.category = category;
            this.packageUnit = packageUnit;
            this.packageTotal = packageTotal;
        }
    }

    /** One allowance of a package: total and what is used of it. */
    static final class Allowance {
        final String name;
        final String unit;
        final double total;
        double used;

        Allowance(String name, String unit, double total, double used) {
            this.name = name;
            this.unit = unit;
            this.total = total;
            this.used = used;
        }
    }

    static final class Message {
        final int id;
        final String title;
        final String content;
        final String timestamp;

        Message(int id, String title, String content, String timestamp) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.timestamp = timestamp;
        }
    }

    static final class User {
        final String misdn;
        String password;
        /** The broadband account's own password. */
        String wbPassword = "wbu123";
        final String name;
        final String brand;
        final String brandName;
        double balance;
        double consume;
        int points;
        String token = "";
        String dynamicCode = "";
        /** The text of the last SMS the server sent to the number, or null. */
        String lastSms;
        /** The holder's ID card number, which a reset by name and ID number checks. */
        String idNo = "";
        /** Month (yyyyMM) to its fee lines, name to amount. */
        final Map<String, Map<String, Double>> bills = new LinkedHashMap<String, Map<String, Double>>();
        /** Ordered businesses, code to the date they took effect. */
        final Map<String, String> ordered = new LinkedHashMap<String, String>();
        final List<Allowance> basePackage = new ArrayList<Allowance>();
        final Map<String, Double> flowUsedOfBiz = new LinkedHashMap<String, Double>();
        final List<String> familyMembers = new ArrayList<String>();
        /** Family numbers: number and type. */
        final List<String[]> fhm = new ArrayList<String[]>();
        final List<Integer> readMessages = new ArrayList<Integer>();
        /** Ids of the data-usage warnings the user has set. */
        final List<String> flowWarn = new ArrayList<String>();
        /** Payments: date|channel|amount. */
        final List<String> payHistory = new ArrayList<String>();
        /** Resends of a business's content the user asked for: code|day. */
        final List<String> resends = new ArrayList<String>();
        int remainAlert = 2;
        int loginMessageState = 1;
        int flowRemindPeriod = 1;
        String caiyu = "";
        String fetionMood = "";
        String alias = "";

        User(String misdn, String password, String name, String brand, String brandName, double balance,
                double consume, int points) {
            this.misdn = misdn;
            this.password = password;
            this.name = name;
            this.brand = brand;
            this.brandName = brandName;
            this.balance = balance;
            this.consume = consume;
            this.points = points;
        }

        Double billTotal(String month) {
            Map<String, Double> lines = bills.get(month);
            if (lines == null) {
                return null;
            }
            double sum = 0;
            for (double v : lines.values()) {
                sum += v;
            }
            return sum;
        }
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Biz> catalogue = new LinkedHashMap<String, Biz>();
    final List<Message> messages = new ArrayList<Message>();
    /** Which number last logged in from a device (imei), for requests that carry no number. */
    final Map<String, String> deviceUser = new LinkedHashMap<String, String>();
    /** Broadband install appointments, each the record the status query lists. */
    final List<Map<String, Object>> preAccepts = new ArrayList<Map<String, Object>>();
    /** Advice, cooperation offers and shares sent to the server: path|number|what was sent. */
    final List<String> received = new ArrayList<String>();
    /** Number prefix (7 digits) to province and city. */
    final Map<String, String[]> places = new LinkedHashMap<String, String[]>();
    /** Sub-trades of the directory: trade id, name, alias, sub-trade id, name, alias, hot position (0: not hot). */
    final List<String[]> subTrades = new ArrayList<String[]>();
    /** Merchants: id, sub-trade id, name, branch, short name, phone, district, address, x, y. */
    final List<String[]> merchants = new ArrayList<String[]>();
    final Random random = new Random();
    private int transactionNo = 0;

    Store() {
        biz("100001", "511701", "流量加油包10元", "10元得100MB国内流量，当月有效", 10, "flow", "MB", 100);
        biz("100002", "511702", "流量加油包20元", "20元得300MB国内流量，当月有效", 20, "flow", "MB", 300);
        biz("100003", "511703", "4G飞享套餐58元", "含500分钟国内通话和1GB流量", 58, "package", null, 0);
        biz("111002000214", "511704", "来电提醒", "关机或无信号时的来电短信提醒", 2, "service", null, 0);
        biz("111004209196", "511705", "彩印", "通话时向对方展示个性签名", 5, "service", null, 0);
        biz("111002000200", "511706", "彩铃", "为来电者播放个性铃音", 5, "service", null, 0);
        biz("111004022748", "511707", "139邮箱", "手机号码即邮箱，新邮件短信提醒", 0, "service", null, 0);
        biz("111004021121", "511708", "飞信", "免费短信与好友聊天", 0, "service", null, 0);
        biz("111004018657", "511709", "亲情号码", "亲情号码之间通话优惠", 3, "service", null, 0);
        biz("111001001744", "511710", "家庭融合", "主卡与副卡共享流量", 10, "family", null, 0);
        biz("111002000090", "511711", "流量免提醒", "数据流量门限免提醒，不再收到流量提醒短信", 0, "service", null, 0);
        biz("111002000049", "511713", "短信回执", "短信送达对方后回执通知", 1, "service", null, 0);
        biz("111002999011", "511714", "副号码", "一张卡再用一个号码", 10, "service", null, 0);
        biz("1003", "511715", "家庭宽带", "宽带新装、办理进度与密码修改", 0, "service", null, 0);
        biz("9000000", "511716", "和家庭", "和家庭套餐在线办理", 0, "family", null, 0);

        // a second main package, that a package change can switch to
        biz("100011", "511712", "4G飞享套餐38元", "含200分钟国内通话和500MB流量", 38, "package", null, 0);

        User a = user("13800000001", "123456", "张三", "GOTONE", "全球通", 58.6, 41.4, 1200);
        a.idNo = "110101198001010037";
        a.basePackage.add(new Allowance("国内通话", "分钟", 500, 123));
        a.basePackage.add(new Allowance("国内流量", "MB", 1024, 356.5));
        a.basePackage.add(new Allowance("短信", "条", 100, 12));
        a.ordered.put("100003", "20240101");
        a.ordered.put("111002000214", "20240301");
        a.ordered.put("111002999011", "20240201"); // the auxiliary number below
        a.bills.put(Replies.month(2), lines("套餐及固定费", 58.0, "语音通信费", 6.4, "上网费", 10.0));
        a.bills.put(Replies.month(1), lines("套餐及固定费", 58.0, "语音通信费", 3.2, "短彩信费", 1.5));
        a.fhm.add(new String[] {"13800000002", "1"});
        a.flowWarn.add("80");
        a.payHistory.add("20240410|现金交费|100.00");
        a.payHistory.add("20240512|网上交费|50.00");

        User b = user("13800000002", "654321", "李四", "EASY", "神州行", 12.5, 17.5, 300);
        b.idNo = "110101198502030028";
        b.basePackage.add(new Allowance("国内通话", "分钟", 100, 88));
        b.basePackage.add(new Allowance("国内流量", "MB", 300, 290));
        b.bills.put(Replies.month(1), lines("月功能费", 8.0, "语音通信费", 9.5));

        places.put("1380000", new String[] {"北京", "北京"});
        places.put("1380210", new String[] {"上海", "上海"});
        places.put("1390755", new String[] {"广东", "深圳"});
        places.put("1350571", new String[] {"浙江", "杭州"});

        subTrades.add("1|餐饮美食|美食|101|中餐|中餐馆|1".split("\\|"));
        subTrades.add("1|餐饮美食|美食|102|快餐|快餐店|0".split("\\|"));
        subTrades.add("2|生活服务|生活|201|家政|家政保洁|2".split("\\|"));
        subTrades.add("3|交通出行|出行|301|出租车|叫车|3".split("\\|"));
        subTrades.add("3|交通出行|出行|302|酒店|住宿|0".split("\\|"));
        merchants.add("1|101|京味饭庄|前门店|京味|01065110001|东城区|前门大街10号|116.398|39.899".split("\\|"));
        merchants.add("2|101|老北京涮肉|鼓楼店|涮肉|01064010002|西城区|鼓楼西大街8号|116.392|39.942".split("\\|"));
        merchants.add("3|102|快乐快餐|王府井店|快乐|01065120003|东城区|王府井大街99号|116.411|39.915".split("\\|"));
        merchants.add("4|201|安心家政|总店|安心|01062030004|海淀区|中关村大街1号|116.316|39.983".split("\\|"));
        merchants.add("5|301|首都出租车调度|总台|叫车|96106|朝阳区|建国路1号|116.461|39.909".split("\\|"));
        merchants.add("6|302|快捷酒店|国贸店|快捷|01065000006|朝阳区|建国门外大街2号|116.454|39.909".split("\\|"));

        messages.add(new Message(1, "流量提醒", "本月流量已使用80%", "20240520093000"));
        messages.add(new Message(2, "话费账单", "您5月的账单已生成", "20240601080000"));
    }

    private void biz(String code, String no, String name, String desc, double fee, String category,
            String unit, double total) {
        catalogue.put(code, new Biz(code, no, name, desc, fee, category, unit, total));
    }

    private User user(String misdn, String password, String name, String brand, String brandName,
            double balance, double consume, int points) {
        User u = new User(misdn, password, name, brand, brandName, balance, consume, points);
        users.put(misdn, u);
        return u;
    }

    private static Map<String, Double> lines(Object... kv) {
        Map<String, Double> m = new LinkedHashMap<String, Double>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], (Double) kv[i + 1]);
        }
        return m;
    }

    /** A business by its code or by its order number. */
    Biz bizByCodeOrNo(String code) {
        if (code == null) {
            return null;
        }
        Biz b = catalogue.get(code);
        if (b != null) {
            return b;
        }
        for (Biz c : catalogue.values()) {
            if (code.equals(c.no)) {
                return c;
            }
        }
        return null;
    }

    synchronized String nextTransactionId() {
        transactionNo++;
        return new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date()) + transactionNo;
    }

    String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }
}
