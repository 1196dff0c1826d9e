/*
 * Stand-in for the SDK server (a game's server, not rebuilt here): a plain HTTP server on loopback that
 * answers SDKRequest's actions in the listeners' format {"info":{"result","errorinfo"},"data":{...}}.
 * It is the billing side too: every order stays unpaid unless a test's own call to markPaid pays it.
 */
package com.kf.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
	/** checkSdkVersion 应答的最新版本 */
	public volatile String latestVersion = "4.0.0";

	private final Map<String, JSONObject> lastRequests = new ConcurrentHashMap<String, JSONObject>();
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
	private final AtomicInteger nextOrder = new AtomicInteger(1);
	private HttpServer server;

	/**
	 * Listens on 127.0.0.1; port 0 takes a free one. Returns the port.
	 */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last request body received for action, or null. */
	public JSONObject lastRequest(String action) {
		return lastRequests.get(action);
	}

	public void markPaid(String orderNo) {
		paidOrders.add(orderNo);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1);
		JSONObject answer;
		try {
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
			lastRequests.put(action, body);
			answer = answer(action, body);
		} catch (JSONException e) {
			answer = error("请求格式错误: " + e.getMessage());
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject answer(String action, JSONObject body) throws JSONException {
		JSONObject data = new JSONObject();
		if ("checkSdkVersion".equals(action)) {
			return ok(data.put("latest_version", latestVersion));
		}
		if ("session".equals(action)) {
			String session = UUID.randomUUID().toString();
			sessions.add(session);
			return ok(data.put("session", session));
		}
		String session = body.optString("session");
		if (!sessions.contains(session)) {
			return error("会话无效，请先初始化");
		}
		String orderNo = body.optString("order_no");
		switch (action) {
		case "simulateLogin":
			int account = body.getInt("account");
			data.put("openid", "openid" + account);
			data.put("guid", String.valueOf(10001 + account));
			return ok(data.put("token", Integer.toHexString((session + account).hashCode())));
		case "startGame":
		case "sendTime":
		case "recordLogin":
		case "recordRoleUp":
		case "recordRoleCreate":
		case "recordBtnClicked":
		case "recordPay":
		case "recordServerRoleInfo":
			return ok(data);
		case "getOrderId":
			String newOrder = "KF" + nextOrder.getAndIncrement();
			orders.put(newOrder, body);
			return ok(data.put("order_number", newOrder));
		case "simulatePay":
			if (!orders.containsKey(orderNo)) {
				return error("订单不存在: " + orderNo);
			}
			return paidOrders.contains(orderNo) ? ok(data) : error("订单未支付");
		case "getOrderInfo":
			if (!orders.containsKey(orderNo)) {
				return error("订单不存在: " + orderNo);
			}
			boolean paid = paidOrders.contains(orderNo);
			data.put("order_number", orderNo);
			data.put("status", paid ? 1 : 0);
			return ok(data.put("message", paid ? "已支付" : "未支付"));
		default:
			return error("未知接口: " + action);
		}
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("info", info("0", "")).put("data", data);
	}

	private static JSONObject error(String errorInfo) {
		try {
			return new JSONObject().put("info", info("1", errorInfo));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject info(String result, String errorInfo) throws JSONException {
		return new JSONObject().put("result", result).put("errorinfo", errorInfo);
	}
}
