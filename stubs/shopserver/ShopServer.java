/*
 * Stands in for the shop's HTTP server, which can't be had here. It answers the app's calls from
 * the seed data in seed.json, on 127.0.0.1, with the JSON of the app's own rsp and dbobj classes
 * (status 0 is success). Users, their tokens and the draws live in memory for as long as it runs.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import dbobj.BasicUser;
import dbobj.Basicdraw;
import dbobj.Brand;
import dbobj.Good;
import dbobj.SoftVersion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import rsp.RspBase;
import rsp.RspBrandList;
import rsp.RspDraw;
import rsp.RspGoodList;
import rsp.RspLogin;
import rsp.RspSoftVersion;
import utils.JsonUtils;

public class ShopServer implements HttpHandler {

	/** The layout of seed.json. */
	static class Seed {
		ArrayList<Brand> brands;
		ArrayList<Good> goods;
		ArrayList<SoftVersion> versions;
	}

	private final HttpServer server;
	private final Seed seed;
	private final Map<String, BasicUser> users = new HashMap<String, BasicUser>();
	private final Set<String> tokens = new HashSet<String>();
	private final List<Basicdraw> draws = new ArrayList<Basicdraw>();

	/** Listens on 127.0.0.1 at port, or at a free port when port is 0. */
	public ShopServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		String base = "http://127.0.0.1:" + getPort();
		seed = (Seed) JsonUtils.getIntance().fromJSON(
				new String(read(ShopServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8), Seed.class);
		for (Brand brand : seed.brands) {
			brand.setBrthumb(base + brand.getBrthumb());
		}
		for (Good good : seed.goods) {
			good.setGthumb(base + good.getGthumb());
			good.setGbigicon(base + good.getGbigicon());
		}
		Collections.sort(seed.goods, new Comparator<Good>() {
			public int compare(Good a, Good b) {
				return Long.compare(b.getGreleasetime(), a.getGreleasetime());
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The draws recorded so far. */
	public synchronized List<Basicdraw> getDraws() {
		return new ArrayList<Basicdraw>(draws);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		try {
			if (path.startsWith("/images/")) {
				InputStream image = ShopServer.class.getResourceAsStream("images/" + path.substring(8));
				if (image == null) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					send(exchange, 200, "image/png", read(image));
				}
			} else if (path.equals("/login.do")) {
				answer(exchange, login(query.get("key")));
			} else if (path.equals("/brandlist.do")) {
				RspBrandList rsp = new RspBrandList();
				rsp.list = seed.brands;
				rsp.count = rsp.list.size();
				answer(exchange, rsp);
			} else if (!hasToken(exchange)) {
				send(exchange, 401, "text/plain", new byte[0]);
			} else if (path.equals("/goodlist.do")) {
				answer(exchange, goodList(query));
			} else if (path.equals("/newlist.do")) {
				RspGoodList rsp = new RspGoodList();
				rsp.list = seed.goods;
				rsp.count = rsp.list.size();
				answer(exchange, rsp);
			} else if (path.equals("/draw.do")) {
				answer(exchange, draw(Long.parseLong(query.get("userid")), Long.parseLong(query.get("luckyno"))));
			} else if (path.equals("/updates.do")) {
				answer(exchange, updates(Long.parseLong(query.get("svcode"))));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized boolean hasToken(HttpExchange exchange) {
		return tokens.contains(exchange.getRequestHeaders().getFirst("token"));
	}

	/** The user whose key is key, made on its first login; each login issues a new token. */
	private synchronized RspLogin login(String key) {
		if (key == null || key.isEmpty()) {
			throw new IllegalArgumentException("no key");
		}
		BasicUser user = users.get(key);
		long now = System.currentTimeMillis();
		if (user == null) {
			user = new BasicUser();
			user.setBuid(users.size() + 1);
			user.setBukey(key);
			user.setBujointime(now);
			users.put(key, user);
		}
		user.setBulogintime(now);
		user.setButoken(UUID.randomUUID().toString());
		tokens.add(user.getButoken());
		RspLogin rsp = new RspLogin();
		rsp.user = user;
		rsp.count = 1;
		return rsp;
	}

	/** One page (from 1) of the goods of a brand, or whose name holds key, of a type (-1: any). */
	private RspGoodList goodList(Map<String, String> query) {
		int pagesize = Integer.parseInt(query.get("pagesize"));
		int pagenum = Integer.parseInt(query.get("pagenum"));
		String bid = query.get("bid");
		String key = query.get("key");
		int gtype = query.containsKey("gtype") ? Integer.parseInt(query.get("gtype")) : -1;
		ArrayList<Good> found = new ArrayList<Good>();
		for (Good good : seed.goods) {
			if ((bid == null || good.getBrandid() == Long.parseLong(bid))
					&& (key == null || good.getGname().contains(key))
					&& (gtype == -1 || good.getGtype() == gtype)) {
				found.add(good);
			}
		}
		int from = Math.min((pagenum - 1) * pagesize, found.size());
		RspGoodList rsp = new RspGoodList();
		rsp.list = new ArrayList<Good>(found.subList(from, Math.min(from + pagesize, found.size())));
		rsp.count = rsp.list.size();
		return rsp;
	}

	private synchronized RspDraw draw(long userid, long luckyno) {
		Basicdraw draw = new Basicdraw();
		draw.setDrawid(draws.size() + 1);
		draw.setBuid(userid);
		draw.setDrawluckyno(luckyno);
		draw.setDrawtime(System.currentTimeMillis());
		draws.add(draw);
		return new RspDraw();
	}

	/** The versions above svcode, highest first. */
	private RspSoftVersion updates(long svcode) {
		RspSoftVersion rsp = new RspSoftVersion();
		rsp.list = new ArrayList<SoftVersion>();
		for (SoftVersion version : seed.versions) {
			if (version.getSvcode() > svcode) {
				rsp.list.add(version);
			}
		}
		Collections.sort(rsp.list, new Comparator<SoftVersion>() {
			public int compare(SoftVersion a, SoftVersion b) {
				return Long.compare(b.getSvcode(), a.getSvcode());
			}
		});
		rsp.count = rsp.list.size();
		return rsp;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void answer(HttpExchange exchange, RspBase rsp) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8",
				JsonUtils.getIntance().toJSON(rsp).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] read(InputStream is) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = is.read(buffer); n != -1; n = is.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		is.close();
		return bytes.toByteArray();
	}
}
