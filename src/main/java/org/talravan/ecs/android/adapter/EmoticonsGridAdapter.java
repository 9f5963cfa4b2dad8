/*
 * Supplies emoticon cells for a grid, either the full list from EmoticonUtils or one page of it.
 * The paged constructor pads a short page with transparent "empty" entries up to pageSize and then
 * appends a "close" entry. That gives each paged grid pageSize + 1 cells, with close last. getView
 * reuses recycled cells through a tag holder and sizes the icon by the entry's name.
 */
package org.talravan.ecs.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import org.talravan.ecs.android.R;
import org.talravan.ecs.android.dto.Emoticon;
import org.talravan.ecs.android.utils.EmoticonUtils;

public class EmoticonsGridAdapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();

	private Context context;
	private LayoutInflater inflater;
	private List<Emoticon> emoticons;

	public EmoticonsGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		emoticons = EmoticonUtils.getInstance(context).getEmoticons();
	}

	public EmoticonsGridAdapter(Context context, int page, int pageSize) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The page list is extended in place by the padding and close entries below.
		emoticons = EmoticonUtils.getInstance(context).getEmoticons(page,
				pageSize);
		
		// With pageSize 20 and 7 emoticons on the page, 13 empty entries are added and then close,
		// giving 21 cells. All padding cells share one Emoticon instance.
		if(emoticons.size()<pageSize){
			int emoticonsSize=emoticons.size();
			Drawable emptyEmoticonDrawable=context.getResources().getDrawable(
					R.drawable.ecs_lib_transparent);
			Emoticon emptyEmoticon=new Emoticon(emptyEmoticonDrawable, emptyEmoticonDrawable, "empty");
			for(int i=0;i<(pageSize-emoticonsSize);i++){
				emoticons.add(emptyEmoticon);
			}
		}
		
		Drawable closeEmoticonDrawable=context.getResources().getDrawable(
				R.drawable.ecs_lib_close_emoticon);
		// Only the paged constructor adds a close entry. The full-list constructor leaves the list
		// as returned.
		Emoticon closeEmoticon=new Emoticon(closeEmoticonDrawable, closeEmoticonDrawable, "close");
		emoticons.add(closeEmoticon);
	}

	private class EmotionHolder {
		public ImageView vEmotion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmotionHolder holder;
		
		Emoticon emoticon=getItem(position);

		if (convertView == null) {
			holder = new EmotionHolder();
			convertView = inflater.inflate(R.layout.ecs_lib_item_emoticon, null);
			holder.vEmotion = (ImageView) convertView.findViewById(R.id.emotion);
			convertView.setTag(holder);
		} else {
			holder = (EmotionHolder) convertView.getTag();
		}
		
		ViewGroup.LayoutParams lp=holder.vEmotion.getLayoutParams();
		// The close icon keeps its natural size. Every other entry, padding included, is set to 40
		// by 40 pixels. Both dimensions are set in each branch because the layout params come from
		// a possibly recycled view.
		if(emoticon.emoticonName.equals("close")){
			lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		}else{
			lp.height=40;
			lp.width=40;
		}
		holder.vEmotion.setLayoutParams(lp);
		holder.vEmotion.setImageDrawable(getItem(position).smallEmoticon);
		// Each cell is fixed at 40 pixels tall and fills its column's width.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 40));
		
		return convertView;
	}

	@Override
	public int getCount() {
		return emoticons.size();
	}

	@Override
	public Emoticon getItem(int position) {
		return emoticons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and are not tied to a given
		// emoticon.
		return position;
	}
}
