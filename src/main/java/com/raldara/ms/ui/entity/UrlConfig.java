/*
 * Maps integer types to URL strings. urlFor searches the entries vector for a UrlEntry with a
 * matching type. When no entry matches, or the match has an empty url, it falls back to
 * defaultUrl, which picks a static field by a switch on the same type. reset clears entries, so
 * later lookups return only the static defaults. The static fields are shared by all instances and
 * read at call time, so reassigning one changes the fallback for every instance.
 */
package com.raldara.ms.ui.entity;

import com.raldara.ms.ui.util.FileLogger;
import java.util.Vector;

public class UrlConfig extends BaseEntity {
    public static String baiduHomeUrl = "http://www.baidu.com";
    public static String hao123HomeUrl = "http://www.hao123.com";
    public static String netease3gNewsUrl = "http://3g.163.com/touch/news";
    public static String readPortalUrl = "http://books.operator.example/u/index";
    public static String appDownloadUrl = "http://203.0.113.44/myapp?u=YOUR_APP_ID&c=6&os=2&t=7&d=2";
    public static String appDownloadUrlAlt = "http://203.0.113.44/myapp?u=YOUR_APP_ID&c=6&os=2&t=7&d=2";
    public static String portalHomeUrl = "http://portal.operator.example:12065/yhzx/index.html";
    public static String emptyUrl8 = "";
    public static String rechargeModeUrl = "http://203.0.113.44/bdapp/rechargeModeAction.do";
    public static String mallActivityUrl = "http://mall.operator.example/resources/activeTarUrl/352/20140616185159_975/index.html?statisticid=1336";
    public static String musicDownloadUrl = "http://music.operator.example/index.do?model=detail&tid=833&type=sst_d_down&cid=014002G&ucid=partner";
    public static String musicWapUrl = "http://ringtone.operator.example/wap";
    public static String pushEmailUrl = "http://push-mail.operator.example";
    public static String wapMailUrl = "http://mobilemail.operator.example";
    public static String helpPageUrl = "http://portal.operator.example:12065/help/index.html";
    public static String emptyUrl16 = "";
    public static String emptyUrl18 = "";
    public static String emptyUrl19 = "";
    public static String emptyUrl20 = "";
    public static String careUrl = "http://203.0.113.124/qqt/care_x1.html";
    public static String emptyUrl22 = "";
    public static String hjtkdDetailUrl = "http://portal.operator.example:12065/detail/hjtkd/hjtkd.html";
    public static String selfServiceUrl = "http://selfservice.operator.example/m/mobile/index.html";
    public static String selfServiceUrlAlt = "http://selfservice.operator.example/m/mobile/index.html";
    public static String spaceText = "  ";
    public int mode = 0;
    public String lastUrl = "";
    public Vector entries = new Vector();
    
    /**
     * Any type without a case, such as 17, 25 to 27, 29 to 34, zero, negatives or anything above
     * 35, returns the initial empty string. Type 35 returns two spaces, which is not empty.
     */
    private String defaultUrl(int type) {
        String url = "";
        switch (type) {
            case 1:
                url = baiduHomeUrl;
                break;
            case 2:
                url = hao123HomeUrl;
                break;
            case 3:
                url = netease3gNewsUrl;
                break;
            case 4:
                url = readPortalUrl;
                break;
            case 5:
                url = appDownloadUrl;
                break;
            case 6:
                url = appDownloadUrlAlt;
                break;
            case 7:
                url = portalHomeUrl;
                break;
            case 8:
                url = emptyUrl8;
                break;
            case 9:
                url = rechargeModeUrl;
                break;
            case 10:
                url = mallActivityUrl;
                break;
            case 11:
                url = musicDownloadUrl;
                break;
            case 12:
                url = musicWapUrl;
                break;
            case 13:
                url = pushEmailUrl;
                break;
            case 14:
                url = wapMailUrl;
                break;
            case 15:
                url = helpPageUrl;
                break;
            case 16:
                url = emptyUrl16;
                break;
            case 18:
                url = emptyUrl18;
                break;
            case 19:
                url = emptyUrl19;
                break;
            case 20:
                url = emptyUrl20;
                break;
            case 21:
                url = careUrl;
                break;
            case 22:
                url = emptyUrl22;
                break;
            case 23:
                url = hjtkdDetailUrl;
                break;
            // This case has no break, so control falls into case 28 and type 24 returns
            // selfServiceUrlAlt.
            case 24:
                String serviceUrl = selfServiceUrl;
            case 28:
                url = selfServiceUrlAlt;
                break;
            case 35:
                url = spaceText;
        }
        return url;
    }
    
    /**
     * The search is linear and the first match wins, so a later entry with the same type is never
     * reached. Every element must be a UrlEntry, or the cast throws ClassCastException, and a
     * matching entry with a null url throws NullPointerException at length(). Example: with
     * entries {3,"a"} and {3,"b"}, urlFor(3) returns "a", while urlFor(9) finds nothing and
     * returns rechargeModeUrl.
     */
    public String urlFor(int type) {
        FileLogger.info("11", "info.size==" + this.entries.size() + "  info==" + this.entries);
        int i = 0;
        String url;
        while (true) {
            if (i >= this.entries.size()) {
                url = "";
                break;
            }
            FileLogger.info("11", "type==" + type + "  info.get().m_type==" + ((UrlEntry)this.entries.get(i)).type);
            if (type != ((UrlEntry)this.entries.get(i)).type) {
                i++;
            } else {
                url = ((UrlEntry)this.entries.get(i)).url;
                break;
            }
        }
        // An empty url in a matching entry is treated as unset, so an entry cannot make urlFor
        // return an empty string for a type whose default is non-empty.
        return url.length() == 0 ? defaultUrl(type) : url;
    }
    
    /**
     * mode is not reset; only lastUrl and entries are cleared.
     */
    public void reset() {
        this.lastUrl = "";
        this.entries.clear();
    }
    
    /**
     * One override entry: type uses the same numbers that defaultUrl switches on, and a non-empty
     * url replaces that type's default.
     */
    public static class UrlEntry {
        public int type = 0;
        public String url = "";
    }
}
