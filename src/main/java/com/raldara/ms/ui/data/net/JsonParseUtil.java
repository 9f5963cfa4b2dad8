package com.raldara.ms.ui.data.net;

import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.entity.new5.PageListEntity;
import com.raldara.ms.ui.model.BizItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of a home tab page into its entity: index takes the result code and message
 * the error text; on success items holds one BusinessInfoEntity per section, with the section's
 * layout type in summary and its entries as NewsItem children.
 */
final class JsonParseUtil {

	private JsonParseUtil() {
	}

	@SuppressWarnings("unchecked")
	static void parseResponse(PageListEntity page, JSONObject json) throws JSONException {
		page.index = json.getInt("result");
		page.message = json.optString("errmsg");
		if (page.index != 0) {
			return;
		}
		page.items.clear();
		JSONArray sections = json.getJSONArray("info");
		for (int i = 0; i < sections.length(); i++) {
			JSONObject section = sections.getJSONObject(i);
			BusinessInfoEntity entity = new BusinessInfoEntity();
			entity.name = section.optString("name");
			entity.summary = section.optString("type");
			JSONArray list = section.optJSONArray("list");
			for (int j = 0; list != null && j < list.length(); j++) {
				JSONObject obj = list.getJSONObject(j);
				NewsItem item = new NewsItem();
				item.id = obj.optString("id");
				item.name = obj.optString("name");
				item.title = obj.optString("title", item.name);
				item.subTitle = obj.optString("desc");
				item.imageUrl = obj.optString("imgurl");
				item.iconUrl = obj.optString("iconurl");
				item.url = obj.optString("url");
				item.type = obj.optInt("type");
				item.mustLogin = obj.optInt("mustlogin");
				item.sectionType = section.optInt("type");
				item.groupName = entity.name;
				item.biz = new BizItem();
				item.biz.bizCode = obj.optString("bizcode");
				item.biz.bizName = item.name;
				item.biz.name = item.name;
				item.biz.detailUrl = obj.optString("detailurl");
				item.biz.isOrder = obj.optInt("isorder");
				item.biz.isCancel = obj.optInt("iscancel");
				item.biz.isChange = obj.optInt("ischange");
				item.biz.isResub = obj.optInt("isresub");
				entity.children.add(item);
			}
			if (!entity.children.isEmpty()) {
				entity.detail = (NewsItem) entity.children.get(0);
			}
			page.items.add(entity);
		}
	}
}
