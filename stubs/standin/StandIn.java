/*
 * Stand-in for the four outside servers the admin app talks to, which can't be had here: its web
 * back end (127.0.0.1:9090), the geocoder (127.0.0.1:80), the ApplServer (127.0.0.1:19996-19998)
 * and the dispatch socket's line relay (127.0.0.1:10101). JDK only. Every answer is computed from
 * an in-memory store, seeded from stubs/standin.tsv, and from the request. Run alone (it serves
 * until the process is stopped):
 *     java stubs/standin/StandIn.java stubs/standin.tsv
 * The tests start it in their own JVM and may set a case up through its store.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StandIn {

	private static final Charset EUC_KR = Charset.forName("EUC-KR");
	private static final String[] ORDER_LIST = {"uid", "order_state", "order_state_kr", "wtime",
			"start_custom", "arrive_custom_addr", "rider_nm", "order_buy_type_kr", "group_order",
			"group_order_kr", "store_card", "order_length", "operating_time", "ingtime", "ordernum", "store_id"};
	private static final String[] ORDER_DETAIL = {"wdate", "wtime", "arrive_custom_addr", "reservation_date",
			"arrive_custom_addr2", "order_product", "product_fee", "order_state", "order_state_kr",
			"order_buy_type_kr", "order_buy_type", "order_buy_type_real", "group_order", "store_card",
			"order_speed", "em_tel", "delivery_fee", "store_memo", "order_section", "start_custom",
			"start_custom_addr", "start_custom_addr2", "delivery_memo", "operating_time", "compulsion_type",
			"rider_id", "store_id", "ordernum"};
	private static final String[] STORE = {"uid", "comid", "passwd", "cate", "eNm", "comname", "price",
			"comtel", "comhtel", "comzipcode", "comaddr", "comaddr2", "gps", "memo", "operating_time",
			"delivery_fee", "comnumber"};
	private static final String[] RIDER = {"uid", "d_cate", "comname", "d_id", "d_name", "d_num",
			"d_state", "d_state_kr", "d_tel", "d_money", "d_tel2", "wtype", "wtype_kr", "d_charge",
			"d_jumin1", "d_jumin2", "d_stock_state", "d_stock_num", "d_stock_tel", "d_license_num",
			"d_sdate", "d_stime", "d_edate", "d_edate_memo"};
	private static final String[] ZIPCODE = {"zipcode", "addr02", "addr04", "addr09", "addr12", "addr16"};
	private static final String[] COMPANY = {"uid", "cate", "comname", "price", "comhtel", "comzipcode",
			"comaddr", "gps", "memo", "bprice", "charge", "dprice", "bank", "operating_hour",
			"operating_ehour", "ceoname", "comtel"};

	/** The store: table name to rows, each row field to value. Guarded by StandIn.class. */
	private static final Map<String, List<Map<String, String>>> db = new HashMap<>();
	private static final List<PrintWriter> relayClients = new CopyOnWriteArrayList<>();
	private static boolean listening;

	public static void main(String[] args) throws IOException, InterruptedException {
		start(Path.of(args.length > 0 ? args[0] : "stubs/standin.tsv"));
		System.out.println("stand-in: back end :9090, geocoder :80, ApplServer :19996-19998, relay :10101");
		Thread.currentThread().join(); // the servers' threads are daemons: main keeps the process up
	}

	/** Seeds the store anew from the data file; the first call also opens the servers. */
	public static synchronized void start(Path data) throws IOException {
		db.clear();
		LocalDateTime now = LocalDateTime.now();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t");
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < cells.length; i++) {
				int eq = cells[i].indexOf('=');
				row.put(cells[i].substring(0, eq), cells[i].substring(eq + 1));
			}
			if (row.containsKey("ago")) {
				stamp(row, now.minusMinutes(Long.parseLong(row.remove("ago"))));
			}
			table(cells[0]).add(row);
		}
		if (listening) {
			return;
		}
		InetAddress local = InetAddress.getLoopbackAddress();
		serve(new ServerSocket(9090, 50, local), s -> http(s, StandIn::web));
		serve(new ServerSocket(80, 50, local), s -> http(s, StandIn::geocode));
		for (int port = 19996; port <= 19998; port++) {
			serve(new ServerSocket(port, 50, local), StandIn::applServer);
		}
		serve(new ServerSocket(10101, 50, local), StandIn::relay);
		listening = true;
	}

	// ---------------------------------------------------------------- the store, for the tests too

	public static synchronized List<Map<String, String>> rows(String table, Predicate<Map<String, String>> which) {
		return table(table).stream().filter(which).collect(Collectors.toList());
	}

	/** The first row whose field holds value, or null. */
	public static synchronized Map<String, String> find(String table, String field, String value) {
		return table(table).stream().filter(r -> value != null && value.equals(r.get(field))).findFirst().orElse(null);
	}

	/** Adds a row from field, value pairs, with the next uid; an order is stamped now. */
	public static synchronized Map<String, String> add(String table, String... fieldsAndValues) {
		Map<String, String> row = new LinkedHashMap<>();
		int uid = table(table).stream().mapToInt(r -> Integer.parseInt(r.getOrDefault("uid", "0"))).max().orElse(0) + 1;
		row.put("uid", String.valueOf(uid));
		for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
			row.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		if (table.equals("order")) {
			stamp(row, LocalDateTime.now());
		}
		table(table).add(row);
		return row;
	}

	private static List<Map<String, String>> table(String name) {
		return db.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private static void stamp(Map<String, String> order, LocalDateTime at) {
		order.put("created", String.valueOf(at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
		order.put("wdate", at.format(DateTimeFormatter.ISO_LOCAL_DATE));
		order.put("wtime", at.format(DateTimeFormatter.ofPattern("HH:mm")));
	}

	private static String label(String kind, String code) {
		Map<String, String> c = table("code").stream()
				.filter(r -> r.get("kind").equals(kind) && r.get("code").equals(code)).findFirst().orElse(null);
		return c == null ? "" : c.get("kr");
	}

	/** The board's tab that an order state belongs to: 1 new, 2 dispatched, 3 done, 4 cancelled. */
	static int group(String state) {
		switch (state) {
			case "1": case "3": case "4": return 1;
			case "5": case "6": case "7": return 2;
			case "8": return 3;
			case "9": return 4;
			default: return 0;
		}
	}

	private static long minutesSince(Map<String, String> order) {
		return (System.currentTimeMillis() - Long.parseLong(order.get("created"))) / 60000;
	}

	/** An order with the fields that are read off other rows or computed. */
	private static Map<String, String> orderView(Map<String, String> o) {
		Map<String, String> v = new LinkedHashMap<>(o);
		Map<String, String> rider = find("rider", "d_id", o.get("rider_id"));
		v.put("rider_nm", rider == null ? "" : rider.get("d_name"));
		v.put("order_state_kr", label("order_state", o.get("order_state")));
		v.put("order_buy_type_kr", label("order_buy_type", o.getOrDefault("order_buy_type", "")));
		v.put("group_order_kr", label("group_order", o.getOrDefault("group_order", "0")));
		v.put("ingtime", String.valueOf(minutesSince(o)));
		return v;
	}

	private static Map<String, String> riderView(Map<String, String> r) {
		Map<String, String> v = new LinkedHashMap<>(r);
		Map<String, String> admin = find("admin", "id", r.get("admin"));
		v.put("comname", admin == null ? "" : admin.get("comname"));
		v.put("d_state_kr", label("d_state", r.getOrDefault("d_state", "")));
		v.put("wtype_kr", label("wtype", r.getOrDefault("wtype", "")));
		return v;
	}

	private static List<Map<String, String>> ordersOf(String admin) {
		return rows("order", o -> o.get("admin").equals(admin));
	}

	// ---------------------------------------------------------------- the web back end

	private static String web(String path, String query, String body) {
		boolean eucKrQuery = path.equals("/device_checkid.php") || path.equals("/device_regform_ok.php");
		Map<String, String> q = form(query, eucKrQuery ? EUC_KR : StandardCharsets.UTF_8);
		q.putAll(form(body, EUC_KR));
		synchronized (StandIn.class) {
			return answer(path, q);
		}
	}

	private static String answer(String path, Map<String, String> q) {
		if (path.startsWith("/noticeData/noticechk2_")) {
			String admin = path.substring("/noticeData/noticechk2_".length()).replace(".txt", "");
			Map<String, String> n = newestNotice(admin);
			return "{\"C1\":[" + json("K1", n == null ? "0" : n.get("uid")) + "]}";
		}
		switch (path) {
			case "/json/adm_login.php": return login(q);
			case "/xml/version_info_xml.php": {
				Map<String, String> v = find("version", "versionCd", q.get("versionCd"));
				return xml(v == null ? "" : element("result", v, "versioninfo", "date"));
			}
			case "/xml/m_orders_s2.php": {
				int[] count = new int[5];
				ordersOf(q.get("d_id")).forEach(o -> count[group(o.get("order_state"))]++);
				Map<String, String> r = new HashMap<>();
				for (int g = 1; g <= 4; g++) {
					r.put("order_cnt" + g, String.valueOf(count[g]));
				}
				return xml(element("result", r, "order_cnt1", "order_cnt2", "order_cnt3", "order_cnt4"));
			}
			case "/xml/orders_3_call_xml.php": return board(q);
			case "/json/nitice_json.php": {
				Map<String, String> n = newestNotice(q.get("comid"));
				return "{\"app_notice\":[" + (n == null ? "" : json("app_content", euc(n.get("content")))) + "]}";
			}
			case "/xml/orders_3_call_j_detail.php": {
				Map<String, String> o = find("order", "uid", q.get("uid"));
				return xml(o == null ? "" : element("result", orderView(o), ORDER_DETAIL));
			}
			case "/orders_query.php": return callProcess(q);
			case "/xml/m_driver_s3_json.php": {
				String list = rows("rider", r -> r.get("admin").equals(q.get("admin_id")) && r.get("d_state").equals("0201"))
						.stream().map(r -> json("uid", euc(r.get("uid")), "d_id", euc(r.get("d_id")), "d_name", euc(r.get("d_name"))))
						.collect(Collectors.joining(","));
				return "{\"DriverList\":[" + list + "]}";
			}
			case "/xml/m_gotoCompulsion_u.php": return compulsion(q);
			case "/xml/m_company_s.php": {
				String admin = q.containsKey("admin_id") ? q.get("admin_id") : q.get("d_id");
				String sch = q.getOrDefault("sch_values", "");
				return xml(rows("store", s -> s.get("admin").equals(admin) && s.get("comname").contains(sch))
						.stream().map(s -> element("result", s, STORE)).collect(Collectors.joining()));
			}
			case "/xml/m_zipcode_s.php": {
				String keyword = q.getOrDefault("keyword", "");
				return xml(rows("zipcode", z -> z.get("kind").equals(q.get("zipFindChk")) && address(z).contains(keyword))
						.stream().map(z -> element("result", z, ZIPCODE)).collect(Collectors.joining()));
			}
			case "/xml/m_orders_i.php": return newOrder(q);
			case "/xml/m_driver_s.php": {
				String num = q.getOrDefault("d_num", "");
				String keyword = q.getOrDefault("keyword", "");
				return xml(rows("rider", r -> r.get("admin").equals(q.get("admin_id"))
						&& r.get("d_num").contains(num) && r.get("d_name").contains(keyword))
						.stream().map(r -> element("result", riderView(r), RIDER)).collect(Collectors.joining()));
			}
			case "/xml/m_driver_djuminchk.php": {
				String jumin = q.getOrDefault("d_jumin", "").replace("-", "");
				return xml(element("result", Map.of("cnt", String.valueOf(
						rows("rider", r -> (r.get("d_jumin1") + r.get("d_jumin2")).equals(jumin)).size())), "cnt"));
			}
			case "/xml/m_driver_idchk.php":
				return xml(element("result", Map.of("cnt", String.valueOf(
						rows("rider", r -> r.get("d_id").equals(q.get("d_id"))).size())), "cnt"));
			case "/xml/m_driver_i.php": return newRider(q);
			case "/xml/m_driver_charge_i.php": return charge(find("rider", "d_id", q.get("comid")), "d_money", q.get("price"));
			case "/xml/m_company_charge_i.php": return charge(find("store", "comid", q.get("comid")), "price", q.get("price"));
			case "/device_checkid.php":
				return "{\"id_result\":[" + json("result", find("store", "comid", q.get("comid")) == null ? "OK" : "HAVE") + "]}";
			case "/device_regform_ok.php": return newStore(q);
			case "/xml/m_enterprise_s.php": {
				Map<String, String> a = find("admin", "id", q.get("comid"));
				if (a == null) {
					return xml("");
				}
				Map<String, String> v = new LinkedHashMap<>(a);
				v.put("price", a.get("d_money"));
				return xml(element("result", v, COMPANY));
			}
			case "/xml/m_enterprise_u.php": {
				Map<String, String> a = find("admin", "id", q.get("admin_id"));
				if (a == null) {
					return "NO";
				}
				for (String f : new String[] {"comname", "ceoname", "comhtel", "comtel", "bprice", "charge", "dprice", "bank"}) {
					a.put(f, q.getOrDefault(f, ""));
				}
				String[] hours = q.getOrDefault("operating_hour", "").split("~");
				if (hours.length == 2) {
					a.put("operating_hour", hours[0].trim());
					a.put("operating_ehour", hours[1].trim());
				}
				return "OK";
			}
			default: return null;
		}
	}

	private static String login(Map<String, String> q) {
		Map<String, String> a = find("admin", "id", q.get("id"));
		boolean ok = a != null && a.get("passwd").equals(q.get("passwd"));
		return "{\"adm_list\":[{\"cnt\":\"" + (ok ? 1 : 0) + "\",\"admId\":\"" + esc(ok ? a.get("id") : "")
				+ "\",\"admNm\":\"" + euc(ok ? a.get("name") : "") + "\",\"socket_host\":\"" + esc(ok ? a.get("socket_host") : "0")
				+ "\",\"socket_port\":" + (ok ? a.get("socket_port") : "0") + ",\"groups\":\"" + euc(ok ? a.get("groups") : "") + "\"}]}";
	}

	/** The orders of the tabs that are on (str_state1 to 4 not blank), newest first, then the balance. */
	private static String board(Map<String, String> q) {
		boolean[] on = new boolean[5];
		for (int g = 1; g <= 4; g++) {
			on[g] = !q.getOrDefault("str_state" + g, "").isBlank();
		}
		StringBuilder out = new StringBuilder();
		ordersOf(q.get("d_id")).stream().filter(o -> on[group(o.get("order_state"))])
				.sorted(Comparator.comparingLong((Map<String, String> o) -> Long.parseLong(o.get("created"))).reversed())
				.forEach(o -> out.append(element("result", orderView(o), ORDER_LIST)));
		Map<String, String> a = find("admin", "id", q.get("d_id"));
		if (a != null) {
			out.append(element("result2", a, "d_money", "operating_hour", "operating_ehour"));
		}
		return xml(out.toString());
	}

	private static Map<String, String> newestNotice(String admin) {
		return table("notice").stream().filter(n -> n.get("admin").equals(admin))
				.max(Comparator.comparingInt(n -> Integer.parseInt(n.get("uid")))).orElse(null);
	}

	/** call_process 4 receipt (1 to 4), 11 rider cancelled (back to 4, no rider), 8 done, 9 cancelled. */
	private static String callProcess(Map<String, String> q) {
		Map<String, String> o = find("order", "uid", q.get("uid"));
		if (o == null || !o.get("admin").equals(q.get("admin_id"))) {
			return "NO";
		}
		String state = o.get("order_state");
		switch (q.getOrDefault("call_process", "")) {
			case "4":
				if (!state.equals("1")) {
					return "NO";
				}
				o.put("order_state", "4");
				return "OK";
			case "11":
				if (group(state) != 2) {
					return "NO";
				}
				o.put("order_state", "4");
				o.put("rider_id", "");
				o.put("compulsion_type", "");
				return "OK";
			case "8":
				o.put("order_state", "8");
				return "OK";
			case "9":
				o.put("order_state", "9");
				o.put("cancel_ctype", q.getOrDefault("cancel_ctype", ""));
				return "OK";
			default:
				return "NO";
		}
	}

	/** compulsion_type 1 dispatches the rider to the order (state 5); 2 changes the order's rider. */
	private static String compulsion(Map<String, String> q) {
		Map<String, String> o = find("order", "uid", q.get("orders_uid"));
		Map<String, String> rider = find("rider", "d_id", q.get("d_id"));
		String type = q.getOrDefault("compulsion_type", "");
		if (o == null || rider == null || !rider.get("admin").equals(o.get("admin"))) {
			return "NO";
		}
		if (type.equals("1")) {
			o.put("order_state", "5");
		} else if (!type.equals("2")) {
			return "NO";
		}
		o.put("rider_id", rider.get("d_id"));
		o.put("compulsion_type", type);
		return "OK";
	}

	/** NO once the admin's orders this month reach the contract limit; else the order, new or reserved. */
	private static String newOrder(Map<String, String> q) {
		Map<String, String> admin = find("admin", "id", q.get("admin_id"));
		if (admin == null) {
			return "NO";
		}
		String month = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
		long thisMonth = ordersOf(admin.get("id")).stream().filter(o -> o.get("wdate").startsWith(month)).count();
		if (thisMonth >= Long.parseLong(admin.get("call_limit"))) {
			return "NO";
		}
		Map<String, String> store = find("store", "comid", q.get("store_id"));
		String reservation = q.getOrDefault("reservation_date", "");
		double meters = 0;
		try {
			meters = Double.parseDouble(q.getOrDefault("order_length", "0"));
		} catch (NumberFormatException e) {
			// no distance
		}
		Map<String, String> o = add("order", "admin", admin.get("id"), "order_state", reservation.isBlank() ? "4" : "3",
				"arrive_custom_addr", q.get("arrive_custom"), "arrive_custom_addr2", q.get("arrive_custom_detail_info"),
				"order_length", String.format("%.1f", meters / 1000), "ordernum", "");
		for (String f : new String[] {"store_id", "start_custom", "start_custom_addr", "start_custom_position",
				"arrive_custom_position", "em_tel", "product_fee", "reservation_date", "delivery_memo", "order_section",
				"order_product", "operating_time", "group_order", "store_card", "order_buy_type", "receipt_type"}) {
			o.put(f, q.getOrDefault(f, ""));
		}
		if (store != null) {
			o.put("start_custom_addr2", store.get("comaddr2"));
			o.put("delivery_fee", store.get("delivery_fee"));
			o.put("store_memo", store.get("memo"));
		}
		return "OK";
	}

	private static String newRider(Map<String, String> q) {
		if (find("admin", "id", q.get("admin_id")) == null) {
			return "NO";
		}
		String jumin = q.getOrDefault("d_jumin", "").replace("-", "");
		int cut = Math.min(6, jumin.length());
		Map<String, String> r = add("rider", "admin", q.get("admin_id"), "d_jumin1", jumin.substring(0, cut),
				"d_jumin2", jumin.substring(cut), "wtype", "1");
		for (String f : new String[] {"d_id", "d_pwd", "d_name", "d_num", "d_module", "d_module_num", "d_tel",
				"d_money", "d_state", "d_charge", "d_stock_state", "d_license_num", "d_stock_num", "d_stock_tel",
				"d_sdate", "d_stime", "d_edate", "d_edate_memo"}) {
			r.put(f, q.getOrDefault(f, ""));
		}
		if (r.get("d_money").isBlank()) {
			r.put("d_money", "0");
		}
		return "OK";
	}

	/** cnt 1 and the balance grows by price when the account exists and price is a whole number. */
	private static String charge(Map<String, String> account, String balance, String price) {
		boolean ok = account != null && price != null && price.matches("-?\\d{1,9}");
		if (ok) {
			account.put(balance, String.valueOf(Long.parseLong(account.get(balance)) + Long.parseLong(price)));
		}
		return "{\"CallCnt\":[" + json("cnt", ok ? "1" : "0") + "]}";
	}

	private static String newStore(Map<String, String> q) {
		if (find("store", "comid", q.get("comid")) != null || find("admin", "id", q.get("hooddak_id")) == null) {
			return "{\"apply_result\":[" + json("result", "HAVE") + "]}";
		}
		Map<String, String> s = add("store", "admin", q.get("hooddak_id"), "cate", q.get("catetmp"),
				"comhtel", q.get("ctel"), "price", "0", "delivery_fee", "0", "operating_time", "10");
		for (String f : new String[] {"comid", "passwd", "comname", "comnumber", "ceoname", "comjumin", "comup",
				"comjong", "comtel", "comaddr", "check_1", "gps"}) {
			s.put(f, q.getOrDefault(f, ""));
		}
		return "{\"apply_result\":[" + json("result", "OK") + "]}";
	}

	// ---------------------------------------------------------------- the geocoder

	/** The coordinates of the gazetteer's longest address that the query holds. */
	private static String geocode(String path, String query, String body) {
		if (!path.equals("/local/geo/addr2coord")) {
			return null;
		}
		String q = form(query, StandardCharsets.UTF_8).getOrDefault("q", "").trim().replaceAll("\\s+", " ");
		Map<String, String> best;
		synchronized (StandIn.class) {
			best = table("zipcode").stream().filter(z -> q.contains(address(z)))
					.max(Comparator.comparingInt(z -> address(z).length())).orElse(null);
		}
		String item = best == null ? "" : json("lat", best.get("lat"), "lng", best.get("lng"));
		return "{\"channel\":{\"item\":[" + item + "]}}";
	}

	private static String address(Map<String, String> z) {
		return Arrays.stream(ZIPCODE).skip(1).map(f -> z.getOrDefault(f, "").trim())
				.filter(s -> !s.isEmpty()).collect(Collectors.joining(" "));
	}

	// ---------------------------------------------------------------- the ApplServer

	/**
	 * Answers DataIO's requests on one connection until it closes. Service 7112: the admin's counts
	 * of new, dispatched, done, cancelled, on the road, late, and other orders.
	 */
	private static void applServer(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		while (true) {
			byte[] header = new byte[33];
			in.readFully(header);
			in.readFully(new byte[((header[1] & 0xff) << 8) | (header[2] & 0xff)]);
			String admin = new String(header, 3, 20, StandardCharsets.UTF_8).trim();
			String service = new String(header, 27, 4, StandardCharsets.US_ASCII);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			String result = "99";
			if (service.equals("7112")) {
				result = "00";
				int[] count = new int[7];
				synchronized (StandIn.class) {
					for (Map<String, String> o : ordersOf(admin)) {
						String st = o.get("order_state");
						int kind = "4".equals(st) ? 0 : "5".equals(st) || "6".equals(st) ? 1 : "8".equals(st) ? 2
								: "9".equals(st) ? 3 : "7".equals(st) ? 4 : 6;
						count[kind]++;
						if (group(st) == 2 && minutesSince(o) > Long.parseLong(o.getOrDefault("operating_time", "0"))) {
							count[5]++;
						}
					}
				}
				for (int c : count) {
					body.write(String.valueOf(c).getBytes(StandardCharsets.US_ASCII));
					body.write(3);
				}
			}
			byte[] b = body.toByteArray();
			out.write(new byte[] {(byte) (b.length >> 8), (byte) b.length});
			out.write(result.getBytes(StandardCharsets.US_ASCII));
			out.write(b);
			out.flush();
		}
	}

	// ---------------------------------------------------------------- the dispatch socket's relay

	/** A LIVE line goes back to its sender; any other line to every other client. Each is printed. */
	private static void relay(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		PrintWriter me = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
		relayClients.add(me);
		try {
			for (String line; (line = in.readLine()) != null; ) {
				System.out.println("relay: " + line);
				if (line.startsWith("LIVE")) {
					me.println(line);
				} else {
					for (PrintWriter other : relayClients) {
						if (other != me) {
							other.println(line);
						}
					}
				}
			}
		} finally {
			relayClients.remove(me);
		}
	}

	// ---------------------------------------------------------------- wire helpers

	private interface Conversation {
		void run(Socket s) throws IOException;
	}

	private interface Page {
		/** The body to send, or null for 404; query and body are the bytes that came, as Latin-1. */
		String answer(String path, String query, String body);
	}

	/**
	 * One HTTP request a connection. The request line is read as bytes, so a query that holds
	 * unencoded bytes arrives whole.
	 */
	private static void http(Socket s, Page page) throws IOException {
		InputStream in = new BufferedInputStream(s.getInputStream());
		String[] request = line(in).split(" ");
		int length = 0;
		for (String h = line(in); !h.isEmpty(); h = line(in)) {
			if (h.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(h.substring(15).trim());
			}
		}
		String body = new String(in.readNBytes(length), StandardCharsets.ISO_8859_1);
		int mark = request[1].indexOf('?');
		String path = mark < 0 ? request[1] : request[1].substring(0, mark);
		String answer = page.answer(path, mark < 0 ? null : request[1].substring(mark + 1), body);
		byte[] b = (answer == null ? "no such page: " + path : answer).getBytes(StandardCharsets.UTF_8);
		String type = answer == null ? "text/plain" : answer.startsWith("<?xml") ? "text/xml"
				: answer.startsWith("{") ? "application/json" : "text/plain";
		OutputStream out = s.getOutputStream();
		out.write(((answer == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: " + type
				+ "; charset=UTF-8\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.write(b);
		out.flush();
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				out.write(c);
			}
		}
		return out.toString(StandardCharsets.ISO_8859_1);
	}

	/** Accepts connections on a daemon thread, each served on its own. */
	private static void serve(ServerSocket server, Conversation conversation) {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					Thread c = new Thread(() -> {
						try (s) {
							conversation.run(s);
						} catch (IOException e) {
							// the client went away
						}
					});
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Form pairs; the raw text's characters are the bytes as they came, percent-decoded in cs. */
	private static Map<String, String> form(String raw, Charset cs) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null) {
			return m;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			m.put(decode(eq < 0 ? pair : pair.substring(0, eq), cs), eq < 0 ? "" : decode(pair.substring(eq + 1), cs));
		}
		return m;
	}

	private static String decode(String s, Charset cs) {
		byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '+') {
				out.write(' ');
			} else if (in[i] == '%' && i + 2 < in.length) {
				out.write(Integer.parseInt(new String(in, i + 1, 2, StandardCharsets.US_ASCII), 16));
				i += 2;
			} else {
				out.write(in[i]);
			}
		}
		return new String(out.toByteArray(), cs);
	}

	private static String xml(String results) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<list>" + results + "</list>";
	}

	/** One element of tags, each holding its value as text; an empty value is an empty tag. */
	private static String element(String name, Map<String, String> row, String... tags) {
		StringBuilder out = new StringBuilder("<" + name + ">");
		for (String t : tags) {
			String v = row.getOrDefault(t, "");
			out.append('<').append(t).append('>').append(v == null ? "" : v.replace("&", "&amp;")
					.replace("<", "&lt;").replace(">", "&gt;")).append("</").append(t).append('>');
		}
		return out.append("</").append(name).append('>').toString();
	}

	private static String json(String... fieldsAndValues) {
		StringBuilder out = new StringBuilder("{");
		for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
			out.append(i == 0 ? "" : ",").append('"').append(fieldsAndValues[i]).append("\":\"")
					.append(esc(fieldsAndValues[i + 1])).append('"');
		}
		return out.append('}').toString();
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** Text the app passes through URLDecoder.decode(x, "EUC-KR"). */
	private static String euc(String s) {
		return URLEncoder.encode(s == null ? "" : s, EUC_KR);
	}
}
