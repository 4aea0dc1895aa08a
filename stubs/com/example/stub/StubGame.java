/*
 * Stand-in for the Tangkas game server (used for tests and local runs): players, machines,
 * rounds and their rules, all in memory. The hands are judged by the app's own FrozenHand.
 */
package com.example.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.example.stub.StubWire.Msg;
import com.example.veronica.Card;
import com.example.veronica.CardGenerator;
import com.example.veronica.FrozenHand;

final class StubGame {
	static final String[] HANDS = { "-", "Ace Pair", "Two Pair", "Three of a Kind", "Straight", "Flush",
			"Full House", "Four of a Kind", "Straight Flush", "Five of a Kind", "Royal Flush" };
	static final int[] RATIO = { 0, 1, 1, 2, 3, 5, 7, 50, 120, 200, 500 };
	private static final String[] RANKS = { "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A" };
	private static final String[] BONUS = { "bonusSampingRoyalFlush", "bonusSampingFiveOfAKind",
			"bonusSampingStraightFlush", "bonusSampingFourOfAKind" };

	private static final class Player {
		private String m_user, m_password, m_nama, m_nomor;
		private long m_saldo, m_credit;
		private Group m_group;
		private String m_mesin;
		private Round m_round;
		private int m_colokan = 14;
		private int m_sessions;
		private final Set<String> m_friends = new HashSet<>();
	}

	private static final class Group {
		private String m_id, m_nama;
		private long m_betNominal, m_rasio;
		private final long[] m_bonus = new long[4];
		private List<String> m_mesin;
	}

	private static final class Round {
		private String[] m_cards;
		private final long[] m_bets = new long[4];
		private int m_stage;
		private long m_creditBefore;
	}

	private final Map<String, Player> m_players = new LinkedHashMap<>();
	private final Map<String, Group> m_groups = new LinkedHashMap<>();
	private String m_pengumuman = "";
	private Random m_random;
	private final CardGenerator m_gen = new CardGenerator();
	private final FrozenHand m_frozen = new FrozenHand();

	/** Lines: player|user|password|nama|nomor|saldo, group|id|nama|betNominal|rasio|4 bonus|m1,m2, pengumuman|text. */
	StubGame(Path data, long seed) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\|", -1);
			if (f[0].equals("player") && f.length >= 6) {
				Player p = new Player();
				p.m_user = f[1];
				p.m_password = f[2];
				p.m_nama = f[3];
				p.m_nomor = f[4];
				p.m_saldo = Long.parseLong(f[5].trim());
				m_players.put(p.m_user, p);
			} else if (f[0].equals("group") && f.length >= 10) {
				Group g = new Group();
				g.m_id = f[1];
				g.m_nama = f[2];
				g.m_betNominal = Long.parseLong(f[3].trim());
				g.m_rasio = Long.parseLong(f[4].trim());
				for (int i = 0; i < 4; i++) {
					g.m_bonus[i] = Long.parseLong(f[5 + i].trim());
				}
				g.m_mesin = Arrays.asList(f[9].trim().split("\\s*,\\s*"));
				m_groups.put(g.m_id, g);
			} else if (f[0].equals("pengumuman") && f.length >= 2) {
				m_pengumuman = f[1];
			}
		}
		setSeed(seed);
	}

	synchronized void setSeed(long seed) {
		m_random = new Random(seed);
	}

	/** A fresh 54-card deck shuffled with the given Random; the first seven are slots 1..7. */
	static String[] deal(Random random) {
		List<String> deck = new ArrayList<>(54);
		for (char suit : "SHDC".toCharArray()) {
			for (String rank : RANKS) {
				deck.add(rank + suit);
			}
		}
		deck.add("JR");
		deck.add("JB");
		Collections.shuffle(deck, random);
		return deck.subList(0, 7).toArray(new String[0]);
	}

	/** The highest idJadi that FrozenHand finds among the seven cards, 0 if none. */
	static int judge(String[] codes, CardGenerator gen, FrozenHand frozen) {
		Card[] seven = new Card[7];
		for (int i = 0; i < 7; i++) {
			seven[i] = gen.generateCard(codes[i]);
		}
		for (int id = 10; id >= 1; id--) {
			if (frozen.findFrozenCards(seven, id) != null) {
				return id;
			}
		}
		return 0;
	}

	private Player player(String user) {
		Player p = m_players.get(user);
		if (p == null) {
			throw new IllegalArgumentException("Pemain tidak dikenal: " + user);
		}
		return p;
	}

	synchronized boolean exists(String user) {
		return m_players.containsKey(user);
	}

	synchronized long getSaldo(String user) {
		return player(user).m_saldo;
	}

	synchronized long getCredit(String user) {
		return player(user).m_credit;
	}

	synchronized void sessionStarted(String user) {
		player(user).m_sessions++;
	}

	synchronized void sessionEnded(String user) {
		Player p = player(user);
		p.m_sessions = Math.max(0, p.m_sessions - 1);
	}

	/** Adds delta to the saldo: {before, after}; after equals before when it would go below 0. */
	synchronized long[] changeSaldo(String user, long delta) {
		Player p = player(user);
		long before = p.m_saldo;
		if (before + delta >= 0) {
			p.m_saldo += delta;
		}
		return new long[] { before, p.m_saldo };
	}

	private static Msg refuse(int type, String message) {
		return new Msg(type).put("status", 202).put("message", message);
	}

	private static long num(Map<String, String> a, String key) {
		try {
			return Long.parseLong(a.getOrDefault(key, "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	synchronized Msg login(String user, String password) {
		Player p = m_players.get(user);
		if (p == null) {
			return refuse(10, "Username tidak terdaftar");
		}
		if (!p.m_password.equals(password)) {
			return refuse(10, "Password salah");
		}
		return new Msg(10).put("status", 201).put("message", "Login berhasil").put("namaAccount", p.m_nama)
				.put("nomorAccount", p.m_nomor).put("saldo", p.m_saldo).put("pengumuman", m_pengumuman);
	}

	private Msg machine(Msg m, Player p) {
		Group g = p.m_group;
		m.put("groupMesin", g.m_id).put("nomorMesin", p.m_mesin).put("rasioMesin", g.m_rasio)
				.put("betNominal", g.m_betNominal);
		return m;
	}

	private static Msg bonus(Msg m, Player p) {
		for (int i = 0; i < 4; i++) {
			m.put(BONUS[i], p.m_group.m_bonus[i]);
		}
		return m;
	}

	/** The continued game (13) when the player has credit on a machine or a round; else null. */
	synchronized Msg lanjut(String user) {
		Player p = player(user);
		Round r = p.m_round;
		if (p.m_group == null || (p.m_credit <= 0 && r == null)) {
			return null;
		}
		Msg m = machine(new Msg(13).put("status", 201).put("saldo", p.m_saldo), p).put("colokan", p.m_colokan);
		m.put("creditBeforeGame", r == null ? p.m_credit : r.m_creditBefore).put("creditAfterGame", p.m_credit);
		bonus(m, p).put("bonusColokan", 0);
		StringBuilder cards = new StringBuilder();
		int[] slots = { 1, 3, 5, 6 };
		for (int i = 0; i < 4; i++) {
			m.put("bet" + (i + 1), r == null ? 0 : r.m_bets[i]);
			if (r != null && (i < 2 || i < r.m_stage + 1)) {
				cards.append(cards.length() == 0 ? "" : " ").append(r.m_cards[slots[i] - 1]);
			}
		}
		return m.put("cards", cards.toString());
	}

	/** The browse reply (58): groups, each with its machines when withMesin. */
	synchronized Msg browse(boolean withMesin) {
		StringBuilder sb = new StringBuilder();
		for (Group g : m_groups.values()) {
			sb.append("<group id=\"").append(StubWire.esc(g.m_id)).append("\" nama=\"").append(StubWire.esc(g.m_nama))
					.append("\" betNominal=\"").append(g.m_betNominal).append("\" rasioMesin=\"").append(g.m_rasio)
					.append('"');
			if (withMesin) {
				sb.append('>');
				for (String nomor : g.m_mesin) {
					sb.append("<mesin nomor=\"").append(StubWire.esc(nomor)).append("\"/>");
				}
				sb.append("</group>");
			} else {
				sb.append("/>");
			}
		}
		return new Msg(58).put("status", 201).children(sb.toString());
	}

	/** One request of a logged-in player; null for a type this stand-in does not know. */
	synchronized Msg request(String user, int type, Map<String, String> a) {
		Player p = player(user);
		switch (type) {
		case 12: return pilihMesin(p, a.getOrDefault("groupMesin", ""), a.getOrDefault("mesin", ""));
		case 30: case 31: case 32: case 33: return buka(p, type, num(a, "bet"));
		case 34: case 35: case 36: return buang(p, type);
		case 50: return beli(p, num(a, "credit"));
		case 51: return jual(p, num(a, "credit"));
		case 54: return changePassword(p, a.getOrDefault("password", ""), a.getOrDefault("passwordBaru", ""));
		case 56: return colokan(p, a.getOrDefault("colokan", ""));
		case 80: return transfer(p, a.getOrDefault("tujuan", ""), num(a, "jumlah"));
		case 81: return transferBca(p, num(a, "jumlah"));
		case 82: return registerFriend(p, a.getOrDefault("teman", ""));
		case 83: return depositFromFriend(p, a.getOrDefault("teman", ""), num(a, "jumlah"));
		default: return null;
		}
	}

	private Msg pilihMesin(Player p, String groupId, String nomor) {
		Group g = m_groups.get(groupId);
		if (g == null || !g.m_mesin.contains(nomor)) {
			return refuse(12, "Mesin tidak ditemukan");
		}
		boolean same = p.m_group == g && nomor.equals(p.m_mesin);
		if (!same && p.m_round != null) {
			return refuse(12, "Selesaikan dulu permainan di mesin " + p.m_mesin);
		}
		for (Player other : m_players.values()) {
			if (other != p && other.m_group == g && nomor.equals(other.m_mesin)) {
				if (other.m_sessions > 0) {
					return refuse(12, "Mesin " + nomor + " sedang dipakai pemain lain");
				}
				unseat(other);
			}
		}
		if (!same) {
			unseat(p);
		}
		p.m_group = g;
		p.m_mesin = nomor;
		Msg m = new Msg(12).put("status", 201).put("message", "Mesin " + nomor + " berhasil dipilih");
		return bonus(machine(m, p), p);
	}

	/** Frees the player's machine: credit and the bets of an unfinished round go back to saldo. */
	private static void unseat(Player p) {
		if (p.m_round != null) {
			for (long bet : p.m_round.m_bets) {
				p.m_credit += bet;
			}
		}
		p.m_saldo += p.m_credit;
		p.m_credit = 0;
		p.m_round = null;
		p.m_group = null;
		p.m_mesin = null;
	}

	private Msg buka(Player p, int type, long bet) {
		int reply = type == 33 ? 37 : type;
		Round r = p.m_round;
		String wrong = null;
		if (p.m_group == null) {
			wrong = "Pilih mesin terlebih dahulu";
		} else if (type == 30 ? r != null : r == null || r.m_stage != type - 30) {
			wrong = "Langkah permainan tidak sesuai";
		} else if (bet < 1 || bet > p.m_credit) {
			wrong = bet < 1 ? "Taruhan tidak valid" : "Kredit tidak mencukupi";
		}
		if (wrong != null) {
			Msg m = refuse(reply, wrong);
			return type == 33 ? m.put("subType", 33) : m;
		}
		if (type == 30) {
			r = new Round();
			r.m_cards = deal(m_random);
			r.m_creditBefore = p.m_credit;
			p.m_round = r;
		}
		r.m_bets[type - 30] = bet;
		r.m_stage = type - 29;
		p.m_credit -= bet;
		String[] c = r.m_cards;
		if (type < 33) {
			String cards = type == 30 ? c[0] + " " + c[2] : type == 31 ? c[4] : c[5];
			Msg m = new Msg(type).put("status", 201).put("bet", bet).put("credit", p.m_credit).put("cards", cards);
			return bonus(m, p).put("bonusColokan", 0);
		}
		int idJadi = judge(c, m_gen, m_frozen);
		long sum = r.m_bets[0] + r.m_bets[1] + r.m_bets[2] + r.m_bets[3];
		long bayar = RATIO[idJadi] * sum;
		p.m_credit += bayar;
		p.m_round = null;
		Msg m = result(p, 33, c[6] + " " + c[1] + " " + c[3], bet, idJadi, bayar);
		if (idJadi >= 7) {
			m.m_announce = "Selamat! " + p.m_user + " mendapat " + HANDS[idJadi] + " di mesin " + p.m_mesin
					+ " (" + p.m_group.m_nama + ")";
		}
		return m;
	}

	private Msg buang(Player p, int type) {
		Round r = p.m_round;
		if (r == null || r.m_stage != type - 33) {
			return refuse(37, "Belum bisa buang kartu sekarang").put("subType", type);
		}
		String[] c = r.m_cards;
		String cards = (type == 34 ? c[4] + " " + c[5] + " " : type == 35 ? c[5] + " " : "") + c[6] + " " + c[1] + " " + c[3];
		p.m_round = null;
		return result(p, type, cards, 0, 0, 0);
	}

	private Msg result(Player p, int subType, String cards, long bet, int idJadi, long bayar) {
		Msg m = new Msg(37).put("status", 201).put("subType", subType).put("cards", cards).put("bet", bet)
				.put("credit", p.m_credit).put("idJadi", idJadi).put("idJadiExtra", 0).put("bayarJadi", bayar)
				.put("totalBayar", bayar).put("bonus", 0).put("kodeBonus", 0).put("bonusBayangan", 0);
		return bonus(m, p).put("bonusColokan", 0);
	}

	private static Msg coins(int type, Player p, String message) {
		return new Msg(type).put("status", 201).put("message", message).put("credit", p.m_credit).put("saldo", p.m_saldo);
	}

	private Msg beli(Player p, long credit) {
		if (p.m_group == null) {
			return coins(50, p, "Pilih mesin terlebih dahulu").put("status", 202);
		}
		if (credit <= 0 || credit > p.m_saldo) {
			return coins(50, p, credit <= 0 ? "Jumlah kredit tidak valid" : "Saldo tidak mencukupi").put("status", 202);
		}
		p.m_saldo -= credit;
		p.m_credit += credit;
		return coins(50, p, "Pembelian kredit " + credit + " berhasil");
	}

	private Msg jual(Player p, long credit) {
		if (p.m_round != null) {
			return coins(51, p, "Selesaikan permainan dulu").put("status", 202);
		}
		if (credit <= 0 || credit > p.m_credit) {
			return coins(51, p, credit <= 0 ? "Jumlah kredit tidak valid" : "Kredit tidak mencukupi").put("status", 202);
		}
		p.m_credit -= credit;
		p.m_saldo += credit;
		return coins(51, p, "Penjualan kredit " + credit + " berhasil");
	}

	private Msg changePassword(Player p, String old, String baru) {
		if (!p.m_password.equals(old)) {
			return refuse(54, "Password lama salah");
		}
		if (baru.isEmpty()) {
			return refuse(54, "Password baru tidak boleh kosong");
		}
		p.m_password = baru;
		return new Msg(54).put("status", 201).put("message", "Password berhasil diubah").put("passwordBaru", baru);
	}

	private Msg colokan(Player p, String value) {
		int rank;
		try {
			rank = Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			rank = 0;
		}
		if (rank < 2 || rank > 14) {
			return refuse(56, "Colokan tidak valid").put("colokan", p.m_colokan);
		}
		p.m_colokan = rank;
		return new Msg(56).put("status", 201).put("colokan", rank);
	}

	private Msg transfer(Player p, String tujuan, long jumlah) {
		Player to = m_players.get(tujuan);
		if (to == null || to == p) {
			return refuse(80, to == null ? "Pemain tujuan tidak dikenal" : "Tidak bisa transfer ke diri sendiri");
		}
		if (jumlah <= 0 || jumlah > p.m_saldo) {
			return refuse(80, jumlah <= 0 ? "Jumlah tidak valid" : "Saldo tidak mencukupi");
		}
		p.m_saldo -= jumlah;
		to.m_saldo += jumlah;
		return new Msg(80).put("status", 201).put("message", "Transfer " + jumlah + " ke " + tujuan + " berhasil");
	}

	private Msg transferBca(Player p, long jumlah) {
		if (jumlah <= 0 || jumlah > p.m_saldo) {
			return refuse(81, jumlah <= 0 ? "Jumlah tidak valid" : "Saldo tidak mencukupi");
		}
		p.m_saldo -= jumlah;
		return new Msg(81).put("status", 201).put("message", "Transfer " + jumlah + " ke rekening BCA " + p.m_nomor
				+ " sedang diproses");
	}

	private Msg registerFriend(Player p, String teman) {
		if (!m_players.containsKey(teman) || teman.equals(p.m_user)) {
			return refuse(82, teman.equals(p.m_user) ? "Tidak bisa mendaftarkan diri sendiri" : "Pemain tidak dikenal");
		}
		p.m_friends.add(teman);
		return new Msg(82).put("status", 201).put("message", "Teman " + teman + " berhasil didaftarkan");
	}

	private Msg depositFromFriend(Player p, String teman, long jumlah) {
		Player from = m_players.get(teman);
		if (from == null || !p.m_friends.contains(teman)) {
			return refuse(83, "Teman " + teman + " belum terdaftar");
		}
		if (jumlah <= 0 || jumlah > from.m_saldo) {
			return refuse(83, jumlah <= 0 ? "Jumlah tidak valid" : "Saldo teman tidak mencukupi");
		}
		from.m_saldo -= jumlah;
		p.m_saldo += jumlah;
		return new Msg(83).put("status", 201).put("message", "Deposit " + jumlah + " dari " + teman + " berhasil");
	}
}
