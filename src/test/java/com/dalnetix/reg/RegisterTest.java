package com.dalnetix.reg;

import static org.junit.Assert.assertSame;

import com.dalnetix.cinclient.ClientHarness;
import com.dalnetix.cinclient.Recorder;

import standin.cin.RegServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Registration steps over HTTP against the stand-in registration server.
 */
public class RegisterTest {
	private ClientHarness h;
	private Recorder ev;
	private RegServer reg;
	private RequestBuilder rb;

	@Before
	public void setUp() throws Exception {
		h = new ClientHarness();
		ev = h.events;
		reg = new RegServer(0, h.server);
		rb = new RequestBuilder();
		rb.setMobileNo(13800138000L);
		rb.setClientTypeVersion("1_1.0");
		rb.setName("Li Lei");
		rb.setNickName("lilei");
		rb.setPwd("secret");
	}

	@After
	public void tearDown() throws Exception {
		reg.close();
		h.close();
	}

	private void handle(BaseRegHandler handler, Class<?> listener) throws Exception {
		handler.setServerBaseUrl(reg.getBaseUrl());
		handler.setListener((BaseRegisterListener) ev.listener(listener));
		handler.handle();
	}

	@Test
	public void userRegisteredBySmsLogsOn() throws Exception {
		handle(new GetSmsHandler(rb), GetSmsHandler.GetSmsListener.class);
		ev.await("onGetSmsOk");
		// The user types the code the phone received by SMS.
		rb.setPwd(reg.sentCode(13800138000L));
		handle(new RegSmsHandler(rb), RegSmsHandler.RegSmsListener.class);
		Object[] user = ev.await("onRegSmsUserOk");

		h.connect((Long) user[0], (byte[]) user[2], (byte[]) user[1]);
		ev.await("onLogonOK");
	}

	@Test
	public void refusedStepReachesTheListener() throws Exception {
		RegSmsHandler handler = new RegSmsHandler(rb);
		handle(handler, RegSmsHandler.RegSmsListener.class);
		assertSame(handler, ev.await("onHandleFailed")[0]);

		rb.setEmail("lilei@example.org");
		SendEmailHandler email = new SendEmailHandler(rb);
		handle(email, SendEmailHandler.SendEmailListener.class);
		assertSame(email, ev.await("onHandleFailed")[0]);
	}
}
