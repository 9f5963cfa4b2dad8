// Stand-in for the registration web server: answers the registration handlers' GET requests over HTTP on 127.0.0.1 with Base64 messages of the client's wire format, from its own state; the users it registers can log on to a CinServer.
package standin.cin;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class RegServer {
	private final ServerSocket server;
	private final CinServer cin;
	private final SecureRandom random = new SecureRandom();
	/** Registered mobile numbers and their user ids. */
	private final Map<Long, Long> registered = new HashMap<Long, Long>();
	/** Mobile numbers that asked for an SMS code, and the code sent to them. */
	private final Map<Long, String> pending = new HashMap<Long, String>();
	private long nextUserId = 100000;

	/** Listens on 127.0.0.1 at the port, 0 for any free one; new users go to the messaging server. */
	public RegServer(int port, CinServer cin) throws IOException {
		this.cin = cin;
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("RegServer") {
			@Override
			public void run() {
				try {
					while (true) {
						Socket socket = server.accept();
						try {
							serve(socket);
						} finally {
							socket.close();
						}
					}
				} catch (IOException ex) {
					// closed
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	/** The base URL that the handlers are given as their server. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getLocalPort() + "/reg/";
	}

	/** The code that getsms sent to the number by SMS, as the phone receives it, or null. */
	public synchronized String sentCode(long mobile) {
		return pending.get(mobile);
	}

	public void close() throws IOException {
		server.close();
	}

	private void serve(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		String requestLine = in.readLine();
		String line;
		while ((line = in.readLine()) != null && line.length() > 0) {
			// headers are not needed
		}
		if (requestLine == null)
			return;
		String target = requestLine.split(" ")[1];
		int q = target.indexOf('?');
		String path = target.substring(target.lastIndexOf('/', q < 0 ? target.length() : q) + 1, q < 0 ? target.length() : q);
		Map<String, String> query = new HashMap<String, String>();
		if (q >= 0) {
			for (String pair : target.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		CinMessage answer;
		synchronized (this) {
			answer = answer(path, query);
		}
		byte[] body = Base64.getEncoder().encode(answer.toBytes());
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes("UTF-8"));
		out.write(body);
		out.flush();
	}

	private CinMessage answer(String path, Map<String, String> query) {
		Long mobile = null;
		if (query.containsKey("no"))
			mobile = Long.valueOf(new String(Base64.getMimeDecoder().decode(query.get("no")), StandardCharsets.UTF_8));
		if (path.equals("getdomain")) {
			CinMessage ok = new CinMessage(CinServer.OK);
			ok.addHeader(new CinHeader((byte) 1, "example.org"));
			ok.addHeader(new CinHeader((byte) 2, "10086"));
			ok.addHeader(new CinHeader((byte) 3, "http://127.0.0.1/resetpwd"));
			return ok;
		}
		if (path.equals("getsms") && mobile != null && !registered.containsKey(mobile)) {
			pending.put(mobile, String.format("%06d", random.nextInt(1000000)));
			CinMessage ok = new CinMessage(CinServer.OK);
			ok.addHeader(new CinHeader((byte) 12, random.nextLong() & Long.MAX_VALUE));
			return ok;
		}
		if (path.equals("regsms") && mobile != null && pending.containsKey(mobile) && digest(pending.get(mobile)).equals(query.get("p"))
				&& !registered.containsKey(mobile)) {
			pending.remove(mobile);
			long userId = nextUserId++;
			byte[] token = new byte[16];
			byte[] password = new byte[16];
			random.nextBytes(token);
			random.nextBytes(password);
			registered.put(mobile, userId);
			cin.addUser(userId, password, token);
			CinMessage ok = new CinMessage(CinServer.OK);
			ok.addHeader(new CinHeader((byte) 1, userId));
			ok.addHeader(new CinHeader((byte) 7, token));
			ok.addHeader(new CinHeader((byte) 8, password));
			return ok;
		}
		return new CinMessage(CinServer.REFUSED);
	}

	/** The code as the client sends it: Base64 of SHA-1 over "domain:code", its domain left empty. */
	private static String digest(String code) {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA").digest((":" + code).getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
