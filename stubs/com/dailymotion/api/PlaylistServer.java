// Stand-in for the Dailymotion playlist API, which can't be reached here: a local HTTP server on
// 127.0.0.1 that serves GET /playlist/{id}/videos?page=N from stubs/playlist.json, ten videos a page,
// with each thumbnail_url pointing back at it for stubs/thumb.png.
package com.dailymotion.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the playlist and thumbnail once and serves all requests from memory, copying each video
 * before rewriting thumbnail_url.
 */
public class PlaylistServer {

	private static final int LIMIT = 10;
	private static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d+)");

	/** Starts serving on the port (0 takes a free one) and returns the base URL. */
	public static String start(int port) throws IOException {
		Gson gson = new Gson();
		List<Map<String, Object>> videos;
		try (FileReader reader = new FileReader("stubs/playlist.json")) {
			videos = gson.fromJson(reader, new TypeToken<List<Map<String, Object>>>() {}.getType());
		}
		byte[] thumb = Files.readAllBytes(Paths.get("stubs/thumb.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getQuery();
			byte[] body;
			int status = 200;
			if (path.startsWith("/thumb/")) {
				body = thumb;
			} else if (path.matches("/playlist/[^/]+/videos")) {
				Matcher m = PAGE.matcher(query == null ? "" : query);
				int page = m.find() ? Integer.parseInt(m.group(1)) : 1;
				List<Map<String, Object>> list = new ArrayList<>();
				for (int i = (page - 1) * LIMIT; i < Math.min(page * LIMIT, videos.size()); i++) {
					Map<String, Object> video = new LinkedHashMap<>(videos.get(i));
					video.put("thumbnail_url", base + "/thumb/" + video.get("id") + ".png");
					list.add(video);
				}
				Map<String, Object> response = new LinkedHashMap<>();
				response.put("page", page);
				// Fixed at ten: a limit query parameter is ignored, unlike the Dailymotion API,
				// where limit sets the page size.
				response.put("limit", LIMIT);
				response.put("explicit", false);
				response.put("has_more", page * LIMIT < videos.size());
				response.put("list", list);
				body = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return base;
	}
}
