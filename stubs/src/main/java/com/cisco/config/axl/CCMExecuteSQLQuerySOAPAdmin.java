package com.cisco.config.axl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the AXL handle that runs SQL statements on the CallManager's database. The
 * statements run on the tables of the in-memory store (see {@link CCMDatabase}), so a row an AXL
 * add created is there for the next query and an update or delete changes what the AXL gets
 * read. It understands the SQL the console sends:
 * <ul>
 * <li>{@code SELECT *|column [AS name], ...|COUNT(*) FROM table [INNER JOIN table ON a.b = c.d]...
 * [WHERE column = value [AND ...]]}</li>
 * <li>{@code UPDATE table SET column = value, ... [WHERE ...]}</li>
 * <li>{@code INSERT INTO table (column, ...) VALUES (value, ...)}</li>
 * <li>{@code DELETE FROM table [WHERE ...]}</li>
 * </ul>
 * Names are not case sensitive; values are quoted ('..' or "..") or numbers. A query answers a
 * table of strings whose first row holds the column names (lower case) and whose further rows hold
 * the values ("" for none); an update answers the number of rows it changed.
 */
public class CCMExecuteSQLQuerySOAPAdmin {

    private static final CCMExecuteSQLQuerySOAPAdmin HANDLE = new CCMExecuteSQLQuerySOAPAdmin();

    public static CCMExecuteSQLQuerySOAPAdmin getHandle() {
        return HANDLE;
    }

    public String[][] executeSQLQuery(String sql) throws AXLException {
        CCMDatabase.connect();
        return query(sql);
    }

    /** Runs the query on the CallManager the context names, with its credentials. */
    public String[][] executeSQLQuery(String sql, CCMAXLExecutionContext context) throws AXLException {
        CCMDatabase.connect(context);
        return query(sql);
    }

    public int executeSQLUpdate(String sql) throws AXLException {
        CCMDatabase.connect();
        Statement statement = new Statement(sql);
        String verb = statement.next();
        if (verb.equals("update")) {
            return statement.update();
        } else if (verb.equals("insert")) {
            return statement.insert();
        } else if (verb.equals("delete")) {
            return statement.delete();
        }
        throw new AXLException("Not an update statement: " + sql);
    }

    private static String[][] query(String sql) throws AXLException {
        Statement statement = new Statement(sql);
        if (!statement.next().equals("select")) {
            throw new AXLException("Not a query: " + sql);
        }
        return statement.select();
    }

    /** One statement, read token by token. A quoted value is kept with its opening quote. */
    private static final class Statement {

        private final String sql;
        private final List<String> tokens = new ArrayList<>();
        private int at;

        Statement(String sql) throws AXLException {
            this.sql = sql;
            if (sql == null) {
                throw new AXLException("No SQL statement");
            }
            int i = 0;
            while (i < sql.length()) {
                char c = sql.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'' || c == '"') {
                    StringBuilder value = new StringBuilder().append('\'');
                    i++;
                    while (true) {
                        if (i >= sql.length()) {
                            throw error();
                        }
                        if (sql.charAt(i) == c) {
                            if (i + 1 < sql.length() && sql.charAt(i + 1) == c) {
                                i++;
                            } else {
                                break;
                            }
                        }
                        value.append(sql.charAt(i++));
                    }
                    i++;
                    tokens.add(value.toString());
                } else if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-' || c == '+') {
                    int start = i;
                    while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i))
                            || "_.-+".indexOf(sql.charAt(i)) >= 0)) {
                        i++;
                    }
                    tokens.add(sql.substring(start, i).toLowerCase(Locale.ROOT));
                } else if (c == ';') {
                    i++;
                } else {
                    tokens.add(String.valueOf(c));
                    i++;
                }
            }
        }

        private AXLException error() {
            return new AXLException("A syntax error has occurred in: " + sql);
        }

        String next() throws AXLException {
            if (at >= tokens.size()) {
                throw error();
            }
            return tokens.get(at++);
        }

        private boolean accept(String token) {
            if (at < tokens.size() && tokens.get(at).equals(token)) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(String token) throws AXLException {
            if (!accept(token)) {
                throw error();
            }
        }

        private String name() throws AXLException {
            String name = next();
            if (name.startsWith("'") || !Character.isLetter(name.charAt(0))) {
                throw error();
            }
            return name;
        }

        /** A quoted value or a number. */
        private String value() throws AXLException {
            String value = next();
            if (value.startsWith("'")) {
                return value.substring(1);
            }
            if (!value.isEmpty() && (Character.isDigit(value.charAt(0)) || value.charAt(0) == '-')) {
                return value;
            }
            if (value.equals("null")) {
                return null;
            }
            throw error();
        }

        private void end() throws AXLException {
            if (at != tokens.size()) {
                throw error();
            }
        }

        String[][] select() throws AXLException {
            List<String> columns = new ArrayList<>();
            List<String> headers = new ArrayList<>();
            do {
                if (accept("*")) {
                    columns.add("*");
                    headers.add("*");
                    continue;
                }
                String column = name();
                String header = column.substring(column.lastIndexOf('.') + 1);
                if (column.equals("count") && accept("(")) {
                    expect("*");
                    expect(")");
                    column = "count(*)";
                }
                if (accept("as")) {
                    header = name();
                }
                columns.add(column);
                headers.add(header);
            } while (accept(","));
            expect("from");
            List<String> tables = new ArrayList<>();
            tables.add(name());
            List<Map<String, Map<String, String>>> rows = new ArrayList<>();
            for (Map<String, String> row : CCMDatabase.rows(tables.get(0))) {
                Map<String, Map<String, String>> joined = new LinkedHashMap<>();
                joined.put(tables.get(0), row);
                rows.add(joined);
            }
            while (accept("inner") || at < tokens.size() && tokens.get(at).equals("join")) {
                expect("join");
                String table = name();
                tables.add(table);
                expect("on");
                String left = name();
                expect("=");
                String right = name();
                List<Map<String, Map<String, String>>> joinedRows = new ArrayList<>();
                for (Map<String, Map<String, String>> row : rows) {
                    for (Map<String, String> other : CCMDatabase.rows(table)) {
                        Map<String, Map<String, String>> joined = new LinkedHashMap<>(row);
                        joined.put(table, other);
                        String value = column(joined, left);
                        if (value != null && value.equals(column(joined, right))) {
                            joinedRows.add(joined);
                        }
                    }
                }
                rows = joinedRows;
            }
            List<Map<String, Map<String, String>>> found = new ArrayList<>();
            List<String[]> conditions = where();
            end();
            for (Map<String, Map<String, String>> row : rows) {
                if (matches(row, conditions)) {
                    found.add(row);
                }
            }
            return answer(columns, headers, tables, found);
        }

        private static String[][] answer(List<String> columns, List<String> headers, List<String> tables,
                List<Map<String, Map<String, String>>> rows) {
            // When COUNT(*) is among the selected columns, this stub answers the count alone and
            // drops every other column. SQL refuses a plain column next to COUNT(*) when there is
            // no GROUP BY.
            if (columns.contains("count(*)")) {
                return new String[][] {{headers.get(columns.indexOf("count(*)"))}, {String.valueOf(rows.size())}};
            }
            List<String> names = new ArrayList<>();
            List<String> heads = new ArrayList<>();
            for (int i = 0; i < columns.size(); i++) {
                if (!columns.get(i).equals("*")) {
                    names.add(columns.get(i));
                    heads.add(headers.get(i));
                    continue;
                }
                for (String table : tables) {
                    for (Map<String, String> row : CCMDatabase.rows(table)) {
                        for (String column : row.keySet()) {
                            if (!names.contains(table + "." + column)) {
                                names.add(table + "." + column);
                                heads.add(column);
                            }
                        }
                    }
                }
            }
            String[][] answer = new String[rows.size() + 1][];
            answer[0] = heads.toArray(new String[0]);
            for (int r = 0; r < rows.size(); r++) {
                answer[r + 1] = new String[names.size()];
                for (int c = 0; c < names.size(); c++) {
                    String value = column(rows.get(r), names.get(c));
                    answer[r + 1][c] = value == null ? "" : value;
                }
            }
            return answer;
        }

        /** The conditions of a WHERE clause (column = value, joined by AND), each {column, value}. */
        private List<String[]> where() throws AXLException {
            List<String[]> conditions = new ArrayList<>();
            if (!accept("where")) {
                return conditions;
            }
            do {
                // Parentheses are skipped, not used for grouping, and only equality tests joined
                // by AND are read. SQL on the CallManager also takes OR, LIKE and other
                // comparisons, which this stub refuses as a syntax error.
                while (accept("(")) {
                    // parentheses only group the comparisons here
                }
                String column = name();
                expect("=");
                conditions.add(new String[] {column, value()});
                while (accept(")")) {
                    // see above
                }
            } while (accept("and"));
            return conditions;
        }

        private static boolean matches(Map<String, Map<String, String>> row, List<String[]> conditions) {
            for (String[] condition : conditions) {
                String value = column(row, condition[0]);
                // A condition whose value is the word null passes the rows that lack that column,
                // unlike SQL, where a comparison with null is never true and so matches no row.
                if (value == null ? condition[1] != null : !value.equals(condition[1])) {
                    return false;
                }
            }
            return true;
        }

        /** The value of "table.column", or of "column" in the first table that has it. */
        private static String column(Map<String, Map<String, String>> row, String name) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                Map<String, String> table = row.get(name.substring(0, dot));
                return table == null ? null : table.get(name.substring(dot + 1));
            }
            for (Map<String, String> table : row.values()) {
                if (table.containsKey(name)) {
                    return table.get(name);
                }
            }
            return null;
        }

        private static Map<String, Map<String, String>> single(String table, Map<String, String> row) {
            Map<String, Map<String, String>> single = new LinkedHashMap<>();
            single.put(table, row);
            return single;
        }

        int update() throws AXLException {
            String table = name();
            expect("set");
            Map<String, String> values = new LinkedHashMap<>();
            do {
                String column = name();
                expect("=");
                values.put(column.substring(column.lastIndexOf('.') + 1), value());
            } while (accept(","));
            List<String[]> conditions = where();
            end();
            return CCMDatabase.updateWhere(table, row -> matches(single(table, row), conditions), values);
        }

        int insert() throws AXLException {
            expect("into");
            String table = name();
            List<String> columns = new ArrayList<>();
            expect("(");
            do {
                columns.add(name());
            } while (accept(","));
            expect(")");
            expect("values");
            expect("(");
            Map<String, String> row = new LinkedHashMap<>();
            int i = 0;
            do {
                if (i >= columns.size()) {
                    throw error();
                }
                row.put(columns.get(i++), value());
            } while (accept(","));
            expect(")");
            end();
            if (i != columns.size()) {
                throw error();
            }
            CCMDatabase.insert(table, row);
            return 1;
        }

        int delete() throws AXLException {
            expect("from");
            String table = name();
            List<String[]> conditions = where();
            end();
            return CCMDatabase.deleteWhere(table, row -> matches(single(table, row), conditions));
        }
    }
}
