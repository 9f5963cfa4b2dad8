package org.talravan.ecs.android.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the chat history. type is the row kind of HistoryListAdapter (0 header, 1 faq, 2 sent,
 * 3 received, 4 product, 5 begin); content is a Faq, a Product or the HTML text of the row.
 */
public class HistoryItem implements Serializable {

	private static final long serialVersionUID = 5047372511423640816L;

	public int type;

	public Object content;

	/** Shown beside sent and received rows; null hides it. */
	public Date time;

	public HistoryItem(int type) {
		this.type = type;
	}

	public HistoryItem(int type, Object content) {
		this.type = type;
		this.content = content;
	}

	public HistoryItem(int type, Object content, Date time) {
		this.type = type;
		this.content = content;
		this.time = time;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
