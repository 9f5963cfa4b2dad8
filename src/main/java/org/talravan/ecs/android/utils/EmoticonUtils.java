package org.talravan.ecs.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.talravan.ecs.android.common.Consts;
import org.talravan.ecs.android.dto.Emoticon;

/**
 * The emoticons of the chat. Each has three forms: 1 the HTML shown in the history
 * (&lt;img src="emoticon://name"/&gt;), 2 the form the server uses ([name]) and 3 the text typed in
 * the input box (/name). The first getInstance starts loading them on a thread; the images, one
 * plain colour each, are written to Consts.EMOTICONS_FOLDER_PATH, where the history reads them.
 */
public class EmoticonUtils {

	private static final String TAG = "EmoticonUtils";

	private static final String[] NAMES = { "微笑", "憨笑", "瞪眼", "惊讶", "奸笑", "咒骂", "怒", "快哭了", "大哭",
			"尴尬", "鄙视", "饥饿", "呲牙", "哈欠", "闭嘴", "吓", "困", "流泪", "抓狂", "色", "难过", "发呆", "吐", "晕",
			"再见", "鼓掌", "右哼哼", "左哼哼", "亲亲", "可爱", "骷髅", "嘘", "流汗", "擦汗", "大兵", "奋斗", "可怜", "敲打",
			"惊恐", "睡", "衰", "撇嘴", "偷笑", "傲慢", "害羞", "疑问", "得意", "调皮", "溴大了", "酷" };

	private static final int IMAGE_SIZE = 24;

	private static EmoticonUtils instance;

	private static volatile boolean initFinished = false;

	private List<Emoticon> emoticons = new ArrayList<Emoticon>();

	private EmoticonUtils(final Context context) {
		new Thread() {
			public void run() {
				load(context);
			}
		}.start();
	}

	public static synchronized EmoticonUtils getInstance(Context context) {
		if (instance == null) {
			instance = new EmoticonUtils(context.getApplicationContext());
		}
		return instance;
	}

	public static boolean isInitFinished() {
		return initFinished;
	}

	private void load(Context context) {
		File folder = new File(Consts.EMOTICONS_FOLDER_PATH);
		folder.mkdirs();
		List<Emoticon> loaded = new ArrayList<Emoticon>();
		for (int i = 0; i < NAMES.length; i++) {
			Bitmap bitmap = Bitmap.createBitmap(IMAGE_SIZE, IMAGE_SIZE, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.HSVToColor(new float[] { i * 360f / NAMES.length, 0.6f, 0.95f }));
			save(bitmap, new File(folder, imageName(i) + ".gif"));
			Emoticon emoticon = new Emoticon(new BitmapDrawable(context.getResources(), bitmap),
					new BitmapDrawable(context.getResources(), bitmap), imageName(i));
			emoticon.display = "/" + NAMES[i];
			loaded.add(emoticon);
		}
		// the marks of the satisfaction options, read by the history as ecs_lib_<src>.png
		saveColour(Color.rgb(0x90, 0xc3, 0x20), new File(folder, "ecs_lib_ok.png"));
		saveColour(Color.rgb(0xc3, 0x5a, 0x42), new File(folder, "ecs_lib_no.png"));
		emoticons = loaded;
		initFinished = true;
	}

	private static void saveColour(int colour, File file) {
		Bitmap bitmap = Bitmap.createBitmap(IMAGE_SIZE, IMAGE_SIZE, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		save(bitmap, file);
	}

	private static void save(Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "cannot write " + file, e);
		}
	}

	private static String imageName(int index) {
		return "ecs_lib_emoticon_" + index;
	}

	/** A new list, which the caller may change. */
	public List<Emoticon> getEmoticons() {
		return new ArrayList<Emoticon>(emoticons);
	}

	/** Page numbers start at 1; the list is new and may be changed by the caller. */
	public List<Emoticon> getEmoticons(int page, int pageSize) {
		int from = Math.min((page - 1) * pageSize, emoticons.size());
		int to = Math.min(from + pageSize, emoticons.size());
		return new ArrayList<Emoticon>(emoticons.subList(from, to));
	}

	public int getMaxPage(int pageSize) {
		return (emoticons.size() + pageSize - 1) / pageSize;
	}

	/**
	 * Replaces every emoticon in text from one form (1, 2 or 3, see above) to another.
	 */
	public String replaceEmoticon(String text, int fromType, int toType) {
		if (text == null) {
			return null;
		}
		// longer names first, so that no name is taken for the start of another
		for (int length = 3; length >= 1; length--) {
			for (int i = 0; i < NAMES.length; i++) {
				if (NAMES[i].length() == length) {
					text = text.replace(form(i, fromType), form(i, toType));
				}
			}
		}
		return text;
	}

	private static String form(int index, int type) {
		switch (type) {
		case 1:
			return "<img src=\"emoticon://" + imageName(index) + "\"/>";
		case 2:
			return "[" + NAMES[index] + "]";
		default:
			return "/" + NAMES[index];
		}
	}
}
