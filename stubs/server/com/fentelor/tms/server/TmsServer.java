/*
 * Stand-in for the TMS server (the maker's steam-trap monitoring server, which can't be had here):
 * the protocol the app's url layer speaks (a form POST of one field "data" holding JSON to
 * PATH?method=name), every reply computed from the data file tms-data.json beside this file and from
 * the request. Listens on a free port of the loopback address; for tests and the start example:
 *
 *     TmsServer server = TmsServer.start();
 *     BaseApi.HOST = server.url();
 *     ...
 *     server.stop();
 */
package com.fentelor.tms.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TmsServer {
    /** Relative to the project directory, where Maven runs the tests. */
    public static final String DATA_FILE = "stubs/server/tms-data.json";
    public static final String PATH = "/home/Mobile/GetData";

    private static final BigDecimal HOURS_PER_READING = new BigDecimal(24);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer http;

    public static TmsServer start() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            return new TmsServer(new Gson().fromJson(in, Data.class));
        }
    }

    private TmsServer(Data data) throws IOException {
        this.data = data;
        for (Company company : data.companies) {
            for (Area area : company.areas) {
                for (Trap trap : area.traps) {
                    expandReadings(trap);
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    /** What BaseApi.HOST is set to: scheme, loopback address and port. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- the data file (see its "_about" lines) ----

    static class Data {
        String zone;
        Version version;
        Map<String, Map<String, String>> labels;
        List<Company> companies;
    }

    static class Version {
        String newest;
        String url;
    }

    static class Company {
        String cid;
        BigDecimal price;
        List<User> users;
        List<Area> areas;
    }

    static class User {
        String loginname;
        String password;
        String status;
        String lossUnit;
        String moneyunit;
        String temUnit;
    }

    static class Area {
        String areaid;
        String area;
        List<Trap> traps;
    }

    static class Trap {
        String trapno;
        String trapname;
        String traptype;
        String usemtfi;
        String trapmodel;
        String trapstate;
        String battery;
        String linesize;
        String spressure;
        Series series;
        List<Reading> readings;
    }

    static class Series {
        String from;
        int everyDays;
        int count;
        List<Reading> cycle;
    }

    static class Reading {
        String date;
        BigDecimal temp;
        BigDecimal rate;
        String level;
        transient LocalDateTime time;
    }

    /** The fields of every request the app sends (LoginApiData, DataApiRequest, the version data). */
    static class Request {
        String loginname;
        String password;
        String vn;
        String cid;
        String aid;
        String lan;
        String status;
        String tid;
        String ts;
        Integer page;
        Integer pagesize;
    }

    /** Adds the series' readings to the trap's own and sorts them, oldest first. */
    private static void expandReadings(Trap trap) {
        List<Reading> all = new ArrayList<>();
        if (trap.readings != null) {
            all.addAll(trap.readings);
        }
        if (trap.series != null) {
            LocalDateTime from = LocalDateTime.parse(trap.series.from, DATE);
            for (int i = 0; i < trap.series.count; i++) {
                Reading kind = trap.series.cycle.get(i % trap.series.cycle.size());
                Reading reading = new Reading();
                reading.date = from.plusDays((long) i * trap.series.everyDays).format(DATE);
                reading.temp = kind.temp;
                reading.rate = kind.rate;
                reading.level = kind.level;
                all.add(reading);
            }
        }
        for (Reading reading : all) {
            reading.time = LocalDateTime.parse(reading.date, DATE);
        }
        all.sort((a, b) -> a.time.compareTo(b.time));
        trap.readings = all;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String method = query != null && query.startsWith("method=") ? query.substring("method=".length()) : "";
        Request request = gson.fromJson(formField(readAll(exchange.getRequestBody()), "data"), Request.class);
        if (request == null) {
            request = new Request();
        }
        Object reply;
        switch (method) {
            case "login":
                reply = login(request);
                break;
            case "version":
                reply = version(request);
                break;
            case "area":
                reply = area(request);
                break;
            case "traplist":
                reply = traplist(request);
                break;
            case "line":
                reply = line(request);
                break;
            case "pie":
                reply = pie(request);
                break;
            case "trapinfo":
                reply = trapinfo(request);
                break;
            case "trapinfoline":
                reply = trapinfoline(request);
                break;
            default:
                reply = null;
                break;
        }
        byte[] body = (reply == null ? "unknown method " + method : gson.toJson(reply))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    // ---- the methods ----

    private Object login(Request request) {
        for (Company company : data.companies) {
            for (User user : company.users) {
                if (user.loginname.equals(request.loginname) && user.password.equals(request.password)) {
                    return map("res", 1, "cid", company.cid, "loginname", user.loginname, "status", user.status,
                            "lossUnit", user.lossUnit, "moneyunit", user.moneyunit, "temUnit", user.temUnit);
                }
            }
        }
        return map("res", 0);
    }

    private Object version(Request request) {
        return map("versionNumer", request.vn, "newVersionNumber", data.version.newest,
                "url", url() + data.version.url);
    }

    private Object area(Request request) {
        List<Object> res = new ArrayList<>();
        Company company = company(request.cid);
        for (Area area : company == null ? Collections.<Area>emptyList() : company.areas) {
            BigDecimal loss = BigDecimal.ZERO;
            int leaks = 0;
            for (Trap trap : area.traps) {
                for (Reading reading : trap.readings) {
                    loss = loss.add(amount(reading));
                }
                if ("1".equals(trap.trapstate)) {
                    leaks++;
                }
            }
            BigDecimal percent = new BigDecimal(leaks * 100)
                    .divide(new BigDecimal(area.traps.size()), 1, RoundingMode.HALF_UP);
            res.add(map("area", area.area, "areaid", area.areaid, "lossvalue", plain(loss),
                    "totalvalue", plain(loss.multiply(company.price)), "leakcount", String.valueOf(leaks),
                    "allcount", String.valueOf(area.traps.size()), "leakpercent", percent + "%"));
        }
        return map("res", res);
    }

    private Object traplist(Request request) {
        List<Object> res = new ArrayList<>();
        Company company = company(request.cid);
        Area area = company == null || isEmpty(request.aid) ? null : area(company, request.aid);
        for (Trap trap : area == null ? Collections.<Trap>emptyList() : area.traps) {
            res.add(map("trapno", trap.trapno, "battery", trap.battery, "traptype", trap.traptype,
                    "trapmodel", trap.trapmodel, "trapstate", trap.trapstate, "trapname", trap.trapname,
                    "usemtfi", trap.usemtfi, "spressure", trap.spressure, "linesize", trap.linesize));
        }
        return map("res", res);
    }

    /** Per day with readings (in the data's zone): the sum of rates, of amounts, and the leaking readings. */
    private Object line(Request request) {
        List<Trap> traps = traps(request);
        if (traps == null) {
            return map("res", new ArrayList<>());
        }
        ZoneOffset zone = ZoneOffset.of(data.zone);
        TreeMap<Long, BigDecimal[]> days = new TreeMap<>();
        for (Trap trap : traps) {
            for (Reading reading : trap.readings) {
                long key = reading.time.toLocalDate().atStartOfDay().toEpochSecond(zone);
                BigDecimal[] day = days.get(key);
                if (day == null) {
                    day = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
                    days.put(key, day);
                }
                day[0] = day[0].add(reading.rate);
                day[1] = day[1].add(amount(reading));
                day[2] = day[2].add(reading.rate.signum() > 0 ? BigDecimal.ONE : BigDecimal.ZERO);
            }
        }
        List<List<Object>> series = Arrays.<List<Object>>asList(new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>());
        for (Map.Entry<Long, BigDecimal[]> day : days.entrySet()) {
            for (int i = 0; i < 3; i++) {
                series.get(i).add(map("key", day.getKey(), "value", day.getValue()[i]));
            }
        }
        return map("res", Arrays.asList(map("lossvalue", series.get(0)), map("losstotal", series.get(1)),
                map("leakcount", series.get(2))));
    }

    private Object pie(Request request) {
        List<Trap> traps = traps(request);
        if (traps == null) {
            return map("res", new ArrayList<>());
        }
        int[] states = new int[4]; // -2 offline, -1 blocked, 0 normal, 1 leaking
        Map<String, Integer> brands = new LinkedHashMap<>();
        Map<String, Integer> types = new LinkedHashMap<>();
        for (Trap trap : traps) {
            states[Integer.parseInt(trap.trapstate) + 2]++;
            brands.merge(trap.usemtfi, 1, Integer::sum);
            types.merge(trap.traptype, 1, Integer::sum);
        }
        Map<String, String> labels = data.labels.containsKey(request.lan) ? data.labels.get(request.lan)
                : data.labels.get("zh");
        Object bar = map("all", traps.size(), "normal", states[2], "leak", states[3], "clod", states[1],
                "offline", states[0]);
        return map("res", Collections.singletonList(map("bar", Collections.singletonList(bar),
                "piepp", pieces(brands, labels), "piexx", pieces(types, labels))));
    }

    private static List<Object> pieces(Map<String, Integer> counts, Map<String, String> labels) {
        List<Object> pieces = new ArrayList<>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            String label = labels.get(count.getKey());
            pieces.add(map("value", String.valueOf(count.getValue()), "dec", label != null ? label : count.getKey()));
        }
        return pieces;
    }

    /** The readings within ts days of the newest, newest first, one page of them. */
    private Object trapinfo(Request request) {
        List<Object> res = new ArrayList<>();
        Company company = company(request.cid);
        Area area = company == null ? null : areaOfTrap(company, request.tid);
        if (area == null) {
            return map("datacount", 0, "res", res);
        }
        Trap trap = trap(area, request.tid);
        List<Reading> readings = within(trap, request.ts);
        Collections.reverse(readings);
        int page = request.page != null ? request.page : 1;
        int size = request.pagesize != null ? request.pagesize : readings.size();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, readings.size()); i++) {
            Reading reading = readings.get(i);
            BigDecimal amount = amount(reading);
            res.add(map("trapno", trap.trapno, "trapname", trap.trapname, "area", area.area,
                    "datecheck", reading.date, "traptype", trap.traptype, "usemtfi", trap.usemtfi,
                    "spressure", trap.spressure, "linesize", trap.linesize, "temp", reading.temp.toPlainString(),
                    "exlevel", reading.level, "lossamount", plain(amount),
                    "battery", trap.battery, "lossmoney", plain(amount.multiply(company.price))));
        }
        return map("datacount", readings.size(), "res", res);
    }

    /** The readings within ts days of the newest, oldest first. */
    private Object trapinfoline(Request request) {
        List<Object> res = new ArrayList<>();
        Company company = company(request.cid);
        Area area = company == null ? null : areaOfTrap(company, request.tid);
        if (area != null) {
            for (Reading reading : within(trap(area, request.tid), request.ts)) {
                res.add(map("date", reading.date, "tem", reading.temp, "level", reading.rate,
                        "leak", amount(reading)));
            }
        }
        return map("res", res);
    }

    // ---- lookups and figures ----

    private Company company(String cid) {
        for (Company company : data.companies) {
            if (company.cid.equals(cid)) {
                return company;
            }
        }
        return null;
    }

    private static Area area(Company company, String aid) {
        for (Area area : company.areas) {
            if (area.areaid.equals(aid)) {
                return area;
            }
        }
        return null;
    }

    private static Area areaOfTrap(Company company, String tid) {
        for (Area area : company.areas) {
            if (trap(area, tid) != null) {
                return area;
            }
        }
        return null;
    }

    private static Trap trap(Area area, String tid) {
        for (Trap trap : area.traps) {
            if (trap.trapno.equals(tid)) {
                return trap;
            }
        }
        return null;
    }

    /** The traps of aid, or of all areas when aid is empty; null for an unknown cid or aid. */
    private List<Trap> traps(Request request) {
        Company company = company(request.cid);
        if (company == null) {
            return null;
        }
        if (!isEmpty(request.aid)) {
            Area area = area(company, request.aid);
            return area == null ? null : area.traps;
        }
        List<Trap> traps = new ArrayList<>();
        for (Area area : company.areas) {
            traps.addAll(area.traps);
        }
        return traps;
    }

    private static List<Reading> within(Trap trap, String ts) {
        List<Reading> readings = new ArrayList<>();
        if (trap.readings.isEmpty()) {
            return readings;
        }
        LocalDateTime newest = trap.readings.get(trap.readings.size() - 1).time;
        LocalDateTime from = newest.minusDays(isEmpty(ts) ? 1 : Integer.parseInt(ts));
        for (Reading reading : trap.readings) {
            if (!reading.time.isBefore(from)) {
                readings.add(reading);
            }
        }
        return readings;
    }

    private static BigDecimal amount(Reading reading) {
        return reading.rate.multiply(HOURS_PER_READING);
    }

    private static String plain(BigDecimal number) {
        return number.stripTrailingZeros().toPlainString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
