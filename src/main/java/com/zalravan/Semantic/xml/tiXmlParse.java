/*
 * Parses a GBK-encoded XML reply into a TiriResult using a DOM tree. XmlParse walks the root's
 * child elements and dispatches on their names. An errors element fills the error code and message
 * through ReadErrors, a reply element becomes the reply text, and a func element fills the action,
 * content and arguments through Readfunc. All helpers write into the shared semXRes field, so one
 * instance must not parse two streams at once. Any I/O, XML or number-format failure makes
 * XmlParse return null instead of a partial result.
 */
package com.zalravan.Semantic.xml;

import com.zalravan.Semantic.TiriResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class tiXmlParse {
	/**
	 * Rebuilt at the start of each XmlParse call and then filled by the helper methods.
	 */
	TiriResult semXRes = null;

	public TiriResult XmlParse(InputStream responseStream) {
		boolean result = false;
		semXRes = new TiriResult();
		try {

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			try {
				// Makes the parser reject any document that contains a DOCTYPE declaration; that
				// rejection surfaces as a SAXException and a null result.
				docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not support this feature
			}

			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();

			 // Because the parser gets a character stream, the body is always decoded as GBK,
			 // whatever encoding the XML declares.
			 InputStreamReader ir = new InputStreamReader(responseStream,"gbk");
			 InputSource is = new InputSource(ir);
			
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

							// Names match case-insensitively, so "Reply" and "REPLY" are treated
							// alike; unknown elements are skipped.
							if (name.compareToIgnoreCase("errors") == 0) {
								ReadErrors(node);
							} else if (name.compareToIgnoreCase("reply") == 0) {
								// Only the first child's text is read; an empty reply element
								// leaves tsReply unset.
								if (node.getFirstChild() != null) {
									semXRes.tsReply =SubEnter( node.getFirstChild()
											.getNodeValue());
								}
								
							} else if (name.compareToIgnoreCase("func") == 0) {
								
								Readfunc(node);
							}
						}
						
						 if(node == firstNode.getLastChild() ){
							 
							 break;
						 }

					}

					// Set only after the walk completes, so an exception thrown by a helper
					// mid-walk still yields null.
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

		if (result == false) {
			semXRes = null;

		}

		return semXRes;
	}

	private void ReadErrors(Node errnode) {

		NodeList ErrorNodes = errnode.getChildNodes();

		if (ErrorNodes == null) {
			return;
		}

		int nodes = ErrorNodes.getLength();

		if (nodes > 0) {

			for (Node node = ErrorNodes.item(0); node != null; node = node
					.getNextSibling()) {

				String name = null;
				String value = null;
				
				 if(node.getNodeType() == Node.ELEMENT_NODE){
					 name=node.getNodeName();
					 
					 if(node.getFirstChild() == null)
					 {
						 // continue still moves to the next sibling through the loop update, so an
						 // empty element is simply skipped.
						 continue;
					 }
					 value =node.getFirstChild().getNodeValue();
					 
								 
					 if(name.compareToIgnoreCase("code")== 0){
						 
						 // Whitespace is trimmed first, so " 3 " parses to 3, while "abc" throws
						 // and turns the whole parse into null.
						 semXRes.tErrorID = Integer.parseInt(value.trim());
						 // A code of 0 ends the scan at once, so a description that follows it is
						 // never read.
						 if(semXRes.tErrorID == 0){
							 return;
						 }
						 
					 }else if(name.compareToIgnoreCase("description")==0){
						 
						 semXRes.tsErrorMsg = SubEnter(value);
						 
					 }
					 
				 }
				if( node == errnode.getLastChild()){
					break;
				}
			}
		}

	}
	
	private void Readfunc(Node funcNode){

		NodeList funNodes = funcNode.getChildNodes();

		if(funNodes == null){
			return;
		}
		
			int nodes = funNodes.getLength();

			if (nodes > 0) {

				for (Node node = funNodes.item(0); node != null; node = node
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
						 
						
						 if(name.compareToIgnoreCase("action")== 0){
							 
							 semXRes.tsCall = value.trim();
						
						 }else if(name.compareToIgnoreCase("content")==0){
							 
							 semXRes.tsContent = SubEnter(value);
							 
						 }else if(name.compareToIgnoreCase("item1")==0){
							// item1, item2 and item3 are appended in document order, not by their
							// number, so an item2 that comes before item1 is stored first.
							semXRes.AddArg(SubEnter(value));
						}else if(name.compareToIgnoreCase("item2")==0){
							semXRes.AddArg(SubEnter(value));
						}else if(name.compareToIgnoreCase("item3")==0){
							semXRes.AddArg(SubEnter(value));
						}
						 
					 }
					
					 if(node == funcNode.getLastChild() ){
						 break;
					 }
				}
			}
		
	}
	
	/**
	 * Removes every newline and then trims, so " a\nb \n" becomes "ab".
	 */
	private String SubEnter(String strChar){
		return strChar.replaceAll("\n", "").trim();
	}

}
