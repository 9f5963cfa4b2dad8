/*
 * Share content with a default picture, title, text and target link, plus a raw list of child
 * templates, each keyed by keyUrl. findByUrl picks the child that matches a page address and falls
 * back to this object. downloadPictures passes this object's picUrl and then each child's picUrl
 * to DownloadManager.download. The class is Serializable and also holds a Bitmap field.
 */
package com.raldara.ms.ui.entity;

import android.graphics.Bitmap;

import com.aspire.util.AspLog;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.openshare.download.DownloadNotifier;
import com.raldara.ms.ui.openshare.util.Md5Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "rawtypes", "serial" })
public class ShareTemplet extends BaseEntity implements Serializable{
	public int result;
	public String msg;
	public String keyUrl;
	public Bitmap bitmap;
	public String picUrl = "http://mobile.example/pic/app_logo_144x144.png";
	public String tile = "示例通信掌上服务";
	public String content = "示例通信掌上服务，随时随地查话费、查流量、办业务，还能了解示例通信最新优惠活动资讯等。我用了一段时间，感觉特别好用，强力推荐！";
	public String targetUrl = "http://mobile.example";
	public List templets = new ArrayList();

	// Matches case-insensitively: webUrl is lowercased, while keyUrl is lowercased and trimmed, so
	// surrounding spaces in keyUrl are ignored but those in webUrl are not. The first match wins;
	// a null list, a null webUrl or no match returns this.
	public ShareTemplet findByUrl(String webUrl) {
		ShareTemplet template = this;
		if (this.templets != null && webUrl != null) {
			ShareTemplet tmp;
			for (int i = 0; i < this.templets.size(); i++) {
				tmp = (ShareTemplet) this.templets.get(i);
				AspLog.i("share", "keyurl==" + tmp.keyUrl);
				AspLog.i("share", "weburl==" + webUrl);
				if (tmp != null) {
					Md5Util.md5Hex(webUrl.toLowerCase());
					if (tmp.keyUrl != null) {
						if (webUrl.toLowerCase().equals(tmp.keyUrl.toLowerCase().trim())) {
							template = tmp;
							break;

						}
					}
				}
			}
		}
		return template;
	}

	/**
	 * 下载本模板及所有子模板的分享图片
	 */
	public void downloadPictures() {
		// This object's picture goes first, then each child's in list order, and clearAll is
		// called once after the last download call in both branches.
		DownloadManager.download(this.picUrl, new DownloadNotifier());
		if (this.templets == null) {
			DownloadManager.clearAll();
		} else {

			for (int i = 0; i < this.templets.size(); i++) {
				DownloadManager.download(((ShareTemplet) this.templets.get(i)).picUrl, new DownloadNotifier());
			}
			DownloadManager.clearAll();
		}
	}

	@Override
	public String toString() {
		return "ShareTempletEntity [result=" + result + ", msg=" + msg + ", picurl=" + picUrl + ", tile=" + tile
				+ ", content=" + content + ", tragetUrl=" + targetUrl + ", bm=" + bitmap + "]";
	}

}
