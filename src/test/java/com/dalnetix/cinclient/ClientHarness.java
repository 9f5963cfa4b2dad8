package com.dalnetix.cinclient;

import com.dalnetix.cinclient.dialog.CinDialog;
import com.dalnetix.cinclient.dialog.CinDialogManager;
import com.dalnetix.cinclient.dialog.CinFetionDialog;
import com.dalnetix.cinclient.dialog.CinGroup;
import com.dalnetix.cinclient.dialog.Event4Dialog;
import com.dalnetix.cinclient.dialog.Event4Group;
import com.dalnetix.cinclient.service.CinUser;

import standin.cin.CinServer;

/**
 * A stand-in messaging server and a client of it, wired as an application would; every callback
 * goes to one recorder.
 */
public class ClientHarness {
	public final Recorder events = new Recorder();
	public final CinServer server;
	private CinClient client;

	public ClientHarness() throws Exception {
		server = new CinServer(0);
	}

	/** Starts a client of this user; it logs on once connected. */
	public CinClient connect(long userId, byte[] password, byte[] token) {
		final Event4Dialog dialogEvents = events.listener(Event4Dialog.class);
		final Event4Group groupEvents = events.listener(Event4Group.class);
		client = new CinClient(new CinUser(userId, password, token), new RecordingClientEvent(events),
				new ICinPowerManager() {
					public ICinWakeLock newWakeLock(String tag) {
						return new ICinWakeLock() {
							private boolean held;

							public void acquire() {
								held = true;
							}

							public void acquire(long timeout) {
								held = true;
							}

							public boolean isHeld() {
								return held;
							}

							public void release() {
								held = false;
							}
						};
					}

					public void userActivity(long when, boolean noChangeLights) {
					}
				}, "1_1.0", 0, 0);
		client.setDialogManager(new CinDialogManager<CinDialog>() {
			public CinDialog get(Long key) {
				return new CinDialog(key, dialogEvents);
			}
		});
		client.setFetionDialogManager(new CinDialogManager<CinFetionDialog>() {
			public CinFetionDialog get(Long key) {
				return new CinFetionDialog(key, dialogEvents);
			}
		});
		client.setGroupDialogManager(new CinDialogManager<CinGroup>() {
			public CinGroup get(Long key) {
				return new CinGroup(key, groupEvents);
			}
		});
		client.connect("127.0.0.1", server.getPort(), 4000);
		return client;
	}

	public void close() throws Exception {
		if (client != null)
			client.close();
		server.close();
	}
}
