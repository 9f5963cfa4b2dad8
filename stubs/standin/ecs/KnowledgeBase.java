// Stand-in data of the customer-service server (not here): its questions and answers, products and marketing entries.
package standin.ecs;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeBase {

	/** A question with the keywords that find it; an answer with {base} in it links to this server. */
	public static class Entry {
		public final String id, iconName, question, answer;
		public final String[] keywords;
		/** Offer ids shown as products with the answer. */
		public final String[] products;

		Entry(String id, String iconName, String question, String answer, String[] keywords, String... products) {
			this.id = id;
			this.iconName = iconName;
			this.question = question;
			this.answer = answer;
			this.keywords = keywords;
			this.products = products;
		}

		/** How much of the text the keywords cover; 0 when none is in it. */
		public int score(String text) {
			int score = 0;
			for (String keyword : keywords) {
				if (text.toLowerCase().contains(keyword.toLowerCase())) {
					score += keyword.length();
				}
			}
			return score;
		}
	}

	public static class Product {
		public final String offerId, name, price, introduce;
		/** Packages, each {packageId, packageName, monthly fee, price}. */
		public final String[][] packages;
		public final int stock;

		Product(String offerId, String name, String price, String introduce, int stock, String[]... packages) {
			this.offerId = offerId;
			this.name = name;
			this.price = price;
			this.introduce = introduce;
			this.stock = stock;
			this.packages = packages;
		}
	}

	public static final List<Entry> ENTRIES = new ArrayList<Entry>();

	public static final List<Product> PRODUCTS = new ArrayList<Product>();

	/** Text marketing shown at the start: {marketingId, title, display}. */
	public static final String[] TEXT_MARKETING = { "m1", "流量加油包优惠",
			"<b>流量加油包</b>：10元500M，当月有效，发送“LLB10”到10086办理。" };

	/** The product shown in the marketing at the start. */
	public static final String MARKETING_PRODUCT = "1001";

	public static final String DEFAULT_ANSWER = "抱歉，小e暂时没有找到您问题的答案，您可以换个说法再问，或拨打10086咨询人工客服。";

	static {
		ENTRIES.add(new Entry("1", "faq_banance", "话费余额怎么查",
				"编辑短信“YE”发送到10086即可查询话费余额，也可以在客户端首页查看实时余额。",
				new String[] { "余额", "话费还有", "还剩多少钱" }));
		ENTRIES.add(new Entry("2", "faq_flow", "流量使用情况怎么查",
				"发送“CXLL”到10086即可查询当月流量使用情况。<a href=\"{base}/page/flow\">查看流量套餐</a>",
				new String[] { "流量", "上网用了" }));
		ENTRIES.add(new Entry("3", "faq_spend", "本月消费明细怎么查",
				"登录客户端后进入“账单”页面，可以查看本月及近六个月的消费明细。",
				new String[] { "消费", "账单", "明细", "扣费" }));
		ENTRIES.add(new Entry("4", "faq_pay", "怎么充值缴费",
				"在客户端“充值”页面可以用银行卡为本机或他人充值，到账后短信通知。",
				new String[] { "充值", "缴费", "交费" }));
		ENTRIES.add(new Entry("5", "faq_wlan", "WLAN怎么使用",
				"在有CMCC信号的地方连接WLAN，按页面提示输入手机号码和短信密码即可上网。",
				new String[] { "WLAN", "wifi", "无线" }));
		ENTRIES.add(new Entry("6", "faq_gprs", "手机上网怎么设置",
				"在手机的“移动网络”设置中把接入点设为CMNET，打开移动数据即可上网。",
				new String[] { "上网设置", "接入点", "GPRS", "APN" }));
		ENTRIES.add(new Entry("7", "faq_search", "我想买手机", "为您推荐以下手机，点击“加入购物车”即可选购：",
				new String[] { "手机", "购机", "买" }, "1001", "1002"));
		ENTRIES.add(new Entry("8", "faq_search", "有哪些资费套餐",
				"目前有58元、88元和138元三档套餐，包含通话、流量和短信，发送“TC”到10086了解详情。",
				new String[] { "套餐", "资费" }));

		PRODUCTS.add(new Product("1001", "星辰S1手机", "1999", "5.5英寸屏，双卡双待，4G全网通", 5,
				new String[] { "11", "裸机", "无", "1999" }, new String[] { "12", "58元合约", "58元", "1599" }));
		PRODUCTS.add(new Product("1002", "星辰Note手机", "2999", "6英寸大屏，4000毫安电池", 3,
				new String[] { "21", "裸机", "无", "2999" }, new String[] { "22", "88元合约", "88元", "2499" }));
	}

	public static Entry entry(String id) {
		for (Entry entry : ENTRIES) {
			if (entry.id.equals(id)) {
				return entry;
			}
		}
		return null;
	}

	public static Product product(String offerId) {
		for (Product product : PRODUCTS) {
			if (product.offerId.equals(offerId)) {
				return product;
			}
		}
		return null;
	}

	/** The entry that best fits the question, or null when no keyword is in it. */
	public static Entry best(String question) {
		Entry best = null;
		for (Entry entry : ENTRIES) {
			if (entry.score(question) > 0 && (best == null || entry.score(question) > best.score(question))) {
				best = entry;
			}
		}
		return best;
	}

	/** Up to max other entries that share a keyword with the question, best first. */
	public static List<Entry> related(String question, Entry except, int max) {
		List<Entry> related = new ArrayList<Entry>();
		for (Entry entry : ENTRIES) {
			if (entry != except && entry.score(question) > 0) {
				int i = 0;
				while (i < related.size() && related.get(i).score(question) >= entry.score(question)) {
					i++;
				}
				related.add(i, entry);
			}
		}
		return related.size() > max ? related.subList(0, max) : related;
	}

	/** Questions that hold the typed text, or else share two characters in a row with it. */
	public static List<String> associates(String input, int max) {
		List<String> found = new ArrayList<String>();
		for (Entry entry : ENTRIES) {
			if (entry.question.contains(input)) {
				found.add(entry.question);
			}
		}
		for (int i = 0; found.isEmpty() && i + 2 <= input.length(); i++) {
			for (Entry entry : ENTRIES) {
				if (entry.question.contains(input.substring(i, i + 2)) && !found.contains(entry.question)) {
					found.add(entry.question);
				}
			}
		}
		return found.size() > max ? found.subList(0, max) : found;
	}
}
