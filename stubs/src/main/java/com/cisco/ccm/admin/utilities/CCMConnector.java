package com.cisco.ccm.admin.utilities;

import com.cisco.standin.Store;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's connection to the node's own database (the servers of this cluster in
 * table processnode, the reporting server's devices). Table {@code t} is the store kind
 * {@code "platformdb.t"}: rows (maps of lower-case column names to values) by row number. Table
 * processnode starts with this node's row. It runs the statements the console sends, with "?"
 * parameters or quoted values:
 * <ul>
 * <li>{@code SELECT col, ... FROM t [WHERE col = v [AND ...]] [ORDER BY ...]} (rows in insertion order)</li>
 * <li>{@code INSERT INTO t (col, ...) VALUES (v, ...)}</li>
 * <li>{@code UPDATE t SET col = v, ... [WHERE ...]}, {@code DELETE FROM t [WHERE ...]}</li>
 * <li>the procedures {@code insert_cuic_device(new, old)} and {@code delete_cuic_device(name)} on
 * table cuicdevice (column name)</li>
 * </ul>
 * A processnode name is unique (a duplicate is refused). Changes are applied at once; a rollback
 * undoes nothing.
 */
public class CCMConnector implements AutoCloseable {

    private static final Pattern SELECT = Pattern.compile(
            "select\\s+(.+?)\\s+from\\s+(\\w+)(?:\\s+where\\s+(.+?))?(?:\\s+order\\s+by\\s+.*)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern INSERT = Pattern.compile(
            "insert\\s+into\\s+(\\w+)\\s*\\((.+?)\\)\\s*values\\s*\\((.+)\\)", Pattern.CASE_INSENSITIVE);
    private static final Pattern UPDATE = Pattern.compile(
            "update\\s+(\\w+)\\s+set\\s+(.+?)(?:\\s+where\\s+(.+))?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DELETE = Pattern.compile(
            "delete\\s+from\\s+(\\w+)(?:\\s+where\\s+(.+))?", Pattern.CASE_INSENSITIVE);
    private static final Pattern CALL = Pattern.compile("\\{\\s*call\\s+(\\w+)\\s*\\((.*)\\)\\s*\\}", Pattern.CASE_INSENSITIVE);

    public CCMConnector() {
        Map<Object, Object> db = Store.kind("platformdb");
        synchronized (db) {
            if (db.putIfAbsent("seeded", Boolean.TRUE) == null) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("name", Store.hostName());
                insert("processnode", row);
            }
        }
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        return query(sql, new TreeMap<>());
    }

    public PreparedStatement prepareStatement(String sql) {
        return statement(PreparedStatement.class, sql);
    }

    public CallableStatement prepareCall(String sql) {
        return statement(CallableStatement.class, sql);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void rollbackTransaction() {
    }

    @Override
    public void close() {
    }

    /** A statement whose parameters are set by index and which runs the SQL with them. */
    private <T> T statement(Class<T> type, String sql) {
        Map<Integer, String> params = new TreeMap<>();
        // Only setString, setInt, executeQuery, executeUpdate, execute and close work on this
        // statement. Any other method throws SQLException, where a JDBC PreparedStatement or
        // CallableStatement supports it; that includes setLong, setNull, getObject and even
        // toString, equals and hashCode, which the proxy also routes here. For a method that
        // declares no SQLException, such as toString, the caller gets an
        // UndeclaredThrowableException that wraps it.
        InvocationHandler handler = (proxy, method, args) -> {
            switch (method.getName()) {
                case "setString":
                case "setInt":
                    params.put((Integer) args[0], args[1] == null ? null : args[1].toString());
                    return null;
                case "executeQuery":
                    return query(sql, params);
                case "executeUpdate":
                    return update(sql, params);
                case "execute":
                    call(sql, params);
                    return false;
                case "close":
                    return null;
                default:
                    throw new SQLException("Not supported here: " + method.getName());
            }
        };
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, handler));
    }

    private static ResultSet query(String sql, Map<Integer, String> params) throws SQLException {
        Matcher m = SELECT.matcher(sql.trim());
        if (!m.matches()) {
            throw new SQLException("Not a query: " + sql);
        }
        Values values = new Values(params);
        String[] columns = m.group(1).split("\\s*,\\s*");
        Map<String, String> where = conditions(m.group(3), values);
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> row : rows(m.group(2), where)) {
            String[] out = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                out[i] = row.get(columns[i].trim().toLowerCase(Locale.ROOT));
            }
            rows.add(out);
        }
        return resultSet(rows);
    }

    private static int update(String sql, Map<Integer, String> params) throws SQLException {
        String text = sql.trim();
        Values values = new Values(params);
        Matcher m;
        if ((m = INSERT.matcher(text)).matches()) {
            String[] columns = m.group(2).split("\\s*,\\s*");
            String[] given = m.group(3).split("\\s*,\\s*");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i].trim().toLowerCase(Locale.ROOT), values.value(given[i]));
            }
            unique(m.group(1), row, null);
            insert(m.group(1), row);
            return 1;
        }
        if ((m = UPDATE.matcher(text)).matches()) {
            Map<String, String> set = new LinkedHashMap<>();
            for (String assignment : m.group(2).split("\\s*,\\s*")) {
                String[] pair = assignment.split("\\s*=\\s*", 2);
                set.put(pair[0].trim().toLowerCase(Locale.ROOT), values.value(pair[1]));
            }
            List<Map<String, String>> rows = rows(m.group(1), conditions(m.group(3), values));
            for (Map<String, String> row : rows) {
                Map<String, String> changed = new LinkedHashMap<>(row);
                changed.putAll(set);
                unique(m.group(1), changed, row);
            }
            for (Map<String, String> row : rows) {
                row.putAll(set);
            }
            return rows.size();
        }
        if ((m = DELETE.matcher(text)).matches()) {
            List<Map<String, String>> rows = rows(m.group(1), conditions(m.group(2), values));
            table(m.group(1)).values().removeAll(rows);
            return rows.size();
        }
        throw new SQLException("Not an update: " + sql);
    }

    private static void call(String sql, Map<Integer, String> params) throws SQLException {
        Matcher m = CALL.matcher(sql.trim());
        if (!m.matches()) {
            throw new SQLException("Not a procedure call: " + sql);
        }
        String name = params.get(1);
        Map<Object, Object> devices = table("cuicdevice");
        if (m.group(1).equalsIgnoreCase("insert_cuic_device")) {
            String old = params.get(2);
            if (old != null && !old.isEmpty()) {
                devices.values().removeIf(row -> old.equalsIgnoreCase(((Map<?, ?>) row).get("name").toString()));
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("name", name);
            insert("cuicdevice", row);
        } else if (m.group(1).equalsIgnoreCase("delete_cuic_device")) {
            devices.values().removeIf(row -> name.equalsIgnoreCase(((Map<?, ?>) row).get("name").toString()));
        } else {
            throw new SQLException("No procedure " + m.group(1));
        }
    }

    /** Refuses a row whose processnode name another row (not {@code self}) has already. */
    @SuppressWarnings("unchecked")
    private static void unique(String tableName, Map<String, String> row, Map<String, String> self) throws SQLException {
        if (!tableName.equalsIgnoreCase("processnode") || row.get("name") == null) {
            return;
        }
        for (Object other : table(tableName).values()) {
            if (other != self && row.get("name").equalsIgnoreCase(((Map<String, String>) other).get("name"))) {
                throw new SQLException("Could not insert new row - duplicate value in a UNIQUE INDEX column.");
            }
        }
    }

    private static Map<Object, Object> table(String name) {
        return Store.kind("platformdb." + name.toLowerCase(Locale.ROOT));
    }

    private static void insert(String tableName, Map<String, String> row) {
        Map<Object, Object> table = table(tableName);
        synchronized (table) {
            int next = table.keySet().stream().mapToInt(k -> (Integer) k).max().orElse(0) + 1;
            table.put(next, row);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> rows(String tableName, Map<String, String> where) {
        Map<Object, Object> table = table(tableName);
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (table) {
            for (Object value : table.values()) {
                Map<String, String> row = (Map<String, String>) value;
                boolean match = true;
                for (Map.Entry<String, String> condition : where.entrySet()) {
                    String actual = row.get(condition.getKey());
                    match &= actual != null && actual.equals(condition.getValue());
                }
                if (match) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static Map<String, String> conditions(String where, Values values) {
        Map<String, String> conditions = new LinkedHashMap<>();
        if (where != null) {
            for (String condition : where.split("(?i)\\s+and\\s+")) {
                String[] pair = condition.split("\\s*=\\s*", 2);
                conditions.put(pair[0].trim().toLowerCase(Locale.ROOT), values.value(pair[1]));
            }
        }
        return conditions;
    }

    private static ResultSet resultSet(List<String[]> rows) {
        int[] at = {-1};
        // This result set answers only next, getString by column index and close. getString by
        // column label fails with a ClassCastException, and getInt, wasNull or getMetaData throw
        // SQLException, where a JDBC ResultSet supports them. getString before the first next, or
        // after next has returned false, reads outside the row list and throws
        // IndexOutOfBoundsException rather than the SQLException that JDBC specifies for a cursor
        // not on a row.
        InvocationHandler handler = (proxy, method, args) -> {
            switch (method.getName()) {
                case "next":
                    return ++at[0] < rows.size();
                case "getString":
                    return rows.get(at[0])[(Integer) args[0] - 1];
                case "close":
                    return null;
                default:
                    throw new SQLException("Not supported here: " + method.getName());
            }
        };
        return (ResultSet) Proxy.newProxyInstance(CCMConnector.class.getClassLoader(), new Class<?>[] {ResultSet.class}, handler);
    }

    /** The values of a statement: "?" takes the next parameter, '..' a quoted literal. */
    private static class Values {

        private final Map<Integer, String> params;
        private int next = 1;

        Values(Map<Integer, String> params) {
            this.params = params;
        }

        String value(String text) {
            String t = text.trim();
            if (t.equals("?")) {
                return params.get(next++);
            }
            if (t.length() >= 2 && (t.startsWith("'") || t.startsWith("\""))) {
                return t.substring(1, t.length() - 1);
            }
            return t;
        }
    }
}
