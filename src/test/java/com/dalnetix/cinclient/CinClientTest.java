package com.dalnetix.cinclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalnetix.cinclient.dialog.CinDialog;
import com.dalnetix.cinclient.dialog.CinGroup;
import com.dalnetix.cinclient.dialog.ClientFile;
import com.dalnetix.cinclient.dialog.ClientImage;
import com.dalnetix.cinclient.dialog.ClientMessage;
import com.dalnetix.cinclient.dialog.ClientVoice;
import com.dalnetix.cinclient.dialog.Event4Group;
import com.dalnetix.cinclient.dialog.Event4Message;
import com.dalnetix.cinclient.dialog.Event4ReceiveFile;
import com.dalnetix.cinclient.dialog.Event4ReceiveImage;
import com.dalnetix.cinclient.dialog.Event4ReceiveVoice;
import com.dalnetix.cinclient.dialog.Event4SendFile;
import com.dalnetix.cinclient.dialog.Event4SendImage;
import com.dalnetix.cinclient.dialog.Event4SendVoice;
import com.dalnetix.cinclient.service.CinNote;
import com.dalnetix.cinclient.service.CinPortrait;
import com.dalnetix.cinclient.service.CinVoiceMood;
import com.dalnetix.cinclient.service.GetVoiceMood;
import com.dalnetix.cinclient.service.ColorCloud;
import com.dalnetix.cinclient.service.UpdateSelfCard;
import com.dalnetix.cinclient.service.VisitingCardHandler;
import com.dalnetix.cinclient.service.entity.VisitingCard;
import com.dalnetix.cinclient.service.event.Event4ColorCloud;
import com.dalnetix.cinclient.service.event.Event4PortraitDownload;
import com.dalnetix.cinclient.service.event.Event4PortraitUpload;
import com.dalnetix.cinclient.service.event.Event4UpdateSelfCard;
import com.dalnetix.cinclient.service.event.Event4VisitingCard;
import com.dalnetix.cinclient.service.event.Event4VoiceMoodSend;

import standin.cin.CinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

/**
 * The client's jobs against the stand-in server; a user sending to itself plays both ends.
 */
public class CinClientTest {
	static final long USER = 10001;
	static final long PEER = 10002;
	static final byte[] PASSWORD = "secret".getBytes();
	static final byte[] TOKEN = "token-0123456789".getBytes();

	private ClientHarness h;
	private Recorder ev;

	@Before
	public void setUp() throws Exception {
		h = new ClientHarness();
		ev = h.events;
		h.server.addUser(USER, PASSWORD, TOKEN);
		h.server.addUser(PEER, PASSWORD, TOKEN);
	}

	@After
	public void tearDown() throws Exception {
		h.close();
	}

	private void logOn() throws Exception {
		h.connect(USER, PASSWORD, TOKEN);
		ev.await("onLogonOK");
	}

	private static byte[] data(int size) {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		return data;
	}

	/** Sends the image in packages, started as an index or as an attachment, and waits for each to be taken. */
	private void sendImage(byte[] image, boolean asAttachment) throws Exception {
		ClientImage out = ClientImage.createImage4Send(USER, ev.listener(Event4SendImage.class, Event4Message.class));
		out.setImage(image);
		if (asAttachment)
			out.sendAttachment("photo.jpg", image.length);
		else
			out.sendIndex("photo.jpg", image.length);
		ev.await("onSendIndexOK");
		for (int i = 0; i < out.getPackageTotalCount(); i++)
			out.sendPackage(i);
		for (int i = 0; i < out.getPackageTotalCount(); i++)
			ev.await("onSendPackageOK");
	}

	/** Waits for count calls of the name and joins the data of each by its package index. */
	private byte[] packages(String name, int count, int packageSize, int size) throws Exception {
		byte[] data = new byte[size];
		for (int i = 0; i < count; i++) {
			Object[] p = ev.await(name);
			byte[] part = (byte[]) p[2];
			System.arraycopy(part, 0, data, (Integer) p[1] * packageSize, part.length);
		}
		return data;
	}

	@Test
	public void knownUserLogsOn() throws Exception {
		logOn();
		assertTrue(h.server.isOnline(USER));
	}

	@Test
	public void unknownUserIsRefused() throws Exception {
		h.connect(999, PASSWORD, TOKEN);
		ev.await("onLogonFailed");
		assertFalse(h.server.isOnline(999));
	}

	@Test
	public void messageIsAnsweredAndDelivered() throws Exception {
		logOn();
		ClientMessage sent = new CinDialog(USER, null).createMessage("hello", ev.listener(Event4Message.class));
		sent.send();
		ev.await("sendOK");
		ClientMessage received = (ClientMessage) ev.await("onMessageReceived")[0];
		assertEquals("hello", received.getMessage());
		assertEquals(USER, received.getPeerId().longValue());
		assertArrayEquals(sent.getMessageId(), received.getMessageId());
	}

	@Test
	public void messageToOfflinePeerIsReportedSo() throws Exception {
		logOn();
		new CinDialog(PEER, null).createMessage("are you there", ev.listener(Event4Message.class)).send();
		ev.await("onSendMessagePeerOffline");
	}

	@Test
	public void imageIsDownloadedBackEqual() throws Exception {
		logOn();
		byte[] image = data(10000);
		sendImage(image, false);

		ClientImage in = (ClientImage) ev.await("onImageReceived")[0];
		assertEquals("photo.jpg", in.getFilename());
		in.setReceiveEvent(ev.listener(Event4ReceiveImage.class));
		for (int i = 0; i < in.getPackageTotalCount(); i++)
			in.receivePackage(i);
		assertArrayEquals(image, packages("onPackageReceived", 3, in.getPackageSize(), in.getFilesize()));
	}

	@Test
	public void imageAndVoiceSentAsAttachmentsFinish() throws Exception {
		logOn();
		byte[] image = data(10000);
		sendImage(image, true);

		ClientVoice voice = ClientVoice.createVoice4Send(USER, 1, 8000);
		voice.setSendEvent(ev.listener(Event4SendVoice.class, Event4Message.class));
		voice.sendAttachmentStart();
		ev.await("onSendStartOk");
		voice.sendVoiceEnd();
		ev.await("onSendEndOk");
	}

	@Test
	public void fileIsDownloadedBackEqual() throws Exception {
		logOn();
		byte[] content = data(20000);
		File file = File.createTempFile("cin", ".bin");
		file.deleteOnExit();
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(content);
		fos.close();
		ClientFile out = ClientFile.createFile4Send(USER, ev.listener(Event4SendFile.class, Event4Message.class));
		out.setByteBuffer(file);
		out.sendIndex("report.bin", content.length, false);
		ev.await("onSendIndexOK");
		for (int i = 0; i < out.getPackageTotalCount(); i++)
			out.sendPackage(i);

		ClientFile in = (ClientFile) ev.await("onFileReceived")[0];
		in.setReceiveEvent(ev.listener(Event4ReceiveFile.class));
		for (int i = 0; i < in.getPackageTotalCount(); i++)
			in.receivePackage(i);
		assertArrayEquals(content, packages("onPackageReceived", 3, in.getPackageSize(), in.getFilesize()));
	}

	@Test
	public void voiceArrivesClipByClip() throws Exception {
		logOn();
		ClientVoice out = ClientVoice.createVoice4Send(USER, 1, 8000);
		out.setSendEvent(ev.listener(Event4SendVoice.class, Event4Message.class));
		out.sendStart();
		ev.await("onSendStartOk");
		out.sendVoiceClip(new byte[] { 1, 2, 3 });
		ev.await("onSendClipOk");

		// the listener joins after the first clip and still gets it
		ClientVoice in = (ClientVoice) ev.await("onVoiceReceived")[0];
		in.setReceiveEvent(ev.listener(Event4ReceiveVoice.class));
		in.sendRegSession(0);
		ev.await("onRegSessionOk");
		out.sendVoiceClip(new byte[] { 4, 5 });
		out.sendVoiceEnd();
		ev.await("onSendEndOk");

		Object[] first = ev.await("onReceiveClip");
		assertEquals(0L, first[0]);
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) first[1]);
		Object[] second = ev.await("onReceiveClip");
		assertEquals(1L, second[0]);
		assertArrayEquals(new byte[] { 4, 5 }, (byte[]) second[1]);
		ev.await("onReceiveEnd");
	}

	@Test
	public void voiceMoodIsHeardBack() throws Exception {
		logOn();
		CinVoiceMood mood = new CinVoiceMood(USER, null, 1, 8000, null, ev.listener(Event4VoiceMoodSend.class));
		mood.sendStart();
		ev.await("onSendStartOk");
		mood.sendVoiceClip(new byte[] { 7, 7 });
		ev.await("onSendClipOk");
		mood.sendVoiceEnd();
		ev.await("onSendEndOk");

		new GetVoiceMood() {
			public void onGetVoiceMoodInfoOK(long type, long rate, long moodLength, long updateTime, byte[] messageId) {
				ev.record("infoOK", type, rate, messageId, updateTime);
			}

			public void onGetVoiceMoodInfoFailed(byte status) {
				ev.record("infoFailed", status);
			}
		}.getVoiceMoodeInfo(USER);
		Object[] info = ev.await("infoOK");
		assertEquals(8000L, info[1]);
		CinVoiceMood heard = ClientVoice.createVoiceMood4Receive(USER, (byte[]) info[2], 1, 8000,
				ev.listener(Event4ReceiveVoice.class), null);
		heard.sendRegSession((Long) info[3]);
		ev.await("onRegSessionOk");
		assertArrayEquals(new byte[] { 7, 7 }, (byte[]) ev.await("onReceiveClip")[1]);
		ev.await("onReceiveEnd");
	}

	@Test
	public void noteIsPickedBack() throws Exception {
		logOn();
		CinNote note = new CinNote() {
			public void noteHandleOK(byte event, long noteId) {
				ev.record("noteOK", event, noteId);
			}

			public void noteHandleFailed(byte event, long noteId, byte statusCode, String message) {
				ev.record("noteFailed", event, statusCode);
			}
		};
		note.pickNote();
		assertEquals(CinServer.NOT_FOUND, ((Byte) ev.await("noteFailed")[1]).byteValue());

		note.sendNote("left for you");
		Object[] sent = ev.await("noteOK");
		assertEquals(CinNote.Event_SendNote, sent[0]);
		note.pickNote();
		Object[] picked = ev.await("noteOK");
		assertEquals(CinNote.Event_PickNote, picked[0]);
		assertEquals(sent[1], picked[1]);
		assertEquals("left for you", note.getNoteInfo().getNoteMessage());
		assertEquals(USER, note.getNoteInfo().getUserId());
	}

	@Test
	public void cardIsTakenBack() throws Exception {
		logOn();
		VisitingCard card = new VisitingCard(USER);
		card.setName("Li Lei");
		card.setProvince("Beijing");
		new UpdateSelfCard(ev.listener(Event4UpdateSelfCard.class)).updateMyVisitingCard(card);
		ev.await("updateSelfCardOK");
		new VisitingCardHandler(ev.listener(Event4VisitingCard.class)).takeVisitingCard(USER, 0, 0);
		VisitingCard taken = (VisitingCard) ev.await("takeVisitingCardOK")[1];
		assertEquals("Li Lei", taken.getName());
		assertEquals("Beijing", taken.getProvince());
		assertEquals(1, taken.getVisitingCardVersion());
	}

	@Test
	public void portraitIsDownloadedBackEqual() throws Exception {
		logOn();
		byte[] image = data(9000);
		CinPortrait up = new CinPortrait();
		up.setSendEvent(ev.listener(Event4PortraitUpload.class));
		up.setImage(image);
		up.sendIndex("me.jpg", image.length);
		ev.await("onSendIndexOK");
		for (int i = 0; i < up.getPackageTotalCount(); i++)
			up.sendPackage(i);
		for (int i = 0; i < up.getPackageTotalCount(); i++)
			ev.await("onSendPackageOK");

		CinPortrait down = new CinPortrait();
		down.setReceiveEvent(ev.listener(Event4PortraitDownload.class));
		down.setPeerId(USER);
		down.receiveThumb();
		ev.await("onThumbReceived");
		for (int i = 0; i < down.getPackageTotalCount(); i++)
			down.receivePackage(i);
		assertArrayEquals(image, packages("onPackageReceived", 2, down.getPackageSize(), down.getFileSize()));
	}

	@Test
	public void cloudFileTheServerLacksIsReportedFailed() throws Exception {
		logOn();
		ColorCloud cloud = new ColorCloud(USER, "no-such-file");
		cloud.setEvet(ev.listener(Event4ColorCloud.class));
		cloud.sendColorCloud();
		assertSame(cloud, ev.await("failedInvoke")[0]);
	}

	@Test
	public void groupCreatedListsItsCreator() throws Exception {
		logOn();
		CinGroup group = new CinGroup(0, ev.listener(Event4Group.class));
		group.setGroupTopic("friends");
		group.createGroup();
		ev.await("OnGroupCreated");
		assertTrue(CinHelper.isGroupId(group.getPeerId()));
		group.initializeGroup(0);
		assertEquals(Arrays.asList(USER), ev.await("OnGroupMembersReset")[1]);
		ev.await("OnInitializeOK");
		assertEquals("friends", group.getGroupTopic());
	}
}
