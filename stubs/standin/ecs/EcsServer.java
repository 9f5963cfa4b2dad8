// Stand-in for the customer-service server and its semantic (tiri) server, which are not here: answers the SOAP calls of WebServiceClient and the tiri questions from KnowledgeBase on 127.0.0.1, with its own cart, stock and order state.
package standin.ecs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EcsServer {

	public static final String SOAP_PATH = "/ecs/services/MobileService";

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpServer server;

	private int sessions, chats, orders;

	/** Offer id to stock left. */
	private final Map<String, Integer> stock = new HashMap<String, Integer>();

	/** Session id to the offer ids asked for with addToCart. */
	private final Map<String, List<String>> carts = new HashMap<String, List<String>>();

	/** Chat id to the satisfaction option chosen for it. */
	public final Map<String, String> satisfaction = new LinkedHashMap<String, String>();

	public final List<String> feedback = new ArrayList<String>();

	/** Order number to the order's items, "offerId x count" each. */
	public final Map<String, List<String>> orderItems = new LinkedHashMap<String, List<String>>();

	public EcsServer(int port) throws IOException {
		for (KnowledgeBase.Product product : KnowledgeBase.PRODUCTS) {
			stock.put(product.offerId, product.stock);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(SOAP_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				soap(exchange);
			}
		});
		server.createContext("/programd/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				tiri(exchange);
			}
		});
		server.createContext("/img/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				image(exchange);
			}
		});
		server.createContext("/page/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring(6);
				send(exchange, 200, "text/html;charset=utf-8",
						("<html><body><h3>" + escape(name) + "</h3></body></html>").getBytes("UTF-8"));
			}
		});
		server.start();
	}

	/** Starts the server: port 0 takes a free port. */
	public static EcsServer start(int port) throws IOException {
		return new EcsServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** For the setting ecs.serviceURL. */
	public String serviceURL() {
		return base() + SOAP_PATH;
	}

	/** For the setting ecs.tiriURL: host and port. */
	public String tiriURL() {
		return "127.0.0.1:" + port();
	}

	private String base() {
		return "http://127.0.0.1:" + port();
	}

	public synchronized int stock(String offerId) {
		Integer left = stock.get(offerId);
		return left == null ? 0 : left;
	}

	// ------------------------------------------------ SOAP

	private void soap(HttpExchange exchange) throws IOException {
		String response;
		try {
			Document envelope = parse(exchange.getRequestBody());
			NodeList xml = envelope.getElementsByTagNameNS("*", "xml");
			if (xml.getLength() == 0) {
				throw new IllegalArgumentException("no xml parameter");
			}
			Element request = parse(new ByteArrayInputStream(xml.item(0).getTextContent().getBytes("UTF-8")))
					.getDocumentElement();
			response = dealWith(request);
		} catch (Exception e) {
			String fault = "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body><soap:Fault>"
					+ "<faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
			send(exchange, 500, "text/xml;charset=utf-8", fault.getBytes("UTF-8"));
			return;
		}
		String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\"><soap:Body><ns2:dealWithResponse xmlns:ns2=\"http://server.mobile.giant.com/\"><return>"
				+ escape(response) + "</return></ns2:dealWithResponse></soap:Body></soap:Envelope>";
		send(exchange, 200, "text/xml;charset=utf-8", body.getBytes("UTF-8"));
	}

	/** The response document of one request. */
	synchronized String dealWith(Element request) {
		String action = text(request, "action");
		String sessionId = text(request, "sessionId");
		if ("appStart".equals(action)) {
			return appStart();
		} else if ("askReply".equals(action)) {
			return askReply(text(request, "question"), text(request, "command"), text(request, "answerNum"));
		} else if ("satisfactionReply".equals(action)) {
			satisfaction.put(text(request, "chatId"), text(request, "command"));
			return "<response><retCode>1</retCode><errMsg></errMsg><chatId>" + escape(text(request, "chatId"))
					+ "</chatId></response>";
		} else if ("inputAssociate".equals(action)) {
			StringBuilder sb = new StringBuilder("<response><retCode>1</retCode><errMsg></errMsg><associates>");
			for (String question : KnowledgeBase.associates(text(request, "input").trim(), 5)) {
				sb.append("<title>").append(escape(question)).append("</title>");
			}
			return sb.append("</associates></response>").toString();
		} else if ("getImg".equals(action)) {
			String iconId = text(request, "iconId");
			StringBuilder sb = new StringBuilder("<response><retCode>1</retCode><errMsg></errMsg><pictures>");
			for (int i = 1; i <= 2; i++) {
				sb.append("<picture><pictureUrl>").append(base()).append("/img/").append(escape(iconId)).append('_')
						.append(i).append(".png</pictureUrl><pictureDesc>").append(i).append("</pictureDesc></picture>");
			}
			return sb.append("</pictures></response>").toString();
		} else if ("feedBack".equals(action)) {
			feedback.add(text(request, "suggestion"));
			return "<response><retCode>1</retCode><errMsg></errMsg><tip><display tmpId=\"1\">感谢您的宝贵意见，我们会尽快改进。</display></tip></response>";
		} else if ("addToCart".equals(action)) {
			return addToCart(sessionId, text(request, "offerId"));
		} else if ("submitOrder".equals(action)) {
			return submitOrder(sessionId, text(request, "customerName"), text(request, "orderDetailJson"));
		}
		throw new IllegalArgumentException("unknown action " + action);
	}

	private String appStart() {
		StringBuilder sb = new StringBuilder("<response><retCode>1</retCode><errMsg></errMsg><sessionId>S")
				.append(++sessions).append("</sessionId><faqs>");
		for (KnowledgeBase.Entry entry : KnowledgeBase.ENTRIES.subList(0, 4)) {
			sb.append("<faq><faqId>").append(entry.id).append("</faqId><iconName>").append(entry.iconName)
					.append("</iconName><question>").append(escape(entry.question)).append("</question></faq>");
		}
		sb.append("</faqs><marketings><marketing><marketingId>").append(KnowledgeBase.TEXT_MARKETING[0])
				.append("</marketingId><title>").append(KnowledgeBase.TEXT_MARKETING[1])
				.append("</title><display tmpId=\"1\">").append(KnowledgeBase.TEXT_MARKETING[2]).append("</display></marketing>");
		productMarketing(sb, KnowledgeBase.product(KnowledgeBase.MARKETING_PRODUCT));
		return sb.append("</marketings></response>").toString();
	}

	private void productMarketing(StringBuilder sb, KnowledgeBase.Product product) {
		sb.append("<marketing><marketingId>p").append(product.offerId).append("</marketingId><title>")
				.append(escape(product.name)).append("</title>").append(productDisplay(product)).append("</marketing>");
	}

	/** The client cuts these fields out of the display text. */
	private String productDisplay(KnowledgeBase.Product product) {
		return "<display tmpId=\"2\"><iconId>" + product.offerId + "</iconId><iconUri>" + base() + "/img/"
				+ product.offerId + ".png</iconUri><offerName>" + escape(product.name) + "</offerName><offerId>"
				+ product.offerId + "</offerId><marketPrice>" + product.price + "</marketPrice><introduce>"
				+ escape(product.introduce) + "</introduce></display>";
	}

	private String askReply(String question, String command, String answerNum) {
		String chatId = "C" + (++chats);
		int max = 3;
		try {
			max = Integer.parseInt(answerNum);
		} catch (NumberFormatException e) {
		}
		// a related question that was clicked names its entry in the command
		KnowledgeBase.Entry best = command.startsWith("qa:") ? KnowledgeBase.entry(command.substring(3))
				: KnowledgeBase.best(question);
		StringBuilder sb = new StringBuilder("<response><retCode>1</retCode><errMsg></errMsg><chatId>")
				.append(chatId).append("</chatId><answer>");
		List<KnowledgeBase.Entry> related;
		if (best != null) {
			sb.append("<hasAnswer>1</hasAnswer><qa><qaId>").append(best.id).append("</qaId><question>")
					.append(escape(best.question)).append("</question><answer><display tmpId=\"1\">")
					.append(best.answer.replace("{base}", base())).append("</display></answer></qa>");
			related = KnowledgeBase.related(question, best, max);
		} else {
			sb.append("<hasAnswer>0</hasAnswer><default><display tmpId=\"1\">").append(KnowledgeBase.DEFAULT_ANSWER)
					.append("</display></default>");
			related = KnowledgeBase.ENTRIES.subList(0, Math.min(max, KnowledgeBase.ENTRIES.size()));
		}
		if (!related.isEmpty()) {
			sb.append("<relateQa>");
			for (KnowledgeBase.Entry entry : related) {
				sb.append("<question><display tmpId=\"1\"><a href=\"qa:").append(entry.id).append("\">")
						.append(escape(entry.question)).append("</a></display></question>");
			}
			sb.append("</relateQa>");
		}
		if (best != null) {
			sb.append("<satisfaction>您对本次回答满意吗？<satisfactionOption value=\"1\">解决</satisfactionOption>"
					+ "<satisfactionOption value=\"0\">未解决</satisfactionOption></satisfaction>");
		}
		sb.append("</answer>");
		if (best != null && best.products.length > 0) {
			sb.append("<marketings>");
			for (String offerId : best.products) {
				productMarketing(sb, KnowledgeBase.product(offerId));
			}
			sb.append("</marketings>");
		}
		return sb.append("</response>").toString();
	}

	private String addToCart(String sessionId, String offerId) {
		KnowledgeBase.Product product = KnowledgeBase.product(offerId);
		if (product == null) {
			return "<response><retCode>0</retCode><errMsg>没有这件商品</errMsg></response>";
		}
		List<String> cart = carts.get(sessionId);
		if (cart == null) {
			carts.put(sessionId, cart = new ArrayList<String>());
		}
		if (!cart.contains(offerId)) {
			cart.add(offerId);
		}
		StringBuilder packages = new StringBuilder("{\"title\":\"套餐,月费,价格\",\"datas\":[");
		for (int i = 0; i < product.packages.length; i++) {
			String[] p = product.packages[i];
			packages.append(i == 0 ? "" : ",").append("{\"display\":\"").append(p[1]).append(',').append(p[2])
					.append(',').append(p[3]).append("元\",\"packageId\":\"").append(p[0])
					.append("\",\"packageName\":\"").append(p[1]).append("\",\"price\":\"").append(p[3]).append("\"}");
		}
		packages.append("]}");
		return "<response><retCode>1</retCode><errMsg></errMsg><cartTemplete>1</cartTemplete><datas><offerName>"
				+ escape(product.name) + "</offerName><iconId>" + product.offerId + "</iconId><iconUri>" + base()
				+ "/img/" + product.offerId + ".png</iconUri><offerNum>" + stock(offerId) + "</offerNum><package>"
				+ escape(packages.toString()) + "</package></datas></response>";
	}

	private String submitOrder(String sessionId, String customerName, String orderDetailJson) {
		List<String> cart = carts.get(sessionId);
		Matcher m = Pattern.compile("\"offerId\":\"(\\w+)\"[^}]*\"count\":(\\d+)").matcher(orderDetailJson);
		Map<String, Integer> items = new LinkedHashMap<String, Integer>();
		while (m.find()) {
			items.put(m.group(1), Integer.parseInt(m.group(2)));
		}
		String problem = null;
		if (items.isEmpty()) {
			problem = "订单中没有商品。";
		}
		for (Map.Entry<String, Integer> item : items.entrySet()) {
			if (cart == null || !cart.contains(item.getKey())) {
				problem = "商品" + item.getKey() + "不在购物车中。";
			} else if (item.getValue() <= 0 || item.getValue() > stock(item.getKey())) {
				problem = "商品" + item.getKey() + "库存不足。";
			}
		}
		if (problem != null) {
			return "<response><retCode>0</retCode><errMsg>" + problem + "</errMsg><tip><display tmpId=\"1\">订单未提交："
					+ problem + "</display></tip></response>";
		}
		String orderNo = "E" + (100000 + ++orders);
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, Integer> item : items.entrySet()) {
			stock.put(item.getKey(), stock(item.getKey()) - item.getValue());
			cart.remove(item.getKey());
			lines.add(item.getKey() + " x " + item.getValue());
		}
		orderItems.put(orderNo, lines);
		return "<response><retCode>1</retCode><errMsg></errMsg><orderId>" + orders + "</orderId><orderNo>" + orderNo
				+ "</orderNo><tip><display tmpId=\"1\">" + escape(customerName) + "，您的订单已提交，订单号" + orderNo
				+ "，我们会尽快为您配送。</display></tip></response>";
	}

	// ------------------------------------------------ tiri, pictures

	/** GET /programd/?ask=...: the reply of the knowledge base, as GBK XML. */
	private void tiri(HttpExchange exchange) throws IOException {
		String ask = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("ask=")) {
				ask = URLDecoder.decode(pair.substring(4), "UTF-8");
			}
		}
		KnowledgeBase.Entry best;
		synchronized (this) {
			best = KnowledgeBase.best(ask);
		}
		String reply = best == null ? KnowledgeBase.DEFAULT_ANSWER : best.answer.replaceAll("<[^>]*>", "");
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><result><errors><code>0</code></errors><reply>"
				+ escape(reply) + "</reply></result>";
		send(exchange, 200, "text/xml;charset=GBK", xml.getBytes("GBK"));
	}

	/** A picture of one plain colour, chosen by its name. */
	private void image(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(5);
		BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 160; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	// ------------------------------------------------ helpers

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(in);
	}

	private static String text(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Runs the server: the first argument is the port, 8095 (the app's default) when none is given. */
	public static void main(String[] args) throws IOException {
		EcsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
		System.out.println("ecs stand-in: ecs.serviceURL=" + server.serviceURL() + " ecs.tiriURL=" + server.tiriURL());
	}
}
