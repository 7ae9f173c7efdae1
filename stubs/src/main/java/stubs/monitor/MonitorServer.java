// Stands in for the monitoring web server (the app's http://<host>:10000/serverapi/ hosts) and for the weather
// service (http://www.weather-service.example:10000/free/v1/weather.ashx), written for this project. It listens on
// 127.0.0.1:10000 only (stubs/hosts maps the host names there), keeps accounts, stations, inverters, alarms and
// weather in monitor-data.properties and computes every reply from the request; a simulated plant gives the readings.
package stubs.monitor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class MonitorServer {
	public static final String HOST = System.getProperty("standin.ip", "127.0.0.1");
	public static final int PORT = 10000;
	/** The data file, on the classpath (stubs/src/main/resources). */
	public static final String DATA_FILE = "/stubs/monitor/monitor-data.properties";
	/** The data logger sends a sample every 10 minutes from 05:00 to 20:00 station time; the sun is up from 06:00 to 18:00. */
	static final int STEP = 10, FIRST = 5 * 60, LAST = 20 * 60;
	/** The chart parameters every inverter has; ModeParmas lists the ones a model adds. */
	static final List<String> BUILT_IN = Arrays.asList("Etotal", "Vpv1", "Ipv1", "Vpv2", "Ipv2", "Vac1", "Iac1", "Pac1",
			"Fac", "Temperature");

	private static final Properties DATA = load();
	private static final Map<String, Station> STATIONS = new HashMap<String, Station>();
	/** token -> user name, from Login until Logout. */
	private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();
	/** "station/date" -> energy (kWh) of a finished day. */
	private static final Map<String, Double> DAY_ENERGY = new ConcurrentHashMap<String, Double>();
	private static HttpServer server;

	static {
		for (String key : DATA.stringPropertyNames()) {
			if (key.startsWith("station.")) {
				Station s = new Station(key.substring("station.".length()));
				STATIONS.put(s.id, s);
			}
		}
	}

	/** Binds 127.0.0.1:10000 and serves; later calls do nothing. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
			s.createContext("/serverapi/", HANDLER);
			s.createContext("/free/v1/weather.ashx", HANDLER);
			s.setExecutor(Executors.newFixedThreadPool(4));
			s.start();
			server = s;
		} catch (BindException e) {
			// Already serving: started by another class loader (a test sandbox) or by the start command.
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final HttpHandler HANDLER = new HttpHandler() {
		public void handle(HttpExchange ex) throws IOException {
			int code = 200;
			String xml;
			try {
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				xml = ex.getRequestURI().getPath().startsWith("/free/") ? weather(q) : answer(q);
			} catch (RuntimeException e) {
				code = 500;
				xml = "<error>" + esc(String.valueOf(e)) + "</error>";
			}
			byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(code, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	};

	/** One /serverapi/ request: the method, checked against the token (all but Login) and the user's stations. */
	static String answer(Map<String, String> q) {
		String method = String.valueOf(q.get("method"));
		if (method.equals("Login")) {
			return login(q.get("username"), q.get("password"));
		}
		String token = q.get("token");
		String user = token == null ? null : TOKENS.get(token);
		if (user == null || !user.equals(q.get("username"))) {
			return error("token_invalid", "Unknown or expired token");
		}
		if (method.equals("Logout")) {
			TOKENS.remove(token);
			return "<logout>" + el("status", "true") + "</logout>";
		}
		List<Station> mine = stationsOf(user);
		int pageSize = Integer.parseInt(DATA.getProperty("pageSize"));
		if (method.equals("PowerstationslistCount")) {
			int pages = (mine.size() + pageSize - 1) / pageSize;
			return "<powerstationslistcount>" + el("PageCount", pages) + "</powerstationslistcount>";
		}
		if (method.equals("Powerstationslist")) {
			// The old stack sends no page: then it gets all stations.
			int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0;
			return stationList(page < 1 ? mine : page(mine, page, pageSize));
		}
		Station s = STATIONS.get(q.get("stationid"));
		if (s == null || !mine.contains(s)) {
			return error("station_invalid", "No such power station for this user");
		}
		if (method.equals("Data")) {
			return data(s);
		}
		if (method.equals("Graph")) {
			return graph(s, date(q.get("datetime")), String.valueOf(q.get("type")));
		}
		if (method.equals("HisGraph")) {
			String[] inv = s.inverter(q.get("inverter"));
			if (inv == null) {
				return error("inverter_invalid", "No such inverter in this station");
			}
			return hisGraph(s, inv, date(q.get("datetime")), q.get("type"));
		}
		if (method.equals("ModeParmas")) {
			return modeParams(q.get("mode"));
		}
		if (method.equals("Error")) {
			String page = q.get("page"), perPage = q.get("perPage");
			return alarms(s, page == null ? 1 : Integer.parseInt(page), perPage == null ? 200 : Integer.parseInt(perPage));
		}
		return error("method_invalid", "Unknown method " + method);
	}

	/** The shape BaseRetbean reads (errorCode); the pull parsers find nothing in it. */
	static String error(String code, String message) {
		return "<data>" + el("errorCode", code) + el("errorMsg", message) + "</data>";
	}

	// ---- accounts and stations

	static String login(String name, String passwordMd5) {
		String account = name == null ? null : DATA.getProperty("user." + name);
		if (account == null || !md5(account.split("\\|")[0]).equalsIgnoreCase(String.valueOf(passwordMd5))) {
			return "<login>" + el("status", "false") + "</login>";
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(token, name);
		return "<login>" + el("status", "true") + el("userName", name) + el("token", token) + "</login>";
	}

	static List<Station> stationsOf(String user) {
		List<Station> list = new ArrayList<Station>();
		for (String id : DATA.getProperty("user." + user).split("\\|", -1)[1].split(",")) {
			if (!id.trim().isEmpty()) {
				list.add(STATIONS.get(id.trim()));
			}
		}
		return list;
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** The rows of the station list: each station's readings at its last update. */
	static String stationList(List<Station> stations) {
		StringBuilder b = new StringBuilder("<powerstationslist>");
		for (Station s : stations) {
			LocalDateTime last = lastUpdate(s);
			double[] r = readings(s, last);
			b.append("<power>").append(el("stationID", s.id)).append(el("name", s.name)).append(el("timezone", s.tz))
					.append(el("pic", s.pic)).append(el("ActualPower", (int) r[0]))
					.append(el("TotalIncome", fmt(r[2] * s.price))).append(el("etoday", fmt(r[1])))
					.append(el("etotal", fmt(r[2]))).append(el("LastTime", s.epoch(last))).append(el("street", s.street))
					.append(el("country", s.country)).append(el("city", s.city)).append(el("unit", s.unit))
					.append("</power>");
		}
		return b.append("</powerstationslist>").toString();
	}

	/** Station overview: readings at the last update, capacity, CO2 saved (t) and the inverters by link. */
	static String data(Station s) {
		LocalDateTime last = lastUpdate(s);
		double[] r = readings(s, last);
		StringBuilder b = new StringBuilder("<data><income>");
		b.append(el("ActualPower", (int) r[0])).append(el("etoday", fmt(r[1]))).append(el("etotal", fmt(r[2])))
				.append(el("TotalIncome", fmt(r[2] * s.price))).append("</income>").append(el("Capacity", fmt(s.capacity)))
				.append("<saving>").append(el("TotalSaveCo2", fmt(r[2] * 0.000997))).append("</saving>");
		for (String link : new String[] { "WiFi", "GPRS" }) {
			b.append('<').append(link).append('>');
			for (String[] inv : s.inverters) {
				if (inv[2].equals(link)) {
					b.append("<inverter>").append(el("SN", inv[0])).append(el("lastupdated", s.epoch(last)))
							.append(el("mode", inv[1])).append("</inverter>");
				}
			}
			b.append("</").append(link).append('>');
		}
		return b.append("</data>").toString();
	}

	// ---- charts

	/** Station chart: 1 = today's power (W), 2 = energy per day of the month, 3 = per month, 4 = per year (kWh); total first. */
	static String graph(Station s, LocalDate d, String type) {
		LocalDate today = s.now().toLocalDate();
		List<Long> times = new ArrayList<Long>();
		List<Double> values = new ArrayList<Double>();
		String totalTag;
		if (type.equals("1")) {
			int[] w = samples(s, d);
			StringBuilder b = new StringBuilder("<data>").append(el("daypower", fmt(kwh(w))));
			for (int i = 0; i < w.length; i++) {
				b.append("<graph>").append(el("datetime", s.epoch(d.atStartOfDay().plusMinutes(FIRST + i * STEP))))
						.append(el("power", w[i])).append("</graph>");
			}
			return b.append("</data>").toString();
		} else if (type.equals("2")) {
			totalTag = "monthpower";
			LocalDate first = d.withDayOfMonth(1), end = d.withDayOfMonth(d.lengthOfMonth());
			if (!first.isAfter(today) && !end.isBefore(s.since)) {
				for (LocalDate day = first; !day.isAfter(end) && !day.isAfter(today); day = day.plusDays(1)) {
					times.add(s.epoch(day.atStartOfDay()));
					values.add(round2(energy(s, day, day)));
				}
			}
		} else if (type.equals("3")) {
			totalTag = "yearpower";
			if (d.getYear() <= today.getYear() && d.getYear() >= s.since.getYear()) {
				for (LocalDate m = LocalDate.of(d.getYear(), 1, 1); m.getYear() == d.getYear() && !m.isAfter(today); m = m.plusMonths(1)) {
					times.add(s.epoch(m.atStartOfDay()));
					values.add(round2(energy(s, m, m.plusMonths(1).minusDays(1))));
				}
			}
		} else if (type.equals("4")) {
			totalTag = "overall";
			for (int y = s.since.getYear(); y <= today.getYear(); y++) {
				times.add(s.epoch(LocalDate.of(y, 1, 1).atStartOfDay()));
				values.add(round2(energy(s, LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31))));
			}
		} else {
			return error("type_invalid", "Unknown graph type " + type);
		}
		double total = 0;
		StringBuilder points = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			total += values.get(i);
			points.append("<graph>").append(el("datetime", times.get(i))).append(el("power", fmt(values.get(i))))
					.append("</graph>");
		}
		return "<data>" + el(totalTag, fmt(total)) + points + "</data>";
	}

	/** One inverter's series of a parameter over a day, from its share of the station's power. */
	static String hisGraph(Station s, String[] inv, LocalDate d, String param) {
		List<String> params = new ArrayList<String>(BUILT_IN);
		params.addAll(extras(inv[1]));
		StringBuilder b = new StringBuilder("<data>");
		if (params.contains(param)) {
			int n = s.inverters.size(), strings = 0, phases = 0;
			for (String p : params) {
				strings += p.startsWith("Vpv") ? 1 : 0;
				phases += p.startsWith("Vac") ? 1 : 0;
			}
			int[] w = samples(s, d);
			double etotal = energy(s, s.since, d.minusDays(1)) / n;
			for (int i = 0; i < w.length; i++) {
				int minute = FIRST + i * STEP;
				double p = (double) w[i] / n, load = p / (s.capacity * 1000 / n);
				etotal += p * STEP / 60 / 1000;
				double v = value(param, p, load, minute, etotal, strings, phases);
				b.append("<inverter>").append(el("datetime", s.epoch(d.atStartOfDay().plusMinutes(minute))))
						.append(el("power", fmt(v))).append("</inverter>");
			}
		}
		return b.append("</data>").toString();
	}

	/** A reading of an inverter giving p W at the given load (0..1); the digit at the end is the string or phase. */
	static double value(String param, double p, double load, int minute, double etotal, int strings, int phases) {
		int k = param.charAt(param.length() - 1) - '0';
		double vpv = p > 0 ? 280 + 80 * load + 4 * k : 0;
		double vac = 230 + 3 * Math.sin(minute / 37.0 + k);
		if (param.equals("Etotal")) {
			return etotal;
		} else if (param.equals("Fac")) {
			return 50 + 0.04 * Math.sin(minute / 23.0);
		} else if (param.equals("Temperature")) {
			return 22 + 30 * load;
		} else if (param.startsWith("Vpv")) {
			return vpv;
		} else if (param.startsWith("Ipv")) {
			return p > 0 ? p / strings / vpv : 0;
		} else if (param.startsWith("Vac")) {
			return vac;
		} else if (param.startsWith("Iac")) {
			return p / phases / vac;
		}
		return p / phases; // Pac
	}

	/** The chart parameters a model adds, with their Chinese and English names (GetMethodParamsRetbean). */
	static String modeParams(String model) {
		StringBuilder b = new StringBuilder("<data>");
		for (String p : extras(model)) {
			String[] names = DATA.getProperty("param." + p).split("\\|");
			b.append("<param>").append(el("param", p)).append(el("cn", names[0])).append(el("en", names[1])).append("</param>");
		}
		return b.append("</data>").toString();
	}

	static List<String> extras(String model) {
		String list = DATA.getProperty("model." + model, "");
		return list.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(list.split(","));
	}

	// ---- alarms and weather

	/** The station's alarms, newest first, one page of them. */
	static String alarms(Station s, int page, int perPage) {
		List<String[]> list = new ArrayList<String[]>();
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
		for (String record : DATA.getProperty("alarms." + s.id, "").split(";")) {
			if (!record.trim().isEmpty()) {
				String[] a = record.trim().split("\\|");
				a[0] = String.valueOf(s.epoch(LocalDateTime.parse(a[0], f)));
				list.add(a);
			}
		}
		Collections.sort(list, new java.util.Comparator<String[]>() {
			public int compare(String[] x, String[] y) {
				return Long.valueOf(y[0]).compareTo(Long.valueOf(x[0]));
			}
		});
		StringBuilder b = new StringBuilder("<data><errors>");
		for (String[] a : page(list, page, perPage)) {
			b.append("<error>").append(el("DateTime", a[0])).append(el("inverter", a[1])).append(el("invErrCode", a[2]))
					.append(el("text", a[3])).append("</error>");
		}
		return b.append("</errors></data>").toString();
	}

	/** Weather service: current condition and the forecast days (from today) of the city in q=city,country. */
	static String weather(Map<String, String> q) {
		String city = String.valueOf(q.get("q")).split(",")[0].trim();
		String current = DATA.getProperty("weather." + city);
		if (current == null) {
			return "<data><error>" + el("msg", "Unable to find any matching weather location to the query submitted!")
					+ "</error></data>";
		}
		String[] c = current.split("\\|");
		String[] days = DATA.getProperty("forecast." + city).split(";");
		int n = q.containsKey("num_of_days") ? Math.min(days.length, Integer.parseInt(q.get("num_of_days"))) : days.length;
		StringBuilder b = new StringBuilder("<data><request>").append(el("type", "City")).append(el("query", q.get("q")))
				.append("</request><current_condition>").append(el("temp_C", c[0])).append(el("weatherCode", c[1]))
				.append(el("weatherIconUrl", icon(c[1]))).append(el("weatherDesc", c[2])).append("</current_condition>");
		LocalDate today = LocalDate.now();
		for (int i = 0; i < n; i++) {
			String[] d = days[i].split("/");
			b.append("<weather>").append(el("date", today.plusDays(i))).append(el("tempMaxC", d[0])).append(el("tempMinC", d[1]))
					.append(el("weatherCode", d[2])).append(el("weatherIconUrl", icon(d[2]))).append(el("weatherDesc", d[3]))
					.append("</weather>");
		}
		return b.append("</data>").toString();
	}

	static String icon(String code) {
		return "http://www.weather-service.example:10000/images/wsymbol_" + code + ".png";
	}

	// ---- the simulated plant

	/** The last sample the station's data logger sent: today's latest, or yesterday's last one before 05:10. */
	static LocalDateTime lastUpdate(Station s) {
		LocalDateTime now = s.now();
		int m = Math.min(now.getHour() * 60 + now.getMinute(), LAST);
		if (m < FIRST + STEP) {
			return now.toLocalDate().minusDays(1).atStartOfDay().plusMinutes(LAST);
		}
		return now.toLocalDate().atStartOfDay().plusMinutes(m - m % STEP);
	}

	/** {power (W), energy of that day (kWh), total energy (kWh)} at the given sample time. */
	static double[] readings(Station s, LocalDateTime t) {
		int[] w = samples(s, t.toLocalDate(), t.getHour() * 60 + t.getMinute());
		double day = kwh(w);
		return new double[] { w.length == 0 ? 0 : w[w.length - 1], day, energy(s, s.since, t.toLocalDate().minusDays(1)) + day };
	}

	/** The station's power (W) at each sample of a day so far: all of a past day, none of a future one. */
	static int[] samples(Station s, LocalDate day) {
		LocalDateTime now = s.now();
		int c = day.compareTo(now.toLocalDate());
		return samples(s, day, c < 0 ? LAST : c > 0 ? -1 : now.getHour() * 60 + now.getMinute());
	}

	/**
	 * Power (W) at each sample up to minute 'until': capacity x sun height x the season x the day's clouds, with a
	 * little noise. Deterministic for a station and a date; nothing before the station was commissioned.
	 */
	static int[] samples(Station s, LocalDate day, int until) {
		if (day.isBefore(s.since) || until < FIRST) {
			return new int[0];
		}
		// Spread the seed: java.util.Random gives nearly equal first numbers for neighbouring seeds.
		Random r = new Random((s.id.hashCode() * 1000003L + day.toEpochDay()) * 0x9E3779B97F4A7C15L);
		double clouds = 1 - 0.65 * Math.pow(r.nextDouble(), 2);
		double season = 0.8 + 0.2 * Math.cos(2 * Math.PI * (day.getDayOfYear() - 172) / 365.0);
		int[] w = new int[(Math.min(until, LAST) - FIRST) / STEP + 1];
		for (int i = 0; i < w.length; i++) {
			double h = (FIRST + i * STEP) / 60.0;
			double sun = h > 6 && h < 18 ? Math.sin(Math.PI * (h - 6) / 12) : 0;
			w[i] = (int) Math.round(s.capacity * 1000 * clouds * season * sun * (0.93 + 0.07 * r.nextDouble()));
		}
		return w;
	}

	static double kwh(int[] w) {
		double wh = 0;
		for (int p : w) {
			wh += p * STEP / 60.0;
		}
		return wh / 1000;
	}

	/** Energy (kWh) of the days from..to, as far as they have been (finished days are cached). */
	static double energy(Station s, LocalDate from, LocalDate to) {
		LocalDate today = s.now().toLocalDate();
		double e = 0;
		for (LocalDate d = from.isBefore(s.since) ? s.since : from; !d.isAfter(to) && !d.isAfter(today); d = d.plusDays(1)) {
			String key = s.id + "/" + d;
			Double day = DAY_ENERGY.get(key);
			if (day == null) {
				day = kwh(samples(s, d));
				if (d.isBefore(today)) {
					DAY_ENERGY.put(key, day);
				}
			}
			e += day;
		}
		return e;
	}

	/** A station of the data file: station.<id>=name|street|city|country|tz|kW|currency|price|commissioned|pic. */
	static class Station {
		final String id, name, street, city, country, unit, pic;
		final int tz;
		final double capacity, price;
		final LocalDate since;
		/** {SN, model, WiFi or GPRS} */
		final List<String[]> inverters = new ArrayList<String[]>();

		Station(String id) {
			String[] f = DATA.getProperty("station." + id).split("\\|", -1);
			this.id = id;
			name = f[0];
			street = f[1];
			city = f[2];
			country = f[3];
			tz = Integer.parseInt(f[4].trim());
			capacity = Double.parseDouble(f[5]);
			unit = f[6];
			price = Double.parseDouble(f[7]);
			since = LocalDate.parse(f[8].trim());
			// The app needs a picture URL; without one it gets this one, which answers 404 (so the placeholder shows).
			pic = f[9].trim().isEmpty() ? "http://www.station-server.example:10000/pic/" + id + ".jpg" : f[9].trim();
			for (String inv : DATA.getProperty("inverters." + id, "").split(",")) {
				if (!inv.trim().isEmpty()) {
					inverters.add(inv.trim().split(":"));
				}
			}
		}

		String[] inverter(String sn) {
			for (String[] inv : inverters) {
				if (inv[0].equals(sn)) {
					return inv;
				}
			}
			return null;
		}

		LocalDateTime now() {
			return LocalDateTime.now(ZoneOffset.ofHours(tz));
		}

		/** Unix seconds of a station-local time. */
		long epoch(LocalDateTime t) {
			return t.toEpochSecond(ZoneOffset.ofHours(tz));
		}
	}

	// ---- helpers

	static Properties load() {
		Properties p = new Properties();
		try {
			p.load(new InputStreamReader(MonitorServer.class.getResourceAsStream(DATA_FILE), "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return p;
	}

	/** The query string split on '&' (the old stack's "&&" gives empty pairs) and form-decoded. */
	static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	/** "yyyy-MM-dd" or "yyyy-M-d". */
	static LocalDate date(String text) {
		String[] f = String.valueOf(text).trim().split("-");
		return LocalDate.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
	}

	static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String fmt(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static String el(String name, Object value) {
		return "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
