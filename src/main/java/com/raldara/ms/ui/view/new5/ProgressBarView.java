/*
 * Inflates a progress bar and immediately starts ProgressUpdateThread. That thread calls
 * generateProgress, stores the result in progress, and posts a message that ProgressHandler turns
 * into setProgress on the thread that constructed the view.
 */
package com.raldara.ms.ui.view.new5;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.raldara.ms.ui.R;

public class ProgressBarView extends LinearLayout
{

	ProgressBar progressBar;
	private int[] randomValues = new int[100];
	int index = 0;
	int progress = 0;
	Handler handler = new ProgressHandler(this);
	private Context context;

	public ProgressBarView(Context context)
	{
		super(context);
		this.context = context;
		init();

	}

	public ProgressBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();

	}

	private void init()
	{
		inflate(getContext(), R.layout.progress_bar, this);
		progressBar = (ProgressBar) (findViewById(R.id.progressBar));
		new ProgressUpdateThread(this).start();
	}

	public int generateProgress()
	{
		// Records a random value from 0 to 99, blocks the caller for one second and returns the
		// new count; the thread stops at 80, so index stays within the 100 slots.
		randomValues[index++] = (int) (Math.random() * 100);
		try
		{
			Thread.sleep(1000);
		}
		catch (Exception e)
		{

		}
		return index;
	}

}
