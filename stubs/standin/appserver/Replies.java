// Part of the app server stand-in: computes the answer to each /app/* path from the request and the server's state, in the JSON that the app's parser for that path reads.
package standin.appserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Replies {

    /** Paths answered without a logged-in user. */
    private static final Set<String> OPEN = new HashSet<String>(Arrays.asList("websitepwdLogin", "dynamicLogin",
            "initLogin", "getRandom", "getdynamic", "randomValidate", "resetPwd", "resetWebsitepwd", "getTemplet",
            "getInterVer", "getNotify", "getAndroidPushMsg", "queryOuturl", "sendAppHit", "sendAppCost", "sendAdvice",
            "cooperate", "shareClient", "queryShop", "queryWifi", "queryHotSubCat", "querytrade", "queryMerchantsTel",
            "queryGoodList", "queryLocation", "allServiceOne", "allServiceTwo", "appBasicInfo", "sign", "face", "fuwu",
            "life", "discount", "operateBusinessHandle", "operateRecharge", "packOrBusList", "packageList", "query8BizNew",
            "searchBusiness", "recommentService", "queryRelationServ", "queryTab", "getChgPkgServList", "logout"));

    /** Paths answered only for a logged-in user. */
    private static final Set<String> PRIVATE = new HashSet<String>(Arrays.asList(
            "modifyWebsitepwd", "modifyPwd", "modifyWBUpassword", "account", "monthBill", "historyBillHE",
            "payHistory", "jf", "jfGoodsList", "VIPjfGoodsList", "VIPCouponList", "VGiftList", "jfGoodsDetail",
            "VIPjfGoodsDetail", "VIPCouponDetail", "VGiftDetail", "myPackage", "mySubPackage",
            "qureyPackageYL", "queryPackageData", "queryDayData", "queryClassifyData", "packageRemainAlert",
            "openFlowRemind", "queryFlowWarn", "updateFlowWarn", "order", "cancelService", "alreadyOrder",
            "myBiz", "tryService", "he4g", "queryPkAndBizStatus", "statusFamilyFusion", "firstFamilyFusion",
            "openFamilyFusion", "cancelFamilyFusion", "exitFamilyFusion", "addmemberFamilyFusion",
            "delmemberFamilyFusion", "mainFamilyFusion", "subFamilyFusion", "queryqqt", "queryFhm", "addFhm",
            "openCloseFhm", "delFhm", "getMessage", "read", "queryLoginMessageState",
            "updateLoginMessageState", "queryCaiyu", "setCaiyu", "queryFetion", "setFetion", "query139email",
            "queryTone", "querySetTone", "stopReson", "queryLD", "shareBySMS", "WBUserVerify", "queryWBUAlias",
            "queryWBUcommunity", "WBPreAccept", "queryWBPreAcceptStatus"));

    /** The url types the app asks (UrlConfig.urlFor; 9 the recharge page) and the titles of the pages the stand-in serves for them. */
    private static final String[][] PAGES = {{"9", "话费充值"}, {"10", "商城"}, {"11", "咪咕音乐"}, {"12", "彩铃"}, {"13", "139邮箱"},
            {"14", "139邮箱手机版"}, {"15", "帮助信息"}, {"18", "趣味账单"}, {"19", "飞信"}, {"20", "飞信网页版"},
            {"23", "宽带介绍"}, {"27", "我的订单"}, {"30", "流量专区"}, {"33", "我的星级"}, {"35", "我的卡券"}};

    private final Store store;
    /** The server's own address, for the full links some answers carry. */
    String base = "";

    Replies(Store store) {
        this.store = store;
    }

    static boolean isOpen(String name) {
        return OPEN.contains(name);
    }

    static boolean isKnown(String name) {
        return OPEN.contains(name) || PRIVATE.contains(name) || name.startsWith("bf");
    }

    private Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = Json.obj("result", 0, "errmsg", "", "timestamp", now(),
                "transactionid", store.nextTransactionId());
        m.putAll(Json.obj(kv));
        return m;
    }

    private Map<String, Object> fail(int code, String msg) {
        return Json.obj("result", code, "errmsg", msg, "timestamp", now(), "transactionid",
                store.nextTransactionId());
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    static String month(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyyMM", Locale.CHINA).format(c.getTime());
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** The reply to one request, or null when no such path exists. */
    Object answer(String name, Map<String, String> p, String body, Store.User u) {
        if (!isKnown(name)) {
            return null;
        }
        if (u == null && !OPEN.contains(name)) {
            return fail(AppServer.TOKEN_INVALID, "请先登录");
        }
        if (name.startsWith("bf")) {
            return resend(u, p.get("offerid"), p.get("svcdate"));
        }
        switch (name) {
        // login and password
        case "websitepwdLogin":
        case "dynamicLogin":
        case "initLogin":
            return login(name, p);
        case "getRandom":
        case "getdynamic":
        case "randomValidate": {
            Store.User t = store.users.get(p.get("misdn"));
            if (t == null) {
                return fail(1, "该号码不是本网用户");
            }
            if (name.equals("randomValidate")) {
                // The code sent by SMS is checked; it then stands as the one-time validatecode of the reset.
                return t.dynamicCode.length() > 0 && t.dynamicCode.equals(p.get("code"))
                        ? ok("brand", t.brand, "validatecode", t.dynamicCode) : fail(3, "验证码错误");
            }
            t.dynamicCode = String.format(Locale.US, "%06d", store.random.nextInt(1000000));
            t.lastSms = "您的验证码:" + t.dynamicCode + ",5分钟内有效";
            return ok("code", t.dynamicCode, "brand", t.brand, "validatecode", t.dynamicCode);
        }
        case "logout":
            if (u != null) {
                u.token = "";
            }
            return ok();
        case "resetPwd": {
            Store.User t = store.users.get(p.get("misdn"));
            if (t == null) {
                return fail(1, "该号码不是本网用户");
            }
            if (t.dynamicCode.length() == 0 || !t.dynamicCode.equals(p.get("validatecode"))) {
                return fail(3, "验证码错误");
            }
            String neu = p.get("newpwd");
            // A reset without a new password (by name and ID number) checks the holder's and sends a new one by SMS.
            boolean bySms = neu == null || neu.length() < 6;
            if (bySms && !(t.name.equals(p.get("name")) && t.idNo.equals(p.get("sid")))) {
                return fail(2, "姓名或身份证号码与登记信息不符");
            }
            t.password = bySms ? String.format(Locale.US, "%06d", store.random.nextInt(1000000)) : neu;
            t.lastSms = bySms ? "您的新服务密码:" + t.password + ",请妥善保管" : t.lastSms;
            t.dynamicCode = "";
            return ok("errmsg", bySms ? "密码重置成功，新密码已通过短信发送到您的手机" : "密码重置成功，请使用新密码登录");
        }
        case "resetWebsitepwd": {
            // The verified number first; the logged-in user only for a request without a validatecode.
            Store.User t = p.get("validatecode") == null ? u : null;
            for (Store.User c : store.users.values()) {
                if (c.dynamicCode.length() > 0 && c.dynamicCode.equals(p.get("validatecode"))) {
                    t = c;
                }
            }
            if (t == null || p.get("pwd") == null) {
                return fail(3, "验证码错误");
            }
            t.password = p.get("pwd");
            t.dynamicCode = "";
            return ok();
        }
        case "modifyWebsitepwd":
        case "modifyPwd":
        case "modifyWBUpassword": {
            String old = p.containsKey("oldpwd") ? p.get("oldpwd") : p.get("passwdold");
            String neu = p.containsKey("newpwd") ? p.get("newpwd") : p.get("passwdnew");
            boolean wbu = name.equals("modifyWBUpassword");
            if (!(wbu ? u.wbPassword : u.password).equals(old)) {
                return fail(2, "原密码错误");
            }
            if (neu == null || neu.length() < 6) {
                return fail(4, "新密码至少6位");
            }
            if (wbu) {
                u.wbPassword = neu;
            } else {
                u.password = neu;
            }
            return ok();
        }

        // account, bills and points
        case "account":
            return account(u);
        case "monthBill":
            return monthBill(u);
        case "historyBillHE":
            return historyBill(u, p.get("month"));
        case "payHistory": {
            List<Object> info = new ArrayList<Object>();
            for (String line : u.payHistory) {
                String[] f = line.split("\\|");
                info.add(Json.obj("paydate", f[0], "busitypename", f[1], "payamount", f[2]));
            }
            return ok("info", info);
        }
        case "jf": {
            List<Object> list = new ArrayList<Object>();
            list.add(Json.obj("points", u.points / 3, "expire_date", (Calendar.getInstance().get(Calendar.YEAR) + 1) + "1231"));
            return ok("available", u.points, "total_point", u.points, "cxpointlist", list);
        }
        case "jfGoodsList":
        case "VIPjfGoodsList":
            return ok("available", u.points, "info", goods(0, 3), "moregoods", goods(3, 5));
        case "VIPCouponList":
            return ok("available", u.points, "couponlist", goods(0, 2), "morecoupons", goods(2, 3));
        case "VGiftList":
            return ok("available", u.points, "giftlist", goods(0, 2), "moregifts", goods(2, 4));
        case "jfGoodsDetail":
        case "VIPjfGoodsDetail":
        case "VIPCouponDetail":
        case "VGiftDetail":
            return goodsDetail(p.get("id"));

        // packages and data
        case "myPackage":
            return myPackage(u);
        case "mySubPackage":
            return mySubPackage(u);
        case "qureyPackageYL":
            return packageYl(u);
        case "queryPackageData": {
            List<Object> info = new ArrayList<Object>();
            for (Store.Allowance a : allowances(u)) {
                info.add(Json.obj("title", "套餐内", "desc", a.name, "totalstr", fmt(a.total) + a.unit,
                        "remainstr", fmt(a.total - a.used) + a.unit, "pre", pre(a)));
            }
            return ok("info", info);
        }
        case "queryDayData": {
            List<Object> info = new ArrayList<Object>();
            Store.Allowance flow = flow(u);
            double day = flow == null ? 0 : flow.used / 20;
            Calendar c = Calendar.getInstance();
            int today = c.get(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= today; i++) {
                c.set(Calendar.DAY_OF_MONTH, i);
                info.add(Json.obj("date", new SimpleDateFormat("MM月dd日", Locale.CHINA).format(c.getTime()), "v",
                        (int) Math.round(day * (1 + (i % 3) / 2.0))));
            }
            return ok("info", info);
        }
        case "queryClassifyData":
            return classifyData(u);
        case "queryTab":
            return queryTab(u);
        case "getChgPkgServList":
            return changePackages(u, p.get("bizcode"));
        case "packageRemainAlert": {
            String type = p.get("type");
            if ("2".equals(type)) {
                u.remainAlert = 1;
            } else if ("3".equals(type)) {
                u.remainAlert = 2;
            }
            return ok("status", u.remainAlert);
        }
        case "openFlowRemind": {
            List<Object> info = new ArrayList<Object>();
            info.add(Json.obj("typeid", "flow", "period", u.flowRemindPeriod, "way", 1, "content", "流量使用达80%时短信提醒"));
            info.add(Json.obj("typeid", "fee", "period", u.flowRemindPeriod, "way", 1, "content", "话费余额低于10元时短信提醒"));
            return ok("info", info);
        }
        case "queryFlowWarn": {
            StringBuilder on = new StringBuilder();
            for (String id : u.flowWarn) {
                on.append(on.length() > 0 ? "," : "").append(id);
            }
            return ok("info", on.toString());
        }
        case "updateFlowWarn": {
            for (String id : list(p.get("order"))) {
                if (!u.flowWarn.contains(id)) {
                    u.flowWarn.add(id);
                }
            }
            for (String id : list(p.get("cancel"))) {
                u.flowWarn.remove(id);
            }
            return ok();
        }

        // businesses
        case "order":
            return order(u, p.get("bizcode"), p.get("no"));
        case "cancelService":
            return cancel(u, p.get("servcode"), p.get("no"));
        case "alreadyOrder":
            return alreadyOrder(u);
        case "myBiz": {
            List<Object> order = new ArrayList<Object>();
            List<Object> free = new ArrayList<Object>();
            for (Store.Biz b : store.catalogue.values()) {
                boolean has = u.ordered.containsKey(b.bizCode);
                Map<String, Object> item = Json.obj("name", b.name, "no", Integer.parseInt(b.no), "isorder", has ? 1 : 0,
                        "isty", b.fee == 0 ? 1 : 0, "bizcode", b.bizCode, "subtype", 1, "detailurl", detailUrl(b));
                (has ? order : free).add(item);
            }
            return ok("order", order, "free", free);
        }
        case "tryService": {
            List<Object> may = new ArrayList<Object>();
            List<Object> already = new ArrayList<Object>();
            for (Store.Biz b : store.catalogue.values()) {
                boolean has = u.ordered.containsKey(b.bizCode);
                (has ? already : may).add(Json.obj("isty", b.fee == 0 ? 1 : 0, "isorder", has ? 1 : 0, "name", b.name,
                        "bizcode", b.bizCode, "detailurl", detailUrl(b)));
            }
            return ok("may", may, "already", already);
        }
        case "allServiceOne": {
            List<Object> info = new ArrayList<Object>();
            info.add(Json.obj("title", "业务办理", "category", Arrays.asList(Json.obj("name", "流量", "id", "flow"),
                    Json.obj("name", "套餐", "id", "package"), Json.obj("name", "增值业务", "id", "service"),
                    Json.obj("name", "家庭", "id", "family"))));
            return ok("info", info);
        }
        case "allServiceTwo": {
            List<Object> category = new ArrayList<Object>();
            for (Store.Biz b : store.catalogue.values()) {
                if (p.get("id") == null || p.get("id").equals(b.category)) {
                    category.add(serviceEntry(u, b));
                }
            }
            return ok("descr", "", "info", Arrays.asList(Json.obj("title", "全部业务", "category", category)));
        }
        case "query8BizNew":
        case "searchBusiness": {
            List<Object> servinfo = new ArrayList<Object>();
            for (Store.Biz b : store.catalogue.values()) {
                servinfo.add(Json.obj("servcode", b.bizCode, "servname", b.name, "isorder", ordered(u, b),
                        "isty", b.fee == 0 ? 1 : 0, "isonline", 1, "detailurl", detailUrl(b), "picurl",
                        Arrays.asList(picUrl(b, "s"), picUrl(b, "b"))));
            }
            return ok("servinfo", servinfo);
        }
        case "recommentService": {
            List<Object> info = new ArrayList<Object>();
            for (Store.Biz b : store.catalogue.values()) {
                if (ordered(u, b) == 0) {
                    info.add(Json.obj("isty", b.fee == 0 ? 1 : 0, "isorder", 0, "issmsorder", 1, "name", b.name,
                            "bizcode", b.bizCode, "detailurl", detailUrl(b), "smsordercode", "KT" + b.no,
                            "smsaddress", "10086"));
                }
            }
            return ok("info", info);
        }
        case "queryRelationServ": {
            List<Object> rec = new ArrayList<Object>();
            Store.Biz self = store.bizByCodeOrNo(p.get("servcode"));
            for (Store.Biz b : store.catalogue.values()) {
                if (b != self && self != null && b.category.equals(self.category)) {
                    rec.add(Json.obj("bizcode", b.bizCode, "detailurl", detailUrl(b), "name", b.name, "desc", b.desc,
                            "feedesc", money(b.fee) + "元/月", "smsordercode", "KT" + b.no, "smsaddress", "10086"));
                }
            }
            return ok("recmserv", rec);
        }
        case "operateBusinessHandle":
        case "operateRecharge":
            return operate(u, name, p.get("page"));
        case "he4g": {
            List<Object> info = new ArrayList<Object>();
            List<Object> flowList = new ArrayList<Object>();
            for (Store.Biz b : store.catalogue.values()) {
                Map<String, Object> e = Json.obj("name", b.name, "isorder", ordered(u, b), "iscancel", ordered(u, b),
                        "ischange", 0, "isresub", 0, "bizcode", b.bizCode, "detailurl", detailUrl(b));
                if (b.category.equals("package")) {
                    info.add(e);
                } else if (b.category.equals("flow")) {
                    flowList.add(e);
                }
            }
            return ok("info", info, "flow", flowList);
        }
        case "queryPkAndBizStatus": {
            Store.Biz b = store.bizByCodeOrNo(p.get("offerid"));
            if (b == null) {
                return fail(1, "业务不存在");
            }
            return ok("bizcode", b.bizCode, "isorder", ordered(u, b));
        }
        case "packOrBusList":
            return packOrBusList(u);
        case "packageList": {
            List<Object> info = new ArrayList<Object>();
            for (Store.Biz b : store.catalogue.values()) {
                Map<String, Object> e = serviceEntry(u, b);
                e.put("type", b.category.equals("package") ? 3 : 0);
                info.add(e);
            }
            return ok("title", "和4G套餐", "descr", "", "info", info);
        }

        // family
        case "statusFamilyFusion":
        case "firstFamilyFusion": {
            boolean on = u.ordered.containsKey("111001001744");
            int base = mainPackage(u) == null ? 0 : 1;
            return ok("status", on ? 1 : 0, "subscribe_status", base, "isorder188", base, "isorderFlow100", 0,
                    "bizcode", "111001001744", "detailurl", detailUrl(store.catalogue.get("111001001744")), "desc",
                    store.catalogue.get("111001001744").desc, "subcount", String.valueOf(u.familyMembers.size()), "mainfree",
                    "1024MB", "subfree", "200MB");
        }
        case "openFamilyFusion":
            return order(u, "111001001744", null);
        case "cancelFamilyFusion":
            u.familyMembers.clear();
            return cancel(u, "111001001744", null);
        case "exitFamilyFusion":
            u.familyMembers.clear();
            u.ordered.remove("111001001744");
            return ok();
        case "addmemberFamilyFusion": {
            String sub = p.get("sub");
            if (!u.ordered.containsKey("111001001744")) {
                return fail(5, "请先开通家庭融合");
            }
            if (sub == null || sub.length() != 11 || u.familyMembers.contains(sub)) {
                return fail(6, "副卡号码无效或已添加");
            }
            u.familyMembers.add(sub);
            return ok();
        }
        case "delmemberFamilyFusion":
            if (!u.familyMembers.remove(p.get("sub"))) {
                return fail(7, "该号码不是您的副卡");
            }
            return ok();
        case "mainFamilyFusion": {
            List<Object> info = new ArrayList<Object>();
            double total = 0;
            for (String sub : u.familyMembers) {
                total += flowUsed(sub);
                info.add(Json.obj("sub", sub, "subused", fmt(flowUsed(sub)) + "MB"));
            }
            return ok("misdn", u.misdn, "totalsubused", fmt(total) + "MB", "mainfree", fmt(flowLeft(u)) + "MB",
                    "info", info, "flowinfo", Json.obj("url", detailUrl(store.catalogue.get("100002")), "title",
                            "流量加油包", "subtitle", "家庭共享更划算", "name", store.catalogue.get("100002").name));
        }
        case "subFamilyFusion": {
            for (Store.User main : store.users.values()) {
                if (main.familyMembers.contains(u.misdn)) {
                    return ok("main", main.misdn, "subused", fmt(flowUsed(u.misdn)) + "MB", "mainfree",
                            fmt(flowLeft(main)) + "MB");
                }
            }
            return fail(8, "您不是家庭融合副卡");
        }
        case "queryqqt": {
            List<Object> member = new ArrayList<Object>();
            List<Object> bemember = new ArrayList<Object>();
            for (String[] f : u.fhm) {
                member.add(f[0]);
            }
            for (Store.User o : store.users.values()) {
                for (String[] f : o.fhm) {
                    if (f[0].equals(u.misdn)) {
                        bemember.add(o.misdn);
                    }
                }
            }
            return ok("member", member, "bemember", bemember);
        }
        case "queryFhm":
            return fhm(u);
        case "addFhm":
        case "openCloseFhm":
        case "delFhm": {
            String number = p.get("fhm");
            String type = p.get("type") == null ? "1" : p.get("type");
            Iterator<String[]> it = u.fhm.iterator();
            boolean found = false;
            while (it.hasNext()) {
                String[] f = it.next();
                if (f[0].equals(number)) {
                    found = true;
                    if (name.equals("delFhm")) {
                        it.remove();
                    } else {
                        f[1] = type;
                    }
                }
            }
            if (!found && name.equals("delFhm")) {
                return fail(9, "亲情号码不存在");
            }
            if (!found && number != null && number.length() == 11) {
                u.fhm.add(new String[] {number, type});
            }
            return fhm(u);
        }

        // messages
        case "getMessage":
        case "getNotify":
        case "getAndroidPushMsg":
            return messages(u, name);
        case "read": {
            int id = Integer.parseInt(p.get("id"));
            if (!u.readMessages.contains(id)) {
                u.readMessages.add(id);
            }
            return ok();
        }
        case "queryLoginMessageState":
            return ok("state", u.loginMessageState);
        case "updateLoginMessageState":
            u.loginMessageState = Integer.parseInt(p.get("state"));
            return ok();

        // value-added services
        case "queryCaiyu":
            return ok("current", u.caiyu, "recomment", Arrays.asList("工作中，请稍后回电", "开车中，稍后联系"));
        case "setCaiyu":
            u.caiyu = p.get("content") == null ? "" : p.get("content");
            return ok();
        case "queryFetion":
            return ok("status", u.ordered.containsKey("111004021121") ? "1" : "0", "mind", u.fetionMood, "noread", "0");
        case "setFetion":
            u.fetionMood = p.get("content") == null ? "" : p.get("content");
            return ok();
        case "query139email":
            if (!u.ordered.containsKey("111004022748")) {
                return fail(10, "您尚未开通139邮箱");
            }
            return ok("servname", "139邮箱", "servcode", "111004022748", "noread", 1, "lastmail", Json.obj("title",
                    "欢迎使用139邮箱", "from", "139邮箱", "email", "service@139.example", "time", now(), "attract", "0"));
        case "queryTone":
            return ok("current", u.ordered.containsKey("111002000200") ? Arrays.asList(tone("600001", "默认铃音")) : new ArrayList<Object>(),
                    "recomment", Arrays.asList(tone("600002", "春天里"), tone("600003", "小幸运")));
        case "querySetTone":
            return ok("settone", u.ordered.containsKey("111002000200")
                    ? Arrays.asList(Json.obj("tonecode", "600001", "tonename", "默认铃音", "tonetype", "1"))
                    : new ArrayList<Object>());
        case "stopReson":
            return ok("yuanying", u.balance < 0 ? "欠费停机" : "正常在用");
        case "queryLD": {
            List<Object> info = new ArrayList<Object>();
            for (String[] f : u.fhm) {
                info.add(Json.obj("misdn", f[0], "calldate", now()));
            }
            return ok("info", info);
        }
        case "shareBySMS": {
            List<Object> info = new ArrayList<Object>();
            for (String m : list(p.get("info"))) {
                info.add(Json.obj("misdn", m));
            }
            return ok("info", info);
        }

        // broadband
        case "WBUserVerify":
            if (!"bb" .concat(u.misdn).equals(p.get("username")) && !u.misdn.equals(p.get("username"))
                    || !u.wbPassword.equals(p.get("password"))) {
                return fail(2, "宽带账号或密码错误");
            }
            return ok("alias", u.alias, "accountinfo", Json.write(Json.obj("account", p.get("username"), "custname",
                    u.name, "custphone", u.misdn, "buildaddr", "示例路1号")), "orderinfo", Arrays.asList(Json.obj(
                    "OFFERID", "900001", "OFFERNAME", "宽带20M包年", "VALIDETIME", "20240101", "EXPIRETIME", "20241231")));
        case "queryWBUAlias":
            u.alias = p.get("alias") == null ? u.alias : p.get("alias");
            return ok();
        case "queryWBUcommunity":
            return ok("communityinfo", Arrays.asList(Json.obj("PARA16", "是", "PARA1", 1, "PARA2", "东城区-示例小区",
                    "PARA15", "C1001", "PARA3", "示例路1号", "PARA4", "1-20号楼")));
        case "WBPreAccept":
            if (p.get("username") == null || p.get("contactphone") == null) {
                return fail(24, "请填写联系人和联系电话");
            }
            store.preAccepts.add(Json.obj("preorderid", 1001 + store.preAccepts.size(), "username", p.get("username"),
                    "contactphone", p.get("contactphone"), "contactmail", "", "othercontact", "", "custaddress",
                    p.get("custaddress"), "busitype", p.get("busitype"), "chargetype", p.get("chargetype"), "ratetype",
                    p.get("ratetype"), "predate", p.get("predate"), "createdate", now(), "donedate", "", "opid", 0,
                    "dealstate", 1));
            return ok();
        case "queryWBPreAcceptStatus": {
            List<Object> info = new ArrayList<Object>();
            for (Map<String, Object> r : store.preAccepts) {
                if (r.get("username").equals(p.get("username")) && r.get("contactphone").equals(p.get("contactphone"))) {
                    info.add(r);
                }
            }
            return ok("preacceptinfo", info);
        }

        // directory, shops and content
        case "getTemplet":
            return templet(p.get("id"));
        case "getInterVer":
            return ok("info", Arrays.asList(Json.obj("name", "getTemplet", "version", 1.0)));
        case "queryOuturl": {
            List<Object> info = new ArrayList<Object>();
            for (String[] page : PAGES) {
                info.add(Json.obj("type", Integer.parseInt(page[0]), "url", base + "/page/" + page[0] + ".html"));
            }
            return ok("info", info);
        }
        case "sendAppHit":
        case "sendAppCost":
            return ok();
        case "sign":
            // The client's check of its own signature: the stand-in knows no genuine signature, so it confirms none.
            return fail(17, "客户端校验未通过");
        case "shareClient":
            return keep(name, u, p.get("sharetype") + " " + p.get("title") + " " + p.get("url"));
        case "cooperate": {
            // The offer comes as {"data": Base64 of the Triple DES text under the cooperation key}.
            Matcher data = Pattern.compile("\"data\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
            String offer;
            try {
                offer = data.find() ? Crypto.decrypt(data.group(1).replace("\\/", "/").replace(' ', '+'),
                        "CIPHER_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8)) : null;
            } catch (IllegalArgumentException e) {
                offer = null;
            }
            if (offer == null) {
                return fail(18, "提交内容有误");
            }
            return keep(name, u, offer);
        }
        case "sendAdvice":
            if (p.get("advice") == null || p.get("advice").trim().length() == 0) {
                return fail(11, "意见内容不能为空");
            }
            return keep(name, u, p.get("advice"));
        case "appBasicInfo": {
            // The app's current version is a setting (appserver.version, a versionCode named code.0);
            // a client that sends an older one is offered the package this server serves.
            int current = Integer.getInteger("appserver.version", 1);
            boolean newer = p.get("ver") != null && current > Integer.parseInt(p.get("ver"));
            return ok("startimg_url", "", "startimg_showtime", 0, "startimg_visitlink", "", "upginfo",
                    Json.write(Json.obj("isupg", newer ? 1 : 0, "desc", newer ? "新版本" + current + ".0上线了" : "", "url",
                            newer ? base + "/app/ms-" + current + ".apk" : "", "ver", current + ".0", "notice", newer ? "1" : "")));
        }
        case "queryShop":
            return ok("zoneinfo", Arrays.asList(Json.obj("name", "东城区", "yytinfo", Arrays.asList(Json.obj("id", 1,
                    "name", "东城营业厅", "type", "自营厅", "area", "东城区", "address", "示例路1号", "phone", "10086",
                    "time", "09:00-18:00", "x", "116.41", "y", "39.91")))));
        case "queryWifi":
            return ok("zoneinfo", Arrays.asList(Json.obj("name", "东城区", "wifiinfo", Arrays.asList(Json.obj("id", 1,
                    "name", "CMCC-示例", "type", "热点", "area", "东城区", "address", "示例路1号", "scale", "大", "x",
                    "116.41", "y", "39.91")), "xywifi", new ArrayList<Object>())));
        case "queryHotSubCat": {
            List<Object> info = new ArrayList<Object>();
            for (String[] t : store.subTrades) {
                if (!t[6].equals("0")) {
                    info.add(Json.obj("subtradeid", t[3], "subtradename", t[4], "subtradealias", t[5], "picurl",
                            base + "/pic/subtrade" + t[3] + ".png", "position", Integer.parseInt(t[6])));
                }
            }
            return ok("subtradeinfo", info);
        }
        case "querytrade": {
            Map<String, List<Object>> subs = new LinkedHashMap<String, List<Object>>();
            List<Object> info = new ArrayList<Object>();
            for (String[] t : store.subTrades) {
                if (!subs.containsKey(t[0])) {
                    subs.put(t[0], new ArrayList<Object>());
                    info.add(Json.obj("tradeid", t[0], "tradename", t[1], "tradealias", t[2], "subtradeinfo", subs.get(t[0])));
                }
                subs.get(t[0]).add(Json.obj("subtradeid", t[3], "subtradename", t[4], "subtradealias", t[5]));
            }
            return ok("tradeinfo", info);
        }
        case "queryMerchantsTel":
            return merchants(p);
        case "queryGoodList":
            return ok("info", Arrays.asList(Json.obj("id", 1, "name", "精品应用", "appinfo", Arrays.asList(Json.obj(
                    "appindex", 1, "appname", "示例应用", "packagename", "com.example.app", "adDetailurl", "")))));
        case "queryLocation": {
            String number = p.get("misdn") == null ? "" : p.get("misdn");
            if (number.length() < 7) {
                return fail(12, "号码格式错误");
            }
            String[] place = store.places.get(number.substring(0, 7));
            if (place == null) {
                return fail(16, "未查到该号码的归属地");
            }
            return ok("msisdn", number, "province", place[0], "city", place[1]);
        }
        case "face":
        case "fuwu":
        case "life":
        case "discount":
            return page(u, name);
        default:
            return null;
        }
    }

    private Map<String, Object> login(String name, Map<String, String> p) {
        String misdn;
        String secret;
        if (p.get("uinfo") != null) {
            String[] pair = Crypto.readUinfo(p.get("uinfo"));
            misdn = pair[0];
            secret = pair[1];
        } else {
            misdn = p.get("misdn");
            secret = p.get("pwd");
        }
        Store.User t = store.users.get(misdn);
        if (t == null) {
            return fail(1, "该号码不是本网用户");
        }
        boolean good = name.equals("dynamicLogin") ? t.dynamicCode.length() > 0 && t.dynamicCode.equals(secret)
                : t.password.equals(secret);
        if (!good) {
            return fail(2, name.equals("dynamicLogin") ? "动态密码错误" : "服务密码错误");
        }
        t.dynamicCode = "";
        t.token = store.newToken();
        if (p.get("imei") != null) {
            store.deviceUser.put(p.get("imei"), t.misdn);
        }
        return ok("token", t.token, "brand", t.brand, "brandname", t.brandName, "card", "", "invitecode",
                t.misdn.substring(7), "popurl", "", "isvip", t.points > 1000 ? 1 : 0, "is4gcard", 1, "flowanaly", "",
                "secrecy", 0, "weakpwdflag", "123456".equals(t.password) ? "1" : "0", "weakpwddesc",
                "123456".equals(t.password) ? "您的密码过于简单，请尽快修改" : "", "uinfo",
                Crypto.writeUinfo(t.misdn, t.password));
    }

    private Map<String, Object> account(Store.User u) {
        List<Object> list = new ArrayList<Object>();
        list.add(Json.obj("name", "话费余额", "subname", "", "value", money(u.balance) + "元", "title", "话费余额"));
        list.add(Json.obj("name", "本月消费", "subname", "截至今日", "value", money(u.consume) + "元", "title", "本月消费"));
        list.add(Json.obj("name", "可用积分", "subname", "", "value", String.valueOf(u.points), "title", "可用积分"));
        return ok("remain", round(u.balance), "consume", round(u.consume), "balance", round(u.balance), "tips", 0, "index", 0, "list", list,
                "orderinfo", Json.obj());
    }

    private Map<String, Object> monthBill(Store.User u) {
        Map<String, Double> lines = u.bills.get(month(0));
        List<Object> info = new ArrayList<Object>();
        if (lines != null) {
            for (Map.Entry<String, Double> e : lines.entrySet()) {
                info.add(Json.obj("name", e.getKey(), "money", e.getValue()));
            }
        } else {
            info.add(Json.obj("name", "本月消费", "money", u.consume));
        }
        return ok("month", month(0), "mainbalance", round(u.balance), "subonebalance", 0, "subtwobalance", 0, "info", info);
    }

    /** The bill of a month, asked as months back (1 to 6) or as yyyyMM. */
    private Map<String, Object> historyBill(Store.User u, String month) {
        if (month != null && month.matches("\\d{1,2}")) {
            month = month(Integer.parseInt(month));
        }
        if (month == null || !u.bills.containsKey(month)) {
            return fail(13, "该月账单尚未生成");
        }
        Map<String, Double> lines = u.bills.get(month);
        double total = u.billTotal(month);
        List<Object> fee = new ArrayList<Object>();
        for (Map.Entry<String, Double> e : lines.entrySet()) {
            fee.add(Json.obj("name", e.getKey(), "value", e.getValue(), "detail",
                    Arrays.asList(Json.obj("name", e.getKey(), "value", e.getValue()))));
        }
        List<Object> history = new ArrayList<Object>();
        for (String m : u.bills.keySet()) {
            history.add(m);
        }
        int[][] usage = usage(u);
        return ok("account", Arrays.asList(Json.obj("acountname", u.name, "balance", u.balance, "lastbalance",
                u.balance + total, "income", 0, "value", total, "checkhistory", history)),
                "jfinfo", Json.obj("可用积分", String.valueOf(u.points), "本月新增", String.valueOf((int) total)),
                "costdetail", Arrays.asList(Json.obj("feetotal", Json.obj("name", "合计", "value", total), "fee", fee)),
                "communication_string", "通信情况", "communication", Arrays.asList(Json.obj("title", "通话",
                        "info", Arrays.asList(Json.obj("name", "国内通话", "v1", usage[1][0] + "分钟", "v2", usage[0][0] + "分钟")))),
                "other_info", new ArrayList<Object>());
    }

    private List<Object> goods(int from, int to) {
        String[] names = {"话费10元", "100MB流量", "电影票", "咖啡券", "充电宝"};
        List<Object> list = new ArrayList<Object>();
        for (int i = from; i < to; i++) {
            list.add(Json.obj("id", String.valueOf(i + 1), "name", names[i], "score", String.valueOf((i + 1) * 500)));
        }
        return list;
    }

    /** A goods detail: a query, the exchange itself goes by SMS (smsaction to smscode). */
    private Map<String, Object> goodsDetail(String id) {
        int i;
        try {
            i = Integer.parseInt(id) - 1;
        } catch (NumberFormatException e) {
            return fail(14, "商品不存在");
        }
        if (i < 0 || i >= 5) {
            return fail(14, "商品不存在");
        }
        int score = (i + 1) * 500;
        String[] names = {"话费10元", "100MB流量", "电影票", "咖啡券", "充电宝"};
        return ok("id", id, "name", names[i], "brand", "示例", "score", String.valueOf(score), "content",
                "兑换后24小时内到账", "smsaction", "DH" + id, "smscode", "10086");
    }

    private List<Store.Allowance> allowances(Store.User u) {
        List<Store.Allowance> all = new ArrayList<Store.Allowance>(u.basePackage);
        for (String code : u.ordered.keySet()) {
            Store.Biz b = store.catalogue.get(code);
            if (b != null && b.packageUnit != null) {
                Double used = u.flowUsedOfBiz.get(code);
                all.add(new Store.Allowance(b.name, b.packageUnit, b.packageTotal, used == null ? 0 : used));
            }
        }
        return all;
    }

    private Store.Allowance flow(Store.User u) {
        for (Store.Allowance a : u.basePackage) {
            if (a.unit.equals("MB")) {
                return a;
            }
        }
        return null;
    }

    private static String fmt(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.1f", v);
    }

    private static double pre(Store.Allowance a) {
        return a.total == 0 ? 0 : Math.round((a.total - a.used) * 1000 / a.total) / 10.0;
    }

    private Map<String, Object> myPackage(Store.User u) {
        List<Object> info = new ArrayList<Object>();
        List<Object> base = new ArrayList<Object>();
        for (Store.Allowance a : u.basePackage) {
            base.add(allowance(a));
        }
        Store.Biz main = null;
        for (String code : u.ordered.keySet()) {
            Store.Biz b = store.catalogue.get(code);
            if (b != null && b.category.equals("package")) {
                main = b;
            }
        }
        info.add(Json.obj("title", main == null ? "基本套餐" : main.name, "bizcode", main == null ? "" : main.bizCode,
                "isorder", main == null ? 0 : 1, "detaiurl", main == null ? "" : detailUrl(main), "iscancel", 0,
                "ischange", 1, "isresub", 0, "subinfo", base));
        for (Store.Allowance a : allowances(u)) {
            if (u.basePackage.contains(a)) {
                continue;
            }
            Store.Biz b = null;
            for (Store.Biz c : store.catalogue.values()) {
                if (c.name.equals(a.name)) {
                    b = c;
                }
            }
            info.add(Json.obj("title", a.name, "bizcode", b.bizCode, "isorder", 1, "detaiurl", detailUrl(b),
                    "iscancel", 1, "ischange", 0, "isresub", 0, "subinfo", Arrays.asList(allowance(a))));
        }
        return ok("info", info);
    }

    private static Map<String, Object> allowance(Store.Allowance a) {
        return Json.obj("name", a.name, "remain", a.total - a.used, "total", a.total, "unit", a.unit, "remainstr",
                fmt(a.total - a.used) + a.unit, "totalstr", fmt(a.total) + a.unit, "pre", pre(a));
    }

    private Map<String, Object> mySubPackage(Store.User u) {
        List<Object> info = new ArrayList<Object>();
        for (String code : u.ordered.keySet()) {
            Store.Biz b = store.catalogue.get(code);
            if (b != null) {
                info.add(Json.obj("title", b.name, "bizcode", b.bizCode, "isorder", 1, "detaiurl", detailUrl(b),
                        "iscancel", 1, "ischange", b.category.equals("package") ? 1 : 0, "isresub", 0, "isthismonth", 1));
            }
        }
        return ok("info", info, "next_month", new ArrayList<Object>());
    }

    /** What a user has used and holds of calls (minutes), data (MB), SMS and MMS: {used, total}, each in that order. */
    private int[][] usage(Store.User u) {
        int[] used = new int[4];
        int[] total = new int[4];
        for (Store.Allowance a : allowances(u)) {
            int k = a.unit.equals("分钟") ? 0 : a.unit.equals("MB") ? 1 : a.name.equals("彩信") ? 3 : 2;
            used[k] += (int) a.used;
            total[k] += (int) a.total;
        }
        return new int[][] {used, total};
    }

    private Map<String, Object> packageYl(Store.User u) {
        int[][] usage = usage(u);
        int[] used = usage[0];
        int[] total = usage[1];
        return ok("voice", used[0], "t_voice", total[0], "data", used[1], "t_data", total[1], "sms", used[2], "t_sms",
                total[2], "mms", used[3], "t_mms", total[3]);
    }

    private Map<String, Object> classifyData(Store.User u) {
        double total = 0;
        double used = 0;
        List<Object> info = new ArrayList<Object>();
        for (Store.Allowance a : allowances(u)) {
            if (a.unit.equals("MB")) {
                total += a.total;
                used += a.used;
                info.add(Json.obj("name", a.name, "total", (int) a.total, "remain", (int) (a.total - a.used), "type", 1,
                        "typedesc", "MB"));
            }
        }
        return ok("daydata", Math.round(used / 20 * 10) / 10.0, "totalamount", total, "remainamount", total - used,
                "jytotal", 0, "jyremain", 0, "noclearflow_desc", "", "info", info, "otherinfo", new ArrayList<Object>());
    }

    private Map<String, Object> queryTab(Store.User u) {
        List<Object> layers = new ArrayList<Object>();
        for (String category : Arrays.asList("flow", "package")) {
            List<Object> items = new ArrayList<Object>();
            for (Store.Biz b : store.catalogue.values()) {
                if (b.category.equals(category)) {
                    items.add(Json.obj("name", b.name, "type", 1, "descr", b.desc, "bizcode", b.bizCode, "amount",
                            (int) b.packageTotal, "price", money(b.fee), "detaiurl", detailUrl(b), "isorder",
                            ordered(u, b), "iscancel", ordered(u, b), "ischange", 0, "isresub", 0, "issmsorder", 1,
                            "smsordercode", "KT" + b.no, "smsaddress", "10086"));
                }
            }
            layers.add(Json.obj("name", category.equals("flow") ? "流量包" : "套餐", "type", category.equals("flow") ? 2 : 3,
                    "descr", "", "servinfo", items));
        }
        return ok("info", layers);
    }

    private Map<String, Object> changePackages(Store.User u, String bizCode) {
        List<Object> info = new ArrayList<Object>();
        for (Store.Biz b : store.catalogue.values()) {
            if (b.category.equals("package")) {
                info.add(Json.obj("name", b.name, "isty", b.fee == 0 ? "1" : "0", "isorder", ordered(u, b), "subtype", "1",
                        "iscancel", ordered(u, b), "bizcode", b.bizCode, "no", b.no, "detailurl", detailUrl(b), "descr",
                        b.desc, "isresub", 0));
            }
        }
        return ok("descr", bizCode == null ? "" : "可变更的套餐", "info", info);
    }

    private Map<String, Object> order(Store.User u, String bizCode, String no) {
        Store.Biz b = store.bizByCodeOrNo(bizCode != null && bizCode.length() > 0 ? bizCode : no);
        if (b == null) {
            return fail(20, "该业务不存在");
        }
        if (u.ordered.containsKey(b.bizCode)) {
            return fail(21, "您已订购" + b.name);
        }
        if (b.fee > u.balance) {
            return fail(22, "余额不足，请先充值");
        }
        Store.Biz old = b.category.equals("package") ? mainPackage(u) : null;
        if (old != null) { // a change of the main package
            u.ordered.remove(old.bizCode);
        }
        u.ordered.put(b.bizCode, now());
        u.balance -= b.fee;
        u.consume += b.fee;
        return ok();
    }

    private Map<String, Object> cancel(Store.User u, String servCode, String no) {
        Store.Biz b = store.bizByCodeOrNo(servCode != null && servCode.length() > 0 ? servCode : no);
        if (b == null || !u.ordered.containsKey(b.bizCode)) {
            return fail(23, "您未订购该业务");
        }
        u.ordered.remove(b.bizCode);
        u.flowUsedOfBiz.remove(b.bizCode);
        return ok();
    }

    /** Keeps what a user sent on a path (advice, an offer, a share) and confirms it. */
    private Map<String, Object> keep(String name, Store.User u, String what) {
        store.received.add(name + "|" + (u == null ? "" : u.misdn) + "|" + what);
        return ok();
    }

    /** The user's main package, or null. */
    private Store.Biz mainPackage(Store.User u) {
        for (String code : u.ordered.keySet()) {
            Store.Biz b = store.catalogue.get(code);
            if (b != null && b.category.equals("package")) {
                return b;
            }
        }
        return null;
    }

    private int ordered(Store.User u, Store.Biz b) {
        return u != null && u.ordered.containsKey(b.bizCode) ? 1 : 0;
    }

    private Map<String, Object> alreadyOrder(Store.User u) {
        List<Object> info = new ArrayList<Object>();
        for (Map.Entry<String, String> e : u.ordered.entrySet()) {
            Store.Biz b = store.catalogue.get(e.getKey());
            if (b == null) {
                continue;
            }
            info.add(Json.obj("servtype", 1, "isty", b.fee == 0 ? 1 : 0, "issub", 1, "subtype", 1, "iscancel", 1,
                    "ischange", b.category.equals("package") ? 1 : 0, "isresub", 0, "name", b.name, "orderbizcode",
                    b.bizCode, "no", b.no, "detailurl", detailUrl(b), "package", "", "androidurl", "", "servstatus",
                    "已订购，" + e.getValue().substring(0, 8) + "生效"));
        }
        return ok("info", info);
    }

    private Map<String, Object> serviceEntry(Store.User u, Store.Biz b) {
        return Json.obj("servtype", 1, "isty", b.fee == 0 ? 1 : 0, "isorder", ordered(u, b), "subtype", 1, "iscancel",
                ordered(u, b), "ischange", 0, "isresub", 0, "issmsorder", 1, "tag", Arrays.asList(b.fee == 0 ? "new" : "hot"),
                "name", b.name, "bizcode", b.bizCode, "no", b.no, "detailurl", detailUrl(b), "smsordercode", "KT" + b.no,
                "smsaddress", "10086");
    }

    private Map<String, Object> operate(Store.User u, String name, String page) {
        if (name.equals("operateRecharge")) { // the recharge page (url type 9) as a recharge web item (kind 4)
            return ok("page", 1, "tolpage", 1, "title", "充值优惠", "list", Arrays.asList(Json.obj("type", 4, "title", "话费充值",
                    "url", base + "/page/9.html")));
        }
        List<Object> list = new ArrayList<Object>();
        int type = 2;
        for (Store.Biz b : store.catalogue.values()) {
            list.add(Json.obj("type", type, "bizcode", b.bizCode, "imgurl", picUrl(b, "s"), "bigurl", picUrl(b, "b"),
                    "smallurl", picUrl(b, "s"), "title", b.name, "subtitle", b.desc, "url", type == 1 ? base + "/app/packOrBusList" : "",
                    "name", b.name, "isorder", ordered(u, b), "iscancel", ordered(u, b), "ischange", 0, "isresub", 0,
                    "detailurl", detailUrl(b), "tag", Arrays.asList(b.fee == 0 ? "new" : "hot"), "isty", b.fee == 0 ? 1 : 0));
            type = type == 2 ? 1 : 2;
        }
        return ok("page", page == null ? 1 : Integer.parseInt(page), "tolpage", 1, "title", "业务推荐", "list", list);
    }

    /** Flow packs and packages (one type "2" entry, a sub-type each, opening their detail) and services (type "3", routed by code). */
    private Map<String, Object> packOrBusList(Store.User u) {
        List<Object> types = new ArrayList<Object>();
        List<Object> subTypes = new ArrayList<Object>();
        List<Object> services = new ArrayList<Object>();
        for (String category : Arrays.asList("flow", "package")) {
            List<Object> offers = new ArrayList<Object>();
            for (Store.Biz b : store.catalogue.values()) {
                if (b.category.equals(category)) {
                    offers.add(Json.obj("name", b.name, "type", 2, "bizcode", b.bizCode, "isorder", ordered(u, b),
                            "detailurl", detailUrl(b), "tag", new ArrayList<Object>(), "iscancel", ordered(u, b),
                            "ischange", 0, "isresub", 0));
                }
            }
            subTypes.add(Json.obj("subtype_name", category.equals("flow") ? "流量包" : "套餐", "lable", "", "offerid_info", offers));
        }
        types.add(Json.obj("type", "2", "subtypeid_info", subTypes));
        for (Store.Biz b : store.catalogue.values()) {
            if (b.category.equals("service") || b.category.equals("family")) {
                services.add(Json.obj("name", b.name, "type", 3, "bizcode", b.bizCode, "isorder", ordered(u, b),
                        "detailurl", detailUrl(b), "tag", Arrays.asList(b.fee == 0 ? "new" : "hot"), "isty", b.fee == 0 ? 1 : 0));
            }
        }
        types.add(Json.obj("type", "3", "offerid_info", services));
        return ok("title", "套餐与业务", "type_info", types);
    }

    private Map<String, Object> fhm(Store.User u) {
        List<Object> info = new ArrayList<Object>();
        int no = 1;
        for (String[] f : u.fhm) {
            info.add(Json.obj("status", 1, "fhm", f[0], "type", Integer.parseInt(f[1]), "no", no++));
        }
        return ok("info", info);
    }

    private Map<String, Object> messages(Store.User u, String name) {
        List<Object> info = new ArrayList<Object>();
        for (Store.Message m : store.messages) {
            int status = u != null && u.readMessages.contains(m.id) ? 1 : 0;
            if (name.equals("getNotify")) {
                info.add(Json.obj("Id", m.id, "Title", m.title, "content", m.content, "Level", "1", "timestmp",
                        m.timestamp, "url", "", "href", "", "picurl", "", "status", status));
            } else {
                info.add(Json.obj("id", m.id, "type", 1, "title", m.title, "content", m.content, "timestamp",
                        m.timestamp, "url", "", "href", "", "picurl", "", "status", status));
            }
        }
        return ok("info", info);
    }

    private static Map<String, Object> tone(String code, String name) {
        return Json.obj("tonecode", code, "tonename", name, "toneprice", "2", "uploadtype", "1", "singer", "示例",
                "tonevalidday", "20251231", "updatetime", "20240101", "downloadtimes", "100");
    }

    private Map<String, Object> templet(String id) {
        Map<String, Object> t = Json.obj("picurl", base + "/pic/logo.png", "title", "掌上营业厅", "content",
                "随时随地查话费、查流量、办业务", "url", base + "/download", "keyurl", base + "/share");
        if ("1".equals(id)) {
            return ok("templet", t);
        }
        return ok("v", 1, "templet", Arrays.asList(t));
    }

    /** A tab page of the home screen (face, fuwu, life, discount): its own sections, each with a layout type and its items. */
    private Map<String, Object> page(Store.User u, String name) {
        List<Object> sections = new ArrayList<Object>();
        Map<String, Object> packOrBus = link("套餐与业务", "套餐、流量包和业务一览", 1, base + "/app/packOrBusList", 1);
        if (name.equals("face")) {
            List<Object> recommend = bizItems(u, "service");
            recommend.add(0, packOrBus);
            sections.add(Json.obj("name", "轮播", "type", "1", "list", bizItems(u, "package", "flow")));
            sections.add(Json.obj("name", "为您推荐", "type", "6", "list", recommend));
        } else if (name.equals("fuwu")) {
            sections.add(Json.obj("name", "常用查询", "type", "9", "list", Arrays.asList(
                    link("我的话费", "余额与本月消费", 6, "bjcmcc://bjcmcc101", 1), link("话费账单", "近六个月账单", 6, "bjcmcc://bjcmcc102", 1),
                    link("流量详情", "套餐内流量余量", 6, "bjcmcc://bjcmcc100", 1), link("我的积分", "积分与兑换", 6, "bjcmcc://bjcmcc103", 1),
                    link("已订业务", "查询与退订", 6, "bjcmcc://bjcmcc505", 1), link("我的套餐", "套餐使用与变更", 6, "bjcmcc://bjcmcc104", 1),
                    link("免费体验", "免费业务体验", 6, "bjcmcc://bjcmcc506", 1), link("停机原因查询", "号码停复机状态", 6, "bjcmcc://bjcmcc107", 1),
                    link("密码管理", "重置与修改服务密码", 6, "bjcmcc://bjcmcc501", 0))));
            sections.add(Json.obj("name", "业务办理", "type", "6", "list", bizItems(u, "service", "family")));
        } else if (name.equals("life")) {
            sections.add(Json.obj("name", "生活服务", "type", "9", "list", Arrays.asList(
                    link("号码归属地", "查号码所在省市", 6, "bjcmcc://bjcmcc108", 0), link("营业厅", "附近营业厅", 6, "bjcmcc://bjcmcc109", 0),
                    link("WLAN热点", "附近热点", 6, "bjcmcc://bjcmcc110", 0), link("话费充值", "为手机充值", 6, "bjcmcc://bjcmcc1001", 0))));
        } else {
            sections.add(Json.obj("name", "流量优惠", "type", "1", "list", bizItems(u, "flow")));
            sections.add(Json.obj("name", "套餐优惠", "type", "6", "list", Arrays.asList(packOrBus)));
        }
        return ok("info", sections);
    }

    /** The businesses of the categories as page items: packages and flow packs open their detail (type 2), the others go by their code (type 3). */
    private List<Object> bizItems(Store.User u, String... categories) {
        List<Object> items = new ArrayList<Object>();
        for (Store.Biz b : store.catalogue.values()) {
            if (Arrays.asList(categories).contains(b.category)) {
                items.add(Json.obj("id", b.no, "name", b.name, "title", b.name, "desc", b.desc, "imgurl", picUrl(b, "b"),
                        "url", detailUrl(b), "type", b.category.equals("flow") || b.category.equals("package") ? 2 : 3,
                        "mustlogin", 1, "bizcode", b.bizCode, "detailurl", detailUrl(b), "isorder", ordered(u, b), "iscancel",
                        ordered(u, b), "ischange", 0, "isresub", 0));
            }
        }
        return items;
    }

    /** A page item that opens a link: a list (type 1), an app screen (type 6, bjcmcc://) or a web page. */
    private Map<String, Object> link(String title, String desc, int type, String url, int mustLogin) {
        return Json.obj("id", url, "name", title, "title", title, "desc", desc, "imgurl",
                base + "/pic/" + url.replaceAll("\\W", "") + ".png", "url", url, "type", type, "mustlogin", mustLogin);
    }

    /** A plain page the stand-in serves: /page/TYPE.html for a url type, /biz/CODE.html for a business; null for none. */
    String html(String path) {
        String title = null;
        String text = "";
        for (String[] page : PAGES) {
            if (path.equals("/page/" + page[0] + ".html")) {
                title = page[1];
            }
        }
        for (Store.Biz b : store.catalogue.values()) {
            if (path.equals("/biz/" + b.bizCode + ".html")) {
                title = b.name;
                text = b.desc + "，" + money(b.fee) + "元/月";
            }
        }
        return title == null ? null : "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }

    /** Sends a business's content of a day again: for an ordered business and a day gone by. */
    private Map<String, Object> resend(Store.User u, String code, String day) {
        Store.Biz b = store.bizByCodeOrNo(code);
        if (b == null || !u.ordered.containsKey(b.bizCode)) {
            return fail(23, "您未订购该业务");
        }
        if (day == null || !day.matches("\\d{8}") || day.compareTo(now().substring(0, 8)) > 0) {
            return fail(19, "补发日期无效");
        }
        u.resends.add(b.bizCode + "|" + day);
        return ok();
    }

    /** The merchants of a sub-trade (tradeid) or whose name holds the searched name, page pn of ps each. */
    private Map<String, Object> merchants(Map<String, String> p) {
        String trade = p.get("tradeid");
        String name = p.get("name");
        List<String[]> found = new ArrayList<String[]>();
        for (String[] m : store.merchants) {
            if ((trade == null || trade.length() == 0 || trade.equals(m[1]))
                    && (name == null || name.length() == 0 || m[2].contains(name) || m[4].contains(name))) {
                found.add(m);
            }
        }
        int page = number(p.get("pn"), 1);
        int size = number(p.get("ps"), 20);
        List<Object> list = new ArrayList<Object>();
        for (int i = Math.max(0, (page - 1) * size); i < found.size() && i < page * size; i++) {
            String[] m = found.get(i);
            String tradeName = "";
            for (String[] t : store.subTrades) {
                tradeName = t[3].equals(m[1]) ? t[4] : tradeName;
            }
            list.add(Json.obj("seqnum", String.valueOf(i + 1), "id", m[0], "province_name", "北京", "city_name", "北京",
                    "district_name", m[6], "trade_name", tradeName, "name", m[2], "branch_name", m[3], "short_name", m[4],
                    "telno", m[5], "address", m[7], "x", m[8], "y", m[9]));
        }
        return ok("total", found.size(), "curnum", list.size(), "curpage", page, "pagesize", size, "merchants", list);
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The data a number has used: what the stand-in holds of its own package, none for a number it does not hold. */
    private double flowUsed(String misdn) {
        Store.User m = store.users.get(misdn);
        Store.Allowance f = m == null ? null : flow(m);
        return f == null ? 0 : f.used;
    }

    private double flowLeft(Store.User u) {
        Store.Allowance f = flow(u);
        return f == null ? 0 : f.total - f.used;
    }

    private String detailUrl(Store.Biz b) {
        return b == null ? "" : base + "/biz/" + b.bizCode + ".html";
    }

    private String picUrl(Store.Biz b, String size) {
        return base + "/pic/" + b.bizCode + "_" + size + ".png";
    }

    private static List<String> list(String csv) {
        List<String> l = new ArrayList<String>();
        if (csv != null) {
            for (String s : csv.split("[,;|]")) {
                if (s.trim().length() > 0) {
                    l.add(s.trim());
                }
            }
        }
        return l;
    }
}
