// Stand-in for the live events server: a small in-memory server (JDK HttpServer) keeping events,
// registrations per user and the filter lists, answering in the JSON the live events part parses.
package com.raltelor.stubs.liveevents;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LiveEventsServer implements AutoCloseable {
  private final Gson gson = new Gson();
  private final HttpServer server;
  private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
  /** aventriId of every event a user (by email or uac) registered for. */
  private final Map<String, Set<String>> registrations = Collections.synchronizedMap(new HashMap<>());
  private final List<Map<String, Object>> searchFilters = Collections.synchronizedList(new ArrayList<>());
  private final List<String> locations = Collections.synchronizedList(new ArrayList<>());
  private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

  public LiveEventsServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** Base URL to put in the module_live_events environment (ends with "/"). */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  /** Adds an event; keys and values as in the server's JSON (id, aventriId, title, startDate, …). */
  public void addEvent(Map<String, Object> event) {
    events.add(new LinkedHashMap<>(event));
  }

  public void addFilter(String profession, String specialty) {
    Map<String, Object> filter = new LinkedHashMap<>();
    filter.put("list", Collections.emptyList());
    filter.put("profession", profession);
    filter.put("specialty", specialty);
    searchFilters.add(filter);
  }

  public void addLocation(String location) {
    locations.add(location);
  }

  /** Registers a user for an event, as the registration page does. */
  public void register(String user, String aventriId) {
    registrations.computeIfAbsent(user, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(aventriId);
  }

  public boolean isRegistered(String user, String aventriId) {
    Set<String> set = registrations.get(user);
    return set != null && set.contains(aventriId);
  }

  /** Paths with query of the requests received, oldest first. */
  public List<String> requests() {
    synchronized (requests) {
      return new ArrayList<>(requests);
    }
  }

  @Override
  public void close() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String query = exchange.getRequestURI().getRawQuery();
    requests.add(query == null ? path : path + "?" + query);
    Map<String, List<String>> params = parseQuery(query);
    try {
      switch (path) {
        case "/api/live-events":
          json(exchange, 200, eventsResponse(filterEvents(params)));
          break;
        case "/api/live-events/user":
          json(exchange, 200, eventsResponse(eventsOf(first(params, "email"))));
          break;
        case "/api/live-events/aventri": {
          String id = first(params, "aventriId");
          List<Map<String, Object>> found = new ArrayList<>();
          for (Map<String, Object> e : snapshot()) {
            if (id != null && id.equals(e.get("aventriId"))) found.add(e);
          }
          json(exchange, 200, eventsResponse(found));
          break;
        }
        case "/api/live-events/filters": {
          Map<String, Object> body = new LinkedHashMap<>();
          synchronized (searchFilters) {
            body.put("searchFilters", new ArrayList<>(searchFilters));
          }
          synchronized (locations) {
            body.put("allLocations", new ArrayList<>(locations));
          }
          json(exchange, 200, body);
          break;
        }
        case "/api/live-events/profession-specialty": {
          String profession = first(params, "profession");
          Map<String, List<String>> byProfession = new LinkedHashMap<>();
          synchronized (searchFilters) {
            for (Map<String, Object> f : searchFilters) {
              if (profession == null || profession.equals(f.get("profession"))) {
                byProfession.computeIfAbsent((String) f.get("profession"), k -> new ArrayList<>())
                    .add((String) f.get("specialty"));
              }
            }
          }
          List<Map<String, Object>> body = new ArrayList<>();
          for (Map.Entry<String, List<String>> entry : byProfession.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("profession", entry.getKey());
            item.put("specialty", entry.getValue());
            body.add(item);
          }
          json(exchange, 200, body);
          break;
        }
        case "/api/registration": {
          String eventId = first(params, "liveEventId");
          String uac = first(params, "uac");
          if (eventId == null || findByAventriId(eventId) == null) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("registrationStatus", false);
            body.put("errorCode", "4003");
            body.put("errorMessage", "Unknown event");
            json(exchange, 404, body);
            break;
          }
          Map<String, Object> body = new LinkedHashMap<>();
          boolean registered = uac != null && isRegistered(uac, eventId);
          body.put("registrationStatus", registered);
          body.put("redirectionUrl", baseUrl() + "register?liveEventId=" + eventId + (uac == null ? "" : "&uac=" + uac));
          body.put("useForceRedirectionURL", false);
          json(exchange, 200, body);
          break;
        }
        case "/register": {
          String eventId = first(params, "liveEventId");
          String user = first(params, "uac");
          if (eventId == null || user == null || findByAventriId(eventId) == null) {
            text(exchange, 400, "<html><body>Missing event or user</body></html>");
          } else {
            register(user, eventId);
            text(exchange, 200, "<html><body>Registered</body></html>");
          }
          break;
        }
        default:
          text(exchange, 404, "not found");
      }
    } finally {
      exchange.close();
    }
  }

  private List<Map<String, Object>> snapshot() {
    synchronized (events) {
      return new ArrayList<>(events);
    }
  }

  private Map<String, Object> findByAventriId(String id) {
    for (Map<String, Object> e : snapshot()) {
      if (id.equals(e.get("aventriId"))) return e;
    }
    return null;
  }

  private List<Map<String, Object>> eventsOf(String user) {
    List<Map<String, Object>> result = new ArrayList<>();
    if (user == null) return result;
    for (Map<String, Object> e : snapshot()) {
      Object id = e.get("aventriId");
      if (id != null && isRegistered(user, id.toString())) result.add(e);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  private List<Map<String, Object>> filterEvents(Map<String, List<String>> params) {
    List<String> specialties = params.getOrDefault("specialty", Collections.emptyList());
    List<String> locationsWanted = params.getOrDefault("location", Collections.emptyList());
    List<Map<String, Object>> result = new ArrayList<>();
    for (Map<String, Object> e : snapshot()) {
      if (!specialties.isEmpty()) {
        Object list = e.get("specialties");
        boolean match = specialties.contains(e.get("specialty"))
            || (list instanceof List && !Collections.disjoint((List<Object>) list, specialties));
        if (!match) continue;
      }
      if (!locationsWanted.isEmpty() && !locationsWanted.contains(e.get("location"))) continue;
      result.add(e);
    }
    return result;
  }

  private static Map<String, Object> eventsResponse(List<Map<String, Object>> list) {
    Map<String, Object> body = new LinkedHashMap<>();
    body.put("liveEvents", list);
    return body;
  }

  private static String first(Map<String, List<String>> params, String name) {
    List<String> values = params.get(name);
    return values == null || values.isEmpty() ? null : values.get(0);
  }

  private static Map<String, List<String>> parseQuery(String query) {
    Map<String, List<String>> params = new HashMap<>();
    if (query == null || query.isEmpty()) return params;
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
    return params;
  }

  private void json(HttpExchange exchange, int code, Object body) throws IOException {
    send(exchange, code, "application/json", gson.toJson(body));
  }

  private static void text(HttpExchange exchange, int code, String body) throws IOException {
    send(exchange, code, "text/html", body);
  }

  private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
