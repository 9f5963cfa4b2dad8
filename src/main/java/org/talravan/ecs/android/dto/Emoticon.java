package org.talravan.ecs.android.dto;

import android.graphics.drawable.Drawable;

/**
 * One emoticon of the input panel. emoticonName is the image name, or "empty" and "close" for the
 * blank and close keys; display is the text put into the input box.
 */
public class Emoticon {

	public Drawable smallEmoticon;

	public Drawable bigEmoticon;

	public String emoticonName;

	public String display;

	public Emoticon(Drawable smallEmoticon, Drawable bigEmoticon, String emoticonName) {
		this.smallEmoticon = smallEmoticon;
		this.bigEmoticon = bigEmoticon;
		this.emoticonName = emoticonName;
	}
}
