/*
 * Parses an XML reply into an intermediate xiaoResult and then maps it onto a TiriResult. XmlParse
 * walks the root's child elements and reads Type, Content, Call, Plugin and Record into semXRes,
 * using readCall and readPlugin for the two nodes. ChangeToTi then picks either the plugin or the
 * call node as the command source, translates its name with ChangeToCmd, and spreads any extra
 * command value and the arguments over tsContent and the argument list. Parsing state lives in the
 * semXRes field, so one instance should handle one stream at a time. Any I/O, XML or number-format
 * failure yields null.
 */
package com.zalravan.Semantic.xml;

import com.zalravan.Semantic.TiriResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class xiaoXmlParseHandler {

	/**
	 * Replaced on every XmlParse call and set to null when parsing fails.
	 */
	public xiaoResult semXRes = null;
	public HashMap<String,String> vCallList = new HashMap<String,String>();
	

	public TiriResult XmlParse(InputStream is) {
		boolean result = false;
		semXRes = new xiaoResult();

		try {

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			try {
				// As in tiXmlParse, a document with a DOCTYPE fails with a SAXException, and the
				// method returns null.
				docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not support this feature
			}

			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();

			// The parser gets raw bytes, so it takes the encoding from the document's own XML
			// declaration and defaults to UTF-8.
			Element root = docBuilder.parse(is).getDocumentElement();

			NodeList childNodes = root.getChildNodes();

			if (childNodes != null) {

				int nodes = childNodes.getLength();
				if (nodes > 0) {
					Node firstNode = childNodes.item(0);

					for (Node node = childNodes.item(0); node != null; node = node
							.getNextSibling()) {

						if (node.getNodeType() == Node.ELEMENT_NODE) {
							String name = node.getNodeName();

							if (name.compareToIgnoreCase("Type") == 0) {

								// A non-numeric Type such as "x" throws NumberFormatException, and
								// the method returns null.
								semXRes.type = Integer.parseInt(node
										.getTextContent().trim());

							} else if (name.compareToIgnoreCase("Content") == 0) {
								semXRes.mContent =replaceServiceName(node
										.getTextContent());
							} else if (name.compareToIgnoreCase("Call") == 0) {

								// A second Call or Plugin element replaces the node read from the
								// first one.
								readCall(node);

							} else if (name.compareToIgnoreCase("Plugin") == 0) {

								readPlugin(node);

							} else if (name.compareToIgnoreCase("Record") == 0) {
								// Only the element's presence matters; its content is ignored.
								semXRes.bNextRecord = true;
							}

						}

						if (node == firstNode.getLastChild()) {

							break;
						}

					}

					result = true;
				}

			}

		} catch (IOException e) {
			System.out.println("IOException " + e.toString());
			result = false;
		} catch (SAXException e) {
			System.out.println("SAXException " + e.toString());
			result = false;
		} catch (ParserConfigurationException e) {
			System.out.println("ParserConfigurationException " + e.toString());
			result = false;
		} catch (NumberFormatException e) {
			System.out.println("NumberFormatException " + e.toString());
			result = false;
		}

		TiriResult tResult = null;

		if (result == false) {
			semXRes = null;
		} else {

			// Reached only after a complete walk, so the mapping never sees a partly filled
			// holder.
			tResult = ChangeToTi(semXRes);

		}

		return tResult;
	}
	
	private TiriResult ChangeToTi(xiaoResult semXRes){
		TiriResult tResult = new TiriResult() ;
		tResult.tType = semXRes.type;
		tResult.tsReply = semXRes.mContent;

		tResult.bNextRecord = semXRes.bNextRecord;
		
		 // "NULL" stays as the command when neither node applies, for example in a reply with only
		 // Type and Content.
		 tResult.tsCall = "NULL";
		
		// 1: use the Call node, 2: use the Plugin node
		int icall = 0;
		// The plugin wins when its name is non-empty. A plugin with an empty or missing name falls
		// back to the call node, because getAttribute returns "" for an absent attribute.
		if(semXRes.plugin == null){
			if(semXRes.call != null){
				icall = 1;
			}

		}else{
			if(semXRes.plugin.getCmd() == null || semXRes.plugin.getCmd().length() == 0){
				if(semXRes.call != null){
					icall = 1;
				}

			}else{
				icall = 2;
			}
		}

		if(icall == 1){

			ArrayList<String> listCall = ChangeToCmd(semXRes.call.getCallCmd());
			
			// ChangeToCmd always returns at least one element, so get(0) is always valid.
			tResult.tsCall = listCall.get(0);
			if(listCall.size() > 1){
				tResult.tsContent = listCall.get(1);
			}

			int iSize = semXRes.call.getArgs().size();
			for(int i = 0; i < iSize; i++){
	
				// The first argument fills tsContent only when ChangeToCmd gave no second value.
				// Call "weather" with args "A" and "B" gives tsCall "Weather", tsContent "A" and
				// args ["B"]. "volumnup" with arg "5" gives tsCall "Setting", tsContent "volumnup"
				// and args ["5"].
				if(i==0 && tResult.tsContent == null){
					tResult.tsContent = semXRes.call.getArgs().get(i);
				}else{
					tResult.AddArg(semXRes.call.getArgs().get(i));
				}
				
			}
			
			return tResult;
		}

		if(icall == 2){
			ArrayList<String> listCall = ChangeToCmd(semXRes.plugin.getCmd());
			tResult.tsCall = listCall.get(0);
			if(listCall.size() > 1){
				tResult.tsContent = listCall.get(1);
			}

			// Plugin args may be null, unlike call args, so this guard is needed.
			int iSize = semXRes.plugin.getArgs() == null ? 0 : semXRes.plugin.getArgs().size();

			for(int i = 0; i < iSize; i++){
	
				if(i==0 && tResult.tsContent == null){
					tResult.tsContent = semXRes.plugin.getArgs().get(i);
				}else{
					tResult.AddArg(semXRes.plugin.getArgs().get(i));
				}
				
			}
	
		}
		
		return tResult;
	}
	
	/**
	 * Maps a service command name, case-insensitively, to a local command plus an optional second
	 * value. Unknown names pass through unchanged as a single element, so "Foo" stays "Foo".
	 */
	private ArrayList<String> ChangeToCmd(String strCmd){
		ArrayList<String> strCall = new ArrayList<String>();
		if(strCmd.compareToIgnoreCase("weather") == 0){
			strCall.add("Weather");
		}else if( strCmd.compareToIgnoreCase("remind") == 0){
			strCall.add("Schedule");
		}else if( strCmd.compareToIgnoreCase("contacts") == 0){
			strCall.add("Contacts");
		}else if(strCmd.compareToIgnoreCase("phone") == 0){
			strCall.add("PhoneCall");
		} else if(strCmd.compareToIgnoreCase("map") == 0){
			// Map and music both become OpenProgram; they differ only in a fixed second value,
			// which ChangeToTi puts into tsContent.
			strCall.add("OpenProgram");
			strCall.add( "\ufffd\ufffd\u037c");
		}else if(strCmd.compareToIgnoreCase("browser") == 0){
			strCall.add("OpenWeb");
		}else if(strCmd.compareToIgnoreCase("volumnup") == 0){
			strCall.add("Setting");
			strCall.add("volumnup");
		}else if(strCmd.compareToIgnoreCase("volumndown") == 0){
			strCall.add("Setting");
			strCall.add("volumndown");
		}else if(strCmd.compareToIgnoreCase("wifion") == 0){
			strCall.add("Enable");
			strCall.add("wifi");
		}else if(strCmd.compareToIgnoreCase("wifioff") == 0){
			strCall.add("Disable");
			strCall.add("wifi");
		}else if(strCmd.compareToIgnoreCase("sendback") == 0){
			strCall.add("sendback");
		}else if(strCmd.compareToIgnoreCase("music") == 0){
			strCall.add("OpenProgram");
			strCall.add("\ufffd\ufffd\ufffd\ufffd");
		}else if(strCmd.compareToIgnoreCase("sms") == 0){
			strCall.add("SMS");
		}else{
			strCall.add(strCmd);
		}
	
		return strCall;
	}

	/**
	 * Takes the call name from the name attribute and collects the text of Arg children in
	 * document order; other children are ignored.
	 */
	private void readCall(Node CallNode){{

		semXRes.CreateCall();

		semXRes.call.setCallCmd(((Element) CallNode).getAttribute("name"));

		NodeList callChildNodes = CallNode.getChildNodes();

		if(callChildNodes == null){
			return;
		}
		
			int nodes = callChildNodes.getLength();

			if (nodes > 0) {

				for (Node node = callChildNodes.item(0); node != null; node = node
						.getNextSibling()) {

					String name = null;
					String value = null;
					
					 if(node.getNodeType() == Node.ELEMENT_NODE){
						 name=node.getNodeName();
						 
						 if(node.getFirstChild() == null)
						 {
							 continue;
						 }
						 value =node.getFirstChild().getNodeValue();
						 
						 // An Arg whose first child has no node value, such as a nested element,
						 // is skipped.
						 if(name.compareToIgnoreCase("Arg")== 0 && value != null){
							 semXRes.call.addArg(value);
						 }

					 }
					
					 if(node == CallNode.getLastChild()){
						 break;
					 }
				}
			}
		}
	}
	
	// replaces mentions of the service's own name in the reply text
	private String replaceServiceName(String strContent){

		String replacement = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		// Longer spellings are replaced before the bare "xiao"; if "xiao" went first, "xiaoi"
		// would become the replacement followed by a stray "i".
		String strR = strContent.replace("xiaoi", replacement);
		strR = strR.replace("xiao i", replacement);
		strR = strR.replace("xiao  i", replacement);
		strR = strR.replace("xiao", replacement);
		strR = strR.replace("\u0421i", replacement);
		strR = strR.replace("\u0421 i", replacement);
		strR = strR.replace("\u0421  i", replacement);
		strR = strR.replace("\u0421\ufffd\ufffd", replacement);
		strR = strR.replace("\u0421\ufffd\ufffd", replacement);
		strR = strR.replace("\u0421\ufffd\ufffd", replacement);
		strR = strR.replace("\u0421\ufffd\ufffd", replacement);
		
		return strR;
		
	}
	

	/**
	 * Works like readCall but also stores the id attribute; here an Arg value is added even when
	 * it is null, unlike in readCall.
	 */
	private void readPlugin(Node PluginNode){{

		semXRes.CreatePlugin();

		semXRes.plugin.setCmd(((Element) PluginNode).getAttribute("name"));
		semXRes.plugin.setId(((Element) PluginNode).getAttribute("id"));

		NodeList pluginChildNodes = PluginNode.getChildNodes();

		if(pluginChildNodes == null){
			return;
		}
		
			int nodes = pluginChildNodes.getLength();

			if (nodes > 0) {

				for (Node node = pluginChildNodes.item(0); node != null; node = node
						.getNextSibling()) {

					String name = null;
					String value = null;
					
					 if(node.getNodeType() == Node.ELEMENT_NODE){
						 name=node.getNodeName();
						 
						 if(node.getFirstChild() == null)
						 {
							 continue;
						 }
						 value =node.getFirstChild().getNodeValue();
						 
						 if(name.compareToIgnoreCase("Arg")== 0){
							 semXRes.plugin.addArg(value);
						 }

					 }
					
					 if(node == PluginNode.getLastChild()){
						 break;
					 }
				}
			}
		}
	}
}
