/*
 * Part of the stand-in for the school's server: its course catalogue service under the B2 URL.
 * Every answer is computed from stubs/data/courses/ (categories.txt, courses.txt, schedules.txt,
 * tab-separated, lines starting with # are comments):
 *   GET /b2/courses/categories[?parent=<id>]  the categories under the parent (the roots without one);
 *                                             a category has courses when some course names it
 *   GET /b2/courses/courses?category=<id>     the courses of the category
 *   GET /b2/courses/course?id=<id>            the course with its schedule: terms, their sections
 *                                             and each section's entries, in file order
 *   GET /b2/courses/search?q=<text>           the courses whose number, name or display name holds
 *                                             the text, in any case
 * An unknown category or course, a search without text or an unknown call is answered with an
 * error element (code NOT_FOUND, MISSING_QUERY or UNKNOWN_CALL).
 */
package com.melnofen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CatalogHandler implements HttpHandler {
    public static final String CONTEXT = SchoolServer.B2_PATH + "courses/";

    // columns of the data files
    private static final int ID = 0, PARENT = 1, NAME = 2, DISPLAY = 3;
    private static final int NUMBER = 2, COURSE_NAME = 3, COURSE_DISPLAY = 4;
    private static final int TERM = 1, TERM_LABEL = 2, SECTION = 3;
    private static final String[] ENTRY_LABELS = {"Section", "Instructor", "Days", "Time", "Room"};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        Map<String, String> params = SchoolServer.params(exchange);
        List<String[]> categories = rows("categories.txt");
        List<String[]> courses = rows("courses.txt");
        switch (call) {
            case "categories": {
                String parent = params.getOrDefault("parent", "");
                if (!parent.isEmpty() && find(categories, parent) == null) {
                    error(exchange, 404, "NOT_FOUND", "No category " + parent);
                    return;
                }
                StringBuilder xml = start("categories", "parent", parent);
                for (String[] category : categories) {
                    if (category[PARENT].equals(parent)) {
                        boolean hasCourses = courses.stream().anyMatch(c -> c[PARENT].equals(category[ID]));
                        xml.append("  <category id=\"").append(escape(category[ID]))
                                .append("\" name=\"").append(escape(category[NAME]))
                                .append("\" displayName=\"").append(escape(category[DISPLAY]))
                                .append("\" hasCourses=\"").append(hasCourses).append("\"/>\n");
                    }
                }
                ok(exchange, xml.append("</categories>\n"));
                return;
            }
            case "courses": {
                String category = params.getOrDefault("category", "");
                if (find(categories, category) == null) {
                    error(exchange, 404, "NOT_FOUND", "No category " + category);
                    return;
                }
                StringBuilder xml = start("courses", "category", category);
                for (String[] course : courses) {
                    if (course[PARENT].equals(category)) {
                        appendCourse(xml, course, "/>\n");
                    }
                }
                ok(exchange, xml.append("</courses>\n"));
                return;
            }
            case "course": {
                String id = params.getOrDefault("id", "");
                String[] course = find(courses, id);
                if (course == null) {
                    error(exchange, 404, "NOT_FOUND", "No course " + id);
                    return;
                }
                // term id -> its sections, terms in the order they first appear
                Map<String, List<String[]>> terms = new LinkedHashMap<>();
                for (String[] section : rows("schedules.txt")) {
                    if (section[ID].equals(id)) {
                        terms.computeIfAbsent(section[TERM], t -> new ArrayList<>()).add(section);
                    }
                }
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                appendCourse(xml, course, ">\n");
                for (List<String[]> sections : terms.values()) {
                    xml.append("  <term id=\"").append(escape(sections.get(0)[TERM]))
                            .append("\" label=\"").append(escape(sections.get(0)[TERM_LABEL])).append("\">\n");
                    for (String[] section : sections) {
                        xml.append("    <section label=\"Section\" value=\"").append(escape(section[SECTION])).append("\">\n");
                        for (int i = 0; i < ENTRY_LABELS.length; i++) {
                            xml.append("      <entry label=\"").append(ENTRY_LABELS[i])
                                    .append("\" value=\"").append(escape(section[SECTION + i])).append("\"/>\n");
                        }
                        xml.append("    </section>\n");
                    }
                    xml.append("  </term>\n");
                }
                ok(exchange, xml.append("</course>\n"));
                return;
            }
            case "search": {
                String query = params.getOrDefault("q", "").trim();
                if (query.isEmpty()) {
                    error(exchange, 400, "MISSING_QUERY", "Nothing to search for");
                    return;
                }
                String text = query.toLowerCase(Locale.ROOT);
                StringBuilder xml = start("courses", "query", params.get("q"));
                for (String[] course : courses) {
                    String searched = (course[NUMBER] + "\n" + course[COURSE_NAME] + "\n" + course[COURSE_DISPLAY])
                            .toLowerCase(Locale.ROOT);
                    if (searched.contains(text)) {
                        appendCourse(xml, course, "/>\n");
                    }
                }
                ok(exchange, xml.append("</courses>\n"));
                return;
            }
            default:
                error(exchange, 404, "UNKNOWN_CALL", "No catalogue call " + call);
        }
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(SchoolServer.dataFile("courses/" + file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    private static String[] find(List<String[]> rows, String id) {
        for (String[] row : rows) {
            if (row[ID].equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static StringBuilder start(String root, String attribute, String value) {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(root).append(' ')
                .append(attribute).append("=\"").append(escape(value)).append("\">\n");
    }

    private static void appendCourse(StringBuilder xml, String[] course, String end) {
        xml.append("<course id=\"").append(escape(course[ID]))
                .append("\" parentId=\"").append(escape(course[PARENT]))
                .append("\" number=\"").append(escape(course[NUMBER]))
                .append("\" name=\"").append(escape(course[COURSE_NAME]))
                .append("\" displayName=\"").append(escape(course[COURSE_DISPLAY])).append('"').append(end);
    }

    private static void ok(HttpExchange exchange, StringBuilder xml) throws IOException {
        SchoolServer.reply(exchange, 200, "text/xml; charset=UTF-8", xml.toString());
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        SchoolServer.reply(exchange, status, "text/xml; charset=UTF-8",
                "<error code=\"" + code + "\">" + escape(message) + "</error>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
