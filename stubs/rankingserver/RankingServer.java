// Stand-in for the game's ranking server, which is not rebuilt here. It keeps in memory the
// last score sent by each player id and answers the world or national ranking as the XML that
// fenrelia.scratch.XMLparser reads. Start it with: java -cp target/classes rankingserver.RankingServer [port]
package rankingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request to /ranking first stores the query's player under its id, replacing any earlier
 * entry, then sorts all stored players by descending score; position and nposition give the
 * caller's 1-based rank overall and among players of the same nation, followed by at most size
 * entries (30 by default) of the chosen list.
 */
public class RankingServer {
	static class Player {
		String name, nation;
		int score;
	}

	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final HttpServer server;

	public RankingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ranking", this::answer);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		Player me = new Player();
		me.name = query.getOrDefault("name", "");
		me.nation = query.getOrDefault("nation", "");
		me.score = Integer.parseInt(query.getOrDefault("score", "0"));
		players.put(query.getOrDefault("id", ""), me);

		List<Player> world = new ArrayList<Player>(players.values());
		world.sort((a, b) -> b.score - a.score);
		List<Player> national = new ArrayList<Player>();
		for (Player p : world)
			if (p.nation.equals(me.nation))
				national.add(p);
		List<Player> shown = "country".equals(query.get("mode")) ? national : world;
		int size = Integer.parseInt(query.getOrDefault("size", "30"));

		StringBuilder xml = new StringBuilder("<ranking position=\"" + (world.indexOf(me) + 1)
				+ "\" nposition=\"" + (national.indexOf(me) + 1) + "\">");
		for (Player p : shown.subList(0, Math.min(size, shown.size())))
			xml.append("<score name=\"").append(escape(p.name)).append("\" score=\"").append(p.score)
					.append("\" nation=\"").append(escape(p.nation)).append("\"/>");
		byte[] body = xml.append("</ranking>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		new RankingServer(port);
		System.out.println("Ranking server on http://127.0.0.1:" + port + "/ranking");
	}
}
