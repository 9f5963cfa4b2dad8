/*
 * Converts Chinese characters to lowercase pinyin and letters to phone keypad digits. A lazily
 * built singleton loads two assets when constructed. pinyin.dat is a table of two bytes per
 * character that indexes the pinyin resource array. duopinyin.txt holds per-character readings
 * kept in mMultiHash. getPinyin checks mMultiHash before the table, getPinyinVoice uses only the
 * table, and the string methods apply these per character, skipping spaces.
 */
package com.chinamobile.contacts.im.contacts.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class PinyinUtils {
    public static char[][] sT9Map;

    private String[] pinyin = null;
    private byte[] mBuffer = null;
    private HashMap mMultiHash = new HashMap();
    private static PinyinUtils instance;

    /**
     * The first call builds the instance from the application context. init can also be called
     * directly to rebuild it with another context.
     */
    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            init(BjApplication.getAppContext());
        }
        return instance;
    }
    public static void init(Context context) {
        instance = new PinyinUtils(context);
    }
    /**
     * pinyin.dat is loaded before duopinyin.txt. An IOException from either is printed and
     * construction still completes, but a failure in the first skips the second.
     */
    private PinyinUtils(Context context) {
        pinyin = context.getResources().getStringArray(R.array.pinyin);
        try {
            initalize(context);
            initMultipleWords(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换成数字
     */
    public String PinyinToInteger(String con) {
        int i;
        char temp;
        char[] tempChar = con.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (i = 0; i < tempChar.length; i++) {
            temp = tempChar[i];
            // Maps each letter, in either case, to its phone keypad digit, from abc as 2 up to
            // wxyz as 9, and keeps any other char. For example, "Li3" becomes "543".
            if ((('A' <= temp) && (temp <= 'C')) || (('a' <= temp) && (temp <= 'c'))) {
                    sb.append("2");
            } else if ((('D' <= temp) && (temp <= 'F')) || (('d' <= temp) && (temp <= 'f'))) {
                    sb.append("3");
            } else if ((('G' <= temp) && (temp <= 'I')) || (('g' <= temp) && (temp <= 'i'))) {
                    sb.append("4");
            } else if ((('J' <= temp) && (temp <= 'L')) || (('j' <= temp) && (temp <= 'l'))) {
                    sb.append("5");
            } else if ((('M' <= temp) && (temp <= 'O')) || (('m' <= temp) && (temp <= 'o'))) {
                    sb.append("6");
            } else if ((('P' <= temp) && (temp <= 'S')) || (('p' <= temp) && (temp <= 's'))) {
                    sb.append("7");
            } else if ((('T' <= temp) && (temp <= 'V')) || (('t' <= temp) && (temp <= 'v'))) {
                    sb.append("8");
            } else if ((('W' <= temp) && (temp <= 'Z')) || (('w' <= temp) && (temp <= 'z'))) {
                    sb.append("9");
            } else {
                    sb.append(tempChar[i]);
                }
            }
        return sb.toString();
    }

    /**
     * 汉字转换位汉语拼音，英文字符不变
     * 
     * @param chines
     *            汉字
     * @return 拼音
     */
    public String getPinyin(char chines) {
        // 12353 lies below 19968, so unless duopinyin.txt lists it, the result is that char itself
        // rather than '_'.
        if (chines == '_') {
                // 如果是_，就转换成假名
                chines = 12353;
        }

        // Readings from duopinyin.txt take priority and are returned exactly as stored, without
        // lowercasing.
        String result = (String) mMultiHash.get(String.valueOf(chines));
        if (result == null) {
            // ASCII chars come back as themselves, lowercased, so 'A' gives "a". Chars from 19968
            // to 40869 are looked up in the table, and any other char comes back as itself.
            if (chines < 128) {
                    result = String.valueOf(chines);
                } else if ((chines >= 19968) && (chines <= 40869)) {
                        // Each char has two bytes in mBuffer. The index is the first byte times
                        // 256 plus the second byte read as unsigned; the term 128 * ((b & 128) >>
                        // 7) restores the high bit that & 127 drops. For char 19970 the offset is
                        // 4, and bytes 1 and 0x85 give 256 + 128 + 5 = 389.
                        int offset = (chines - 19968) * 2;
                        result = pinyin[(mBuffer[offset] * 256 + (128 * ((mBuffer[(offset + 1)] & 128) >> 7))
                                    + (mBuffer[(offset + 1)] & 127))];
                } else {
                        result = String.valueOf(chines);
                    }
            result = String.valueOf(result).toLowerCase();
            }
        return result;
    }

    /**
     * 汉字转换位汉语拼音，英文字符不变
     * 
     * @param name
     *            汉字字符串
     * @return 汉语拼音
     */
    public String getPinyin(String name) {
        // Spaces are skipped, and null or empty input gives an empty string.
        ArrayList pinyins = getPinyins(name);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pinyins.size(); ++i) {
            sb.append((String) pinyins.get(i));
        }
        return sb.toString();
    }

    /**
     * Same lookup as getPinyin(char), but it ignores mMultiHash and the underscore mapping. A char
     * listed in duopinyin.txt therefore gets its table reading here.
     */
    public String getPinyinVoice(char chines) {
        String result = null;

        if (chines < 128) {
                result = String.valueOf(chines);
            } else if ((chines >= 19968) && (chines <= 40869)) {
                    int offset = (chines - 19968) * 2;
                    result = pinyin[(mBuffer[offset] * 256 + (128 * ((mBuffer[(offset + 1)] & 128) >> 7))
                                + (mBuffer[(offset + 1)] & 127))];
            } else {
                    result = String.valueOf(chines);
                }

        return String.valueOf(result).toLowerCase();
    }


    public ArrayList getPinyins(String name) {
        ArrayList pinyins = new ArrayList();
        if (!TextUtils.isEmpty(name)) {
            char[] nameChar = name.toCharArray();
            for (int i = 0; i < nameChar.length; ++i) {
                if (nameChar[i] == ' ') {
                        continue;
                    }
                pinyins.add(getPinyin(nameChar[i]));
            }
        }

        return pinyins;
    }

    public String getPinyinsString(String name) {

        // Blank names return early, so the builder below always has at least one entry when its
        // trailing comma is cut.
        if (TextUtils.isEmpty(name) || (name.trim().length() == 0)) {
                return "";
            }
        StringBuffer sb = new StringBuffer();
        char[] nameChar = name.toCharArray();
        for (int i = 0; i < nameChar.length; ++i) {
            if (nameChar[i] == ' ') {
                    continue;
                }
            sb.append(getPinyinVoice(nameChar[i]) + ",");
        }
        // Example: "ab c" builds "a,b,c," and the last comma is removed, giving "a,b,c".
        return sb.substring(0, sb.length() - 1).toString();
    }


    /**
     * 解析多词读音
     * 
     * @param context
     *            上下文对象
     * @throws IOException
     *             IO异常
     */
    public void initMultipleWords(Context context) throws IOException {
        AssetManager assets = context.getAssets();
        InputStream inputStream = assets.open("duopinyin.txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        // Each line is split on spaces: the first token is the key char and the rest are joined
        // with underscores, so "X ab cd" stores "ab_cd" under "X". A line with only a key stores
        // nothing, and a later line with the same key replaces the earlier value.
        while ((line = br.readLine()) != null) {
            StringTokenizer st = new StringTokenizer(line, " ");
            String key = "";
            String value = "";
            int i = 0;
            while (st.hasMoreTokens()) {
                if (i == 0) {
                        key = st.nextElement().toString();
                    } else {
                        value = value + st.nextElement().toString() + "_";
                        if (!st.hasMoreElements()) {
                                if (value.endsWith("_")) {
                                        value = value.substring(0, value.length() - 1);
                                    }
                                mMultiHash.put(key, value);
                            }
                    }
                ++i;
            }
        }
        br.close();
        inputStream.close();
    }

    /**
     * 从文件中读取拼音的解析文件
     * 
     * @param context
     *            上下文对象
     * @throws IOException
     *             IO异常
     */
    public void initalize(Context context) throws IOException {
        AssetManager assets = context.getAssets();
        InputStream inputStream = assets.open("pinyin.dat");
        // mBuffer holds the whole table, two bytes per char counted from 19968, which getPinyin
        // and getPinyinVoice index directly.
        mBuffer = new byte[inputStream.available()];
        inputStream.read(mBuffer);
        inputStream.close();
    }
}
