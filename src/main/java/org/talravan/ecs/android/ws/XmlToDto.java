/*
 * Turns XML reply strings into response DTOs, each public method creating its own XmlPullParser
 * and stepping through events until END_DOCUMENT. Nullable locals mark the element currently open:
 * a START_TAG creates an object, later START_TAGs fill it while it is non-null, and in the
 * list-building methods the matching END_TAG attaches it to its parent and sets it back to null.
 * Display bodies read with nextText are further unescaped; in appStartXmlToDto and
 * askReplyXmlToDto they are also stripped of giantFont markup and, for template "2", cut into a
 * Product. Parsed Marketing objects are also stored in the static marketingMap. Exceptions are
 * printed and the partly filled DTO is returned.
 */
package org.talravan.ecs.android.ws;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.talravan.ecs.android.ws.dto.AddToCartResponse;
import org.talravan.ecs.android.ws.dto.Answer;
import org.talravan.ecs.android.ws.dto.AppStartResponse;
import org.talravan.ecs.android.ws.dto.AskReplyResponse;
import org.talravan.ecs.android.ws.dto.DisplayContent;
import org.talravan.ecs.android.ws.dto.Faq;
import org.talravan.ecs.android.ws.dto.GetImgsResponse;
import org.talravan.ecs.android.ws.dto.Image;
import org.talravan.ecs.android.ws.dto.InputAssociateResponse;
import org.talravan.ecs.android.ws.dto.Marketing;
import org.talravan.ecs.android.ws.dto.Product;
import org.talravan.ecs.android.ws.dto.Qa;
import org.talravan.ecs.android.ws.dto.Relateqa;
import org.talravan.ecs.android.ws.dto.SubmitOrderResponse;
import org.talravan.ecs.android.ws.dto.SuggestResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlToDto {
    /**
     * Marketing lookup keyed by marketingId, filled by appStartXmlToDto and askReplyXmlToDto each
     * time a marketing end tag is reached. Because it is static, it collects entries across every
     * call and every instance. A later marketing with the same id replaces the earlier entry, and
     * nothing in this class removes entries.
     */
    public static Map<String, Object> marketingMap = new HashMap<String, Object>();
    public static Integer imageCount = 0;

    /**
     * Builds an AppStartResponse. retCode, errMsg and sessionId are taken wherever they appear.
     * Each faq inside faqs becomes a Faq, and each marketing inside marketings becomes a Marketing
     * with a parsed DisplayContent. The object is returned even when parsing fails part way,
     * holding whatever was set before the exception. A null response makes the StringReader
     * constructor throw, so an empty response object comes back.
     */
    @SuppressWarnings({ "unchecked", "rawtypes", "static-access" })
    public AppStartResponse appStartXmlToDto(String response) {
        AppStartResponse appStartResponse = new AppStartResponse();

        // faqList and faq double as position markers. faqList is non-null only between the faqs
        // start and end tags, and faq only inside one faq element. The START_TAG branches test
        // them to decide which object a child tag belongs to.
        ArrayList<Faq> faqList = null;
        Faq faq = null;

        ArrayList<Marketing> marketingList = null;
        Marketing marketing = null;

        try {
            // Each call gets a fresh parser, so parser state is never shared between calls; only
            // marketingMap carries data from one call to the next.
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(response));
            int parserEvent = parser.getEventType();

            // nextText leaves the parser on the END_TAG of the element it read, and the next() at
            // the bottom of this loop moves past that tag. END_TAG events for leaf elements read
            // this way therefore never reach the switch. Only container elements such as faqs,
            // faq, marketings and marketing are seen closing.
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                // 判断是否文档头
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // The retCode, errMsg and sessionId tests come before the list branches, so
                    // these names are captured at any depth, even inside a faq or a marketing
                    // element.
                    if ("retCode".equals(parser.getName())) {
                        appStartResponse.setRetCode(parser.nextText());
                    } else if ("errMsg".equals(parser.getName())) {
                        appStartResponse.setErrMsg(parser.nextText());
                    } else if ("sessionId".equals(parser.getName())) {
                        appStartResponse.setSessionId(parser.nextText());
                    } else if ("faqs".equals(parser.getName())) {
                        faqList = new ArrayList();
                    } else if (faqList != null) {
                        if ("faq".equals(parser.getName())) {
                            faq = new Faq();
                        } else if (faq != null) {
                            if ("faqId".equals(parser.getName())) {
                                faq.setFaqId(parser.nextText());
                            } else if ("iconName".equals(parser.getName())) {
                                faq.setIconName(parser.nextText());
                            } else if ("question".equals(parser.getName())) {
                                faq.setQuestion(parser.nextText());
                            }
                        }
                    } else if ("marketings".equals(parser.getName())) {
                        marketingList = new ArrayList();
                    } else if (marketingList != null) {
                        if ("marketing".equals(parser.getName())) {
                            marketing = new Marketing();
                        } else if (marketing != null) {
                            if ("marketingId".equals(parser.getName())) {
                                marketing.setMarketingId(parser.nextText());
                            } else if ("title".equals(parser.getName())) {
                                marketing.setTitle(parser.nextText());
                            } else if ("display".equals(parser.getName())) {
                                DisplayContent marketingDC = new DisplayContent();
                                // getAttributeValue(0) takes the first attribute whatever its
                                // name, so tmpId depends on the display element carrying its
                                // template id first. A display with no attributes throws
                                // IndexOutOfBoundsException, which ends the whole parse through
                                // the outer catch.
                                String tmpId = parser.getAttributeValue(0);
                                marketingDC.setTmpId(tmpId);
                                // nextText requires the display element to hold only text, so any
                                // markup in it has to arrive escaped. The parser has already
                                // resolved the document's own entity references in the string it
                                // returns, so the replacements below remove a further level of
                                // escaping.
                                String requiredData = parser.nextText();

                                // &lt; and &gt; are replaced before &amp;, so a double-escaped
                                // sequence survives one level only. For example "&amp;lt;" becomes
                                // "&lt;", not "<". The patterns are regular expressions, but none
                                // of these contain metacharacters.
                                requiredData = requiredData.replaceAll("&lt;", "<");
                                requiredData = requiredData.replaceAll("&gt;", ">");
                                requiredData = requiredData.replaceAll("&amp;", "&");
                                // Each pass removes the first isReturn="true" (15 characters,
                                // hence the + 15) and inserts "<br>" before the nearest
                                // "<giantFont" that precedes it. For example, A<giantFont
                                // isReturn="true">B becomes A<br><giantFont >B, and the space
                                // before the attribute stays. The inserted <br> cannot form a new
                                // match, so the loop ends. If no "<giantFont" precedes the
                                // attribute, lastIndexOf returns -1, substring throws and parsing
                                // stops in the catch.
                                while (requiredData.indexOf("isReturn=\"true\"") >= 0) {
                                    String firstStr = requiredData.substring(0,
                                            requiredData.indexOf("isReturn=\"true\""));
                                    String lastStr = requiredData.substring(
                                            requiredData.indexOf("isReturn=\"true\"") + 15,
                                            requiredData.length());

                                    // lastIndexOf searches only the text before the attribute, so
                                    // the <br> lands before the giantFont tag that carries the
                                    // attribute, not before an earlier giantFont element.
                                    firstStr = firstStr.substring(0,
                                            firstStr.lastIndexOf("<giantFont")) + "<br>"
                                            + firstStr.substring(firstStr.lastIndexOf("<giantFont"),
                                                    firstStr.length());
                                    requiredData = firstStr + lastStr;
                                }
                                // Each pass removes the first bare <giantFont> opening tag (11
                                // characters) and the first </giantFont> after it (12 characters),
                                // keeping the text between them. For x<giantFont>big</giantFont>y
                                // the result is xbigy. Only the exact tag with no attributes or
                                // spaces matches, so an opening tag such as <giantFont > produced
                                // by the loop above stays in the text. A bare opening tag with no
                                // closing tag after it makes substring throw.
                                while (requiredData.indexOf("<giantFont>") >= 0) {
                                    String firstStr = requiredData.substring(0,
                                            requiredData.indexOf("<giantFont>"));
                                    String secondStr = requiredData.substring(
                                            requiredData.indexOf("<giantFont>") + 11,
                                            requiredData.length());
                                    // The search runs on secondStr, which starts after the opening
                                    // tag, so it finds the closing tag that follows this opening
                                    // tag rather than any earlier one in the text.
                                    String midStr = secondStr.substring(0,
                                            secondStr.indexOf("</giantFont>"));
                                    String lastStr = secondStr.substring(
                                            secondStr.indexOf("</giantFont>") + 12,
                                            secondStr.length());

                                    requiredData = firstStr + midStr + lastStr;
                                }
                                // Template "1" keeps the cleaned text as the display string, and
                                // template "2" parses it into a Product. Any other id leaves only
                                // tmpId set on the DisplayContent.
                                if (tmpId.equals("1")) {
                                    marketingDC.setDisplay(requiredData);
                                } else if (tmpId.equals("2")) {
                                    Product p = new Product();
                                    // Each Product field is the text between the first occurrence
                                    // of its opening tag and the first occurrence of its closing
                                    // tag. The offsets are the opening tag lengths: <iconId> 8,
                                    // <iconUri> 9, <offerName> 11, <offerId> 9, <marketPrice> 13.
                                    // A missing tag makes indexOf return -1, substring throws, and
                                    // the response is returned without this marketing or anything
                                    // after it.
                                    p.setIconId(requiredData.substring(
                                            requiredData.indexOf("<iconId>") + 8,
                                            requiredData.indexOf("</iconId>")));
                                    p.setPhoneIcon(requiredData.substring(
                                            requiredData.indexOf("<iconUri>") + 9,
                                            requiredData.indexOf("</iconUri>")));
                                    p.setOfferName(requiredData.substring(
                                            requiredData.indexOf("<offerName>") + 11,
                                            requiredData.indexOf("</offerName>")));
                                    p.setOfferNo(requiredData.substring(
                                            requiredData.indexOf("<offerId>") + 9,
                                            requiredData.indexOf("</offerId>")));
                                    p.setMarketPrice(requiredData.substring(
                                            requiredData.indexOf("<marketPrice>") + 13,
                                            requiredData.indexOf("</marketPrice>")));
                                    // The introduce text, found after the 11-character <introduce>
                                    // tag, is wrapped in its own DisplayContent fixed to template
                                    // "1". It is cut from the already cleaned text, so the
                                    // giantFont rewriting above has been applied to it as well.
                                    DisplayContent pIntroduce = new DisplayContent();
                                    pIntroduce.setTmpId("1");
                                    String tmpDisplay = requiredData.substring(
                                            requiredData.indexOf("<introduce>") + 11,
                                            requiredData.indexOf("</introduce>"));
                                    pIntroduce.setDisplay(tmpDisplay);
                                    p.setIntroduce(pIntroduce);

                                    marketingDC.setProduct(p);
                                }

                                // The DisplayContent is attached as soon as the display tag has
                                // been read, before the marketing end tag is reached.
                                marketing.setDisplayContent(marketingDC);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // faqList is set back to null after it is handed over, so later tags no longer
                    // fall into the faq branch. A second faqs element would start a new list and
                    // pass that one to setFaqList as well.
                    if ("faqs".equals(parser.getName())) {
                        appStartResponse.setFaqList(faqList);
                        faqList = null;
                    } else if ("faq".equals(parser.getName())) {
                        // faqList is null outside faqs, so a faq end tag there throws
                        // NullPointerException and ends the parse.
                        faqList.add(faq);
                        faq = null;
                    } else if ("marketings".equals(parser.getName())) {
                        appStartResponse.setMarketingList(marketingList);
                        marketingList = null;
                    } else if ("marketing".equals(parser.getName())) {
                        marketingList.add(marketing);
                        // Registration happens on the end tag, so marketingId and display have
                        // already been read by then. The map is reached through the static field
                        // even though this refers to an instance.
                        this.marketingMap.put(marketing.getMarketingId(), marketing);
                        marketing = null;
                    }
                    break;
                }
                parserEvent = parser.next();
            }
        } catch (Exception ex) {
            // Callers get no exception, only a response whose fields stop at the point of failure.
            ex.printStackTrace();
        }
        return appStartResponse;
    }

    // 问题问答
    @SuppressWarnings({ "unchecked", "rawtypes", "static-access" })
    public AskReplyResponse askReplyXmlToDto(String response, String sessionId) {
        // Builds an AskReplyResponse. retCode, errMsg and chatId are read at any depth. The reply
        // yields one Answer holding hasAnswer, a qa with its own nested answer display, a relateQa
        // list of Relateqa entries, and default and satisfaction display contents, followed by a
        // marketings list. The tag name answer is used both for the outer element and for the one
        // nested in qa, and the three boolean flags below tell the two apart.
        AskReplyResponse askReplyResponse = new AskReplyResponse();

        Answer answer = null;
        // dialogue is shared. It first holds the display of the answer nested in qa and later the
        // display of each relateQa question, so those two must not be open at the same time.
        DisplayContent dialogue = null;

        DisplayContent dfContent = null;
        DisplayContent satContent = null;

        Qa qa = null;
        ArrayList<Relateqa> relateqaList = null;
        Relateqa relateQa = null;

        ArrayList<Marketing> marketingList = null;
        Marketing marketing = null;

        // answerOpened is set by the first answer start tag and never cleared, so only that tag
        // creates an Answer. qaAnswerOpened and qaAnswerClosed record that the answer nested in qa
        // has started and then ended. Together they decide which answer end tag is which. None of
        // the three is reset during a call.
        boolean answerOpened = false;
        boolean qaAnswerOpened = false;
        boolean qaAnswerClosed = false;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(response));
            int parserEvent = parser.getEventType();

            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                // 判断是否文档头
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("retCode".equals(parser.getName())) {
                        askReplyResponse.setRetCode(parser.nextText());
                    } else if ("errMsg".equals(parser.getName())) {
                        askReplyResponse.setErrMsg(parser.nextText());
                    } else if ("chatId".equals(parser.getName())) {
                        askReplyResponse.setChatId(parser.nextText());
                    } else if ((answerOpened == false) && ("answer".equals(parser.getName()))) {
                        answer = new Answer();
                        answerOpened = true;
                    } else if (answer != null) {
                        if ("hasAnswer".equals(parser.getName())) {
                            answer.setHasAnswer(parser.nextText());
                        } else if ("qa".equals(parser.getName())) {
                            qa = new Qa();
                        } else if (qa != null) {
                            if ("qaId".equals(parser.getName())) {
                                qa.setQaId(parser.nextText());
                            } else if ("question".equals(parser.getName())) {
                                // This question is a leaf read by nextText, which consumes its end
                                // tag. The END_TAG handler for question, which works on relateQa,
                                // is therefore not triggered by it.
                                qa.setQuestion(parser.nextText());
                            } else if (((answerOpened == true) && (qaAnswerOpened == false))
                                    && ("answer".equals(parser.getName()))) {
                                // Reached only for the answer nested inside qa, because the outer
                                // answer has already set answerOpened. The display that follows is
                                // kept in dialogue until this inner answer closes.
                                qaAnswerOpened = true;

                                dialogue = new DisplayContent();
                            } else if ((dialogue != null) && ("display".equals(parser.getName()))) {
                                // Same handling as the marketing display in appStartXmlToDto. The
                                // result goes into dialogue, which becomes the qa's answer when
                                // the inner answer end tag arrives.
                                String tmpId = parser.getAttributeValue(0);
                                dialogue.setTmpId(tmpId);
                                String requiredData = parser.nextText();

                                // The three replacements and two rewrite loops appear at every
                                // display site in this method and in appStartXmlToDto. A change to
                                // the cleaning rules has to be made at each site to keep them
                                // giving the same text.
                                requiredData = requiredData.replaceAll("&lt;", "<");
                                requiredData = requiredData.replaceAll("&gt;", ">");
                                requiredData = requiredData.replaceAll("&amp;", "&");
                                // With two flagged elements the loop runs twice. X<giantFont
                                // isReturn="true">a</giantFont>Y<giantFont
                                // isReturn="true">b</giantFont> first becomes X<br><giantFont
                                // >a</giantFont>Y<giantFont isReturn="true">b</giantFont>. It then
                                // becomes X<br><giantFont >a</giantFont>Y<br><giantFont
                                // >b</giantFont>. "</giantFont" never matches "<giantFont",
                                // because its "<" is followed by "/".
                                while (requiredData.indexOf("isReturn=\"true\"") >= 0) {
                                    String firstStr = requiredData.substring(0,
                                            requiredData.indexOf("isReturn=\"true\""));
                                    String lastStr = requiredData.substring(
                                            requiredData.indexOf("isReturn=\"true\"") + 15,
                                            requiredData.length());

                                    firstStr = firstStr.substring(0,
                                            firstStr.lastIndexOf("<giantFont")) + "<br>"
                                            + firstStr.substring(firstStr.lastIndexOf("<giantFont"),
                                                    firstStr.length());
                                    requiredData = firstStr + lastStr;
                                }
                                // Several bare pairs take one pass each.
                                // <giantFont>1</giantFont>+<giantFont>2</giantFont> first becomes
                                // 1+<giantFont>2</giantFont> and then 1+2.
                                while (requiredData.indexOf("<giantFont>") >= 0) {
                                    String firstStr = requiredData.substring(0,
                                            requiredData.indexOf("<giantFont>"));
                                    String secondStr = requiredData.substring(
                                            requiredData.indexOf("<giantFont>") + 11,
                                            requiredData.length());
                                    String midStr = secondStr.substring(0,
                                            secondStr.indexOf("</giantFont>"));
                                    String lastStr = secondStr.substring(
                                            secondStr.indexOf("</giantFont>") + 12,
                                            secondStr.length());

                                    requiredData = firstStr + midStr + lastStr;
                                }
                                if (tmpId.equals("1")) {
                                    dialogue.setDisplay(requiredData);
                                } else if (tmpId.equals("2")) {
                                    // As in appStartXmlToDto, each field comes from the first
                                    // occurrence of its tag pair in the cleaned text. marketPrice
                                    // is passed on as the raw substring, with no number parsing
                                    // here.
                                    Product p = new Product();
                                    p.setIconId(requiredData.substring(
                                            requiredData.indexOf("<iconId>") + 8,
                                            requiredData.indexOf("</iconId>")));
                                    p.setPhoneIcon(requiredData.substring(
                                            requiredData.indexOf("<iconUri>") + 9,
                                            requiredData.indexOf("</iconUri>")));
                                    p.setOfferName(requiredData.substring(
                                            requiredData.indexOf("<offerName>") + 11,
                                            requiredData.indexOf("</offerName>")));
                                    p.setOfferNo(requiredData.substring(
                                            requiredData.indexOf("<offerId>") + 9,
                                            requiredData.indexOf("</offerId>")));
                                    p.setMarketPrice(requiredData.substring(
                                            requiredData.indexOf("<marketPrice>") + 13,
                                            requiredData.indexOf("</marketPrice>")));
                                    DisplayContent pIntroduce = new DisplayContent();
                                    pIntroduce.setTmpId("1");
                                    String tmpDisplay = requiredData.substring(
                                            requiredData.indexOf("<introduce>") + 11,
                                            requiredData.indexOf("</introduce>"));
                                    pIntroduce.setDisplay(tmpDisplay);
                                    p.setIntroduce(pIntroduce);

                                    dialogue.setProduct(p);
                                }
                            }
                        } else if ("relateQa".equals(parser.getName())) {
                            // A relateQa start tag only creates the list. Entries are added when
                            // each question container closes.
                            relateqaList = new ArrayList();
                        } else if (relateqaList != null) {
                            if ("question".equals(parser.getName())) {
                                // Here question is a container with a display child rather than a
                                // leaf, so its end tag does reach the END_TAG switch, where the
                                // entry is completed and added. Every entry gets the fixed qaId
                                // string set below, not a value read from the reply.
                                relateQa = new Relateqa();
                                // 添加关联问题qaId
                                relateQa.setQaId("101");

                                // A new dialogue is created per question, reusing the variable
                                // that held the qa answer. That earlier object is already stored
                                // in qa, and dialogue was set to null on the inner answer end tag.
                                dialogue = new DisplayContent();
                            } else if ((relateQa != null) && (dialogue != null)
                                    && ("display".equals(parser.getName()))) {
                                // Filled only while both relateQa and dialogue exist, that is,
                                // between a question start tag and its end tag. A display
                                // elsewhere inside relateQa is ignored.
                                String tmpId = parser.getAttributeValue(0);
                                dialogue.setTmpId(tmpId);
                                String requiredData = parser.nextText();

                                requiredData = requiredData.replaceAll("&lt;", "<");
                                requiredData = requiredData.replaceAll("&gt;", ">");
                                requiredData = requiredData.replaceAll("&amp;", "&");
                                while (requiredData.indexOf("isReturn=\"true\"") >= 0) {
                                    String firstStr = requiredData.substring(0,
                                            requiredData.indexOf("isReturn=\"true\""));
                                    String lastStr = requiredData.substring(
                                            requiredData.indexOf("isReturn=\"true\"") + 15,
                                            requiredData.length());

                                    firstStr = firstStr.substring(0,
                                            firstStr.lastIndexOf("<giantFont")) + "<br>"
                                            + firstStr.substring(firstStr.lastIndexOf("<giantFont"),
                                                    firstStr.length());
                                    requiredData = firstStr + lastStr;
                                }
                                while (requiredData.indexOf("<giantFont>") >= 0) {
                                    String firstStr = requiredData.substring(0,
                                            requiredData.indexOf("<giantFont>"));
                                    String secondStr = requiredData.substring(
                                            requiredData.indexOf("<giantFont>") + 11,
                                            requiredData.length());
                                    String midStr = secondStr.substring(0,
                                            secondStr.indexOf("</giantFont>"));
                                    String lastStr = secondStr.substring(
                                            secondStr.indexOf("</giantFont>") + 12,
                                            secondStr.length());

                                    requiredData = firstStr + midStr + lastStr;
                                }
                                if (tmpId.equals("1")) {
                                    dialogue.setDisplay(requiredData);
                                } else if (tmpId.equals("2")) {
                                    Product p = new Product();
                                    p.setIconId(requiredData.substring(
                                            requiredData.indexOf("<iconId>") + 8,
                                            requiredData.indexOf("</iconId>")));
                                    p.setPhoneIcon(requiredData.substring(
                                            requiredData.indexOf("<iconUri>") + 9,
                                            requiredData.indexOf("</iconUri>")));
                                    p.setOfferName(requiredData.substring(
                                            requiredData.indexOf("<offerName>") + 11,
                                            requiredData.indexOf("</offerName>")));
                                    p.setOfferNo(requiredData.substring(
                                            requiredData.indexOf("<offerId>") + 9,
                                            requiredData.indexOf("</offerId>")));
                                    p.setMarketPrice(requiredData.substring(
                                            requiredData.indexOf("<marketPrice>") + 13,
                                            requiredData.indexOf("</marketPrice>")));
                                    DisplayContent pIntroduce = new DisplayContent();
                                    pIntroduce.setTmpId("1");
                                    String tmpDisplay = requiredData.substring(
                                            requiredData.indexOf("<introduce>") + 11,
                                            requiredData.indexOf("</introduce>"));
                                    pIntroduce.setDisplay(tmpDisplay);
                                    p.setIntroduce(pIntroduce);

                                    dialogue.setProduct(p);
                                }
                            }
                        } else if ("default".equals(parser.getName())) {
                            // default gets a DisplayContent of its own, filled by its display
                            // child and attached to the Answer on the default end tag. dfContent
                            // is tested before the satisfaction tag, so satisfaction is recognised
                            // only after default has closed.
                            dfContent = new DisplayContent();
                        } else if (dfContent != null) {
                            if ("display".equals(parser.getName())) {
                                // Same template rules as the other display sites. The result goes
                                // to dfContent rather than to dialogue, so this display never
                                // interferes with the qa or relateQa contents.
                                String tmpId = parser.getAttributeValue(0);
                                dfContent.setTmpId(tmpId);
                                String requiredData = parser.nextText();

                                requiredData = requiredData.replaceAll("&lt;", "<");
                                requiredData = requiredData.replaceAll("&gt;", ">");
                                requiredData = requiredData.replaceAll("&amp;", "&");
                                while (requiredData.indexOf("isReturn=\"true\"") >= 0) {
                                    String firstStr = requiredData.substring(0,
                                            requiredData.indexOf("isReturn=\"true\""));
                                    String lastStr = requiredData.substring(
                                            requiredData.indexOf("isReturn=\"true\"") + 15,
                                            requiredData.length());

                                    firstStr = firstStr.substring(0,
                                            firstStr.lastIndexOf("<giantFont")) + "<br>"
                                            + firstStr.substring(firstStr.lastIndexOf("<giantFont"),
                                                    firstStr.length());
                                    requiredData = firstStr + lastStr;
                                }
                                while (requiredData.indexOf("<giantFont>") >= 0) {
                                    String firstStr = requiredData.substring(0,
                                            requiredData.indexOf("<giantFont>"));
                                    String secondStr = requiredData.substring(
                                            requiredData.indexOf("<giantFont>") + 11,
                                            requiredData.length());
                                    String midStr = secondStr.substring(0,
                                            secondStr.indexOf("</giantFont>"));
                                    String lastStr = secondStr.substring(
                                            secondStr.indexOf("</giantFont>") + 12,
                                            secondStr.length());

                                    requiredData = firstStr + midStr + lastStr;
                                }
                                if (tmpId.equals("1")) {
                                    dfContent.setDisplay(requiredData);
                                } else if (tmpId.equals("2")) {
                                    Product p = new Product();
                                    p.setIconId(requiredData.substring(
                                            requiredData.indexOf("<iconId>") + 8,
                                            requiredData.indexOf("</iconId>")));
                                    p.setPhoneIcon(requiredData.substring(
                                            requiredData.indexOf("<iconUri>") + 9,
                                            requiredData.indexOf("</iconUri>")));
                                    p.setOfferName(requiredData.substring(
                                            requiredData.indexOf("<offerName>") + 11,
                                            requiredData.indexOf("</offerName>")));
                                    p.setOfferNo(requiredData.substring(
                                            requiredData.indexOf("<offerId>") + 9,
                                            requiredData.indexOf("</offerId>")));
                                    p.setMarketPrice(requiredData.substring(
                                            requiredData.indexOf("<marketPrice>") + 13,
                                            requiredData.indexOf("</marketPrice>")));
                                    DisplayContent pIntroduce = new DisplayContent();
                                    pIntroduce.setTmpId("1");
                                    String tmpDisplay = requiredData.substring(
                                            requiredData.indexOf("<introduce>") + 11,
                                            requiredData.indexOf("</introduce>"));
                                    pIntroduce.setDisplay(tmpDisplay);
                                    p.setIntroduce(pIntroduce);

                                    dfContent.setProduct(p);
                                }
                            }
                        } else if ("satisfaction".equals(parser.getName())) {
                            // satContent's display is matched in a single condition, so any other
                            // child of satisfaction is ignored. This is the last test in the
                            // chain, so a tag matching nothing above is dropped.
                            satContent = new DisplayContent();
                        } else if ((satContent != null) && ("display".equals(parser.getName()))) {
                            String tmpId = parser.getAttributeValue(0);
                            satContent.setTmpId(tmpId);
                            String requiredData = parser.nextText();

                            requiredData = requiredData.replaceAll("&lt;", "<");
                            requiredData = requiredData.replaceAll("&gt;", ">");
                            requiredData = requiredData.replaceAll("&amp;", "&");
                            while (requiredData.indexOf("isReturn=\"true\"") >= 0) {
                                String firstStr = requiredData.substring(0,
                                        requiredData.indexOf("isReturn=\"true\""));
                                String lastStr = requiredData.substring(
                                        requiredData.indexOf("isReturn=\"true\"") + 15,
                                        requiredData.length());

                                firstStr = firstStr.substring(0,
                                        firstStr.lastIndexOf("<giantFont")) + "<br>"
                                        + firstStr.substring(firstStr.lastIndexOf("<giantFont"),
                                                firstStr.length());
                                requiredData = firstStr + lastStr;
                            }
                            while (requiredData.indexOf("<giantFont>") >= 0) {
                                String firstStr = requiredData.substring(0,
                                        requiredData.indexOf("<giantFont>"));
                                String secondStr = requiredData.substring(
                                        requiredData.indexOf("<giantFont>") + 11,
                                        requiredData.length());
                                String midStr = secondStr.substring(0,
                                        secondStr.indexOf("</giantFont>"));
                                String lastStr = secondStr.substring(
                                        secondStr.indexOf("</giantFont>") + 12, secondStr.length());

                                requiredData = firstStr + midStr + lastStr;
                            }
                            if (tmpId.equals("1")) {
                                satContent.setDisplay(requiredData);
                            } else if (tmpId.equals("2")) {
                                Product p = new Product();
                                p.setIconId(requiredData.substring(
                                        requiredData.indexOf("<iconId>") + 8,
                                        requiredData.indexOf("</iconId>")));
                                p.setPhoneIcon(requiredData.substring(
                                        requiredData.indexOf("<iconUri>") + 9,
                                        requiredData.indexOf("</iconUri>")));
                                p.setOfferName(requiredData.substring(
                                        requiredData.indexOf("<offerName>") + 11,
                                        requiredData.indexOf("</offerName>")));
                                p.setOfferNo(requiredData.substring(
                                        requiredData.indexOf("<offerId>") + 9,
                                        requiredData.indexOf("</offerId>")));
                                p.setMarketPrice(requiredData.substring(
                                        requiredData.indexOf("<marketPrice>") + 13,
                                        requiredData.indexOf("</marketPrice>")));
                                DisplayContent pIntroduce = new DisplayContent();
                                pIntroduce.setTmpId("1");
                                String tmpDisplay = requiredData.substring(
                                        requiredData.indexOf("<introduce>") + 11,
                                        requiredData.indexOf("</introduce>"));
                                pIntroduce.setDisplay(tmpDisplay);

                                p.setIntroduce(pIntroduce);
                                satContent.setProduct(p);
                            }
                        }
                    } else if ("marketings".equals(parser.getName())) {
                        // Marketing parsing matches appStartXmlToDto. Each marketing is added to
                        // the list and registered in marketingMap on its end tag.
                        marketingList = new ArrayList();
                    } else if (marketingList != null) {
                        if ("marketing".equals(parser.getName())) {
                            marketing = new Marketing();
                        } else if (marketing != null) {
                            if ("marketingId".equals(parser.getName())) {
                                marketing.setMarketingId(parser.nextText());
                            } else if ("title".equals(parser.getName())) {
                                marketing.setTitle(parser.nextText());
                            } else if ("display".equals(parser.getName())) {
                                DisplayContent marketingDC = new DisplayContent();
                                String tmpId = parser.getAttributeValue(0);
                                marketingDC.setTmpId(tmpId);
                                String requiredData = parser.nextText();

                                requiredData = requiredData.replaceAll("&lt;", "<");
                                requiredData = requiredData.replaceAll("&gt;", ">");
                                requiredData = requiredData.replaceAll("&amp;", "&");
                                while (requiredData.indexOf("isReturn=\"true\"") >= 0) {
                                    String firstStr = requiredData.substring(0,
                                            requiredData.indexOf("isReturn=\"true\""));
                                    String lastStr = requiredData.substring(
                                            requiredData.indexOf("isReturn=\"true\"") + 15,
                                            requiredData.length());

                                    firstStr = firstStr.substring(0,
                                            firstStr.lastIndexOf("<giantFont")) + "<br>"
                                            + firstStr.substring(
                                                    firstStr.lastIndexOf("<giantFont"),
                                                    firstStr.length());
                                    requiredData = firstStr + lastStr;
                                }
                                while (requiredData.indexOf("<giantFont>") >= 0) {
                                    String firstStr = requiredData.substring(0,
                                            requiredData.indexOf("<giantFont>"));
                                    String secondStr = requiredData.substring(
                                            requiredData.indexOf("<giantFont>") + 11,
                                            requiredData.length());
                                    String midStr = secondStr.substring(0,
                                            secondStr.indexOf("</giantFont>"));
                                    String lastStr = secondStr.substring(
                                            secondStr.indexOf("</giantFont>") + 12,
                                            secondStr.length());

                                    requiredData = firstStr + midStr + lastStr;
                                }
                                if (tmpId.equals("1")) {
                                    marketingDC.setDisplay(requiredData);
                                } else if (tmpId.equals("2")) {
                                    Product p = new Product();
                                    p.setIconId(requiredData.substring(
                                            requiredData.indexOf("<iconId>") + 8,
                                            requiredData.indexOf("</iconId>")));
                                    p.setPhoneIcon(requiredData.substring(
                                            requiredData.indexOf("<iconUri>") + 9,
                                            requiredData.indexOf("</iconUri>")));
                                    p.setOfferName(requiredData.substring(
                                            requiredData.indexOf("<offerName>") + 11,
                                            requiredData.indexOf("</offerName>")));
                                    p.setOfferNo(requiredData.substring(
                                            requiredData.indexOf("<offerId>") + 9,
                                            requiredData.indexOf("</offerId>")));
                                    p.setMarketPrice(requiredData.substring(
                                            requiredData.indexOf("<marketPrice>") + 13,
                                            requiredData.indexOf("</marketPrice>")));
                                    DisplayContent pIntroduce = new DisplayContent();
                                    pIntroduce.setTmpId("1");
                                    String tmpDisplay = requiredData.substring(
                                            requiredData.indexOf("<introduce>") + 11,
                                            requiredData.indexOf("</introduce>"));
                                    pIntroduce.setDisplay(tmpDisplay);
                                    p.setIntroduce(pIntroduce);

                                    marketingDC.setProduct(p);
                                }

                                marketing.setDisplayContent(marketingDC);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The order of these END_TAG tests matters. The first covers the outer answer
                    // closing, either after the nested answer has closed or when no nested answer
                    // was opened. The third covers the nested answer closing. With qaAnswerOpened
                    // true and qaAnswerClosed false, an answer end tag fails the first test and
                    // reaches the third, which sets qaAnswerClosed. The following outer answer end
                    // then passes the first test.
                    if (((qaAnswerClosed == true) && (qaAnswerOpened == true) && ("answer".equals(parser.getName())))
                            || ((qaAnswerOpened == false) && ("answer".equals(parser.getName())))) {
                        askReplyResponse.setAnswer(answer);
                        answer = null;
                    } else if ("qa".equals(parser.getName())) {
                        // qa end tags are expected inside the outer answer, where answer is still
                        // non-null. A qa element after answer has closed would throw
                        // NullPointerException and end the parse.
                        answer.setQa(qa);
                        qa = null;
                    } else if ((qaAnswerClosed == false) && (qaAnswerOpened == true) && ("answer".equals(parser.getName()))) {
                        qa.setAnswer(dialogue);
                        dialogue = null;
                        qaAnswerClosed = true;
                    } else if ("relateQa".equals(parser.getName())) {
                        answer.setRelateqaList(relateqaList);
                        relateqaList = null;
                    } else if ("question".equals(parser.getName())) {
                        // Completes one related question. dialogue becomes its question content,
                        // the entry joins relateqaList, and both markers are cleared for the next
                        // question. Leaf question elements read by nextText never get here.
                        relateQa.setQuestion(dialogue);
                        dialogue = null;
                        relateqaList.add(relateQa);
                        relateQa = null;
                    } else if ("default".equals(parser.getName())) {
                        // default and satisfaction are attached straight to answer, so they have
                        // to lie inside the outer answer element, before its end tag sets answer
                        // to null.
                        answer.setDefaultContent(dfContent);
                        dfContent = null;
                    } else if ("satisfaction".equals(parser.getName())) {
                        answer.setSatisfactionContent(satContent);
                        satContent = null;
                    } else if ("marketings".equals(parser.getName())) {
                        askReplyResponse.setMarketingList(marketingList);
                        marketingList = null;
                    } else if ("marketing".equals(parser.getName())) {
                        // Same registration as in appStartXmlToDto. A marketing id seen in replies
                        // from both methods keeps whichever object was parsed last.
                        marketingList.add(marketing);
                        marketingMap.put(marketing.getMarketingId(), marketing);
                        marketing = null;
                    }
                    break;
                }
                parserEvent = parser.next();
            }
        } catch (Exception e) {
            // Exceptions are printed, including those from a missing tag inside a template "2"
            // display, and the partly filled response is returned.
            e.printStackTrace();
        }
        return askReplyResponse;
    }

    // 获取图片列表
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public GetImgsResponse getImgsXmlToDto(String response) {
        // Builds a GetImgsResponse from a picture list. Each picture inside pictures becomes an
        // Image holding pictureUrl and pictureDesc, and the list is handed over when pictures
        // closes.
        GetImgsResponse getImgsResponse = new GetImgsResponse();

        // imageList is not set back to null on the pictures end tag, so picture tags that come
        // later are still parsed into it.
        ArrayList<Image> imageList = null;
        Image image = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(response));
            int parserEvent = parser.getEventType();
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("retCode".equals(parser.getName())) {
                        getImgsResponse.setRetCode(parser.nextText());
                    } else if ("errMsg".equals(parser.getName())) {
                        getImgsResponse.setErrMsg(parser.nextText());
                    } else if ("pictures".equals(parser.getName())) {
                        imageList = new ArrayList();
                    } else if (imageList != null) {
                        if ("picture".equals(parser.getName())) {
                            image = new Image();
                        } else if (image != null) {
                            if ("pictureUrl".equals(parser.getName())) {
                                image.setImgUrl(parser.nextText());
                            } else if ("pictureDesc".equals(parser.getName())) {
                                image.setImgDesc(parser.nextText());
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("picture".equals(parser.getName())) {
                        // A picture end tag outside pictures finds imageList null and throws
                        // NullPointerException, ending the parse.
                        imageList.add(image);
                        image = null;
                    } else if ("pictures".equals(parser.getName())) {
                        // If pictures never closes, setImageList is not called and the parsed
                        // images are not in the response.
                        getImgsResponse.setImageList(imageList);
                    }
                    break;
                }
                parserEvent = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getImgsResponse;
    }

    // 前缀联想
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public InputAssociateResponse inputAssociateXmlToDto(String response) {
        // Builds an InputAssociateResponse. Each title inside associates is read as a string and
        // appended to a list, which is handed over on the associates end tag.
        InputAssociateResponse inputAssociateResponse = new InputAssociateResponse();

        ArrayList<String> associatesList = null;
        String associate = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(response));
            int parserEvent = parser.getEventType();
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("retCode".equals(parser.getName())) {
                        inputAssociateResponse.setRetCode(parser.nextText());
                    } else if ("errMsg".equals(parser.getName())) {
                        inputAssociateResponse.setErrMsg(parser.nextText());
                    } else if ("associates".equals(parser.getName())) {
                        associatesList = new ArrayList();
                    } else if ((associatesList != null) && ("title".equals(parser.getName()))) {
                        associate = parser.nextText();
                        associatesList.add(associate);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("associates".equals(parser.getName())) {
                        inputAssociateResponse.setAssociatesList(associatesList);
                    }
                    break;
                }
                parserEvent = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputAssociateResponse;
    }

    // 建议提交
    public SuggestResponse suggestSubmitXmlToDto(String response) {
        // Builds a SuggestResponse from retCode, errMsg and the display of a tip element. There is
        // no END_TAG case, so dContent is never cleared. Each display after a tip start tag sets
        // tmpId on the same object and calls setTip again.
        SuggestResponse suggestResponse = new SuggestResponse();

        DisplayContent dContent = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(response));
            int parserEvent = parser.getEventType();
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("retCode".equals(parser.getName())) {
                        suggestResponse.setRetCode(parser.nextText());
                    } else if ("errMsg".equals(parser.getName())) {
                        suggestResponse.setErrMsg(parser.nextText());
                    } else if ("tip".equals(parser.getName())) {
                        dContent = new DisplayContent();
                    } else if ((dContent != null) && ("display".equals(parser.getName()))) {
                        String tmpId = parser.getAttributeValue(0);
                        dContent.setTmpId(tmpId);
                        // Only entity unescaping is done here. isReturn attributes and giantFont
                        // tags are left as they are, and no Product is parsed for template "2". A
                        // tip with no display child never reaches setTip.
                        String requiredData = parser.nextText();
                        requiredData = requiredData.replaceAll("&lt;", "<");
                        requiredData = requiredData.replaceAll("&gt;", ">");
                        requiredData = requiredData.replaceAll("&amp;", "&");
                        if (tmpId.equals("1")) {
                            dContent.setDisplay(requiredData);
                        }
                        suggestResponse.setTip(dContent);
                    }
                    break;
                }
                parserEvent = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suggestResponse;
    }

    // 添加商品至购物车
    public AddToCartResponse addToCartXmlToDto(String response) {
        // Builds an AddToCartResponse. retCode, errMsg and cartTemplete are read at any depth.
        // After a datas start tag, the offer fields and the package body are read as well, all
        // stored directly on the response.
        AddToCartResponse addToCartResponse = new AddToCartResponse();

        String inDatas = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(response));
            int parserEvent = parser.getEventType();

            // Only START_TAG events are handled. Once datas has started, its field names are
            // accepted anywhere later in the reply, including after datas ends.
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                case XmlPullParser.START_TAG:
                    if ("retCode".equals(parser.getName())) {
                        addToCartResponse.setRetCode(parser.nextText());
                    } else if ("errMsg".equals(parser.getName())) {
                        addToCartResponse.setErrMsg(parser.nextText());
                    } else if ("cartTemplete".equals(parser.getName())) {
                        addToCartResponse.setCartTemplete(parser.nextText());
                    } else if ("datas".equals(parser.getName())) {
                        // inDatas only marks that datas has been seen. Its contents are never used.
                        inDatas = new String();
                    } else if (inDatas != null) {
                        if ("offerName".equals(parser.getName())) {
                            addToCartResponse.setOfferName(parser.nextText());
                        } else if ("iconId".equals(parser.getName())) {
                            addToCartResponse.setIconId(parser.nextText());
                        } else if ("iconUri".equals(parser.getName())) {
                            addToCartResponse.setPhoneIcon(parser.nextText());
                        } else if ("offerNum".equals(parser.getName())) {
                            // offerNum must be a decimal integer. An empty or non-numeric value
                            // makes parseInt throw NumberFormatException, which ends the parse and
                            // leaves any fields that follow it in the reply unset.
                            addToCartResponse
                                    .setOfferNum(Integer.parseInt(parser.nextText()));
                        } else if ("package".equals(parser.getName())) {
                            // The package body is unescaped in the same order as display text:
                            // &lt; and &gt; first, then &amp;.
                            String packageData = parser.nextText();

                            packageData = packageData.replaceAll("&lt;", "<");
                            packageData = packageData.replaceAll("&gt;", ">");
                            packageData = packageData.replaceAll("&amp;", "&");

                            addToCartResponse.setPackageData(packageData);
                        }
                    }
                    break;
                }

                parserEvent = parser.next();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return addToCartResponse;
    }

    // 提交订单
    public SubmitOrderResponse submitOrderXmlToDto(String response) {
        // Builds a SubmitOrderResponse. retCode, errMsg, orderId and orderNo are read as leaf
        // text, and a tip DisplayContent is handled as in suggestSubmitXmlToDto.
        SubmitOrderResponse submitOrderResponse = new SubmitOrderResponse();

        DisplayContent dContent = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(response));
            int parserEvent = parser.getEventType();
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("retCode".equals(parser.getName())) {
                        submitOrderResponse.setRetCode(parser.nextText());
                    } else if ("errMsg".equals(parser.getName())) {
                        submitOrderResponse.setErrMsg(parser.nextText());
                    } else if ("orderId".equals(parser.getName())) {
                        submitOrderResponse.setOrderId(parser.nextText());
                    } else if ("orderNo".equals(parser.getName())) {
                        submitOrderResponse.setOrderNo(parser.nextText());
                    } else if ("tip".equals(parser.getName())) {
                        dContent = new DisplayContent();
                    } else if ((dContent != null) && ("display".equals(parser.getName()))) {
                        // As in the other methods, the first attribute is taken as tmpId. For any
                        // id other than "1", the tip is still set but carries no display text.
                        String tmpId = parser.getAttributeValue(0);
                        dContent.setTmpId(tmpId);
                        String requiredData = parser.nextText();
                        requiredData = requiredData.replaceAll("&lt;", "<");
                        requiredData = requiredData.replaceAll("&gt;", ">");
                        requiredData = requiredData.replaceAll("&amp;", "&");
                        if (tmpId.equals("1")) {
                            dContent.setDisplay(requiredData);
                        }
                        // setTip is called for every display inside or after tip, each time with
                        // the same DisplayContent object.
                        submitOrderResponse.setTip(dContent);
                    }
                    break;
                }
                parserEvent = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned object is never null. A failed parse shows up only as fields left unset.
        return submitOrderResponse;
    }
}
