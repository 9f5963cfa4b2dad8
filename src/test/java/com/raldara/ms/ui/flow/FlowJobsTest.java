package com.raldara.ms.ui.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.entity.ChgPkgServListEntity;
import com.raldara.ms.ui.entity.DataPlan;
import com.raldara.ms.ui.entity.FlowQueryResult;
import com.raldara.ms.ui.entity.RecordList;
import com.raldara.ms.ui.request.ChgPkgServListRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.view.LineProgress;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.chart.FlowChartView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The data-plan screens against the app server stand-in: figures, chart, add-on order, package change, notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class FlowJobsTest {
	static {
		MsCoreTestSupport.SERVER.port();
	}

	/** Number 13800000001 has 1024 MB of data in its plan, of which 356.5 MB are used. */
	private static final String USER = "13800000001";

	/** Each test starts from the stand-in's first state, whatever ran before it in the sandbox. */
	@Before
	public void resetServer() {
		MsCoreTestSupport.SERVER.reset();
	}

	static final class Outcome implements HttpService.DataListener {
		volatile int done;

		@Override
		public void loadDataFinish() {
			done = 1;
		}

		@Override
		public void loadDataError(int type, String msg) {
			done = -1;
		}
	}

	/** Opens the data screen as the home page tile does and waits for its three queries. */
	private static FlowActivity openFlowScreen() {
		FlowActivity flow = Robolectric.buildActivity(FlowActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		MsCoreTestSupport.waitFor(() -> flow.pendingCount <= 0 && flow.dataLoaded);
		return flow;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Whether a dialog after the given one shows the text. */
	private static boolean showing(Dialog before, String text) {
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest != before && MsCoreTestSupport.find(latest.getWindow().getDecorView(), text) != null;
	}

	@Test
	public void theMonthsUseAndRemainderShowTheServersFiguresAndTheChartDrawsTheDays() throws Exception {
		MsCoreTestSupport.login(USER, "123456");
		FlowActivity flow = openFlowScreen();
		View root = flow.getWindow().getDecorView();

		DataPlan plan = BjApplication.dataPlan;
		assertEquals("本月已使用" + CommonUtils.formatSizeWithUnit(356.5f) + CommonUtils.sizeUnit(356.5f),
				text(root, R.id.tv_usage));
		assertEquals(CommonUtils.formatSize(plan.leftFlow) + CommonUtils.sizeUnit(plan.leftFlow),
				text(root, R.id.tv_remainamount_value));
		DataPlan.PlanItem base = null;
		for (Object item : plan.planItems) {
			if (((DataPlan.PlanItem) item).name.equals("国内流量")) {
				base = (DataPlan.PlanItem) item;
			}
		}
		assertEquals(1024, base.amount);
		assertEquals(667, base.count);

		FlowChartView chart = (FlowChartView) ((LinearLayout) root.findViewById(R.id.ll_flowchart)).getChildAt(0);
		String stamp = BjApplication.recordList.title;
		assertEquals(Integer.parseInt(stamp.substring(6, 8)), chart.values.length);
		int drawn = 0;
		for (Object o : BjApplication.recordList.records) {
			RecordList.RecordItem day = (RecordList.RecordItem) o;
			if (day.name.startsWith(stamp.substring(4, 6) + "月")) {
				assertEquals(day.kind, chart.values[Integer.parseInt(day.name.substring(3, 5)) - 1], 0);
				drawn += day.kind > 0 ? 1 : 0;
			}
		}
		assertTrue("no day of this month was charted", drawn > 0);
		chart.layout(0, 0, 600, 300);
		chart.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));

		// 套餐明细 lists the package's calls, data and texts, one bar each.
		flow.findViewById(R.id.ll_package_details).performClick();
		FlowQueryPackageActivity details = Robolectric.buildActivity(FlowQueryPackageActivity.class,
				shadowOf(flow).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		ViewGroup groups = (ViewGroup) details.findViewById(R.id.flowquerypackagecontent);
		MsCoreTestSupport.waitFor(() -> groups.getChildCount() == 1);
		FlowQueryPackageView group = (FlowQueryPackageView) groups.getChildAt(0);
		assertNotNull(MsCoreTestSupport.find(group, "套餐内"));
		int bars = 0;
		for (int i = 0; i < group.progressLayout.getChildCount(); i++) {
			View row = group.progressLayout.getChildAt(i);
			bars += row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof LineProgress ? 1 : 0;
		}
		assertEquals(3, bars);
	}

	@Test
	public void anAddOnPackageIsOrderedAndTheNextQueryShowsIt() throws Exception {
		MsCoreTestSupport.login("13800000002", "654321");
		FlowActivity flow = openFlowScreen();
		float before = BjApplication.dataPlan.leftFlow;

		flow.findViewById(R.id.ll_flow_add).performClick();
		Intent add = shadowOf(flow).getNextStartedActivity();
		assertEquals(FlowAddActivity.class.getName(), add.getComponent().getClassName());
		FlowAddActivity adder = Robolectric.buildActivity(FlowAddActivity.class, add).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		FlowPackageItemView tile = null;
		for (Object f : adder.fragments) {
			ViewGroup tiles = (ViewGroup) ((FlowAddPackageFragment) f).getView().findViewById(R.id.flowaddpackagesublayout);
			for (int i = 0; tiles != null && i < tiles.getChildCount() && tile == null; i++) {
				FlowPackageItemView t = (FlowPackageItemView) tiles.getChildAt(i);
				tile = t.entry.isOrder == 0 && t.entry.amount > 0 ? t : null;
			}
		}
		assertNotNull("no add-on package to order", tile);
		tile.performClick();
		Intent detail = shadowOf(adder).getNextStartedActivity();
		assertEquals(PackagesDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(tile.entry.bizCode, detail.getStringExtra("bizcode"));

		Activity page = Robolectric.buildActivity(PackagesDetailActivity.class, detail).setup().get();
		page.findViewById(R.id.packagesButton).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		MsCoreTestSupport.find(confirm.getWindow().getDecorView(), "确定").performClick();
		MsCoreTestSupport.waitFor(() -> showing(confirm, page.getString(R.string.client_msg_taocan_dinggou_success)));
		assertEquals(0, BjApplication.orderResult.code);

		flow.refreshScrollView.setRefreshing(true);
		MsCoreTestSupport.waitFor(() -> flow.pendingCount <= 0 && BjApplication.dataPlan.leftFlow != before);
		assertEquals(before + tile.entry.amount, BjApplication.dataPlan.leftFlow, 0.01);
		float after = BjApplication.dataPlan.leftFlow;
		assertEquals(CommonUtils.formatSize(after) + CommonUtils.sizeUnit(after),
				text(flow.getWindow().getDecorView(), R.id.tv_remainamount_value));
	}

	@Test
	public void aReloadLeavesTheAddScreensTabsOnce() throws Exception {
		MsCoreTestSupport.login(USER, "123456");
		FlowActivity flow = openFlowScreen();
		flow.refreshScrollView.setRefreshing(true);
		MsCoreTestSupport.waitFor(() -> flow.pendingCount <= 0);

		flow.findViewById(R.id.ll_flow_add).performClick();
		FlowAddActivity adder = Robolectric.buildActivity(FlowAddActivity.class, shadowOf(flow).getNextStartedActivity())
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		List<CharSequence> tabs = new ArrayList<>();
		for (int i = 0; i < adder.pager.getAdapter().getCount(); i++) {
			tabs.add(adder.pager.getAdapter().getPageTitle(i));
		}
		assertEquals(Arrays.asList("直充", "流量包", "套餐"), tabs);
	}

	@Test
	public void theAddScreenOpenedBeforeAnyTabLoadShowsTheLoadedTabs() throws Exception {
		MsCoreTestSupport.login(USER, "123456");
		BjApplication.flowQueryResult = new FlowQueryResult(); // as at start, no tab load yet
		FlowAddActivity adder = Robolectric.buildActivity(FlowAddActivity.class).setup().get();
		MsCoreTestSupport.waitFor(() -> adder.pager != null && adder.pager.getAdapter().getCount() > 0);
		List<CharSequence> tabs = new ArrayList<>();
		for (int i = 0; i < adder.pager.getAdapter().getCount(); i++) {
			tabs.add(adder.pager.getAdapter().getPageTitle(i));
		}
		assertEquals(Arrays.asList("直充", "流量包", "套餐"), tabs);
	}

	@Test
	public void aPackageChangeIsSubmitted() throws Exception {
		MsCoreTestSupport.login(USER, "123456");
		Outcome listed = new Outcome();
		new ChgPkgServListRequest(RuntimeEnvironment.getApplication(), listed, USER, "100003").request();
		MsCoreTestSupport.waitFor(() -> listed.done != 0);
		ChangePackageActivity change = Robolectric.buildActivity(ChangePackageActivity.class).setup().get();

		ChangePackageActivity.PackageItemView row = null;
		for (ChangePackageActivity.PackageItemView v : change.itemViews) {
			for (Object o : BjApplication.chgPkgServList.options) {
				ChgPkgServListEntity.PackageOption option = (ChgPkgServListEntity.PackageOption) o;
				if (row == null && option.isOrder == 0 && option.bizcode.equals(v.getInfo().productCode)) {
					row = v;
				}
			}
		}
		assertNotNull("no package to change to", row);
		row.performClick();
		change.confirmButton.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		MsCoreTestSupport.find(confirm.getWindow().getDecorView(), "确定").performClick();

		MsCoreTestSupport.waitFor(() -> showing(confirm, change.getString(R.string.client_msg_taocan_biangeng_success)));
		assertEquals(0, BjApplication.orderResult.code);
		assertEquals(row.getInfo().productCode, change.productCode);
	}

	@Test
	public void theNotificationsQueryUpdatesTheStoredFigures() throws Exception {
		MsCoreTestSupport.login(USER, "123456");
		BjApplication.dataPlan.reset();
		Application app = RuntimeEnvironment.getApplication();

		app.sendBroadcast(new Intent("com.raldara.ms.ui.ACTION_FLOW_QUERY").putExtra("switchMode", 1));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		DataPlan plan = BjApplication.dataPlan;
		MsCoreTestSupport.waitFor(() -> plan.planType == 0 && ("剩余流量：" + CommonUtils.formatSize(plan.leftFlow)
				+ CommonUtils.sizeUnit(plan.leftFlow)).equals(notified(manager, app)));

		assertEquals(356.5f, plan.usedFlow - plan.leftFlow, 0.01);
	}

	@Test
	public void anAppOfTheUseListThatIsInstalledWithoutALauncherIsNotStarted() throws Exception {
		// The stand-in lists com.example.app, installed here but with no launcher activity.
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.app";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		MsCoreTestSupport.login(USER, "123456");
		FlowQueryUseActivity use = Robolectric.buildActivity(FlowQueryUseActivity.class).setup().visible().get();
		MsCoreTestSupport.waitFor(Duration.ofMillis(100), () -> MsCoreTestSupport.find(use.getWindow().getDecorView(), "精品应用") != null);

		MsCoreTestSupport.tap(MsCoreTestSupport.find(use.getWindow().getDecorView(), "精品应用"));
		MsCoreTestSupport.clickInDialog("示例应用");

		assertNull(shadowOf(use).getNextStartedActivity());
	}

	/** The remaining data the flow notification shows now. */
	private static String notified(NotificationManager manager, Context context) {
		if (shadowOf(manager).size() != 1) {
			return null;
		}
		View view = shadowOf(manager).getNotification(0).contentView.apply(context, new LinearLayout(context));
		return text(view, R.id.tv_remain);
	}
}
