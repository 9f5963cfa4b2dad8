package com.evrovan.hmt.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evrovan.config.ServerConfig;
import com.evrovan.hmt.sdk.database.NumberDatabase;
import com.evrovan.hmt.sdk.number.NumberManager;
import com.evrovan.util.file.BufferedContentReader;
import com.evrovan.util.file.DelimitedLineReader;
import com.evrovan.util.file.RowCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.numbers.LookupServer;

/** The library as the call log uses it, against the look-up server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HmtSdkManagerTest {

	/** One stand-in for the classes of a sandbox; the setting is given before the library reads it. */
	static final LookupServer SERVER;

	static {
		try {
			SERVER = new LookupServer(0);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		SERVER.start();
		System.setProperty("numbers.host", "127.0.0.1:" + SERVER.getPort());
	}

	private HmtSdkManager manager;

	@Before
	public void setUp() throws Exception {
		manager = start();
	}

	/**
	 * The library keeps its singletons for the whole process: each start makes them anew on the
	 * test's app, as a new process would, and waits for the init that runs on the SDK's thread.
	 */
	private static HmtSdkManager start() throws Exception {
		set(HmtSdkManager.class, "instance", null);
		set(NumberManager.class, "instance", null);
		set(NumberDatabase.class, "instance", null);
		ServerConfig.primaryHost = "127.0.0.1:" + SERVER.getPort();
		Constructor<ServerConfig> config = ServerConfig.class.getDeclaredConstructor();
		config.setAccessible(true);
		set(ServerConfig.class, "INSTANCE", config.newInstance());
		HmtSdkManager manager = HmtSdkManager.getInstance();
		manager.init(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 500 && !manager.isInit(); i++) {
			Thread.sleep(10);
		}
		assertTrue("init", manager.isInit());
		return manager;
	}

	private static void set(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	public void knownNumberComesBackMarkedAndUnknownEmpty() throws Exception {
		assertNull(manager.checkNumberFromLocal("13800000001"));
		HMTNumber marked = manager.checkNumberFromNet("13800000001");
		assertEquals(HMTNumber.NET_MARK, marked.getType());
		assertEquals(35, marked.getMarkNumber());
		assertEquals("骚扰电话", marked.getMarkContent());
		// No count of markers: the mark is shown with its source instead.
		HMTNumber bank = manager.checkNumberFromNet("95555");
		assertEquals(0, bank.getMarkNumber());
		assertEquals("招商银行 来自:搜索", bank.toString());
		assertNull(manager.checkNumberFromNet("13911112222"));
	}

	@Test
	public void dialledFormsOfANumberFindItsMark() throws Exception {
		for (String dialled : new String[] { "+86 138-0000-0001", "008613800000001", "1795113800000001" }) {
			assertEquals(dialled, 35, manager.checkNumberFromNet(dialled).getMarkNumber());
		}
	}

	@Test
	public void updateStoresLocalDataThatALaterLookupUses() throws Exception {
		assertNull(manager.checkNumberFromLocal("13800000001"));
		assertTrue(manager.isNeedUpdate());
		assertTrue(manager.startUpdate());
		int requests = SERVER.getRequestCount();
		HMTNumber local = manager.checkNumberFromLocal("13800000001");
		assertEquals(HMTNumber.LOCAL_MARK, local.getType());
		assertEquals(35, local.getMarkNumber());
		assertEquals("骚扰电话", local.getMarkContent());
		// A second look-up is answered from the local data as well, with no request to the server.
		assertEquals("骚扰电话", manager.checkNumberFromLocal("13800000001").getMarkContent());
		assertEquals(requests, SERVER.getRequestCount());
		assertFalse(manager.isNeedUpdate());
	}

	@Test
	public void cacheInitKeepsTheNewestVersionAcrossAStart() throws Exception {
		String before = manager.getLocalNumberVersion();
		assertTrue(before, before.contains("kNumberInfoDef=1&") && before.contains("kNumberInfo=1&"));
		assertTrue(manager.startUpdate());
		assertTrue(SERVER.getReports().contains("kNumberInfoDef=2"));
		assertTrue(manager.getLocalNumberVersion().contains("kNumberInfoDef=2&"));
		// A new start of the library reads the stored versions and loads the updated data lazily.
		HmtSdkManager again = start();
		assertTrue(again.getLocalNumberVersion().contains("kNumberInfoDef=2&"));
		assertFalse(again.isNeedUpdate());
		assertEquals("广告推销", again.checkNumberFromLocal("13800000002").getMarkContent());
	}

	@Test
	public void loadedLocalDataAreReloadedAfterAnUpdate() throws Exception {
		assertTrue(manager.startUpdate());
		// Over 5000 markers: the local mark is shown with its source rather than the count.
		HMTNumber many = manager.checkNumberFromLocal("13800000002");
		assertEquals(0, many.getMarkNumber());
		assertEquals("广告推销 来自:搜索", many.toString());
		assertNull(manager.checkNumberFromLocal("13700000007"));
		SERVER.put("13700000007", "快递", 3, "");
		assertTrue(manager.isNeedUpdate());
		assertTrue(manager.startUpdate());
		HMTNumber added = manager.checkNumberFromLocal("13700000007");
		assertEquals(3, added.getMarkNumber());
		assertEquals("快递", added.getMarkContent());
	}

	@Test
	public void ownMarkOverridesTheLocalDataWithoutTheServer() throws Exception {
		SERVER.put("13600000006", "骚扰电话", 8, "");
		assertTrue(manager.startUpdate());
		assertTrue(manager.uploadMark("13600000006", "kuaidi"));
		int requests = SERVER.getRequestCount();
		HMTNumber own = manager.checkNumberFromLocal("+8613600000006");
		assertEquals(HMTNumber.USER_MARK, own.getType());
		assertEquals("kuaidi", own.toString());
		assertEquals(requests, SERVER.getRequestCount());
		assertTrue(manager.cancelMark("13600000006", "kuaidi"));
		assertNull(manager.getUserMark("13600000006"));
		assertEquals("骚扰电话", manager.checkNumberFromLocal("13600000006").getMarkContent());
		// The server refuses to cancel a mark it does not hold.
		assertFalse(manager.cancelMark("13600000006", "kuaidi"));
		// Its next increment marks the number deleted.
		assertTrue(manager.startUpdate());
		assertNull(manager.checkNumberFromLocal("13600000006"));
	}

	@Test
	public void searchReturnsTheStandInsMatches() throws Exception {
		assertEquals(Arrays.asList("95555"), manager.getHint("9555", ""));
		ArrayList found = manager.search("1380000000", "", 39.9, 116.4, 0);
		assertEquals(2, found.size());
		HMTResultItem first = (HMTResultItem) found.get(0);
		assertEquals(HMTResultItem.TYPE_NORMAL, first.getResultType());
		assertEquals("13800000001", first.getNumber());
		assertEquals("骚扰电话", first.getName());
		assertEquals(Arrays.asList("1380000000"), Arrays.asList(first.getHitWordArray()));
	}

	@Test
	public void searchEndsAFullPageWithAMoreItem() throws Exception {
		for (int i = 0; i < 11; i++) {
			SERVER.put("152000000" + (10 + i), "page", 1, "");
		}
		ArrayList page = manager.search("152000000", "", 0, 0, 0);
		assertEquals(11, page.size());
		HMTResultItem more = (HMTResultItem) page.get(10);
		assertEquals(HMTResultItem.TYPE_MORE, more.getResultType());
		assertEquals(10, more.getNextStart());
		ArrayList last = manager.search("152000000", "", 0, 0, more.getNextStart());
		assertEquals(1, last.size());
		assertEquals(HMTResultItem.TYPE_NORMAL, ((HMTResultItem) last.get(0)).getResultType());
	}

	@Test
	public void emptyFieldsOfADataLineAreSkippedWhole() throws Exception {
		final ArrayList<String> rows = new ArrayList<String>();
		String lines = "\t95555\t招商银行\n4008111111\t\t顺丰速运\n";
		new DelimitedLineReader(2).readLinesFromStream(new ByteArrayInputStream(lines.getBytes("utf-8")),
				new BufferedContentReader(), new RowCallback() {
					public void onRow(String[] row) {
						rows.add(row[0] + "|" + row[1]);
					}
				});
		assertEquals(Arrays.asList("95555|招商银行", "4008111111|顺丰速运"), rows);
	}

	@Test
	public void callsFailBeforeInitAndWithoutTheServer() throws Exception {
		set(HmtSdkManager.class, "instance", null);
		try {
			HmtSdkManager.getInstance().checkNumberFromLocal("13800000001");
			fail("no initialize");
		} catch (Exception expected) {
			assertEquals("no initialize", expected.getMessage());
		}
		manager = start();
		System.setProperty("numbers.host", "127.0.0.1:1");
		try {
			manager.checkNumberFromNet("13800000001");
			fail("server down");
		} catch (IOException expected) {
			// the call log catches it and shows no mark
		} finally {
			System.setProperty("numbers.host", "127.0.0.1:" + SERVER.getPort());
		}
	}
}
