/*
 * Stand-in for the Tangkas game server (used for tests and local runs): the listener, one thread
 * per connection, the operator's and cashier's console, and the API the tests use.
 */
package com.example.stub;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.SecretKey;

import com.example.stub.StubWire.Msg;
import com.example.veronica.CardGenerator;
import com.example.veronica.FrozenHand;

public class GameServerStub {
	/** Reply types sent inside a type 2 cipher message; 58 goes inside type 8; the rest plain. */
	private static final Set<Integer> WRAPPED = new HashSet<>(
			Arrays.asList(10, 11, 12, 13, 30, 31, 32, 37, 50, 51, 54, 80, 81, 82, 83));
	private static final String USAGE = "Perintah: chat USER TEXT | text TEXT | deposit USER N"
			+ " | kasir add|withdraw|cancel USER N";

	private final int m_port;
	private final StubGame m_game;
	private final List<Conn> m_conns = new CopyOnWriteArrayList<>();
	private final List<String> m_chats = Collections.synchronizedList(new ArrayList<>());
	private volatile ServerSocket m_server;
	private Thread m_acceptor;

	/** Data from -Dstub.data (default stubs/stub-data.txt, relative to the working directory). */
	public GameServerStub(int port, long seed) throws IOException {
		System.setProperty("jdk.crypto.KeyAgreement.legacyKDF", "true");
		m_port = port;
		m_game = new StubGame(Paths.get(System.getProperty("stub.data", "stubs/stub-data.txt")), seed);
	}

	/** Binds 127.0.0.1 with SO_REUSEADDR and returns once listening. */
	public synchronized void start() throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", m_port));
		m_server = server;
		m_acceptor = new Thread(this::acceptLoop, "stub-accept-" + m_port);
		m_acceptor.start();
	}

	/** Closes the listener and every connection and waits for their threads. */
	public synchronized void stop() {
		try {
			if (m_server != null) {
				m_server.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
		join(m_acceptor);
		for (Conn c : m_conns) {
			c.close();
			join(c.m_thread);
		}
		m_conns.clear();
	}

	private static void join(Thread t) {
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void acceptLoop() {
		while (!m_server.isClosed()) {
			try {
				Conn c = new Conn(m_server.accept());
				m_conns.add(c);
				c.m_thread.start();
			} catch (IOException e) {
				// the listener was closed
			}
		}
	}

	public void setSeed(long seed) {
		m_game.setSeed(seed);
	}

	public long getSaldo(String userName) {
		return m_game.getSaldo(userName);
	}

	public long getCredit(String userName) {
		return m_game.getCredit(userName);
	}

	/** The chats received (92), as "sender: message". */
	public List<String> getChats() {
		synchronized (m_chats) {
			return new ArrayList<>(m_chats);
		}
	}

	/** Sends a plain 53 to every logged-in player. */
	public void announce(String message) {
		toUsers(null, new Msg(53).put("message", message));
	}

	/** Sends a plain message to the sessions of one player (every player when user is null); the count. */
	private int toUsers(String user, Msg m) {
		int n = 0;
		for (Conn c : m_conns) {
			String u = c.m_user;
			if (u != null && (user == null || user.equals(u))) {
				c.send(m.toXml());
				n++;
			}
		}
		return n;
	}

	/** Runs one console command and prints (and returns) what it did. */
	public String command(String line) {
		String out;
		try {
			out = runCommand(line.trim());
		} catch (NumberFormatException e) {
			out = "Jumlah tidak valid\n" + USAGE;
		} catch (IllegalArgumentException e) {
			out = e.getMessage();
		}
		System.out.println(out);
		return out;
	}

	private String runCommand(String line) {
		String[] w = line.split("\\s+", 3);
		if (w[0].equals("text") && w.length >= 2) {
			String text = line.substring(5).trim();
			return "Teks jalan ke " + toUsers(null, new Msg(97).put("message", text)) + " pemain";
		}
		if (w[0].equals("chat") && w.length == 3) {
			Msg m = new Msg(93).put("sender", "operator").put("recipient", w[1]).put("message", w[2]);
			return "Chat ke " + w[1] + " terkirim ke " + toUsers(w[1], m) + " sesi";
		}
		if (w[0].equals("deposit") && w.length == 3) {
			long n = amount(w[2]);
			long[] s = m_game.changeSaldo(w[1], n);
			toUsers(w[1], new Msg(90).put("deposit", n).put("saldoAkhir", s[1]));
			return "Deposit " + n + " untuk " + w[1] + ", saldo " + s[1];
		}
		String[] k = line.split("\\s+");
		if (k[0].equals("kasir") && k.length == 4) {
			long n = amount(k[3]);
			boolean add = k[1].equals("add");
			if (!add && !k[1].equals("withdraw") && !k[1].equals("cancel")) {
				return USAGE;
			}
			long[] s = m_game.changeSaldo(k[2], add ? n : -n);
			boolean done = add || s[0] != s[1];
			int type = add ? 71 : k[1].equals("withdraw") ? 72 : 73;
			Msg m = new Msg(type).put("jumlah", n).put("saldoAwal", s[0]).put("saldoAkhir", s[1]);
			if (type == 72) {
				m.put("message", done ? "Penarikan deposit " + n + " berhasil" : "Saldo tidak mencukupi");
			}
			if (done || type == 72) {
				toUsers(k[2], m);
			}
			return "Kasir " + k[1] + " " + n + " untuk " + k[2] + (done ? "" : ": saldo tidak mencukupi")
					+ ", saldo " + s[1];
		}
		return USAGE;
	}

	private static long amount(String text) {
		long n = Long.parseLong(text.trim());
		if (n <= 0) {
			throw new NumberFormatException(text);
		}
		return n;
	}

	/** The idJadi of the first deal after setSeed(seed). */
	public static int handOfSeed(long seed) {
		return StubGame.judge(StubGame.deal(new Random(seed)), new CardGenerator(), new FrozenHand());
	}

	/** The first seed in [from, to] whose first deal makes exactly idJadi, or -1. */
	public static long findSeed(int idJadi, long from, long to) {
		CardGenerator gen = new CardGenerator();
		FrozenHand frozen = new FrozenHand();
		for (long seed = from; seed <= to; seed++) {
			if (StubGame.judge(StubGame.deal(new Random(seed)), gen, frozen) == idJadi) {
				return seed;
			}
		}
		return -1;
	}

	public static void main(String[] args) throws IOException {
		System.setProperty("jdk.crypto.KeyAgreement.legacyKDF", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 2823);
		GameServerStub stub = new GameServerStub(port, Long.getLong("stub.seed", 1L));
		stub.start();
		System.out.println("Stand-in game server listening on " + port);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.isBlank()) {
				stub.command(line);
			}
		}
	}

	/** One client connection: NUL-framed messages, its DH key, its logged-in player. */
	private final class Conn implements Runnable {
		private final Socket m_socket;
		private final Thread m_thread;
		private SecretKey m_key;
		private String m_name = "";
		private volatile String m_user;

		Conn(Socket socket) {
			m_socket = socket;
			m_thread = new Thread(this, "stub-conn-" + socket.getPort());
			m_thread.setDaemon(true);
		}

		@Override
		public void run() {
			try (InputStream in = m_socket.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				for (int b; (b = in.read()) >= 0;) {
					if (b != 0) {
						buf.write(b);
					} else if (buf.size() > 0) {
						String text = buf.toString(StandardCharsets.UTF_8);
						buf.reset();
						try {
							handle(text);
						} catch (Exception e) {
							System.err.println("stub: message not handled: " + e);
						}
					}
				}
			} catch (IOException e) {
				// connection closed
			} finally {
				close();
				m_conns.remove(this);
			}
		}

		synchronized void send(String xml) {
			try {
				OutputStream out = m_socket.getOutputStream();
				out.write(xml.getBytes(StandardCharsets.UTF_8));
				out.write(0);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				m_socket.close();
			} catch (IOException e) {
				// already closed
			}
			endSession();
		}

		private synchronized void endSession() {
			if (m_user != null) {
				m_game.sessionEnded(m_user);
				m_user = null;
			}
		}

		private void reply(Msg m) throws Exception {
			if (m.getType() == 58) {
				send(new Msg(8).put("message", StubWire.gzipBase64(m.toXml())).toXml());
			} else if (WRAPPED.contains(m.getType())) {
				if (m_key == null) {
					System.err.println("stub: no handshake, reply " + m.getType() + " dropped");
					return;
				}
				String user = m_user != null ? m_user : m_name;
				send(new Msg(2).put("userName", user).put("message", StubWire.encrypt(m_key, m.toXml())).toXml());
			} else {
				send(m.toXml());
			}
		}

		private void handle(String text) throws Exception {
			Map<String, String> a = StubWire.parse(text);
			if (a != null && a.get("type").trim().equals("2")) {
				a = m_key == null ? null : StubWire.parse(StubWire.decrypt(m_key, a.getOrDefault("message", "")));
			}
			if (a == null) {
				System.err.println("stub: unreadable message ignored");
				return;
			}
			int type = Integer.parseInt(a.get("type").trim());
			String user = m_user;
			if (type == 1) {
				handshake(a.getOrDefault("userName", ""), a.getOrDefault("base64PublicKey", ""));
			} else if (type == 10) {
				String name = a.getOrDefault("userName", "");
				Msg m = m_game.login(name, a.getOrDefault("password", ""));
				if (m.get("status").equals("201")) {
					synchronized (this) {
						endSession();
						m_game.sessionStarted(name);
						m_user = name;
					}
				}
				reply(m);
				Msg lanjut = m_user != null && m.get("status").equals("201") ? m_game.lanjut(name) : null;
				if (lanjut != null) {
					reply(lanjut);
				}
			} else if (type == 11) {
				reply(new Msg(11).put("status", 201).put("message", "Logout berhasil"));
				endSession();
			} else if (type == 58) {
				reply(m_game.browse("true".equalsIgnoreCase(a.getOrDefault("mesin", "").trim())));
			} else if (type == 92) {
				String sender = user != null ? user : a.getOrDefault("sender", "");
				String chat = sender + ": " + a.getOrDefault("message", "");
				m_chats.add(chat);
				System.out.println("CHAT " + chat);
			} else if (user == null) {
				int t = type >= 33 && type <= 36 ? 37 : type;
				Msg m = new Msg(t).put("status", 202).put("message", "Silakan login terlebih dahulu");
				reply(t == 37 ? m.put("subType", type) : m);
			} else {
				Msg m = m_game.request(user, type, a);
				if (m == null) {
					System.err.println("stub: unknown request type " + type);
					return;
				}
				reply(m);
				if (m.m_announce != null) {
					announce(m.m_announce);
				}
			}
		}

		private void handshake(String name, String clientKey) throws Exception {
			Object[] agreed;
			try {
				agreed = StubWire.agree(clientKey);
			} catch (Exception e) {
				send(new Msg(1).put("status", 202).put("message", "Kunci publik tidak valid").toXml());
				return;
			}
			m_name = name;
			m_key = (SecretKey) agreed[1];
			send(new Msg(1).put("status", 201).put("base64PublicKey", agreed[0])
					.put("message", "Handshake berhasil").toXml());
		}
	}
}
