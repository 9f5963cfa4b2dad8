/*
 * Dialog that lists the call history of one number and reloads it off the main thread. onCreate
 * binds the given adapter, caps the list height when the adapter already holds more than six rows,
 * then starts a query. QueryHandler posts a job to one background looper shared by all instances.
 * The worker loads the number's call logs through ContactAccessor and posts the list back to
 * QueryHandler, which passes it to the adapter's changeDataSource on the thread that built the
 * handler. The context must be an Activity, because the handler casts it to one.
 */
package com.chinamobile.contacts.im.call.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.call.adapter.RecentCallsDetailAdapter;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.view.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecentCallsDetailDialog extends BaseDialog implements
		View.OnClickListener {
	/**
	 * Used as the message's what value, so startQuery can drop this dialog's still-queued request
	 * before it sends a new one.
	 */
	private static final int QUERY_TOKEN = 53;
	private Context mContext;
	private ListView mListview;
	private Button calBtn;
	private String mNumber;
	private RecentCallsDetailAdapter mAdapter;
	private QueryHandler mQueryHandler;
	/**
	 * Worker looper shared by every QueryHandler in the process; it is created lazily by the first
	 * constructor that finds it null.
	 */
	private static Looper sLooper = null;

	public ListView getListView() {
		return mListview;
	}

	/**
	 * 创建一个通话记录详情对话框
	 * 
	 * @param context
	 * @param adapter
	 * @param number
	 */
	public RecentCallsDetailDialog(Context context,
			RecentCallsDetailAdapter adapter, String number) {
		super(context);
		mContext = context;
		mAdapter = adapter;
		mNumber = number;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_cancel:
			RecentCallsDetailDialog.this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.recent_calls_detail_list_dialog);

		mListview = (ListView) findViewById(R.id.call_datalist);
		mListview.setAdapter(mAdapter);

		// This check sees the adapter's contents before the query below replaces them; with seven
		// or more rows, the list height is fixed at 220dp, converted to pixels for the screen
		// density.
		if (mAdapter != null && mAdapter.getCount() > 6) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			        LinearLayout.LayoutParams.FILL_PARENT, ApplicationUtils.dip2px(mContext, 220));
			mListview.setLayoutParams(params);
		}

		calBtn = (Button) findViewById(R.id.dialog_btn_cancel);
		calBtn.setOnClickListener(this);

		// Built on the thread that runs onCreate, so the replies, and therefore the adapter
		// update, run on that thread.
		mQueryHandler = new QueryHandler(mContext);
		startQuery();
		super.onCreate(savedInstanceState);
	}

	protected void startQuery() {
		// Removing first leaves at most one queued request for this token; a request the worker
		// has already started still sends its reply.
		mQueryHandler.cancelOperation(QUERY_TOKEN);
		mQueryHandler.startQuery(QUERY_TOKEN, mAdapter);
	}

	public class QueryHandler extends Handler {
		private static final int EVENT_ARG_QUERY = 1;
		/**
		 * Weak, so a queued job does not keep the Activity reachable; the worker sends no reply
		 * once the reference is cleared.
		 */
		private final WeakReference mActivity;

		protected final class WorkerArgs {
			public Handler handler;
			public List result;
			public RecentCallsDetailAdapter cookie;
		}

		protected class WorkerHandler extends Handler {
			public WorkerHandler(Looper looper) {
				super(looper);
			}

			@Override
			public void handleMessage(Message msg) {
				// Runs on the shared worker thread. If the Activity is gone or finishing, the
				// worker returns without replying and the adapter keeps its old data.
				Activity activity = (Activity) mActivity.get();
				if (activity == null || activity.isFinishing()) {
					return;
				}

				WorkerArgs args = (WorkerArgs) msg.obj;
				int token = msg.what;
				switch (msg.arg1) {
				case EVENT_ARG_QUERY:
					List result = null;

					// Any exception from the load is printed and leaves result null, and that null
					// is still passed on to changeDataSource.
					try {
						result = ContactAccessor.getInstance().loadCallLogs(
								activity, mNumber);
					} catch (Exception e) {
						e.printStackTrace();
					}
					args.result = result;
					break;
				}

				// passing the original token value back to the caller
				// on top of the event values in arg1.
				Message reply = args.handler.obtainMessage(token);
				reply.obj = args;
				reply.arg1 = msg.arg1;

				// 目前只有EVENT_ARG_QUERY会走到此步骤,直接调用QueryHandler.handleMessage
				reply.sendToTarget();
			}
		}

		private Handler mWorkerThreadHandler;

		/**
		 * Locking on the class means concurrent constructors start only one HandlerThread between
		 * them; later instances reuse its looper.
		 */
		public QueryHandler(Context context) {
			mActivity = new WeakReference<Activity>((Activity) context);
			synchronized (QueryHandler.class) {
				if (sLooper == null) {
					HandlerThread thread = new HandlerThread(
							"AsyncQueryWorker");
					thread.start();

					sLooper = thread.getLooper();
				}
			}
			mWorkerThreadHandler = createHandler(sLooper);
		}

		public final void cancelOperation(int token) {
			mWorkerThreadHandler.removeMessages(token);
		}

		/**
		 * Overridable factory for the handler bound to the shared worker looper.
		 */
		protected Handler createHandler(Looper looper) {
			return new WorkerHandler(looper);
		}

		/**
		 * Runs on this handler's own thread, so onQueryComplete and changeDataSource execute there
		 * rather than on the worker.
		 */
		@Override
		public void handleMessage(Message msg) {
			WorkerArgs args = (WorkerArgs) msg.obj;
			int token = msg.what;
			switch (msg.arg1) {
			case EVENT_ARG_QUERY:
				onQueryComplete(token, args.cookie, args.result);
				break;
			default:
				break;
			}
		}

		protected void onQueryComplete(int token, RecentCallsDetailAdapter cookie,
				List result) {
			cookie.changeDataSource(result);
		}

		/**
		 * Sets this handler as the reply target and the adapter as the cookie; the worker fills in
		 * result before replying.
		 */
		public void startQuery(int token, RecentCallsDetailAdapter cookie) {
			Message msg = mWorkerThreadHandler.obtainMessage(token);
			msg.arg1 = EVENT_ARG_QUERY;
			WorkerArgs args = new WorkerArgs();
			args.handler = this;
			args.cookie = cookie;
			msg.obj = args;

			mWorkerThreadHandler.sendMessage(msg);
		}
	}
}
