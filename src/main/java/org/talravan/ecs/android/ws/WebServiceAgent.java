/*
 * Turns each service call into a hand-built XML request string and sends it through the
 * WebServiceClient singleton. Each reply string goes to the matching XmlToDto parser, and that
 * parser builds the response object. These call methods share static state. They read
 * ConfigUtils.userPhoneNo, askReply reads and then clears ConfigUtils.newSpeechContent, and
 * promotion sends nothing and wraps whatever XmlToDto.marketingMap holds. Most call methods catch
 * every exception and return null, so callers must check for it. sendRequest is a separate path:
 * it form-POSTs a raw payload with a static Apache HttpClient, and getProxy chooses a carrier
 * proxy for it.
 */
package org.talravan.ecs.android.ws;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.talravan.ecs.android.utils.ConfigUtils;
import org.talravan.ecs.android.ws.dto.AddToCartRequest;
import org.talravan.ecs.android.ws.dto.AddToCartResponse;
import org.talravan.ecs.android.ws.dto.AppStartRequest;
import org.talravan.ecs.android.ws.dto.AppStartResponse;
import org.talravan.ecs.android.ws.dto.AskReplyRequest;
import org.talravan.ecs.android.ws.dto.AskReplyResponse;
import org.talravan.ecs.android.ws.dto.GetImgsRequest;
import org.talravan.ecs.android.ws.dto.GetImgsResponse;
import org.talravan.ecs.android.ws.dto.InputAssociateRequest;
import org.talravan.ecs.android.ws.dto.InputAssociateResponse;
import org.talravan.ecs.android.ws.dto.Marketing;
import org.talravan.ecs.android.ws.dto.PromotionRequest;
import org.talravan.ecs.android.ws.dto.PromotionResponse;
import org.talravan.ecs.android.ws.dto.SubmitOrderRequest;
import org.talravan.ecs.android.ws.dto.SubmitOrderResponse;
import org.talravan.ecs.android.ws.dto.SuggestRequest;
import org.talravan.ecs.android.ws.dto.SuggestResponse;

/**
 *  系统的外部接口 与对应接口的消息体
 */

public class WebServiceAgent  {
	 	
		private static final String CONSUMER_KEY = ConfigUtils.CONSUMER_KEY;
		private static final String CONSUMER_SECRET = ConfigUtils.CONSUMER_SECRET;
		/**
		 * The static client is shared by every instance and created on the first sendRequest.
		 * Later calls reuse it, and each call overwrites its default-proxy parameter.
		 */
		static DefaultHttpClient androidHttpClient = null;
		File file = null;
		private String  redirectUriSina =  ConfigUtils.redirectUriSina;   

		/**
		 * appStart接口调用
		 */
		public AppStartResponse appStart(AppStartRequest appStartRequest) {
			// The response stays null if building, sending or parsing throws, because the empty
			// catch below swallows the exception.
			AppStartResponse appStartResponse = null;
			try {
				// 拼写xml内容
				String requestXml = "<request>"
						+ "<action>appStart</action>"
						+ "<usePhoneNo>" + ConfigUtils.userPhoneNo + "</usePhoneNo>"
						+ "<usePhoneModel>" + appStartRequest.getUsePhoneModel() + "</usePhoneModel>"
						+ "<userLocation>" + appStartRequest.getUserLocation() + "</userLocation>"
						+ "</request>";
				WebServiceClient webServiceClient = WebServiceClient.getInstance();
				String responseXml = webServiceClient.getWebService(requestXml);
				XmlToDto xmlToDto = new XmlToDto();
				appStartResponse = xmlToDto.appStartXmlToDto(responseXml);
			} catch (Exception e) {
			}

			return appStartResponse;
		}

		/**
		 * askReply接口调用
		 */
		public AskReplyResponse askReply(AskReplyRequest askReplyRequest) {
			AskReplyResponse askReplyResponse = null;
			try {
				String newSpeechFlag = "1";
				// inputType is "2" when the question equals the text stored in
				// ConfigUtils.newSpeechContent, and "1" otherwise. For example, a stored "hello"
				// and a question "hello" send 2, and a question "hi" sends 1.
				if(ConfigUtils.newSpeechContent.equals(askReplyRequest.getQuestion()))
				{
					newSpeechFlag = "2";
				}
				// The stored text is cleared after the comparison. A later question with the same
				// text then goes out as "1", unless other code stores newSpeechContent again
				// first.
				ConfigUtils.newSpeechContent = "";
				// 拼写xml内容
				String requestXml = "<request>"
						+ "<action>askReply</action>"
						+ "<sessionId>" + askReplyRequest.getSessionId() + "</sessionId>"
						+ "<phoneNo>" + ConfigUtils.userPhoneNo + "</phoneNo>"
						+ "<usePhoneNo>" + ConfigUtils.userPhoneNo + "</usePhoneNo>"
						+ "<usePhoneModel>" + askReplyRequest.getUsePhoneModel() + "</usePhoneModel>"
						+ "<userLocation>" + askReplyRequest.getUserLocation() + "</userLocation>"
						+ "<command>" + askReplyRequest.getCommand() + "</command>"
						+ "<inputType>" + newSpeechFlag + "</inputType>"
						+ "<question>" + escapeXml(askReplyRequest.getQuestion()) + "</question>"
						+ "<answerModel>" 
						+ "<answerModelType>" + askReplyRequest.getAnswerModel().getAnswerModelType() + "</answerModelType>"
						+ "<answerNum>" + askReplyRequest.getAnswerModel().getAnswerNum() + "</answerNum>"
						+ "<displayThreshold>" + askReplyRequest.getAnswerModel().getDisplayThreshold() + "</displayThreshold>"
						+ "</answerModel>"
						+ "</request>";
				WebServiceClient webServiceClient = WebServiceClient.getInstance();
				String responseXml = webServiceClient.getWebService(requestXml);
				XmlToDto xmlToDto = new XmlToDto();
				askReplyResponse = xmlToDto.askReplyXmlToDto(responseXml,askReplyRequest.getSessionId());
				
				// The parsed return code is replaced with "9" only when the configured phone
				// number is blank or whitespace and the question is exactly this fixed string.
				// Otherwise the server's code is kept.
				if (ConfigUtils.userPhoneNo.trim().equals("")&&askReplyRequest.getQuestion().equals("11223344556612")) {
					askReplyResponse.setRetCode("9");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return askReplyResponse;
		}

		/**
		 * satisfactionReply接口调用
		 */
		public AskReplyResponse satisfactionReply(AskReplyRequest askReplyRequest) {
			// This builds the same XML as askReply plus a chatId element, but it sends no
			// inputType and leaves ConfigUtils.newSpeechContent untouched.
			AskReplyResponse askReplyResponse = null;
			try {
				// 拼写xml内容
				String requestXml = "<request>"
						+ "<action>satisfactionReply</action>"
						+ "<sessionId>" + askReplyRequest.getSessionId() + "</sessionId>"
						+ "<chatId>" + askReplyRequest.getChatId() + "</chatId>"
						+ "<phoneNo>" + ConfigUtils.userPhoneNo + "</phoneNo>"
						+ "<usePhoneNo>" + ConfigUtils.userPhoneNo + "</usePhoneNo>"
						+ "<usePhoneModel>" + askReplyRequest.getUsePhoneModel() + "</usePhoneModel>"
						+ "<userLocation>" + askReplyRequest.getUserLocation() + "</userLocation>"
						+ "<command>" + askReplyRequest.getCommand() + "</command>"
						+ "<question>" + escapeXml(askReplyRequest.getQuestion()) + "</question>"
						+ "<answerModel>" 
						+ "<answerModelType>" + askReplyRequest.getAnswerModel().getAnswerModelType() + "</answerModelType>"
						+ "<answerNum>" + askReplyRequest.getAnswerModel().getAnswerNum() + "</answerNum>"
						+ "<displayThreshold>" + askReplyRequest.getAnswerModel().getDisplayThreshold() + "</displayThreshold>"
						+ "</answerModel>"
						+ "</request>";
				WebServiceClient webServiceClient = WebServiceClient.getInstance();
				String responseXml = webServiceClient.getWebService(requestXml);
				XmlToDto xmlToDto = new XmlToDto();
				askReplyResponse = xmlToDto.askReplyXmlToDto(responseXml,askReplyRequest.getSessionId());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return askReplyResponse;
		}

		/**
		 * inputAssociate接口调用
		 */
		public InputAssociateResponse inputAssociate(InputAssociateRequest inputAssociateRequest) {
			// The user's partial input is escaped before it is sent. Any failure returns null
			// silently, with no stack trace.
			InputAssociateResponse inputAssociateResponse = null;
			try {
				// 拼写xml内容
				String requestXml = "<request>"
						+ "<action>inputAssociate</action>"
						+ "<sessionId>" + inputAssociateRequest.getSessionId() + "</sessionId>"
						+ "<usePhoneNo>" + ConfigUtils.userPhoneNo + "</usePhoneNo>"
						+ "<usePhoneModel>" + inputAssociateRequest.getUsePhoneModel() + "</usePhoneModel>"
						+ "<input>" + escapeXml(inputAssociateRequest.getInput()) + "</input>"
 						+ "</request>";
				WebServiceClient webServiceClient = WebServiceClient.getInstance();
				String responseXml = webServiceClient.getWebService(requestXml);
				XmlToDto xmlToDto = new XmlToDto();
				inputAssociateResponse = xmlToDto.inputAssociateXmlToDto(responseXml);
			} catch (Exception ex) {
			}

			return inputAssociateResponse;
		}
		/**
		 * getImgs接口调用
		 */
		public GetImgsResponse getImgs(GetImgsRequest getImgsRequest) {
			// The action element sent is getImg. Failures are printed and logged, and then null is
			// returned.
			GetImgsResponse getImgsResponse = null;
			try {
				// 拼写xml内容
				String requestXml = "<request>"
						+ "<action>getImg</action>"
						+ "<sessionId>" + getImgsRequest.getSessionId() + "</sessionId>"
						+ "<iconId>" + getImgsRequest.getIconId() + "</iconId>"
 						+ "</request>";
				WebServiceClient webServiceClient = WebServiceClient.getInstance();
				String responseXml = webServiceClient.getWebService(requestXml);
				XmlToDto xmlToDto = new XmlToDto();
				getImgsResponse = xmlToDto.getImgsXmlToDto(responseXml);
			} catch (Exception ex) {
				ex.printStackTrace();
				// The log tag is the literal text "ex.getMessage()". String.valueOf turns a null
				// message into "null", so Log.e still gets a string.
				Log.e("ex.getMessage()", String.valueOf(ex.getMessage()));
			}

			return getImgsResponse;
		}
		/**
		 *  客户吐槽接口调用
		 */
		public SuggestResponse suggestSubmit(SuggestRequest suggestRequest) {
			// Sends the suggestion text as a feedBack action. Exceptions are swallowed without
			// logging and give a null result.
			SuggestResponse suggestResponse = null;
			try {
				String requestXml = "<request>" 
						+ "<action>feedBack</action>"
						+ "<sessionId>" + suggestRequest.getSessionId()+ "</sessionId>"
						+ "<suggestion>" + escapeXml(suggestRequest.getSuggest()) + "</suggestion>"
						+ "</request>";
				WebServiceClient webServiceClient = WebServiceClient.getInstance();
				String responseXml = webServiceClient.getWebService(requestXml);
				XmlToDto xmlToDto = new XmlToDto();
				suggestResponse = xmlToDto.suggestSubmitXmlToDto(responseXml);
			} catch (Exception ex) {
			}

			return suggestResponse;
		}
		
		/** 
		 * 客户推荐商品 加入购物车接口调用
		 */
		public AddToCartResponse addToCart(AddToCartRequest addToCartRequest) {
			// Sends only the session id and offer id. A failure prints the stack trace and returns
			// null.
			AddToCartResponse addToCartResponse = null;
			try {
				String requestXml = "<request>" 
						+ "<action>addToCart</action>"
						+ "<sessionId>" + addToCartRequest.getSessionId()+ "</sessionId>"
						+ "<offerId>" + addToCartRequest.getOfferId() + "</offerId>"
						+ "</request>";
				WebServiceClient webServiceClient = WebServiceClient.getInstance();
				String responseXml = webServiceClient.getWebService(requestXml);
				XmlToDto xmlToDto = new XmlToDto();
				addToCartResponse = xmlToDto.addToCartXmlToDto(responseXml);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return addToCartResponse;
		}
		
		public SubmitOrderResponse submitOrder(SubmitOrderRequest submitOrderRequest) {
			// Each customer field and the order JSON pass through escapeXml, so an address
			// containing "&" is sent as "&amp;". The sessionId is inserted as it is.
			SubmitOrderResponse submitOrderResponse = null;
			try {
				String requestXml = "<request>" 
						+ "<action>submitOrder</action>"
						+ "<sessionId>" + submitOrderRequest.getSessionId()+ "</sessionId>"
						+ "<customerName>" + escapeXml(submitOrderRequest.getCustomerName())+ "</customerName>"
						+ "<mobilePhone>" + escapeXml(submitOrderRequest.getMobilePhone())+ "</mobilePhone>" 
						+ "<telephone>" + escapeXml(submitOrderRequest.getTelePhone())+ "</telephone>"
						+ "<identityCard>" + escapeXml(submitOrderRequest.getIdentityCard())+ "</identityCard>"
						+ "<address>" + escapeXml(submitOrderRequest.getAddress())+ "</address>"
						+ "<orderDetailJson>" + escapeXml(submitOrderRequest.getOrderDetailJson())+ "</orderDetailJson>"
						+ "</request>";
				WebServiceClient webServiceClient = WebServiceClient.getInstance();
				String responseXml = webServiceClient.getWebService(requestXml);
				XmlToDto xmlToDto = new XmlToDto();
				submitOrderResponse = xmlToDto.submitOrderXmlToDto(responseXml);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return submitOrderResponse;
		}
		 
		/**
		 * 推介接口 promotion，返回已缓存的营销信息
		 */
		public PromotionResponse promotion(PromotionRequest promotionRequest) {
			 // No request is sent and promotionRequest is not read. The response is built locally
			 // with retCode "1", an empty errMsg and the cached marketing entries.
			 PromotionResponse promotionResponse = new PromotionResponse ();
			 promotionResponse.setRetCode("1");
			 promotionResponse.setErrMsg("");
			 ArrayList<Marketing> myMarketings= new ArrayList<Marketing>();
			 // Each map value is cast to Marketing, and this method has no catch, so any other
			 // value type throws to the caller. The list follows the map's iteration order.
			 Map<String,Object> map = XmlToDto.marketingMap;
			 Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
	  	      while (iter.hasNext()) {
	  	            Map.Entry<String, Object> entry = iter.next();
	  	            entry.getKey();
	  	            Marketing val = (Marketing) entry.getValue();
	  	            myMarketings.add(val);
	  	      }
	  	    promotionResponse.setMarketingList(myMarketings);
	    	    
			 return promotionResponse;
		}
	 
		public String Share2weibo(final Context content, final String info_content,
				final String picPath) {
			return "" ;
		}

		public String qqShare2weibo(final String info_content,final String picPath) {
			String result = "" ;
			 
			return result;
		}
		
		public String sinaShare2weibo(Context content, String info_content,
				String picPath) {
			return "新浪微博分享微博成功。" ;
		}
		
		private void persistTenOauth(Context content) 
		{ 
		}
		
		/**
		 * String.valueOf turns a null argument into the text "null". Only &, < and > are replaced,
		 * so "a<b & c" becomes "a&lt;b &amp; c" and every other character is copied unchanged.
		 */
		private static String escapeXml(Object value) {
			String text = String.valueOf(value);
			StringBuilder sb = new StringBuilder(text.length());
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c);
				}
			}
			return sb.toString();
		}
		
		public boolean isOauchTen(Context content) 
		{  
			return true ; 
		}
		
		
		public  String sendRequest(String strReqData, String strUrl,Context context) {
			// The whole payload travels as one form field named requestData, URL-encoded as UTF-8
			// further down.
			ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair p = new BasicNameValuePair("requestData",
					strReqData);
			pairs.add(p);
			String strResponse; // 响应的数据

			try {
				Log.d("dest url : " ,strUrl );
				URL url = new URL(strUrl);
				// 请求服务器
				long startMillis = System.currentTimeMillis();
				if (androidHttpClient == null)
					androidHttpClient = new DefaultHttpClient();

				HttpParams httpParams = androidHttpClient.getParams();
				// The parameter is set on every call because the client is shared. A call made off
				// mobile data gets a null proxy rather than inheriting one chosen for an earlier
				// request.
				HttpHost proxy = getProxy(context);
				httpParams.setParameter("http.route.default-proxy", proxy);
				
				String protocol = url.getProtocol();
				// An explicit port in the URL is used; otherwise the port comes from the scheme,
				// 80 or 443.
				int port = 80;
				if (protocol.equalsIgnoreCase("https")) {
					port = 443;
				}
				if (url.getPort() != -1) {
					port = url.getPort();
				}
				
				HttpHost target = new HttpHost(url.getHost(), port,
						protocol);

				HttpPost httpost = new HttpPost(strUrl);
				UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs,
						"utf-8");
				httpost.setEntity(p_entity);

				HttpResponse response = androidHttpClient.execute(target,
						httpost);
				// The body is read as text whatever the HTTP status code is, so an error page
				// comes back like a normal reply.
				strResponse = EntityUtils.toString(response.getEntity());

				long endMillis = System.currentTimeMillis();
				// The elapsed milliseconds are divided by 1000.0 and cast to float, so 1500 ms
				// becomes "1.5". The returned string then ends with " cost : 1.5", and callers
				// must allow for that suffix after the body.
				String elapsed = String
						.valueOf((float) ((endMillis - startMillis) / 1000.0));
				Log.e(" cost : ",elapsed+"(s)");
				strResponse += " cost : " + elapsed;
			} catch (Exception e) {
				e.printStackTrace();
				strResponse = e.toString();
				strResponse += "\n" + e.getLocalizedMessage();
				strResponse += "\n" + e.getCause();
			}
			return strResponse;
		}
		
		/**
		 * Uses the Context to reach ConnectivityManager. The system default proxy is returned only
		 * when the active network is available and is mobile data. Wi-Fi, no network, or a null
		 * default host all give null, which means a direct connection.
		 */
		public  HttpHost getProxy(Context context) {
			HttpHost proxy = null;
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()
					&& ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				String proxyHost = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();
				if (proxyHost != null) {
					proxy = new HttpHost(proxyHost, port);
				}
			}
			return proxy;
		}
}
