// Replacement for the velbetor mail/IDR server appliance: APPwebMail and app_statistics.cgi over HTTP and TLS.
package velbetor.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MailServer {
	public static class Mail {
		public int uid;
		public String from = "", to = "", cc = "", subject = "", body = "";
		public long date, delayDate, recvDate;
		public boolean unread, replied, forwarded, recent;
		public final Map<String, byte[]> files = new LinkedHashMap<>();
	}

	record Reply(int code, String type, byte[] data, String file) {}

	static final String[] FOLDERS = {"INBOX", "saved-messages", "sent-mail", "saved-drafts", "$^delay_read^$", "$^delay_send^$", "mail-trash"};
	static final String DR = FOLDERS[4], DS = FOLDERS[5];
	static final String[] QTYPES = {"spam", "virus", "archive"};
	static final Pattern QBOX = Pattern.compile("(?i)(?:databaseIs)?(spam|virus|archive)_(inbound|outbound)_(\\d{8})");
	static SSLContext tls;

	final Map<String, String[]> users = new LinkedHashMap<>();
	final Map<String, Map<String, List<Mail>>> boxes = new HashMap<>();
	final Map<String, Integer> nextUid = new HashMap<>();
	final Map<String, List<Mail>> held = new HashMap<>();
	final Map<String, Set<String>> tokenSets = new HashMap<>();
	final Map<String, Map<String, byte[]>> uploads = new HashMap<>();
	final List<String[]> web = new ArrayList<>(), im = new ArrayList<>();
	final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});
	String domain = "";
	int rsn;
	HttpServer inner;
	ServerSocket plain, secure;

	MailServer(File dir) throws IOException {
		for (String l : lines(dir, "users.txt")) {
			String[] f = l.split("\\s+", 3);
			String u = f[0].substring(0, f[0].indexOf('@'));
			domain = f[0].substring(u.length() + 1);
			users.put(u, new String[] {f[1], f.length > 2 ? f[2] : u});
			box(u);
		}
		for (String l : lines(dir, "mails.txt")) {
			String[] f = l.split("\\|", -1);
			Mail m = mail(f[2], f[3], f[4], f[9], f[10].replace("\\n", "\n"), time(f[5]));
			m.unread = f[7].contains("unread");
			m.replied = f[7].contains("replied");
			m.forwarded = f[7].contains("forwarded");
			for (String a : f[8].split(","))
				if (!a.isEmpty())
					m.files.put(a, Files.readAllBytes(new File(dir, "att/" + a).toPath()));
			put(f[0], f[1], m).delayDate = f[6].isEmpty() ? 0 : time(f[6]);
		}
		for (String l : lines(dir, "quarantine.txt")) {
			String[] f = l.split("\\|", -1);
			Mail m = mail(f[4], f[5], "", f[6], f[7].replace("\\n", "\n"), time(f[3]));
			m.unread = true;
			m.uid = ++rsn;
			held.computeIfAbsent(f[0] + "/" + f[1] + "/" + f[2] + "/" + ymd(m.date), k -> new ArrayList<>()).add(m);
		}
		for (String l : lines(dir, "web.txt")) {
			String[] f = l.split("\\s+");
			for (int i = 3; i < f.length; i++)
				web.add(new String[] {f[0], f[1], f[2], f[i]});
		}
		for (String l : lines(dir, "im.txt"))
			im.add(l.split("\\s+", 6));
	}

	public static void main(String[] a) throws IOException {
		if (a.length < 2) {
			System.err.println("usage: MailServer dataDir port [tlsPort]");
			System.exit(2);
		}
		MailServer s = start(new File(a[0]), Integer.parseInt(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0);
		System.out.println("velbetor server on 127.0.0.1:" + s.port() + ", TLS on 127.0.0.1:" + s.tlsPort());
	}

	public static MailServer start(File dataDir, int port) throws IOException {
		return start(dataDir, port, 0);
	}

	public static MailServer start(File dataDir, int port, int tlsPort) throws IOException {
		MailServer s = new MailServer(dataDir);
		s.inner = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.inner.createContext("/", s::handle);
		s.inner.setExecutor(s.pool);
		s.inner.start();
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		try {
			s.plain = s.listen(new ServerSocket(port, 50, lo), false);
			s.secure = s.listen(tls().getServerSocketFactory().createServerSocket(tlsPort, 50, lo), true);
		} catch (IOException e) {
			s.stop();
			throw e;
		}
		return s;
	}

	public int port() {
		return plain.getLocalPort();
	}

	public int tlsPort() {
		return secure.getLocalPort();
	}

	public void stop() {
		inner.stop(0);
		for (ServerSocket ss : new ServerSocket[] {plain, secure})
			try {
				if (ss != null)
					ss.close();
			} catch (IOException e) {
			}
		pool.shutdownNow();
	}

	public synchronized List<Mail> mails(String user, String folder) {
		due();
		List<Mail> l = boxes.containsKey(user) ? boxes.get(user).get(folder) : null;
		return l == null ? new ArrayList<>() : new ArrayList<>(l);
	}

	public synchronized Mail addMail(String user, String folder, String from, String subject, String body) {
		Mail m = mail(from, user + "@" + domain, "", subject, body, now());
		m.unread = m.recent = true;
		return put(user, folder, m);
	}

	public synchronized Set<String> tokens(String user) {
		return new HashSet<>(tokenSets.getOrDefault(user, Set.of()));
	}

	public synchronized List<Mail> quarantine(String user, String type, String dir, String date) {
		return new ArrayList<>(held.getOrDefault(user + "/" + type + "/" + dir + "/" + date, List.of()));
	}

	static synchronized SSLContext tls() throws IOException {
		if (tls == null)
			try {
				char[] pw = "velbetor".toCharArray();
				File ks = File.createTempFile("velbetor", ".p12");
				ks.delete();
				Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
						"-alias", "velbetor", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
						"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", ks.getPath(),
						"-storepass", "velbetor", "-keypass", "velbetor").redirectErrorStream(true).start();
				p.getInputStream().transferTo(OutputStream.nullOutputStream());
				p.waitFor();
				KeyStore k = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(ks)) {
					k.load(in, pw);
				}
				ks.delete();
				KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				f.init(k, pw);
				tls = SSLContext.getInstance("TLS");
				tls.init(f.getKeyManagers(), null, null);
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		return tls;
	}

	ServerSocket listen(ServerSocket ss, boolean ssl) {
		pool.execute(() -> {
			try {
				while (true) {
					Socket c = ss.accept();
					pool.execute(() -> relay(c, ssl));
				}
			} catch (IOException e) {
			}
		});
		return ss;
	}

	void relay(Socket c, boolean ssl) {
		try (c; Socket b = new Socket(InetAddress.getLoopbackAddress(), inner.getAddress().getPort())) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			String first = line(in);
			if (first.isEmpty())
				return;
			StringBuilder head = new StringBuilder(fix(first)).append("\r\nX-Tls: ").append(ssl);
			for (String l; !(l = line(in)).isEmpty(); )
				if (!l.regionMatches(true, 0, "connection:", 0, 11) && !l.regionMatches(true, 0, "x-tls:", 0, 6))
					head.append("\r\n").append(l);
			OutputStream o = b.getOutputStream();
			o.write(head.append("\r\nConnection: close\r\n\r\n").toString().getBytes(ISO_8859_1));
			pool.execute(() -> {
				try {
					in.transferTo(o);
				} catch (IOException e) {
				}
			});
			b.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) {
		}
	}

	static String line(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int b; (b = in.read()) >= 0 && b != '\n'; )
			if (b != '\r')
				sb.append((char) b);
		return sb.toString();
	}

	static String fix(String l) {
		int a = l.indexOf(' ') + 1, z = l.lastIndexOf(' ');
		if (a <= 0 || z < a)
			return l;
		StringBuilder sb = new StringBuilder(l.substring(0, a));
		for (int i = a; i < z; i++) {
			char ch = l.charAt(i);
			boolean pct = ch == '%' && i + 2 < z && Character.digit(l.charAt(i + 1), 16) >= 0 && Character.digit(l.charAt(i + 2), 16) >= 0;
			sb.append(pct || ch > ' ' && ch < 127 && "\"<>\\^`{|}[]#%".indexOf(ch) < 0 ? String.valueOf(ch) : String.format("%%%02X", (int) ch));
		}
		return sb.append(l.substring(z)).toString();
	}

	void handle(HttpExchange ex) throws IOException {
		try (ex) {
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, List<String>> p = new HashMap<>();
			query(ex.getRequestURI().getRawQuery(), p);
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("application/x-www-form-urlencoded"))
				query(new String(body, ISO_8859_1), p);
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = ("true".equals(ex.getRequestHeaders().getFirst("X-Tls")) ? "https://" : "http://")
					+ (host == null ? "127.0.0.1:" + port() : host);
			String path = ex.getRequestURI().getPath();
			Reply r;
			try {
				Object[] file = ct.startsWith("multipart/form-data") ? multipart(body, ct, p) : null;
				synchronized (this) {
					due();
					r = path.equals("/webmail-cgi/APPwebMail") ? mls(p, file, base)
							: path.equals("/cgi-bin/app_statistics.cgi") ? idr(p, ex.getRequestHeaders().getFirst("Authorization")) : null;
				}
			} catch (RuntimeException e) {
				r = text(400, "Bad request");
			}
			if (r == null)
				r = text(404, "Not found");
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.getResponseHeaders().set("Connection", "close");
			if (r.code == 401)
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"velbetor\"");
			if (r.file != null)
				ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + r.file.replaceAll("[^\\x20-\\x7e]|\"", "_")
						+ "\"; filename*=UTF-8''" + enc(r.file).replace("+", "%20"));
			ex.sendResponseHeaders(r.code, r.data.length == 0 ? -1 : r.data.length);
			ex.getResponseBody().write(r.data);
		}
	}

	Reply mls(Map<String, List<String>> p, Object[] file, String base) {
		String q = g(p, "q"), u = g(p, "user"), mb = g(p, "mbox").isEmpty() ? "INBOX" : g(p, "mbox");
		boolean ok = auth(u, g(p, "pass"));
		if (q.equals("0")) {
			if (ok && !g(p, "token").isEmpty())
				tokenSets.computeIfAbsent(u, k -> new HashSet<>()).add(g(p, "token"));
			return xml("<webMail>" + tag("result", ok ? 0 : 1) + (ok ? "<android>1.0</android><system>80300</system>" : "") + "</webMail>");
		}
		if (!q.matches("1|2|3|4|5|6|7|8|10|12|14"))
			return null;
		if (!ok)
			return q.matches("3|6|7") ? text(401, q.equals("7") ? "Upload attachment failed" : "Login failed") : result(q, -1);
		Map<String, List<Mail>> box = box(u);
		List<Mail> src = box.get(mb);
		switch (q) {
		case "1":
			tokenSets.getOrDefault(u, new HashSet<>()).remove(g(p, "token"));
			return xml(tag("result", 0));
		case "2": {
			String k = qkey(u, p), s = g(p, "ss").equals("\"\"") || g(p, "ss").equals("%22%22") ? "" : g(p, "ss").toLowerCase(Locale.ROOT);
			List<Mail> all = k != null ? held.getOrDefault(k, List.of()) : src, l = new ArrayList<>();
			if (all == null)
				return result(q, 2);
			for (Mail m : all)
				if ((m.from + "\n" + m.subject + "\n" + m.body).toLowerCase(Locale.ROOT).contains(s))
					l.add(m);
			Comparator<Mail> c = Comparator.comparingLong((Mail m) -> m.date).thenComparingInt(m -> m.uid);
			l.sort(g(p, "sort").equals("DATE_ASC") ? c : c.reversed());
			StringBuilder sb = new StringBuilder(tag("result", 0) + tag("command_type", 2) + tag("mailbox", mb) + tag("total", l.size())
					+ tag("recent", l.stream().filter(m -> m.recent).count()) + tag("unseen", l.stream().filter(m -> m.unread).count())
					+ tag("nextuid", k != null ? rsn + 1 : nextUid.getOrDefault(u + "/" + mb, 0) + 1));
			for (int i = Math.max(num(g(p, "se"), 1), 1) - 1; i < Math.min(num(g(p, "ee"), l.size()), l.size()); i++)
				sb.append(row(l.get(i), k != null));
			all.forEach(m -> m.recent = false);
			return xml(sb.toString());
		}
		case "3": case "6": {
			Mail m = find(u, p, g(p, "uid"));
			int part = num(g(p, "part"), 0);
			if (m == null || q.equals("6") && (part < 1 || part > m.files.size()))
				return text(404, "No such mail");
			if (q.equals("6")) {
				Map.Entry<String, byte[]> e = new ArrayList<>(m.files.entrySet()).get(part - 1);
				return new Reply(200, "application/octet-stream", e.getValue(), e.getKey());
			}
			m.unread = m.recent = false;
			return new Reply(200, "text/html; charset=utf-8", page(m, base + "/webmail-cgi/APPwebMail?user=" + enc(u) + "&pass=" + enc(g(p, "pass"))
					+ "&q=6&mbox=" + enc(g(p, "mbox")) + (qkey(u, p) == null ? "" : "&mtype=" + enc(g(p, "mtype")) + "&mdir=" + enc(g(p, "mdir"))
					+ "&mdate=" + enc(g(p, "mdate"))) + "&uid=" + m.uid).getBytes(UTF_8), null);
		}
		case "4": {
			String to = b64d(g(p, "to")), cc = b64d(g(p, "cc"));
			List<String> rc = rcpts(to + "," + cc);
			if (rc.isEmpty() || !rc.stream().allMatch(this::valid))
				return result(q, 2);
			Mail m = mail(users.get(u)[1] + " <" + u + "@" + domain + ">", to, cc, b64d(g(p, "subject")), b64d(g(p, "content")), now());
			m.files.putAll(uploads.getOrDefault(u + "/" + g(p, "id"), Map.of()));
			uploads.remove(u + "/" + g(p, "id"));
			int action = num(g(p, "action"), 0);
			Mail o = action > 0 ? find(u, p, g(p, "reply_uid")) : null;
			if (o != null && action == 3) {
				o.forwarded = true;
				o.files.forEach(m.files::putIfAbsent);
			} else if (o != null)
				o.replied = true;
			if (g(p, "delayYY").isEmpty())
				send(u, m);
			else
				put(u, DS, m).delayDate = delay(p);
			return result(q, 0);
		}
		case "7":
			if (file == null)
				return text(400, "Upload attachment failed");
			uploads.computeIfAbsent(u + "/" + g(p, "id"), k -> new LinkedHashMap<>()).put((String) file[0], (byte[]) file[1]);
			return text(200, "Upload attachment success");
		case "8": {
			StringBuilder sb = new StringBuilder(tag("result", 0) + tag("command_type", 8));
			box.forEach((n, l) -> sb.append(folder(n, l)));
			for (String t : QTYPES)
				sb.append(folder("databaseIs" + Character.toUpperCase(t.charAt(0)) + t.substring(1),
						held.getOrDefault(u + "/" + t + "/inbound/" + ymd(now()), List.of())));
			return xml(sb.toString());
		}
		case "12": {
			List<Mail> l = held.getOrDefault(qkey(u, p), new ArrayList<>()), sel = new ArrayList<>();
			for (String r : p.getOrDefault("rsn", List.of()))
				for (String id : r.split(","))
					for (Mail m : l)
						if (String.valueOf(m.uid).equals(id.trim()))
							sel.add(m);
			for (Mail m : sel) {
				l.remove(m);
				m.unread = m.recent = true;
				put(u, "INBOX", m);
			}
			return result(q, sel.isEmpty() ? 2 : 0);
		}
		}
		if (src == null)
			return result(q, 2);
		List<Mail> sel = new ArrayList<>();
		List<String> ids = Arrays.asList(g(p, "uid_list").split(","));
		for (Mail m : src)
			if (ids.contains("*") || ids.contains(String.valueOf(m.uid)))
				sel.add(m);
		String to = g(p, "tombox");
		if (q.equals("10"))
			src.clear();
		else if (sel.isEmpty() && !ids.contains("*") || q.equals("5") && !to.isEmpty() && !box.containsKey(to))
			return result(q, 2);
		else if (q.equals("5"))
			for (Mail m : sel) {
				src.remove(m);
				if (!to.isEmpty() || !mb.equals("mail-trash"))
					put(u, to.isEmpty() ? "mail-trash" : to, m);
			}
		else if (g(p, "immediately").equals("1") && (mb.equals(DR) || mb.equals(DS)))
			for (Mail m : sel) {
				src.remove(m);
				if (mb.equals(DS))
					send(u, m);
				else {
					m.recvDate = now();
					put(u, "INBOX", m);
				}
			}
		else if (g(p, "immediately").equals("1") || g(p, "delayYY").isEmpty())
			return result(q, 2);
		else {
			long t = delay(p);
			for (Mail m : sel)
				if (mb.equals(DR) || mb.equals(DS))
					m.delayDate = t;
				else {
					src.remove(m);
					put(u, DR, m).delayDate = t;
				}
		}
		return result(q, 0);
	}

	Reply idr(Map<String, List<String>> p, String authz) {
		String[] c = authz == null || !authz.startsWith("Basic ") ? null : b64d(authz.substring(6)).split(":", 2);
		if (c == null || c.length < 2 || !auth(c[0], c[1]))
			return text(401, "Unauthorized");
		String today = LocalDate.now().toString(), dt = g(p, "dt"), day = dt.isEmpty() ? today : dt, sk = g(p, "sk");
		List<String[]> w = new ArrayList<>(), ms = new ArrayList<>();
		if (day.equals(today)) {
			web.stream().filter(r -> r[0].equals(sk)).forEach(w::add);
			im.stream().filter(r -> r[0].equals(sk)).sorted(Comparator.comparing(r -> r[1])).forEach(ms::add);
		}
		StringBuilder sb = new StringBuilder();
		if (g(p, "q").equals("3") && g(p, "sv").isEmpty()) {
			sb.append(tag("dt", today)).append("<http_statistics>");
			rank(web).forEach(e -> sb.append("<item>" + tag("user", title(e.getKey())) + tag("search_key", e.getKey()) + tag("http", e.getValue()) + "</item>"));
			sb.append("</http_statistics><im_statistics>");
			rank(im).forEach(e -> sb.append("<item>" + tag("user", title(e.getKey())) + tag("search_key", e.getKey()) + tag("msg", e.getValue()) + "</item>"));
			return xml(sb.append("</im_statistics>").toString());
		}
		Map<String, List<String[]>> convs = new LinkedHashMap<>();
		for (String[] r : ms)
			convs.computeIfAbsent(r[2] + " " + r[3], k -> new ArrayList<>()).add(r);
		List<List<String[]>> cs = new ArrayList<>(convs.values());
		switch (g(p, "sv") + "/" + g(p, "sm") + "/" + g(p, "pt")) {
		case "3/5/1":
			return xml("<http_statistics>" + tag("title_username", title(sk)) + span(w, 3) + "</http_statistics>");
		case "3/5/2": {
			Map<String, int[]> s = new LinkedHashMap<>();
			for (String[] r : w)
				s.computeIfAbsent(r[1], k -> new int[] {Integer.parseInt(r[2]), 0})[1]++;
			sb.append("<http_statistics>");
			s.entrySet().stream().sorted((a, b) -> b.getValue()[1] - a.getValue()[1]).forEach(e -> sb.append("<item>" + tag("user", e.getKey())
					+ tag("category", e.getValue()[0]) + tag("http", e.getValue()[1]) + "</item>"));
			return xml(sb.append("</http_statistics>").toString());
		}
		case "3/5/3":
			return xml("<http_statistics>" + hours(w, 3) + "</http_statistics>");
		case "4/9/2":
			sb.append("<im_statistics>" + tag("dt", day) + tag("title_username", title(sk)) + span(ms, 1) + tag("total_entries", cs.size()));
			for (int i = 0; i < cs.size(); i++) {
				List<String[]> l = cs.get(i);
				sb.append("<dialog>" + tag("id", i + 1) + tag("startTime", day + " " + l.get(0)[1]) + tag("endTime", day + " " + l.get(l.size() - 1)[1])
						+ tag("im_type", l.get(0)[2]) + tag("friend", l.get(0)[3]) + tag("count", l.size()) + "</dialog>");
			}
			return xml(sb.append("</im_statistics>").toString());
		case "4/9/3":
			return xml("<im_statistics>" + hours(ms, 1) + "</im_statistics>");
		case "4/5/":
			int id = num(g(p, "id"), 0);
			sb.append(tag("title_username", title(sk))).append("<detail_info>");
			for (String[] r : id > 0 && id <= cs.size() ? cs.get(id - 1) : List.<String[]>of()) {
				boolean in = r[4].equals("<");
				sb.append("<message>" + tag("eventTime", day + " " + r[1]) + tag("account", in ? r[3] : sk) + tag("friend", in ? r[3] : title(sk))
						+ tag("msgText", r[5]) + "</message>");
			}
			return xml(sb.append("</detail_info>").toString());
		}
		return null;
	}

	void due() {
		long now = now();
		boxes.forEach((u, box) -> {
			for (String f : new String[] {DR, DS})
				for (Mail m : new ArrayList<>(box.get(f)))
					if (m.delayDate > 0 && m.delayDate <= now) {
						box.get(f).remove(m);
						if (f.equals(DS))
							send(u, m);
						else {
							m.recvDate = m.delayDate;
							m.unread = m.recent = true;
							put(u, "INBOX", m);
						}
					}
		});
	}

	void send(String u, Mail m) {
		m.date = now();
		m.unread = false;
		put(u, "sent-mail", m);
		Set<String> to = new LinkedHashSet<>();
		rcpts(m.to + "," + m.cc).forEach(r -> to.add(local(r)));
		to.remove(null);
		for (String t : to) {
			Mail c = mail(m.from, m.to, m.cc, m.subject, m.body, m.date);
			c.files.putAll(m.files);
			c.unread = c.recent = true;
			put(t, "INBOX", c);
		}
	}

	Mail put(String u, String folder, Mail m) {
		m.uid = nextUid.merge(u + "/" + folder, 1, Integer::sum);
		if (!folder.equals(DR) && !folder.equals(DS))
			m.delayDate = 0;
		box(u).computeIfAbsent(folder, k -> new ArrayList<>()).add(m);
		return m;
	}

	Map<String, List<Mail>> box(String u) {
		return boxes.computeIfAbsent(u, k -> {
			Map<String, List<Mail>> b = new LinkedHashMap<>();
			for (String f : FOLDERS)
				b.put(f, new ArrayList<>());
			return b;
		});
	}

	String qkey(String u, Map<String, List<String>> p) {
		Matcher m = QBOX.matcher(g(p, "mbox"));
		boolean hit = m.matches();
		String t = g(p, "mtype").isEmpty() ? hit ? m.group(1) : "" : g(p, "mtype");
		String d = g(p, "mdir").isEmpty() ? hit ? m.group(2) : "" : g(p, "mdir");
		String day = g(p, "mdate").isEmpty() ? hit ? m.group(3) : "" : g(p, "mdate");
		return t.isEmpty() || d.isEmpty() ? null : u + "/" + t.toLowerCase(Locale.ROOT) + "/" + d.toLowerCase(Locale.ROOT) + "/" + day;
	}

	Mail find(String u, Map<String, List<String>> p, String uid) {
		String k = qkey(u, p);
		List<Mail> l = k != null ? held.get(k) : box(u).get(g(p, "mbox").isEmpty() ? "INBOX" : g(p, "mbox"));
		for (Mail m : l == null ? List.<Mail>of() : l)
			if (String.valueOf(m.uid).equals(uid))
				return m;
		return null;
	}

	boolean auth(String u, String pw) {
		String[] a = users.get(u);
		return a != null && (a[0].equals(pw) || a[0].equals(dec(pw)));
	}

	String local(String r) {
		String a = addr(r);
		int i = a.indexOf('@');
		String u = i < 0 ? a : a.substring(0, i);
		return users.containsKey(u) && (i < 0 || a.substring(i + 1).equalsIgnoreCase(domain)) ? u : null;
	}

	boolean valid(String r) {
		String a = addr(r);
		int i = a.indexOf('@');
		return local(r) != null || i > 0 && i < a.length() - 1 && !a.substring(i + 1).equalsIgnoreCase(domain) && !a.contains(" ");
	}

	long delay(Map<String, List<String>> p) {
		LocalDateTime t = LocalDateTime.of(num(g(p, "delayYY"), 1970), num(g(p, "delayMM"), 1), num(g(p, "delayDD"), 1), num(g(p, "delayHH"), 0), 0);
		String tz = g(p, "tz");
		int z = tz.isEmpty() ? 0 : Integer.parseInt(tz);
		return t.toEpochSecond(tz.isEmpty() ? ZoneId.systemDefault().getRules().getOffset(t)
				: ZoneOffset.ofTotalSeconds(g(p, "q").equals("4") ? z / 100 * 3600 + z % 100 * 60 : z * 36));
	}

	String title(String u) {
		return users.containsKey(u) ? users.get(u)[1] : u;
	}

	static String page(Mail m, String link) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(m.subject) + "</title></head><body><p>From: " + esc(m.from) + "<br>To: " + esc(m.to) + (m.cc.isEmpty() ? "" : "<br>Cc: " + esc(m.cc))
				+ "</p><div>" + esc(m.body).replace("\n", "<br>") + "</div>");
		int i = 0;
		for (Map.Entry<String, byte[]> e : m.files.entrySet())
			sb.append(i == 0 ? "<hr>" : "<br>").append("<a href=\"" + esc(link + "&part=" + ++i + "&name=" + enc(e.getKey()) + "&basic=1") + "\">"
					+ esc(e.getKey()) + "</a> (" + e.getValue().length + " bytes)");
		return sb.append("</body></html>").toString();
	}

	String row(Mail m, boolean q) {
		StringBuilder sb = new StringBuilder("<mail>" + tag("uid", m.uid) + "<from>" + tag("name", b64(name(m.from))) + tag("email", addr(m.from)) + "</from><to>");
		List<String> rc = rcpts(m.to + "," + m.cc);
		if (rc.isEmpty())
			sb.append("<nodata/>");
		rc.forEach(r -> sb.append(tag("name", b64(local(r) != null && name(r).equals(addr(r)) ? title(local(r)) : name(r)))));
		String pre = m.body.replaceAll("\\s+", " ").trim();
		long size = m.body.getBytes(UTF_8).length + m.files.values().stream().mapToLong(b -> b.length).sum();
		return sb.append("</to>" + tag("subject", b64(m.subject)) + tag("date", q ? DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
				.format(Instant.ofEpochSecond(m.date).atZone(ZoneId.systemDefault())) : m.date) + tag("attachment", m.files.size()) + tag("size", size)
				+ tag("priority", 3) + tag("unread", m.unread ? 1 : 0) + tag("replied", m.replied ? 1 : 0) + tag("forwarded", m.forwarded ? 1 : 0)
				+ tag("preview_content", b64(pre.substring(0, Math.min(pre.length(), 80)))) + tag("delayDate", m.delayDate)
				+ tag("recvDate", m.recvDate) + "</mail>").toString();
	}

	static String folder(String n, List<Mail> l) {
		return "<folder>" + tag("name", b64(n)) + tag("total", l.size()) + tag("recent", l.stream().filter(m -> m.recent).count())
				+ tag("unseen", l.stream().filter(m -> m.unread).count()) + "</folder>";
	}

	static List<Map.Entry<String, Integer>> rank(List<String[]> recs) {
		Map<String, Integer> n = new HashMap<>();
		recs.forEach(r -> n.merge(r[0], 1, Integer::sum));
		List<Map.Entry<String, Integer>> l = new ArrayList<>(n.entrySet());
		l.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
		return l;
	}

	static String span(List<String[]> l, int i) {
		String a = "00:00", z = "00:00";
		for (String[] r : l) {
			String t = r[i].substring(0, 5);
			a = a.equals("00:00") || t.compareTo(a) < 0 ? t : a;
			z = t.compareTo(z) > 0 ? t : z;
		}
		return tag("workTime", a) + tag("recentTime", z);
	}

	static String hours(List<String[]> l, int i) {
		int[] h = new int[24];
		l.forEach(r -> h[Integer.parseInt(r[i].substring(0, 2))]++);
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < 24; k++)
			sb.append("<item>" + tag("vtime", k) + tag("value", h[k]) + "</item>");
		return sb.toString();
	}

	static Object[] multipart(byte[] b, String ct, Map<String, List<String>> p) {
		byte[] d = ("\r\n--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim()).getBytes(ISO_8859_1);
		Object[] file = null;
		int i = find(b, Arrays.copyOfRange(d, 2, d.length), 0);
		while (i >= 0) {
			int h = i + d.length - 2, e = find(b, "\r\n\r\n".getBytes(ISO_8859_1), h);
			if (e < 0 || b.length > h + 1 && b[h] == '-' && b[h + 1] == '-')
				break;
			int n = find(b, d, e + 4), end = n < 0 ? b.length : n;
			for (int k = Math.min(d.length, end - e - 4); n < 0 && k > 0; k--)
				if (Arrays.equals(b, end - k, end, d, 0, k)) {
					end -= k;
					break;
				}
			String head = new String(b, h, e - h, UTF_8), name = attr(head, "name"), fn = attr(head, "filename");
			byte[] v = Arrays.copyOfRange(b, e + 4, end);
			if (fn != null)
				file = new Object[] {dec(fn), v};
			else if (name != null)
				p.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(v, UTF_8));
			i = n < 0 ? -1 : n + 2;
		}
		return file;
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int find(byte[] a, byte[] n, int from) {
		for (int i = Math.max(from, 0); i <= a.length - n.length; i++)
			if (Arrays.equals(a, i, i + n.length, n, 0, n.length))
				return i;
		return -1;
	}

	static void query(String q, Map<String, List<String>> p) {
		if (q != null)
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					p.computeIfAbsent(kv.substring(0, i), k -> new ArrayList<>()).add(dec(kv.substring(i + 1)));
			}
	}

	static List<String> lines(File d, String n) throws IOException {
		List<String> l = new ArrayList<>();
		for (String s : Files.readAllLines(new File(d, n).toPath(), UTF_8))
			if (!s.isBlank() && !s.startsWith("#"))
				l.add(s.strip());
		return l;
	}

	static Mail mail(String from, String to, String cc, String subject, String body, long date) {
		Mail m = new Mail();
		m.from = from;
		m.to = to;
		m.cc = cc;
		m.subject = subject;
		m.body = body;
		m.date = date;
		return m;
	}

	static long time(String s) {
		if (!s.matches("[+-]\\d+ .+"))
			return Long.parseLong(s);
		String[] f = s.split(" ");
		return LocalDate.now().plusDays(Long.parseLong(f[0])).atTime(LocalTime.parse(f[1])).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	static String ymd(long t) {
		return DateTimeFormatter.ofPattern("yyyyMMdd").format(Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static List<String> rcpts(String s) {
		List<String> l = new ArrayList<>();
		for (String r : s.split("[,;]"))
			if (!r.isBlank())
				l.add(r.trim());
		return l;
	}

	static String addr(String a) {
		int i = a.indexOf('<'), j = a.indexOf('>');
		return (i >= 0 && j > i ? a.substring(i + 1, j) : a).trim();
	}

	static String name(String a) {
		int i = a.indexOf('<');
		String n = i > 0 ? a.substring(0, i).replace("\"", "").trim() : "";
		return n.isEmpty() ? addr(a) : n;
	}

	static String g(Map<String, List<String>> p, String k) {
		List<String> v = p.get(k);
		return v == null ? "" : v.get(0);
	}

	static int num(String s, int def) {
		return s.isEmpty() ? def : Integer.parseInt(s.trim());
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static String enc(String s) {
		return URLEncoder.encode(s, UTF_8);
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(UTF_8));
	}

	static String b64d(String s) {
		return new String(Base64.getDecoder().decode(s.replace(' ', '+').replace('-', '+').replace('_', '/').replaceAll("[^A-Za-z0-9+/]", "")), UTF_8);
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String tag(String n, Object v) {
		return "<" + n + ">" + esc(String.valueOf(v)) + "</" + n + ">";
	}

	static Reply xml(String inner) {
		return new Reply(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><results>" + inner + "</results>").getBytes(UTF_8), null);
	}

	static Reply result(String q, int code) {
		return xml(tag("result", code) + tag("command_type", q));
	}

	static Reply text(int code, String s) {
		return new Reply(code, "text/plain", (s + "\r\n").getBytes(UTF_8), null);
	}
}
