// Stand-in for the messaging server: speaks the client's own wire format on 127.0.0.1 and answers logon, messages, images, files, voice, notes, cards, portraits and groups from its own state.
package standin.cin;

import com.dalnetix.cinclient.CinHelper;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageParser;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinMessageType;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CinServer {
	public static final byte OK = (byte) 0x80;
	public static final byte PEER_OFFLINE = (byte) 0x81;
	public static final byte UNSUPPORTED = (byte) 0x82;
	public static final byte REFUSED = (byte) 0x83;
	public static final byte NOT_FOUND = (byte) 0x84;
	static final int GROUP_MAX_MEMBER = 50;
	static final int NOTE_QUOTA = 10;

	static class User {
		byte[] password;
		byte[] token;
		byte[] credential;
		CinMessage card;
		long cardVersion;
		Upload portrait;
		Voice mood;

		User(byte[] password, byte[] token) {
			this.password = password;
			this.token = token;
		}
	}

	static class Upload {
		byte method;
		long from;
		long to;
		byte[] messageId;
		CinRequest index;
		int size;
		int packageSize;
		byte[][] packages;
		byte[] thumb;
		long portraitId;

		boolean isComplete() {
			for (byte[] p : packages)
				if (p == null)
					return false;
			return true;
		}

		byte[] data() {
			byte[] data = new byte[size];
			int pos = 0;
			for (byte[] p : packages) {
				System.arraycopy(p, 0, data, pos, Math.min(p.length, size - pos));
				pos += p.length;
			}
			return data;
		}
	}

	static class Voice {
		long from;
		byte[] messageId;
		long type;
		long rate;
		long length;
		long updateTime;
		List<byte[]> clips = new ArrayList<byte[]>();
		boolean ended;
		List<Session> listeners = new ArrayList<Session>();
	}

	static class Note {
		long id;
		long userId;
		long dateTime;
		CinRequest request;
	}

	static class Group {
		long id;
		String topic;
		long portraitVersion;
		byte[] portrait;
		long messageKey;
		List<Long> members = new ArrayList<Long>();
	}

	private final ServerSocket server;
	private final SecureRandom random = new SecureRandom();
	private final Map<Long, User> users = new HashMap<Long, User>();
	private final Map<Long, Session> online = new HashMap<Long, Session>();
	private final Map<String, Upload> uploads = new HashMap<String, Upload>();
	private final Map<String, Voice> voices = new HashMap<String, Voice>();
	private final Map<Long, Group> groups = new HashMap<Long, Group>();
	private final List<Note> notes = new ArrayList<Note>();
	private final List<Session> sessions = new ArrayList<Session>();
	private long nextId = 1;
	private long nextGroupId = CinHelper.GROUP_ID_BASE;

	/** Listens on 127.0.0.1 at the port, 0 for any free one. */
	public CinServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("CinServer") {
			@Override
			public void run() {
				try {
					while (true) {
						Session s = new Session(server.accept());
						synchronized (CinServer.this) {
							sessions.add(s);
						}
						s.start();
					}
				} catch (IOException ex) {
					// closed
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public synchronized void addUser(long userId, byte[] password, byte[] token) {
		users.put(userId, new User(password, token));
	}

	public synchronized boolean isOnline(long userId) {
		return online.containsKey(userId);
	}

	public void close() throws IOException {
		server.close();
		synchronized (this) {
			for (Session s : sessions)
				s.close();
		}
	}

	class Session extends Thread {
		final Socket socket;
		long userId;
		long challengedId;
		byte[] challenge;

		Session(Socket socket) {
			super("CinServerSession");
			setDaemon(true);
			this.socket = socket;
		}

		@Override
		public void run() {
			CinMessageParser parser = new CinMessageParser();
			byte[] buf = new byte[8192];
			try {
				InputStream in = socket.getInputStream();
				int n;
				while ((n = in.read(buf)) > 0) {
					for (CinMessage msg : parser.parse(buf, n)) {
						// the client's answers to pushed requests need nothing more
						if (msg.isMessageType(CinMessageType.CinRequest))
							handle(this, msg.toRequest());
					}
				}
			} catch (IOException ex) {
				// connection gone
			}
			close();
		}

		synchronized void send(CinMessage msg) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(msg.toBytes());
				out.flush();
			} catch (IOException ex) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ex) {
			}
			synchronized (CinServer.this) {
				if (online.get(userId) == this)
					online.remove(userId);
			}
		}
	}

	void handle(Session s, CinRequest req) {
		CinResponse resp;
		synchronized (this) {
			switch (req.getMethod()) {
			case 6:
				resp = challenge(s, req);
				break;
			case 7:
				resp = logon(s, req);
				break;
			case 8:
				resp = logonWithCredential(s, req);
				break;
			default:
				try {
					resp = s.userId == 0 ? new CinResponse(req, REFUSED) : serve(s, req);
				} catch (RuntimeException ex) {
					// a request without the headers its kind needs
					resp = new CinResponse(req, REFUSED);
				}
			}
		}
		s.send(resp);
	}

	private CinResponse serve(Session s, CinRequest req) {
		switch (req.getMethod()) {
		case 1:
			return setting(s, req);
		case 2:
		case 17:
			return message(s, req);
		case 5:
			return reply(req, OK, new CinHeader((byte) 12, 300L));
		case 14:
		case 22:
			return upload(s, req);
		case 15:
			return take(req);
		case 16:
			return group(s, req);
		case 18:
			return voice(s, req);
		case 24:
			return note(s, req);
		default:
			return new CinResponse(req, UNSUPPORTED);
		}
	}

	private static CinResponse reply(CinRequest req, byte code, CinHeader... headers) {
		CinResponse resp = new CinResponse(req, code);
		for (CinHeader h : headers)
			resp.addHeader(h);
		return resp;
	}

	private static String key(byte[] id) {
		return CinHelper.bytes2String(id);
	}

	private byte[] randomBytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	private static int event(CinRequest req) {
		return req.Event == null ? -1 : req.Event.getValue()[0] & 0xFF;
	}

	/** Sends a request of the server's own to the user if online. */
	private boolean push(long userId, CinRequest push) {
		Session peer = online.get(userId);
		if (peer == null)
			return false;
		push.addHeader(new CinHeader((byte) 4, nextId++));
		peer.send(push);
		return true;
	}

	/**
	 * Hands what the user sent on to a user, or to every other member of a group with the group as
	 * sender; the headers of the template are copied but for the addressing ones.
	 */
	private boolean deliver(long from, long to, CinRequest template) {
		Group g = groups.get(to);
		List<Long> targets = new ArrayList<Long>();
		if (g != null) {
			for (Long m : g.members)
				if (m != from)
					targets.add(m);
		} else {
			targets.add(to);
		}
		boolean delivered = false;
		for (long t : targets) {
			CinRequest push = new CinRequest(template.getMethod());
			push.addHeader(new CinHeader((byte) 1, g != null ? to : from));
			if (g != null) {
				push.addHeader(new CinHeader((byte) 3, from));
				push.addHeader(new CinHeader((byte) 18, ++g.messageKey));
			}
			for (CinHeader h : template.getHeaders()) {
				byte type = h.getType();
				if (type != 1 && type != 2 && type != 3 && type != 4 && type != 6 && type != 22)
					push.addHeader(h);
			}
			push.addHeader(new CinHeader((byte) 6, System.currentTimeMillis()));
			for (CinBody b : template.getBodies())
				push.addBody(b);
			delivered |= push(t, push);
		}
		return delivered;
	}

	// logon

	private CinResponse challenge(Session s, CinRequest req) {
		long id = req.From == null ? 0 : req.From.getInt64();
		if (!users.containsKey(id))
			return new CinResponse(req, NOT_FOUND);
		s.challengedId = id;
		s.challenge = randomBytes(16);
		return reply(req, OK, new CinHeader((byte) 18, s.challenge));
	}

	private CinResponse logon(Session s, CinRequest req) {
		User u = users.get(s.challengedId);
		CinHeader pwd = req.getHeader((byte) 8);
		if (u == null || s.challenge == null || pwd == null
				|| !Arrays.equals(pwd.getValue(), digest(s.challengedId, u, s.challenge)))
			return new CinResponse(req, REFUSED);
		s.challenge = null;
		return loggedOn(s, req, s.challengedId, u);
	}

	private CinResponse logonWithCredential(Session s, CinRequest req) {
		long id = req.From == null ? 0 : req.From.getInt64();
		User u = users.get(id);
		CinHeader credential = req.getHeader((byte) 9);
		if (u == null || u.credential == null || credential == null
				|| !Arrays.equals(u.credential, credential.getValue()))
			return new CinResponse(req, PEER_OFFLINE);
		return loggedOn(s, req, id, u);
	}

	/** md5(user id bytes, token, challenge) followed by md5(password). */
	static byte[] digest(long userId, User u, byte[] challenge) {
		try {
			int length = 8 - Long.numberOfLeadingZeros(userId) / 8;
			byte[] id = new byte[length];
			for (int i = 0; i < length; i++)
				id[i] = (byte) (userId >>> (i * 8));
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(id);
			md5.update(u.token);
			md5.update(challenge);
			byte[] first = md5.digest();
			byte[] second = md5.digest(u.password);
			byte[] result = Arrays.copyOf(first, 32);
			System.arraycopy(second, 0, result, 16, 16);
			return result;
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private CinResponse loggedOn(Session s, CinRequest req, long id, User u) {
		Session old = online.get(id);
		if (old != null && old != s)
			push(id, new CinRequest((byte) 13));
		s.userId = id;
		online.put(id, s);
		u.credential = randomBytes(16);
		CinMessage info = new CinMessage(OK);
		info.addHeader(new CinHeader((byte) 0xfe, random.nextLong() & Long.MAX_VALUE));
		CinResponse resp = reply(req, OK, new CinHeader((byte) 12, 300L), new CinHeader((byte) 6, nextId++),
				new CinHeader((byte) 9, u.credential));
		resp.addBody(info.toBytes());
		return resp;
	}

	// settings and cards

	private CinResponse setting(Session s, CinRequest req) {
		User u = users.get(s.userId);
		switch (event(req)) {
		case 8:
			u.card = CinMessageReader.parse(req.getBody().getValue());
			u.cardVersion++;
			break;
		case 0x34:
			u.portrait = null;
			break;
		}
		return new CinResponse(req, OK);
	}

	private CinResponse take(CinRequest req) {
		long id = req.To == null ? 0 : req.To.getInt64();
		User u = users.get(id);
		if (event(req) == 1 && u != null) {
			CinResponse resp = reply(req, OK, new CinHeader((byte) 21, u.cardVersion));
			if (u.card != null)
				resp.addBody(u.card.toBytes());
			return resp;
		}
		if (event(req) == 2) {
			byte[] portrait = u != null && u.portrait != null ? u.portrait.data()
					: groups.containsKey(id) ? groups.get(id).portrait : null;
			if (portrait != null) {
				CinResponse resp = new CinResponse(req, OK);
				resp.addBody(portrait);
				return resp;
			}
		}
		return new CinResponse(req, NOT_FOUND);
	}

	// messages

	private CinResponse message(Session s, CinRequest req) {
		List<Long> to = new ArrayList<Long>();
		for (CinHeader h : req.getHeaders((byte) 22))
			to.add(h.getInt64());
		if (to.isEmpty()) {
			// other events of method 2 are the user's own settings and offline fetches
			if (req.Event != null && req.getMethod() == 2)
				return new CinResponse(req, OK);
			to.add(req.To.getInt64());
		}
		boolean delivered = false;
		for (long t : to)
			delivered |= deliver(s.userId, t, req);
		if (!delivered)
			return new CinResponse(req, PEER_OFFLINE);
		CinResponse resp = reply(req, OK, new CinHeader((byte) 6, System.currentTimeMillis()));
		if (req.containsHeader((byte) 5))
			resp.addHeader(req.getHeader((byte) 5));
		return resp;
	}

	// images, files and portraits

	private CinResponse upload(Session s, CinRequest req) {
		int event = event(req);
		CinHeader idHeader = req.getHeader((byte) 5);
		Upload up = idHeader == null ? null : uploads.get(key(idHeader.getValue()));
		boolean portrait = event >= 48 && event <= 53 && req.getMethod() == 14;
		if (event == 16 || event == 32 || (event == 48 && idHeader == null))
			return index(s, req, portrait);
		if (event == 52) {
			User u = users.get(req.To.getInt64());
			up = u == null ? null : u.portrait;
		}
		if (up == null)
			return new CinResponse(req, NOT_FOUND);
		CinHeader indexHeader = req.getHeader((byte) 22);
		int i = indexHeader == null ? 0 : (int) indexHeader.getInt64();
		CinResponse resp = new CinResponse(req, OK);
		switch (event) {
		case 17:
		case 49:
			up.thumb = req.getBody().getValue();
			return resp;
		case 18:
		case 50:
			if (i >= up.packages.length || req.getBody() == null)
				return new CinResponse(req, NOT_FOUND);
			boolean wasComplete = up.isComplete();
			up.packages[i] = req.getBody().getValue();
			if (portrait)
				resp.addHeader(new CinHeader((byte) 18, up.portraitId));
			if (!wasComplete && up.isComplete())
				completed(up, portrait);
			return resp;
		case 48:
			return up.isComplete() ? resp : new CinResponse(req, NOT_FOUND);
		case 1:
		case 53:
			if (i >= up.packages.length || up.packages[i] == null)
				return new CinResponse(req, NOT_FOUND);
			resp.addBody(up.packages[i]);
			return resp;
		case 3:
			if (up.thumb == null)
				return new CinResponse(req, NOT_FOUND);
			resp.addBody(up.thumb);
			return resp;
		case 52:
			resp.addHeader(new CinHeader((byte) 21, up.size));
			resp.addHeader(new CinHeader((byte) 19, up.packageSize));
			resp.addHeader(new CinHeader((byte) 10, up.packages.length));
			resp.addHeader(new CinHeader((byte) 5, up.messageId));
			if (up.thumb != null)
				resp.addBody(up.thumb);
			return resp;
		case 51:
			uploads.remove(key(up.messageId));
			return resp;
		default:
			return new CinResponse(req, UNSUPPORTED);
		}
	}

	private CinResponse index(Session s, CinRequest req, boolean portrait) {
		CinMessage info = req.getBody() == null ? null : CinMessageReader.parse(req.getBody().getValue());
		if (info == null || !info.containsHeader((byte) 2) || !info.containsHeader((byte) 3))
			return new CinResponse(req, REFUSED);
		Upload up = new Upload();
		up.method = req.getMethod();
		up.from = s.userId;
		up.to = req.To == null ? s.userId : req.To.getInt64();
		up.messageId = CinHelper.getUUID();
		up.index = req;
		up.size = (int) info.getHeader((byte) 2).getInt64();
		up.packageSize = (int) info.getHeader((byte) 3).getInt64();
		up.packages = new byte[(up.size + up.packageSize - 1) / up.packageSize][];
		if (portrait)
			up.portraitId = nextId++;
		uploads.put(key(up.messageId), up);
		return reply(req, OK, new CinHeader((byte) 5, up.messageId),
				new CinHeader((byte) 6, System.currentTimeMillis()));
	}

	/** A portrait becomes the user's; an image or file is announced to whom it was sent. */
	private void completed(Upload up, boolean portrait) {
		if (portrait) {
			users.get(up.from).portrait = up;
			return;
		}
		CinRequest notice = new CinRequest(up.method);
		notice.addHeader(new CinHeader((byte) 13, (byte) 0x10));
		notice.addHeader(new CinHeader((byte) 5, up.messageId));
		for (byte type : new byte[] { 10, 21 })
			if (up.index.containsHeader(type))
				notice.addHeader(up.index.getHeader(type));
		notice.addBody(up.index.getBody().getValue());
		deliver(up.from, up.to, notice);
	}

	// voice messages and voice moods

	private CinResponse voice(Session s, CinRequest req) {
		int event = event(req);
		CinHeader idHeader = req.getHeader((byte) 5);
		Voice v = idHeader == null ? null : voices.get(key(idHeader.getValue()));
		long now = System.currentTimeMillis();
		switch (event) {
		case 1:
		case 32:
		case 0x31:
			v = new Voice();
			v.from = s.userId;
			v.messageId = CinHelper.getUUID();
			v.type = req.getHeader((byte) 10).getInt64();
			v.rate = req.getHeader((byte) 19).getInt64();
			v.updateTime = now;
			voices.put(key(v.messageId), v);
			if (event == 0x31) {
				v.length = req.containsHeader((byte) 6) ? req.getHeader((byte) 6).getInt64() : 0;
				users.get(s.userId).mood = v;
			} else {
				CinRequest notice = new CinRequest((byte) 18);
				notice.addHeader(new CinHeader((byte) 13, (byte) 1));
				notice.addHeader(new CinHeader((byte) 5, v.messageId));
				notice.addHeader(new CinHeader((byte) 10, v.type));
				notice.addHeader(new CinHeader((byte) 19, v.rate));
				if (req.containsHeader((byte) 21))
					notice.addHeader(req.getHeader((byte) 21));
				deliver(s.userId, req.To.getInt64(), notice);
			}
			return reply(req, OK, new CinHeader((byte) 5, v.messageId), new CinHeader((byte) 6, now));
		case 0x30:
			if (idHeader == null) {
				User u = users.get(req.To.getInt64());
				Voice mood = u == null ? null : u.mood;
				if (mood == null)
					return new CinResponse(req, NOT_FOUND);
				return reply(req, OK, new CinHeader((byte) 10, mood.type), new CinHeader((byte) 19, mood.rate),
						new CinHeader((byte) 6, mood.length), new CinHeader((byte) 21, mood.updateTime),
						new CinHeader((byte) 5, mood.messageId));
			}
			break;
		case 0x37:
			users.get(s.userId).mood = null;
			return new CinResponse(req, OK);
		}
		if (v == null)
			return new CinResponse(req, NOT_FOUND);
		switch (event) {
		case 2:
		case 0x32:
			v.clips.add(req.getBody().getValue());
			for (Session l : v.listeners)
				pushClip(l, v, v.clips.size() - 1);
			break;
		case 3:
		case 0x30:
		case 0x33:
			if (!v.ended) {
				v.ended = true;
				for (Session l : v.listeners)
					pushEnd(l, v);
			}
			break;
		case 4:
		case 0x34:
			v.listeners.add(s);
			int from = event == 4 ? (int) req.getHeader((byte) 22).getInt64() : 0;
			for (int i = from; i < v.clips.size(); i++)
				pushClip(s, v, i);
			if (v.ended)
				pushEnd(s, v);
			break;
		case 5:
		case 0x35:
		case 0x36:
			v.listeners.remove(s);
			break;
		default:
			return new CinResponse(req, UNSUPPORTED);
		}
		return new CinResponse(req, OK);
	}

	private void pushClip(Session listener, Voice v, int i) {
		CinRequest clip = voicePush(v, (byte) 2);
		clip.addHeader(new CinHeader((byte) 22, i));
		clip.addBody(v.clips.get(i));
		push(listener.userId, clip);
	}

	private void pushEnd(Session listener, Voice v) {
		push(listener.userId, voicePush(v, (byte) 3));
	}

	private static CinRequest voicePush(Voice v, byte event) {
		CinRequest push = new CinRequest((byte) 18);
		push.addHeader(new CinHeader((byte) 1, v.from));
		push.addHeader(new CinHeader((byte) 13, event));
		push.addHeader(new CinHeader((byte) 5, v.messageId));
		return push;
	}

	// notes

	private CinResponse note(Session s, CinRequest req) {
		switch (event(req)) {
		case 1: {
			if (notesOf(s.userId) >= NOTE_QUOTA)
				return new CinResponse(req, REFUSED);
			Note n = new Note();
			n.id = nextId++;
			n.userId = s.userId;
			n.dateTime = System.currentTimeMillis();
			n.request = req;
			notes.add(n);
			return reply(req, OK, new CinHeader((byte) 18, n.id),
					new CinHeader((byte) 22, NOTE_QUOTA - notesOf(s.userId)));
		}
		case 2: {
			if (notes.isEmpty())
				return new CinResponse(req, NOT_FOUND);
			Note n = notes.get(notes.size() - 1);
			CinMessage note = new CinMessage(OK);
			note.addHeader(new CinHeader((byte) 1, n.userId));
			for (byte type : new byte[] { 18, 19, 21, 23 })
				if (n.request.containsHeader(type))
					note.addHeader(n.request.getHeader(type));
			note.addBody(n.request.getBody());
			note.addBody(profile(n.userId).toBytes());
			CinResponse resp = reply(req, OK, new CinHeader((byte) 18, n.id),
					new CinHeader((byte) 6, n.dateTime), n.request.getHeader((byte) 10));
			resp.addBody(note.toBytes());
			return resp;
		}
		case 3:
		case 5:
			for (Note n : notes) {
				if (n.id == req.getHeader((byte) 18).getInt64()) {
					notes.remove(n);
					return new CinResponse(req, OK);
				}
			}
			return new CinResponse(req, NOT_FOUND);
		case 6:
			return reply(req, OK, new CinHeader((byte) 22, NOTE_QUOTA - notesOf(s.userId)));
		default:
			return new CinResponse(req, UNSUPPORTED);
		}
	}

	private int notesOf(long userId) {
		int count = 0;
		for (Note n : notes)
			if (n.userId == userId)
				count++;
		return count;
	}

	/** Name, gender and province from the user's card. */
	private CinMessage profile(long userId) {
		CinMessage profile = new CinMessage(OK);
		CinMessage card = users.get(userId).card;
		byte[][] pairs = { { 1, 1 }, { 3, 2 }, { 4, 3 } };
		for (byte[] pair : pairs)
			if (card != null && card.containsHeader(pair[0]))
				profile.addHeader(new CinHeader(pair[1], card.getHeader(pair[0]).getValue()));
		return profile;
	}

	// groups

	private CinResponse group(Session s, CinRequest req) {
		if (req.Event == null) {
			Group g = new Group();
			g.id = nextGroupId++;
			g.topic = req.containsHeader((byte) 23) ? req.getHeader((byte) 23).getString() : "";
			g.portraitVersion = req.containsHeader((byte) 22) ? req.getHeader((byte) 22).getInt64() : 0;
			g.members.add(s.userId);
			groups.put(g.id, g);
			return reply(req, OK, new CinHeader((byte) 18, g.id), new CinHeader((byte) 19, GROUP_MAX_MEMBER));
		}
		Group g = req.To == null ? null : groups.get(req.To.getInt64());
		if (g == null || !g.members.contains(s.userId))
			return new CinResponse(req, NOT_FOUND);
		CinResponse resp = new CinResponse(req, OK);
		switch (event(req)) {
		case 1: {
			CinRequest changed = groupPush(g, 0x11);
			if (req.containsHeader((byte) 23)) {
				g.topic = req.getHeader((byte) 23).getString();
				changed.addHeader(new CinHeader((byte) 23, g.topic));
			}
			if (req.containsHeader((byte) 22)) {
				g.portraitVersion = req.getHeader((byte) 22).getInt64();
				changed.addHeader(new CinHeader((byte) 22, g.portraitVersion));
			}
			pushToMembers(g, s.userId, changed);
			break;
		}
		case 2: {
			CinRequest updated = groupPush(g, 0x12);
			updated.addHeader(new CinHeader((byte) 18, s.userId));
			List<Long> invited = new ArrayList<Long>();
			for (CinHeader h : req.getHeaders((byte) 22)) {
				if (g.members.contains(h.getInt64()) || g.members.size() >= GROUP_MAX_MEMBER)
					continue;
				invited.add(h.getInt64());
				CinMessage member = new CinMessage(OK);
				member.addHeader(new CinHeader((byte) 1, h.getInt64()));
				updated.addBody(member.toBytes());
			}
			pushToMembers(g, s.userId, updated);
			g.members.addAll(invited);
			for (long id : invited) {
				CinRequest joined = groupPush(g, 0x10);
				joined.addHeader(new CinHeader((byte) 23, g.topic));
				joined.addHeader(new CinHeader((byte) 22, g.portraitVersion));
				joined.addHeader(new CinHeader((byte) 19, GROUP_MAX_MEMBER));
				joined.addHeader(new CinHeader((byte) 18, s.userId));
				push(id, joined);
			}
			break;
		}
		case 3: {
			CinRequest left = groupPush(g, 0x13);
			left.addHeader(new CinHeader((byte) 18, s.userId));
			List<Long> leaving = new ArrayList<Long>();
			for (CinHeader h : req.getHeaders((byte) 18))
				leaving.add(h.getInt64());
			if (leaving.isEmpty())
				leaving.add(s.userId);
			for (long id : leaving)
				left.addHeader(new CinHeader((byte) 22, id));
			g.members.removeAll(leaving);
			pushToMembers(g, s.userId, left);
			break;
		}
		case 4:
			resp.addHeader(new CinHeader((byte) 23, g.topic));
			resp.addHeader(new CinHeader((byte) 22, g.portraitVersion));
			resp.addHeader(new CinHeader((byte) 19, GROUP_MAX_MEMBER));
			for (long id : g.members) {
				CinMessage member = new CinMessage(OK);
				member.addHeader(new CinHeader((byte) 1, id));
				resp.addBody(member.toBytes());
			}
			break;
		case 10:
			g.portrait = req.getBody().getValue();
			resp.addHeader(new CinHeader((byte) 22, ++g.portraitVersion));
			break;
		case 0x80:
			break;
		default:
			return new CinResponse(req, UNSUPPORTED);
		}
		return resp;
	}

	private static CinRequest groupPush(Group g, int event) {
		CinRequest push = new CinRequest((byte) 16);
		push.addHeader(new CinHeader((byte) 1, g.id));
		push.addHeader(new CinHeader((byte) 13, (byte) event));
		return push;
	}

	private void pushToMembers(Group g, long except, CinRequest push) {
		for (long id : g.members) {
			if (id != except) {
				CinRequest copy = new CinRequest(push.getMethod());
				for (CinHeader h : push.getHeaders())
					copy.addHeader(h);
				for (CinBody b : push.getBodies())
					copy.addBody(b);
				push(id, copy);
			}
		}
	}
}
