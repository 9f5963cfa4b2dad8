/*
 * Backs a dialer search list. setDataSource stores the full contact set plus favorite entries. The
 * filter from getFilter runs runQueryOnBackgroundThread on each typed digit string, and the
 * resulting list reaches the rows through changeDataSource. For each contact, matching tries the
 * T9 first-letter strings, then full pinyin through SearchUtility, then each number, and it
 * records match positions on the contact objects themselves. getView inflates each row once and
 * keeps a ContactListItemViews holder in the view's tag; bindView then colors the matched
 * characters. The query and the binding share mPrevInput, whose length sets the width of a number
 * highlight, and mSearchCache, which lets an input that extends the previous one search only the
 * previous results.
 */
package com.chinamobile.contacts.im.call.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.call.view.RecentCallsDetailDialog;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.utils.SearchUtility;
import com.chinamobile.contacts.im.jni.Jni;
import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.chinamobile.contacts.im.utils.MultiNumberUtils;
import com.chinamobile.contacts.im.utils.UsefulPhoneUtils;
import com.chinamobile.contacts.im.view.ButtonGridLayout;
import com.chinamobile.contacts.im.view.DigitsEditText;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Serves one list of SimpleContact rows (mData) and searches a separate full list
 * (mOriginalValues). The filter callbacks and the BaseAdapter methods read the same fields, so row
 * binding reflects whichever query ran last.
 */
public class ContactListAdapter extends BaseAdapter implements
        CursorFilter.CursorFilterClient, Filterable {

    /**
     * Rows on screen; changeDataSource replaces the whole list, and it stays null until the first
     * result arrives.
     */
    private List mData;
    /**
     * Full search set built by setDataSource; getDataSource hands it to any query that cannot
     * reuse the cache.
     */
    private List mOriginalValues;
    /**
     * Gates getCount, getItem, getItemId and getView; getView throws while it is false.
     */
    protected boolean mDataValid;
    protected CursorFilter mListFilter;
    protected FilterQueryProvider mFilterQueryProvider;
    /**
     * Held weakly; each use casts the referent to Context, Activity or ICloudActivity, so row
     * clicks need an Activity host that implements ICloudActivity.
     */
    private WeakReference mContext;
    /**
     * Highlight color for matched characters, resolved once in the constructor.
     */
    private int color;
    private SearchContactState listener;
    /**
     * Result list of the last query, which is the same list object as mData after
     * changeDataSource. A query whose input extends mPrevInput searches only these contacts.
     */
    List mSearchCache;// 每次返回的结果
    /**
     * Input of the last query, set at the end of every run, including runs that find no source
     * data. bindView uses its length as the width of a number highlight.
     */
    String mPrevInput;
    /**
     * date_format, full_date_format and time_format render call dates in bindData. day_format
     * produces a slash-separated day key, used whole for the same-day test and split on slashes
     * for the year, month and day comparisons.
     */
    private SimpleDateFormat date_format = new SimpleDateFormat("MM/dd");
    private SimpleDateFormat full_date_format = new SimpleDateFormat("yyyy/MM/dd ");
    private SimpleDateFormat time_format = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat day_format = new SimpleDateFormat("yyyy/MM/dd");

    public ContactListAdapter(Context context) {
        super();
        mContext = new WeakReference(context);
        // mData is still null here, so the adapter starts invalid and reports zero rows until data
        // is supplied.
        mDataValid = mData != null;
        color = ((Context) mContext.get()).getResources().getColor(R.color.common_blue);
    }

    /**
     * Row view holder, which also listens for clicks on the row body and on its detail button.
     * info points at the contact bound to the row most recently, so clicks act on what the row
     * shows now.
     */
    public final class ContactListItemViews implements View.OnClickListener {
        // 名字
        private TextView nameView;
        // 电话号码
        private TextView numberView;
        // 标记
        private TextView markView;
        // 拼音
        private TextView pinyinView;
        // 线
        private View dividerView;
        // 详单Image
        private View callDetail;
        // 条目布局
        public ViewGroup callLayout;
        // 日期
        private TextView date;
        // 号码类型
        public LinearLayout typeLayout;
        public TextView typeView;

        private SimpleContact info;

        private Handler mHandler = new Handler();

        /**
         * A tap on the row body copies the contact's number into the dialer digits field and
         * reveals the action bar and the keypads. A tap on the detail button opens the call
         * history dialog.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.listview_rl: {
                    // The stored number goes through GetRealNumber with the call type before it is
                    // shown, the same conversion bindData applies when a mark is present.
                    String number = MultiNumberUtils.GetRealNumber(info.getNumber(),
                            info.getCallType());
                    DigitsEditText text = (DigitsEditText) ((Activity) mContext.get())
                    .findViewById(R.id.digits);
                    // Without a digits field in the host layout, neither the text nor the action
                    // bar changes; the keypads are still handled below.
                    if(text != null){
                        text.setText(number);
                        // Places the cursor after the last digit so further typing appends.
                        text.setSelection(text.length());
                        ((ICloudActivity)mContext.get()).getIcloudActionBar().setVisibility(View.VISIBLE,true);//显示操作栏
                    }
                    // Two keypad views are looked up separately, and each is shown only if the
                    // current layout contains it.
                    ButtonGridLayout dialpad = (ButtonGridLayout)((Activity)mContext.get()).findViewById(R.id.dialpad);
                    if (dialpad != null) {
                        dialpad.setVisibility(View.VISIBLE);
                    }
                    ButtonGridLayout dialpad1 = (ButtonGridLayout)((Activity)mContext.get()).findViewById(R.id.dialpad1);
                    if (dialpad1 != null) {
                        dialpad1.setVisibility(View.VISIBLE);
                    }
                }
                    break;
                case R.id.call_detail:
                    showCallLogsDetail();
                    break;
                default:
                    break;
            }
        }

        /**
         * 展示该联系人的呼叫日志详细记录
         */
        private void showCallLogsDetail() {
            // A contact without a number gets no dialog, since the dialog is keyed by the number.
            if (TextUtils.isEmpty(info.getNumber())){
                return;
            }
            RecentCallsDetailAdapter mAdapter;
            mAdapter = new RecentCallsDetailAdapter((Context) mContext.get());
            RecentCallsDetailDialog dia = new RecentCallsDetailDialog((Context) mContext.get(),
                    mAdapter, info.getNumber());
            dia.show();
        }

    }

    /**
     * Shows the number-type header on a row whose contact has type -1 when the row above has type
     * 0, marking where one group ends and the next begins. For types 0, 0, -1, -1 only index 2
     * gets the header. Position 0 is left unchanged because it has no predecessor.
     */
    private void bindTypeView(View view, int position) {
        ContactListItemViews views = (ContactListItemViews) view.getTag();
        SimpleContact info= (SimpleContact) mData
                .get(position);
        if(position > 0 ){
            SimpleContact lastcontact = (SimpleContact) mData
                    .get(position - 1);
            if(info.getNumberType() == -1 && lastcontact.getNumberType() == 0){
                views.typeLayout.setVisibility(View.VISIBLE);
            }else{
                views.typeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a call record row (number type -2). The row shows a mark chosen by call direction, the
     * name or number, and the result of Jni.findLoc for the raw number on the second line. It also
     * shows a date whose format depends on how old the call is.
     */
    private void bindData(ContactListItemViews views, SimpleContact info) {
        String mark = "";
        String number = info.getNumber();
        // Incoming and missed calls share one lookup and outgoing calls use another; any other
        // call type keeps the mark empty.
        switch (info.getCallType()) {
            case Calls.INCOMING_TYPE:
                mark = MultiNumberUtils.GetVirtualNumberInComingType(info.getNumber());
                break;
            case Calls.OUTGOING_TYPE:
                mark = MultiNumberUtils.GetVirtualNumberType(info.getNumber());
                break;
            case Calls.MISSED_TYPE:
                mark = MultiNumberUtils.GetVirtualNumberInComingType(info.getNumber());
                break;
        }
        // A non-empty mark means the number is shown in its converted form. Otherwise the mark
        // view is cleared and hidden, so a recycled row does not keep an old mark.
        if(!TextUtils.isEmpty(mark)){
            views.markView.setText(mark);
            views.markView.setVisibility(View.VISIBLE);
            number = MultiNumberUtils.GetRealNumber(number, info.getCallType());
        }else{
            views.markView.setText("");
            views.markView.setVisibility(View.GONE);
        }
        // Falls back to the number, possibly converted above, when the contact has no name.
        if (!TextUtils.isEmpty(info.getName())) {
            views.nameView.setText(info.getName(), TextView.BufferType.SPANNABLE);
        } else {
            views.nameView.setText(number, TextView.BufferType.SPANNABLE);
        }
        views.numberView.setText(Jni.findLoc(info.getNumber()), TextView.BufferType.SPANNABLE);

        // Both dates go through day_format, so string equality means the same calendar day. A call
        // in another year shows the full date. A call on the previous day of the same month shows
        // the yesterday label, and anything else shows month and day. A call on the last day of
        // the previous month therefore shows month and day, because the month parts differ. The
        // year test inside the yesterday branch always holds, since differing years are caught
        // first.
        String today = day_format.format(new Date(System.currentTimeMillis()));
        String[] nowDates = today.split("/");
        String callDay = day_format.format(new Date(info.getDate()));
        String[] dates = callDay.split("/");
        if (today.equals(callDay)) {
            // 如果是今天
            views.date.setText(time_format.format(new Date(info.getDate())));
        } else if (!nowDates[0].equals(dates[0])) {
            // 跨年的不显示时分
            views.date.setText(full_date_format.format(new Date(info.getDate())));
        } else if (nowDates[0].equals(dates[0]) && nowDates[1].equals(dates[1])
                && Integer.parseInt(nowDates[2]) == Integer.parseInt(dates[2]) + 1) {
            views.date.setText("昨天  ");
        } else {
            views.date.setText(date_format.format(new Date(info.getDate())));
        }
        // Reverses bindView's defaults for contact rows: call records show a date and no pinyin.
        views.pinyinView.setVisibility(View.GONE);
        views.date.setVisibility(View.VISIBLE);
    }

    /**
     * Creates one holder per inflated row and stores it as the view's tag. bindView and
     * bindTypeView read the tag back, so rows must come from newView.
     */
    private void findAndCacheViews(Context context, View view) {
        ContactListItemViews views = new ContactListItemViews();
        views.nameView = (TextView) view.findViewById(R.id.name);
        views.numberView = (TextView) view.findViewById(R.id.number);
        views.markView = (TextView) view.findViewById(R.id.mark);
        views.pinyinView = (TextView) view.findViewById(R.id.pinyin);
        views.dividerView = view.findViewById(R.id.divider);
        views.callDetail = view.findViewById(R.id.call_detail);
        views.date = (TextView) view.findViewById(R.id.date);
        views.callLayout = (ViewGroup) view.findViewById(R.id.listview_rl);
        views.typeLayout = (LinearLayout) view.findViewById(R.id.contact_type_layout);
        views.typeView = (TextView) view.findViewById(R.id.contact_type);
        // The holder handles clicks for both the row body and the detail button and tells them
        // apart by view id.
        views.callLayout.setOnClickListener(views);
        views.callDetail.setOnClickListener(views);
        view.setTag(views);
    }

    /**
     * Fills a recycled row for one contact. The first three visibility calls restore the
     * contact-row defaults, since the view may last have shown a call record.
     */
    public void bindView(Context context, View view, ViewGroup parent, SimpleContact info) {
        ContactListItemViews views = (ContactListItemViews) view.getTag();
        views.info = info;
        views.pinyinView.setVisibility(View.VISIBLE);
        views.date.setVisibility(View.GONE);
        views.markView.setVisibility(View.GONE);
        // Number type -2 selects the call record layout. All other types show name, number and
        // pinyin, with the matched characters colored.
        if (info.getNumberType() == -2) {
            bindData(views, info);
        } else {
            views.nameView.setText(info.getName(), TextView.BufferType.SPANNABLE);
            views.numberView.setText(info.getNumber(),
                    TextView.BufferType.SPANNABLE);
            views.pinyinView.setText(info.getPinyin().getNormalPinyin(),
                    TextView.BufferType.SPANNABLE);
            // A pinyin match exists, so one character is highlighted per matched position.
            if (info.getPinyinMatchId() != null) {
                String str = views.pinyinView.getText().toString();
                if (str.contains("_")) {
                    List ids = new ArrayList();
                    String temp = multiplePinYinFilter(str, info, ids);
                    views.pinyinView.setText(temp.replace("\u3041", "_"));
                    Spannable span = (Spannable) views.pinyinView.getText();
                    for (int i = 0; i < ids.size(); i++) {
                        span.setSpan(new ForegroundColorSpan(color), (Integer) ids.get(i), (Integer) ids.get(i) + 1,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    views.pinyinView.setText(span);
                } else {
                    views.pinyinView.setText(str
                            .replace("\u3041", "_"));
                    Spannable span = (Spannable) views.pinyinView.getText();
                    // Without alternatives the stored match ids are positions in the displayed
                    // pinyin, and each one colors exactly one character.
                    for (int i = 0; i < info.getPinyinMatchId().size(); i++) {
                        span.setSpan(new ForegroundColorSpan(color), info.getPinyinMatchId().get(i),
                                info.getPinyinMatchId().get(i)
                                        + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    views.pinyinView.setText(span);
                }
            }
            // For a number match, alternative readings are stripped from the pinyin for display.
            // The number is colored from the match position over as many characters as the last
            // input had.
            if (info.getNumberMatchId() != -1) {
                String str = views.pinyinView.getText().toString();
                if (str.contains("_")) {
                    String temp = replaceItem(str);
                    views.pinyinView.setText(temp);
                }
                // numberView was set with BufferType.SPANNABLE above, so its text can be cast to
                // Spannable.
                Spannable span = (Spannable) views.numberView.getText();
                int start = info.getNumberMatchId();
                // Colors only when the whole input fits inside the number. For number 1234567,
                // input 345 and match id 2, the test is 7 > 4, so characters 2 to 4 are colored.
                if (span.length() > start + mPrevInput.length() - 1) {
                    span.setSpan(new ForegroundColorSpan(color), start, start + mPrevInput.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                views.numberView.setText(span);
            }
        }
    }

    /**
     * Walks left from index and returns the position just after the nearest space or underscore,
     * which is the start of the reading that contains index. In "zhang_chang san", index 8 returns
     * 6, the start of "chang". Returns -1 for index 0, for an index past the end, or when no
     * separator comes before it; an index equal to the length is accepted.
     */
    public static int reverseIndex(String temp, int index) {
        if (temp.length() < index || index == 0) {
            return -1;
        }
        int i = index;
        while (i > 0) {
            String des = temp.substring(i - 1, i);
            if (des.equals(" ") || des.equals("_")) {
                return i;
            }
            i--;
        }
        return -1;
    }

    /**
     * 去掉各拼音中_之后的多音字部分
     */
    public static String replaceItem(String temp) {
        // Keeps the first reading of each space-separated syllable, so "zhang_chang san" becomes
        // "zhang san", with the trailing separator trimmed.
        String[] pResultsA = temp.split(" ");
        StringBuffer tempBuffer = new StringBuffer();
        for (int j = 0; j < pResultsA.length; j++) {
            if (pResultsA[j].contains("_")) {
                pResultsA[j] = pResultsA[j].split("_")[0];
            }
            tempBuffer.append(pResultsA[j]);
            tempBuffer.append(" ");
        }
        return tempBuffer.toString().trim();
    }

    /**
     * Scans array from start. The first element containing replace is overwritten by replace and
     * its index is returned, and every element passed before it is cut to its first reading. If no
     * element matches, all elements from start onward are cut and start is returned.
     */
    public static int replaceItem(String[] array, String replace, int start) {
        for (int i = start; i < array.length; i++) {
            if (array[i].contains(replace)) {
                array[i] = replace;
                return i;
            } else {
                array[i] = array[i].split("_")[0];
            }
        }
        return start;
    }

    /**
     * Removes duplicates in place through a HashSet, relying on the elements' equals and hashCode.
     * The surviving order follows the set's iteration, not the original order.
     */
    private List removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * Finds the first index holding the largest value above zero, with ties keeping the earlier
     * index, and reports whether arr is nonzero at that index. An empty list, or one with no
     * positive value, yields index 0, value 0 and false. arr must be at least as long as list.
     */
    public static CompareMax getMaxIndex(ArrayList list, int[] arr) {
        int index = 0;
        int value = 0;
        boolean isFirstCharactor = false;
        for (int i = 0; i < list.size(); i++) {
            if ((Integer) list.get(i) > value) {
                index = i;
                value = (Integer) list.get(i);
                if (arr[i] != 0) {
                    isFirstCharactor = true;
                } else {
                    isFirstCharactor = false;
                }
            }
        }
        return new CompareMax(index, value, isFirstCharactor);
    }

    /**
     * Reduces a pinyin string to one reading per syllable and adds to ids the start offset, in the
     * returned text, of each character to highlight. The returned text ends with a space. Full
     * pinyin matches take the first branch, and first-letter matches take the second.
     */
    public static String multiplePinYinFilter(String temp, SimpleContact contact, List ids) {
        StringBuffer result = new StringBuffer();
        // Full pinyin match: matchIds are positions in temp. A position right after the previous
        // one continues the same syllable. Any other position starts a new syllable, whose reading
        // must be found and kept.
        if (!contact.isFirstMatch()) {
            StringBuffer buffer = new StringBuffer();
            String[] tabs = temp.split(" ");
            List matchIds = contact.getPinyinMatchId();
            int startId = 0;
            int num = 0;
            int offset = 0;
            int nameXId = 0;
            for (int i = 0; i < matchIds.size(); i++) {
                int matchId = (Integer) matchIds.get(i);
                // For a consecutive position, the next character to highlight sits one place
                // further on, so offset is bumped and recorded.
                if (matchId - startId == 1) {
                    ++offset;
                    ids.add(offset);
                    buffer.append(temp.substring(matchId, matchId + 1));
                    startId = matchId;
                } else {
                    // 选择姓名 并找出名字拼音中的多音字 用 _ 做标记
                    int firstXId = temp.indexOf("_", matchId);// 找出姓名标记_的位置及该拼音所在空格的位置
                    int firstKID = temp.indexOf(" ", matchId);
                    // The reading containing matchId runs from reFirstXId, just after the nearest
                    // preceding space or underscore, up to whichever of the next underscore or
                    // next space comes first. A missing separator counts as the end of the string.
                    int reFirstXId = reverseIndex(temp, matchId);
                    if (firstKID == -1)
                        firstKID = temp.length();
                    if (firstXId == -1)
                        firstXId = temp.length();
                    // When neither separator follows, both ends equal the length and the reading
                    // is taken from matchId itself. Example: in "zhang_chang san" with matchIds 6
                    // and 12, position 6 yields "chang" (from 6 to the space at 11) and position
                    // 12 yields "san".
                    String code = "";
                    if (firstKID > firstXId) {
                        if (reFirstXId == -1)
                            reFirstXId = 0;
                        code = temp.substring(reFirstXId, firstXId);
                    } else if (firstXId == firstKID) {
                        code = temp.substring(matchId, firstKID);
                    } else {
                        if (reFirstXId == -1)
                            reFirstXId = 0;
                        code = temp.substring(reFirstXId, firstKID);
                    }
                    // num tracks where tab j starts in temp. The loop finds the syllable that
                    // contains matchId and also contains the chosen reading, replaces it with that
                    // reading, and records its start offset in the output. That offset counts
                    // earlier syllables at their current, possibly shortened, lengths. In the
                    // example this records 0 for "chang" and 6 for "san", giving "chang san " with
                    // c and s colored. Skipped syllables are cut to their first reading, and
                    // nameXId keeps later matches from going back to earlier syllables.
                    for (int j = nameXId; j < tabs.length && matchId >= num; j++) {
                        if (matchId < tabs[j].length() + num && tabs[j].contains(code)) {

                            offset = 0;
                            for (int a = 0; a < j; a++) {
                                offset += tabs[a].length() + 1;
                            }
                            ids.add(offset);
                            num += tabs[j].length() + 1;
                            tabs[j] = code;
                            nameXId = j + 1;
                            break;
                        } else {
                            // 未匹配，跳过该拼音
                            num += tabs[j].length() + 1;
                            // 去掉标记
                            if (tabs[j].contains("_")) {
                                tabs[j] = tabs[j].split("_")[0];
                            }
                            offset += tabs[j].length() + 1;
                        }
                    }
                    startId = matchId;
                    buffer.append(" " + temp.substring(matchId, matchId + 1));
                }

            }
            // Syllables that never matched are cut to their first reading before the result is
            // assembled.
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i].contains("_")) {
                    tabs[i] = tabs[i].split("_")[0];
                }
                result.append(tabs[i]);
                result.append(" ");
            }
        } else {
            // First-letter match: code is the T9 first-letter string the query matched, chosen by
            // the stored simple pinyin match index. Any failure leaves it null.
            String[] tabs = temp.split(" ");
            char[][] keys = SearchUtility.getT9Map();
            String code = null;
            try {
                if (contact.isFirstMatch()) {
                    List defaultDecomposition = contact.getPinyin().getT9PinyinFirstList();
                    int pos = contact.getSimplePinyinMatchIndex();
                    if (defaultDecomposition != null && defaultDecomposition.size() > pos) {
                        code = (String) defaultDecomposition.get(pos);
                    }
                }
            } catch (Exception e) {
                code = null;
            }
            // 多音字默认取第一个拼音
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i].contains("_")) {
                    // 筛选默认拼音组合中与用户输入匹配的拼音
                    String[] codes = tabs[i].split("_");
                    tabs[i] = codes[0];
                    // When code is present, the first reading whose nameToNumber result starts
                    // with code's character at this syllable's position replaces the default. An
                    // exception, such as code being shorter than the syllable count, keeps the
                    // default.
                    if (code != null) {
                        try {
                            for (int j = 0; j < codes.length; j++) {
                                String firstPinYin = ContactAccessor
                                        .nameToNumber(codes[j], keys);
                                if (firstPinYin.startsWith(code.charAt(i) + "")) {
                                    tabs[i] = codes[j];
                                    break;
                                }

                            }
                        } catch (Exception e) {
                        }
                    }
                }
                result.append(tabs[i]);
                result.append(" ");
            }

            // Highlights whole syllables: offset is moved to the start of syllable getStartIndex,
            // then one id is added per matched letter, each at the start of the following
            // syllable. With syllables "chang" and "san", start 0 and two match ids, ids become 0
            // and 6.
            int startTabs = 0;
            int offset = 0;
            startTabs = contact.getStartIndex();
            for (int i = 0; i < startTabs; i++) {
                offset += tabs[i].length() + 1;
            }
            int size = contact.getPinyinMatchId().size();
            for (int i = 0; i < size; i++) {
                ids.add(offset);
                offset += tabs[startTabs].length() + 1;
                startTabs++;
            }
        }
        return result.toString();
    }

    /**
     * 如果本次输入以上次输入开头，则在上次搜索的缓存结果中继续搜索，否则在原始列表中搜索
     */
    @Override
    public List runQueryOnBackgroundThread(CharSequence constraint) {
        // The provider is created on the first query and then reused. Its runQuery reads and
        // writes the adapter's mPrevInput and mSearchCache.
        if (mFilterQueryProvider == null) {
            mFilterQueryProvider = new FilterQueryProvider() {

                @Override
                public List runQuery(CharSequence constraint) {
                    String temp = constraint.toString();
                    List targetItems;
                    // Only a strictly longer input that begins with the previous one searches the
                    // last, non-empty results. Anything else, including a deletion, restarts from
                    // getDataSource.
                    if (!TextUtils.isEmpty(mPrevInput) && temp.length() > mPrevInput.length()
                            && temp.startsWith(mPrevInput) && mSearchCache != null
                            && !mSearchCache.isEmpty()) {
                        targetItems = mSearchCache;
                    } else {
                        targetItems = getDataSource();
                    }
                    // With no source data, the input is still recorded and null is returned.
                    if (targetItems == null || targetItems.size() == 0) {
                        mPrevInput = temp;
                        return null;
                    }
                    List data = new ArrayList();
                    ArrayList<SimpleContact> nameMatches = new ArrayList<SimpleContact>();
                    List numberMatches = new ArrayList();

                    for (int i = 0; i < targetItems.size(); i++) {
                        SimpleContact info = (SimpleContact) targetItems.get(i);
                        // Skips the per-number copies created below, so only original contacts are
                        // matched.
                        if (info.isSearchTempContact()) {
                            continue;
                        }
                        int start = 0;
                        int end = 0;
                        String str = "";
                        SimpleContact t = info;
                        boolean isMatch = false;
                        // 重置
                        info.setFirstMatch(false);
                        // Contacts are shared between queries and rows, so match fields left by
                        // the previous query are cleared before this one is evaluated.
                        info.setNumberMatchId(-1);
                        info.setPinyinMatchId(null);
                        info.firstCharactorCounts = 0;
                        // First-letter search: the first T9 first-letter string that contains the
                        // input wins, and its index is remembered for multiplePinYinFilter.
                        List matchList = info.getPinyin().getT9PinyinFirstList();
                        if (matchList != null && matchList.size() > 0) {
                            int index = 0;
                            for (Object item : matchList) {
                                String t9FirstPinyin = (String) item;
                                if (t9FirstPinyin.contains(temp)) {
                                    info.setSimplePinyinMatchIndex(index);
                                    str = t9FirstPinyin;
                                    isMatch = true;
                                    break;
                                }
                                index++;
                            }
                        }
                        if (isMatch) {
                            List ids = new ArrayList();
                            List firstlist = info.getPinyin().getFirstMatchId();
                            if (firstlist != null) {
                                // Match ids are taken from getFirstMatchId at the positions the
                                // input covers. For first-letter string "723" and input "23",
                                // start is 1, entries 1 and 2 are copied, startIndex becomes 1 and
                                // firstCharactorCounts becomes 2.
                                start = str.indexOf(temp);
                                end = temp.length();
                                info.setStartIndex(start);
                                for (int j = 0; j < end; j++) {
                                    ids.add((Integer) firstlist.get(start));
                                    info.firstCharactorCounts++;
                                    start++;
                                }
                            }
                            info.setPinyinMatchId(ids);
                            info.setFirstMatch(true);
                            // 姓名首匹配
                            SearchUtility.addMatchContact(nameMatches, t, false);
                        } else {
                            // 名字拼音匹配
                            info.setStartIndex(0);
                            info.setFirstMatch(false);
                            // Otherwise SearchUtility.matchPinYinString is asked, with startIndex
                            // reset to 0 and the first-match flag off.
                            boolean isPinyinMatch = SearchUtility.matchPinYinString(
                                    info, temp, true);
                            if (isPinyinMatch) {
                                SearchUtility.addMatchContact(nameMatches, t, false);
                            } else {
                                // 名字拼音中没有,再在各个号码中寻找。
                                int numberMatchId = -1;
                                // Number search over every non-null address. The first matching
                                // address rewrites the contact's own number and match position.
                                // Each further match adds a copy flagged as a search temp contact
                                // that carries that number, so one contact can appear once per
                                // matching number.
                                if (info.getAddressCount() != 0) {
                                    int count = 0;
                                    for (int j = 0; j < info.getAddressCount(); j++) {
                                        if (info.getAddress(j).getValue() == null) {
                                            continue;
                                        }
                                        String number = info.getAddress(j).getValue();
                                        numberMatchId = number.indexOf(temp);
                                        if (numberMatchId != -1) {
                                            count++;
                                            if (count > 1) {
                                                SimpleContact tempContact = new SimpleContact();
                                                tempContact.setSearchTempContact(true);
                                                tempContact.fill(info);
                                                tempContact.setNumberMatchId(numberMatchId);
                                                tempContact.setNumber(number);
                                                numberMatches.add(tempContact);
                                            } else {
                                                info.setNumberMatchId(numberMatchId);
                                                info.setNumber(number);
                                                numberMatches.add(info);
                                            }
                                        }
                                    }
                                } else {
                                    // Without addresses, the contact's single number is searched.
                                    String number = info
                                            .getNumber();
                                    numberMatchId = number.indexOf(temp);
                                    if (numberMatchId != -1) {
                                        info.setNumberMatchId(numberMatchId);
                                        info.setNumber(number);
                                        numberMatches.add(info);
                                    }
                                }
                            }
                        }
                    }
                    // Name matches are added before number matches, but the comparator sort
                    // decides the final order.
                    if (nameMatches.size() > 0) {
                        data.addAll(nameMatches);
                    }
                    if (numberMatches.size() > 0) {
                        data.addAll(numberMatches);
                    }
                    Comparator cmp = new SearchUtility.ContactInfoComparator();
                    Collections.sort(data, cmp);
                    // Stored for the next query's cache test and for bindView's highlight width.
                    mPrevInput = temp;
                    return data;
                }
            };
        }
        return mFilterQueryProvider.runQuery(constraint);
    }

    /**
     * Installs a query result as both the displayed rows and the cache for the next incremental
     * query. A null result empties the list through notifyDataSetInvalidated and does not notify
     * the listener. A non-null result, even an empty one, does notify it.
     */
    @Override
    public void changeDataSource(List cursor) {
        if (this.mData != null) {
            this.mData = null;
        }
        if (mSearchCache != null) {
            mSearchCache = null;
        }
        mData = cursor;
        mDataValid = mData != null;
        if (mDataValid) {
            mSearchCache = mData;
            notifyDataSetChanged();
            if (listener != null) {
                // 通知查询完成
                listener.onSearchComplete();
            }
        } else {
            notifyDataSetInvalidated();
        }
    }

    /**
     * 清除缓存信息
     */
    public void clearCache() {
        // changeDataSource makes mSearchCache the same list as mData, so clearing it here also
        // empties the rows shown until new data arrives.
        if (mSearchCache != null) {
            mSearchCache.clear();
            mSearchCache = null;
        }
    }

    @Override
    public int getCount() {
        // Zero while invalid or before any result has been installed.
        if (mDataValid && mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public List getDataSource() {
        // Returns the full search set, or null before setDataSource has run.
        return mOriginalValues == null ? null : mOriginalValues;
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, created on first request with a CallFilterDelay attached.
        if (mListFilter == null) {
            mListFilter = new CursorFilter(this);
            mListFilter.setDelayer(new CallFilterDelay());
        }
        return mListFilter;
    }

    @Override
    public Object getItem(int position) {
        if (mDataValid && mData != null) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id.
        if (mDataValid && mData != null && !mData.isEmpty()) {
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are only built after data has arrived; otherwise this throws.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        View view;
        // A recycled view already carries its holder tag from newView.
        if (convertView == null) {
            view = newView((Context) mContext.get(), parent);
        } else {
            view = convertView;
        }
        // A failure while binding is printed, and the row is returned showing whatever it showed
        // before.
        try {
            bindView((Context) mContext.get(), view, parent, (SimpleContact) mData.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public View newView(Context context, ViewGroup parent) {
        // Inflated without being attached to a parent; findAndCacheViews then attaches the holder
        // and the click listeners.
        View view = LayoutInflater.from(context).inflate(R.layout.contacts_list_search_item, null,
                false);
        findAndCacheViews(context, view);
        return view;
    }

    /** Shows the rows again with the contacts cache as it is now. */
    public void updateCacheData() {
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the search set in the same list object: the given contacts, followed by the
     * favorite entries from UsefulPhoneUtils. It only notifies the list; the displayed rows in
     * mData stay unchanged until a query result arrives.
     */
    public void setDataSource(List data) {
        if (mOriginalValues != null) {
            mOriginalValues.clear();
        } else {
            mOriginalValues = new ArrayList();
        }
        mOriginalValues.addAll(data);
        mOriginalValues.addAll(UsefulPhoneUtils.loadFavoriteContactInfo((Context) mContext.get()));
        // The list is non-null here, so the valid flag is always set; getCount still reports 0
        // until mData is filled.
        mDataValid = mOriginalValues != null;
        if (mDataValid) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    public void setSearchContactStateListener(SearchContactState listener) {
        this.listener = listener;
    }

    /**
     * Callback fired once a non-null result has been installed and the list notified.
     */
    public interface SearchContactState {
        public void onSearchComplete();
    }

    /**
     * Result of getMaxIndex: the index and value of the largest entry, and whether it falls on a
     * first character.
     */
    public static class CompareMax {
        public int index = 0;
        public int maxValue = 0;
        public boolean isFirstCharactor = false;

        public CompareMax(int index, int maxValue, boolean isFirstCharactor) {
            this.index = index;
            this.maxValue = maxValue;
            this.isFirstCharactor = isFirstCharactor;
        }
    }
}
