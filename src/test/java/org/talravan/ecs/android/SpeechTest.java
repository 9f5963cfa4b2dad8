package org.talravan.ecs.android;

import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.talravan.ecs.android.EcsTestSupport.openChat;

import android.app.Activity;
import android.app.AlertDialog;

import com.zalravan.InterfaceInside.EngineManager;
import com.zalravan.MVC.MVCMessage;
import com.zalravan.MVC.MVCResult;
import com.zalravan.MVC.MVCString;
import com.zalravan.MVC.MVCView;
import com.zalravan.MVC.MVCViewListener;
import com.zalravan.Semantic.xml.tiXmlParse;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.talravan.ecs.android.activity.ChatActivity;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

	@Test
	public void speechWithoutVoiceSaysSoAndCanBeTriedAgain() {
		ChatActivity chat = openChat();

		chat.findViewById(R.id.speech).performClick();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> MVCString.text_nospeech.equals(String.valueOf(shadowOf(dialog).getMessage())));
		dialog.dismiss();
		waitFor(() -> !dialog.isShowing());
		chat.findViewById(R.id.speech).performClick();
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@BeforeClass
	public static void startServer() {
		// the stand-in sets ecs.tiriURL, which the semantic engine reads when it is made
		assertNotNull(EcsTestSupport.SERVER);
	}

	@Test
	public void semanticQuestionIsAnswered() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<MVCResult> results = new ArrayList<MVCResult>();
		MVCView view = new MVCView(activity);
		view.MVCSetListener(new MVCViewListener() {
			public void onMVCResult(MVCResult result) {
				results.add(result);
			}

			public void onMVCMessage(int message, Object msg1, Object msg2) {
			}
		});
		EngineManager engine = new EngineManager(activity, view);
		assertEquals(0, engine.EngineManager_SetParam("EngineType", "Semantic"));
		engine.EngineManager_Start();

		// the text the recogniser hands on; its engine is not here
		engine.mHandler.obtainMessage(MVCMessage.MVC_MSG_RES, "流量还剩多少").sendToTarget();

		waitFor(() -> semantic(results) != null);
		assertEquals("流量还剩多少", results.get(0).recRslt.textLst.get(0));
		assertEquals("发送“CXLL”到10086即可查询当月流量使用情况。查看流量套餐", semantic(results).semRslt.semReply);
	}

	@Test
	public void anEmptyReplyIsAnAnswerWithoutText() throws Exception {
		String xml = "<result><errors><code>0</code></errors><reply></reply></result>";
		assertEquals("", new tiXmlParse().XmlParse(new ByteArrayInputStream(xml.getBytes("GBK"))).tsReply);
	}

	private static MVCResult semantic(List<MVCResult> results) {
		for (MVCResult result : results) {
			if (result.semRslt != null) {
				return result;
			}
		}
		return null;
	}
}
