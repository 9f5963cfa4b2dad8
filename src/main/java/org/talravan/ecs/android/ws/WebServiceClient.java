/*
 * Sends a request XML string to a SOAP 1.1 service through one shared client and rewrites the
 * returned XML into markup the app's display code reads. getWebService splices a terminalId
 * element into the request and calls the "dealWith" operation through MyAndroidHttpTransport with
 * a 30-second timeout. A failed call or an unexpected retCode is replaced by a built response with
 * retCode 0 and an error message. The result then passes through a fixed chain of string rewrites,
 * and later stages search for markup that earlier stages produce, so their order matters.
 */
package org.talravan.ecs.android.ws;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.talravan.ecs.android.activity.FlashActivity;
import org.talravan.ecs.android.utils.ConfigUtils;

public class WebServiceClient {
	
	private static final String methodName ="dealWith";
	
	private static final String serviceNameSpace="http://server.mobile.giant.com/";
	
	/**
	 * Copied from ConfigUtils once, when this class is initialized; any later reassignment of
	 * ConfigUtils.serviceURL is not seen here.
	 */
	private static final String serviceURL=ConfigUtils.serviceURL;

	private static WebServiceClient instance = null;

	/**
	 * Creates the client on the first call and returns that stored instance on later calls.
	 */
	public static WebServiceClient getInstance() {
		if (instance == null) {
			instance = new WebServiceClient();
		}
		return instance;
	}

	public String getWebService( String requestXml ) {
		
		// Inserts the terminalId element before the last 10 characters, which is exactly the
		// length of "</request>", so "<request><action>x</action></request>" gets the element just
		// before its closing tag. A request shorter than 10 characters makes substring throw.
		requestXml = requestXml.substring(0, requestXml.length()-10) +"<terminalId>"+FlashActivity.terminalId+"</terminalId>"+requestXml.substring(requestXml.length()-10, requestXml.length());
		Log.e( "requestXml==========:", requestXml );

		String responseXml = "";
		
		SoapObject request = new SoapObject( serviceNameSpace , methodName );
		request.addProperty( "xml" , requestXml );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.bodyOut = request;
		envelope.dotNet = false;
		envelope.setOutputSoapObject( request );
		MyAndroidHttpTransport ht = new MyAndroidHttpTransport( serviceURL , 30000 ); //30s
		try {
			ht.call( "" , envelope );
			// A response that is not a SoapPrimitive throws ClassCastException, which the catch
			// below turns into an error response.
			SoapPrimitive soapObject = ( SoapPrimitive ) envelope.getResponse();
			if ( soapObject != null ) {
				responseXml = soapObject.toString().trim();
				Log.e( "responseXml==========:" , responseXml );
				String retCodeOpen="<retCode>";
				String retCodeClose="</retCode>";
				// If either retCode tag is missing, indexOf returns -1 and substring throws, so
				// that response also ends up in the catch branch.
				String retCode = responseXml.substring( responseXml.indexOf( retCodeOpen )+retCodeOpen.length() , responseXml.indexOf( retCodeClose ) ).trim();   			
    			// Only retCode 0 or 1 passes through unchanged; any other code is replaced by a
    			// generic failure response with retCode 0.
    			if( ! "0".equalsIgnoreCase(retCode ) && ! "1".equalsIgnoreCase(retCode ) ) {
    				String errMsg = "调用接口失败";
    				responseXml = "<response><retCode>0</retCode><errMsg>"+errMsg+"</errMsg></response>";
    			}
			}
		} catch ( Exception e1 ) {
			String error =  e1.getMessage();
			if ( e1.toString().equals( "java.net.SocketTimeoutException" ) ) {
	              String errMsg = "连接超时，请重新发送";
	              String temp="<response><retCode>0</retCode><errMsg>"+errMsg+"</errMsg></response>";
			}
			// The branch is chosen from the exception message: null, or longer than 60 characters,
			// gives the parameter/network message; text containing "timed out" gives the timeout
			// message; anything else gives the connection-failure message. Each branch sets
			// retCode 0.
			if ( error == null ) {
				String errMsg = "参数错误或网络出错，请返回主页设置或重新连接";
				responseXml = "<response><retCode>0</retCode><errMsg>"+errMsg+"</errMsg></response>";
			} else if ( error.contains( "timed out" ) ) {
				String errMsg = "连接超时，请重新发送";
				responseXml = "<response><retCode>0</retCode><errMsg>"+errMsg+"</errMsg></response>";
			} else {
				if ( error.length() > 60 ) {
					String errMsg = "参数错误或网络出错，请返回主页设置或重新连接";
					responseXml = "<response><retCode>0</retCode><errMsg>"+errMsg+"</errMsg></response>";
				} else {
					String temp = "Error: " + error;
					String errMsg = "连接服务器失败，请重新操作。";
					responseXml = "<response><retCode>0</retCode><errMsg>"+errMsg+"</errMsg></response>";
				}
			}

		}
		Log.e( "1111WebServiceClient responseXml:", responseXml );
		
		////giantFont属性调整
		int giantFont_i=0;
		// Strips plain <giantFont> wrappers and keeps their content; 11 and 12 are the lengths of
		// the opening and closing tags. Removing the tags shifts the text left, so the next search
		// restarts at the previous position.
		while(responseXml.indexOf("<giantFont>", giantFont_i)>0){
			String before=responseXml.substring(0, responseXml.indexOf("<giantFont>", giantFont_i)+0);
			int tagIndex=responseXml.indexOf("<giantFont>", giantFont_i)+2;
			String inner=responseXml.substring(responseXml.indexOf("<giantFont>", giantFont_i)+11,responseXml.indexOf("</giantFont>",tagIndex));
			String after=responseXml.substring(responseXml.indexOf("</giantFont>",tagIndex)+12,responseXml.length());
			
			responseXml = before+inner + after;
			giantFont_i = responseXml.indexOf("<giantFont>", giantFont_i)+0;
		}

		giantFont_i=0;
		// Same unwrapping for blue giantFont tags (24 characters long), but the content is
		// rewrapped in a blue font tag.
		while(responseXml.indexOf("<giantFont color=\"blue\">", giantFont_i)>0){
			String before=responseXml.substring(0, responseXml.indexOf("<giantFont color=\"blue\">", giantFont_i)+0);
			int tagIndex=responseXml.indexOf("<giantFont color=\"blue\">", giantFont_i)+2;
			String inner=responseXml.substring(responseXml.indexOf("<giantFont color=\"blue\">", giantFont_i)+24,responseXml.indexOf("</giantFont>",tagIndex));
			String after=responseXml.substring(responseXml.indexOf("</giantFont>",tagIndex)+12,responseXml.length());
			
			responseXml = before+"<font color=\"blue\">"+inner+"</font>" + after;
			giantFont_i = responseXml.indexOf("<giantFont color=\"blue\">", giantFont_i)+0;
		}
		////giantFont属性调整 end
		
		////a 标签转换为可点击的 giantFont 开始
		responseXml = responseXml.replaceAll("<A ", "<a ");
		responseXml = responseXml.replaceAll("</A>", "</a>");
		// Every casing variant of target="_blank" is removed first, so the loop below adds exactly
		// one lowercase copy before each href. Note that " href=" is matched anywhere in the text,
		// not only inside anchors.
		responseXml = responseXml.replaceAll(" target=\"_blank\"", " "); 
		responseXml = responseXml.replaceAll(" Target=\"_blank\"", " ");
		responseXml = responseXml.replaceAll(" TARGET=\"_blank\"", " ");
		responseXml = responseXml.replaceAll(" target=\"_Blank\"", " "); 
		responseXml = responseXml.replaceAll(" Target=\"_Blank\"", " "); 
		responseXml = responseXml.replaceAll(" TARGET=\"_Blank\"", " "); 
		responseXml = responseXml.replaceAll(" target=\"_BLANK\"", " "); 
		responseXml = responseXml.replaceAll(" Target=\"_BLANK\"", " "); 
		responseXml = responseXml.replaceAll(" TARGET=\"_BLANK\"", " "); 

		responseXml = responseXml.replaceAll(" href=", " target=\"_blank\" href=");
		responseXml = responseXml.replaceAll(" Href=", " target=\"_blank\" href=");
		responseXml = responseXml.replaceAll(" HREF=", " target=\"_blank\" href=");

		String a_str_start="(?i)<a ";
		String a_str_end="(?i)</a>";
		String hrefAttr =  "(?i) href=";
		// Every anchor, in any letter case, becomes a clickable blue giantFont. Its href is
		// renamed clickCmd at the next step, and the re-added target attribute stays on the tag.
		responseXml = responseXml.replaceAll(a_str_start,"<giantFont isClick=\"true\" color=\"blue\" size=\"+1\" ");
		responseXml = responseXml.replaceAll(a_str_end,"</giantFont>");

		responseXml = responseXml.replaceAll(hrefAttr," clickCmd=");
		////a 标签转换为可点击的 giantFont 结束
		
		///满意度评价选项标签处理 -开始
		String a_satisfactionOption_start="(?i)<satisfactionOption ";
		String a_satisfactionOption_end="(?i)</satisfactionOption>";
		String optionValueAttr =  "(?i) value=\"";
		// The dddd_aa="111" attribute marks these tags so the loop below can find satisfaction
		// options apart from link-derived giantFont tags. The extra spaces around them are reduced
		// by the later double-space collapse.
		responseXml = responseXml.replaceAll(a_satisfactionOption_start,"   <giantFont isClick=\"true\" dddd_aa=\"111\" color=\"green\" size=\"+1\" ");
		responseXml = responseXml.replaceAll(a_satisfactionOption_end,"</giantFont>  ");

		// Opens a font element inside a display tmpId="1" block; the first option rewritten below
		// closes it by prepending </font>.
		responseXml = responseXml.replaceAll("<satisfaction>", "<satisfaction><display tmpId=\"1\"><big><b><font color=\"#c37d42\">");
		responseXml = responseXml.replaceAll("</satisfaction>", "</b></big></display></satisfaction>");

		try
		{
			
		giantFont_i=0;
		// For each marked option, the opening tag is cut out up to its first '>', and value=" is
		// renamed, so value="3" becomes clickCmd="__satisfactionOption__3". The option is then
		// wrapped in an "ok" or "no" image plus a font tag, depending on whether its label equals
		// the literal checked. The rewritten tag still holds the marker, so adding 30 steps past
		// it to the next option. Any exception stops the loop and keeps the iterations already
		// completed.
		while(responseXml.indexOf("<giantFont isClick=\"true\" dddd_aa=\"111\" color=\"green\"", giantFont_i)>0){
			String before=responseXml.substring(0, responseXml.indexOf("<giantFont isClick=\"true\" dddd_aa=\"111\" color=\"green\"", giantFont_i)+0);
			if (giantFont_i==0)
				before=before+"</font>";
			int tagIndex=responseXml.indexOf("<giantFont isClick=\"true\" dddd_aa=\"111\" color=\"green\"", giantFont_i);
			
			String optionTag=responseXml.substring(responseXml.indexOf("<giantFont isClick=\"true\" dddd_aa=\"111\" color=\"green\"", giantFont_i)+0
					,responseXml.indexOf(">", tagIndex+6)+1);
			optionTag=optionTag.replaceAll(optionValueAttr, " clickCmd=\"__satisfactionOption__");

			String inner=responseXml.substring(responseXml.indexOf(">", tagIndex+6)+1,responseXml.indexOf("</giantFont>",tagIndex));
			String after=responseXml.substring(responseXml.indexOf("</giantFont>",tagIndex)+12,responseXml.length());
			
			if (inner.trim().equals("解决"))
				inner="<img src=\"ok\"/><font color=\"#90c320\">"+optionTag+inner+"</giantFont></font>";
			else
				inner="<img src=\"no\"/><font color=\"#90c320\">"+optionTag+inner+"</giantFont></font>";
			
			responseXml = before+inner + after;
			giantFont_i = responseXml.indexOf("<giantFont isClick=\"true\" dddd_aa=\"111\" color=\"green\"", giantFont_i)+30;
		}		

		}
		catch (Exception e) {
		}
		////满意度评价选项标签处理 -结束
		
		///&lt;处理
		responseXml = responseXml.replaceAll("”","\"");
		// Only the '<' of giantFont opening tags is escaped here. Their '>' is escaped only where
		// the tag ends with isReturn="true" or isReturn="false"; closing tags are escaped
		// completely.
		responseXml = responseXml.replaceAll("<giantFont","&lt;giantFont");
		responseXml = responseXml.replaceAll("isReturn=\"true\">","isReturn=\"true\"&gt;");
		responseXml = responseXml.replaceAll("isReturn=\"false\">","isReturn=\"false\"&gt;");
		responseXml = responseXml.replaceAll("</giantFont>","&lt;/giantFont&gt;");
		
		// The offer-related tags are escaped only for appStart and askReply requests.
		if (requestXml.indexOf("<action>appStart</action>")>0||requestXml.indexOf("<action>askReply</action>")>0){
			responseXml = responseXml.replaceAll("<iconId>","&lt;iconId&gt;");
			responseXml = responseXml.replaceAll("</iconId>","&lt;/iconId&gt;");
			responseXml = responseXml.replaceAll("<iconUri>","&lt;iconUri&gt;");
			responseXml = responseXml.replaceAll("</iconUri>","&lt;/iconUri&gt;");
			responseXml = responseXml.replaceAll("<offerName>","&lt;offerName&gt;");
			responseXml = responseXml.replaceAll("</offerName>","&lt;/offerName&gt;");
			responseXml = responseXml.replaceAll("<marketPrice>","&lt;marketPrice&gt;");
			responseXml = responseXml.replaceAll("</marketPrice>","&lt;/marketPrice&gt;");
			responseXml = responseXml.replaceAll("<offerId>","&lt;offerId&gt;");
			responseXml = responseXml.replaceAll("</offerId>","&lt;/offerId&gt;");
			responseXml = responseXml.replaceAll("<introduce>","&lt;introduce&gt;");
			responseXml = responseXml.replaceAll("</introduce>","&lt;/introduce&gt;");
		}
		
		int package_i=0;
		// Escapes every '<' and '>' between <package> and </package> but keeps those two tags.
		// Adding 3 to the closing tag's index starts the next search past this element.
		while(responseXml.indexOf("<package>", package_i)>0){
			String before=responseXml.substring(0,responseXml.indexOf("<package>", package_i)+9);
			int tagIndex=responseXml.indexOf("<package>", package_i)+9;
			String inner=responseXml.substring(responseXml.indexOf("<package>", package_i)+9,responseXml.indexOf("</package>",tagIndex));
			String after=responseXml.substring(responseXml.indexOf("</package>",tagIndex),responseXml.length());
			
			inner = inner.replaceAll("<", "&lt;");
			inner = inner.replaceAll(">", "&gt;");

			responseXml = before+inner + after;
			package_i = responseXml.indexOf("</package>", package_i)+3;
		}
		// A single pass replaces pairs, so four spaces become two, not one.
		responseXml = responseXml.replaceAll("  ", " ");
		
		int display_tmpId_i=0;
		// For example, "<b>" inside the block ends up as "&amp;lt;b&amp;gt;", and the giantFont
		// text already escaped earlier gets its '&' escaped again.
		while(responseXml.indexOf("<display tmpId=\"1\">", display_tmpId_i)>0){
			// 19 is the length of "<display tmpId=\"1\">". Because & is escaped after < and >, the
			// new &lt;/&gt; become &amp;lt;/&amp;gt;, so the content is double-escaped.
			String before=responseXml.substring(0,responseXml.indexOf("<display tmpId=\"1\">", display_tmpId_i)+19);
			int tagIndex=responseXml.indexOf("<display tmpId=\"1\">", display_tmpId_i)+19;
			String inner=responseXml.substring(responseXml.indexOf("<display tmpId=\"1\">", display_tmpId_i)+19,responseXml.indexOf("</display>",tagIndex));
			String after=responseXml.substring(responseXml.indexOf("</display>",tagIndex),responseXml.length());
			
			inner = inner.replaceAll("<", "&lt;");
			inner = inner.replaceAll(">", "&gt;");
			inner = inner.replaceAll("&", "&amp;");

			responseXml = before+inner + after;
			display_tmpId_i = responseXml.indexOf("</display>", display_tmpId_i)+3;
		}
		
		// For every request that does not begin with the appStart action, retCode 0 is rewritten
		// to 1, including the error responses built above.
		if(requestXml.indexOf("<request><action>appStart</action>")<0){
    		responseXml=responseXml.replaceAll("<retCode>0</retCode>", "<retCode>1</retCode>"); 
		}
		
    	Log.e( "WebServiceClient responseXml end:", responseXml );
    	
	return responseXml;
	}

}
