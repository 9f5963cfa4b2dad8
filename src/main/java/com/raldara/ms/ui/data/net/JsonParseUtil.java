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
				JSONObject itemJson = list.getJSONObject(j);
				NewsItem item = new NewsItem();
				item.id = itemJson.optString("id");
				item.name = itemJson.optString("name");
				item.title = itemJson.optString("title", item.name);
				item.subTitle = itemJson.optString("desc");
				item.imageUrl = itemJson.optString("imgurl");
				item.iconUrl = itemJson.optString("iconurl");
				item.url = itemJson.optString("url");
				item.type = itemJson.optInt("type");
				item.mustLogin = itemJson.optInt("mustlogin");
				item.sectionType = section.optInt("type");
				item.groupName = entity.name;
				item.biz = new BizItem();
				item.biz.bizCode = itemJson.optString("bizcode");
				item.biz.bizName = item.name;
				item.biz.name = item.name;
				item.biz.detailUrl = itemJson.optString("detailurl");
				item.biz.isOrder = itemJson.optInt("isorder");
				item.biz.isCancel = itemJson.optInt("iscancel");
				item.biz.isChange = itemJson.optInt("ischange");
				item.biz.isResub = itemJson.optInt("isresub");
				entity.children.add(item);
			}
			if (!entity.children.isEmpty()) {
				entity.detail = (NewsItem) entity.children.get(0);
			}
			page.items.add(entity);
		}
	}
}
