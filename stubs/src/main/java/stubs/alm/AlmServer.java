// STAND-IN for an HP ALM/QC server: the REST calls QCConnect makes (sign-in, session, runs, run steps, step attachments).
package stubs.alm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * One user and one project, at http://127.0.0.1:PORT/qcbin. Entities travel as ALM XML:
 * {@code <Entity Type="run"><Fields><Field Name="name"><Value>..</Value></Field>..</Fields></Entity>}.
 * <ul>
 * <li>POST /authentication-point/authenticate, Basic user:password: 200 and cookie LWSSO_COOKIE_KEY, or 401</li>
 * <li>POST /rest/site-session (LWSSO cookie): 201 and cookie QCSession</li>
 * <li>with both cookies, under /rest/domains/DOMAIN/projects/PROJECT: POST /runs (a run, 201),
 * PUT /runs/ID (fields changed, 200), POST /runs/ID/run-steps (a run-step, 201),
 * POST /runs/ID/run-steps/STEP/attachments (octet-stream, file name in the Slug header, 201)</li>
 * </ul>
 * Start: AlmServer PORT USER PASSWORD DOMAIN PROJECT
 */
public class AlmServer {

	/** A stored entity: its fields (id included), and for a run its steps, for a step its attachments. */
	public static class Entity {
		public final Map<String, String> fields = new LinkedHashMap<>();
		public final List<Entity> steps = new ArrayList<>();
		public final Map<String, byte[]> attachments = new LinkedHashMap<>();
	}

	private final HttpServer server;
	private final String authorization, runsPath;
	private final Set<String> tokens = new HashSet<>(), sessions = new HashSet<>();
	private final List<Entity> runs = Collections.synchronizedList(new ArrayList<>());
	private int stepIds;

	public AlmServer(int port, String user, String password, String domain, String project) throws IOException {
		authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		runsPath = "/qcbin/rest/domains/" + domain + "/projects/" + project + "/runs";
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/qcbin/", this::handle);
		server.start();
	}

	public List<Entity> runs() {
		return runs;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
		String cookies = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
		String slug = exchange.getRequestHeaders().getFirst("Slug");
		byte[] body = exchange.getRequestBody().readAllBytes();
		System.out.println("ALM <- " + method + " " + path + " " + (slug != null ? slug + " (" + body.length + " bytes)" : new String(body, StandardCharsets.UTF_8)));
		int status = 201;
		Entity answer = null;
		String[] part = path.startsWith(runsPath) ? path.substring(runsPath.length()).split("/") : new String[0];
		Entity run = null;
		for (Entity each : runs)
			if (part.length > 1 && each.fields.get("id").equals(part[1]))
				run = each;
		if (path.equals("/qcbin/authentication-point/authenticate")) {
			// Only the one user given at start can sign in here; an ALM server checks its own user
			// accounts.
			status = authorization.equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 200 : 401;
			if (status == 200)
				cookie(exchange, "LWSSO_COOKIE_KEY", tokens);
		} else if (!tokens.contains(value(cookies, "LWSSO_COOKIE_KEY"))) {
			status = 401;
		} else if (path.equals("/qcbin/rest/site-session") && method.equals("POST")) {
			cookie(exchange, "QCSession", sessions);
		} else if (!sessions.contains(value(cookies, "QCSession"))) {
			status = 401;
		} else if (part.length == 1 && method.equals("POST")) {
			answer = entity(body, "run");
			status = answer == null ? 400 : 201;
			if (answer != null) {
				answer.fields.put("id", String.valueOf(runs.size() + 1));
				runs.add(answer);
			}
		} else if (run == null) {
			status = 404;
		} else if (part.length == 2 && method.equals("PUT")) {
			answer = entity(body, "run");
			status = answer == null ? 400 : 200;
			if (answer != null) {
				answer.fields.remove("id");
				run.fields.putAll(answer.fields);
				answer = run;
			}
		} else if (part.length == 3 && part[2].equals("run-steps") && method.equals("POST")) {
			answer = entity(body, "run-step");
			status = answer == null ? 400 : 201;
			if (answer != null) {
				answer.fields.put("id", String.valueOf(++stepIds));
				run.steps.add(answer);
			}
		} else if (part.length == 5 && part[4].equals("attachments") && method.equals("POST") && slug != null) {
			status = 404;
			for (Entity step : run.steps)
				if (step.fields.get("id").equals(part[3])) {
					step.attachments.put(slug, body);
					answer = new Entity();
					answer.fields.put("name", slug);
					status = 201;
				}
		} else {
			status = 404;
		}
		byte[] out = answer == null ? new byte[0] : xml(answer).getBytes(StandardCharsets.UTF_8);
		System.out.println("ALM -> " + status + " " + new String(out, StandardCharsets.UTF_8));
		// Every answer is XML here, whatever the Accept header asks, where ALM can also answer in
		// JSON.
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private static void cookie(HttpExchange exchange, String name, Set<String> kept) {
		// Tokens and sessions stay valid here until the server stops; an ALM session expires after
		// idle time.
		String value = UUID.randomUUID().toString();
		kept.add(value);
		exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/qcbin");
	}

	private static String value(String cookies, String name) {
		for (String cookie : cookies.split(";\\s*"))
			if (cookie.startsWith(name + "="))
				return cookie.substring(name.length() + 1);
		return null;
	}

	/** The entity in the body, or null when it is not XML of that type. */
	private static Entity entity(byte[] body, String type) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
			if (!type.equals(document.getDocumentElement().getAttribute("Type")))
				return null;
			Entity entity = new Entity();
			NodeList fields = document.getElementsByTagName("Field");
			for (int i = 0; i < fields.getLength(); i++) {
				Element field = (Element) fields.item(i);
				NodeList values = field.getElementsByTagName("Value");
				entity.fields.put(field.getAttribute("Name"), values.getLength() > 0 ? values.item(0).getTextContent() : "");
			}
			return entity;
		} catch (Exception e) {
			return null;
		}
	}

	private static String xml(Entity entity) {
		// Entities go out without the Type attribute here, which ALM puts on each Entity element
		// it returns.
		StringBuilder xml = new StringBuilder("<Entity><Fields>");
		entity.fields.forEach((name, value) -> xml.append("<Field Name=\"").append(name).append("\"><Value>")
				.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</Value></Field>"));
		return xml.append("</Fields></Entity>").toString();
	}

	public static void main(String[] args) throws IOException {
		new AlmServer(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4]);
		System.out.println("ALM stand-in at http://127.0.0.1:" + args[0] + "/qcbin, project /rest/domains/" + args[3] + "/projects/" + args[4]);
	}
}
