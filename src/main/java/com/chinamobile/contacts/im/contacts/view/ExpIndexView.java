package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The index letter picked on the index bar, shown enlarged beside the list; tapping it jumps the
 * list to that letter.
 */
public class ExpIndexView extends TextView implements View.OnClickListener {
    private OnIndexClickListener mListener;
    private String mIndexWord;

    public interface OnIndexClickListener {
        void onIndexClick(String indexWord);
    }

    public ExpIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnIndexClickListener(OnIndexClickListener listener) {
        mListener = listener;
    }

    public void show(String indexWord) {
        mIndexWord = indexWord;
        setText(indexWord);
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null && mIndexWord != null) {
            mListener.onIndexClick(mIndexWord);
        }
    }
}
