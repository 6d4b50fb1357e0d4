package com.cisco.wf.admin.icd;

import com.cisco.standin.Store;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.RoutingType;
import com.cisco.wf.admin.icd.entity.ChatWidgetBean;
import com.cisco.wf.admin.icd.entity.ChatWidgetPSMapping;
import com.cisco.wf.calendar.beans.CCCalendarBean;
import com.cisco.wf.calendar.service.CCCalendarService;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's chat home: the chat widgets (store kind "chat.widgets", keyed by
 * id; a widget name is unique), and the chat CSQs and calendars a widget can use. A chat CSQ is
 * known to widgets by its tag "chat_csq" + its id.
 */
public final class ChatHome {

    private static final String WIDGETS = "chat.widgets";
    private static final String SEQUENCE = "chat.widgets.sequence";
    private static final String CSQ_TAG_PREFIX = "chat_csq";
    private static final ChatHome INSTANCE = new ChatHome();
    private static final Gson GSON = new Gson();

    private ChatHome() {
    }

    public static ChatHome getInstance() {
        return INSTANCE;
    }

    /** Every widget, in the order they were added. */
    public List<ChatWidgetBean> getAllChatWidgetsWithFullDetails(boolean withDetails) throws SQLException {
        List<ChatWidgetBean> widgets = new ArrayList<>();
        Map<Object, Object> table = Store.kind(WIDGETS);
        synchronized (table) {
            for (Object row : table.values()) {
                widgets.add(GSON.fromJson((String) row, ChatWidgetBean.class));
            }
        }
        return widgets;
    }

    /** The widget of that id; null when there is none. */
    public ChatWidgetBean getChatWidgetByID(int id) throws SQLException {
        String row = (String) Store.kind(WIDGETS).get(id);
        return row == null ? null : GSON.fromJson(row, ChatWidgetBean.class);
    }

    /** The id of the widget of that name; -1 when there is none. */
    public int getWdId(String name) throws SQLException {
        for (ChatWidgetBean widget : getAllChatWidgetsWithFullDetails(false)) {
            if (widget.getWdName().equalsIgnoreCase(name)) {
                return widget.getWdID();
            }
        }
        return -1;
    }

    /** Saves a new widget under a new id and answers it; a name in use is refused. */
    public int addChatWidget(ChatWidgetBean widget) throws SQLException {
        Map<Object, Object> table = Store.kind(WIDGETS);
        synchronized (table) {
            if (getWdId(widget.getWdName()) != -1) {
                throw new SQLException("Duplicate chat widget name " + widget.getWdName());
            }
            Map<Object, Object> sequence = Store.kind(SEQUENCE);
            int id = sequence.containsKey(WIDGETS) ? (Integer) sequence.get(WIDGETS) + 1 : 1;
            sequence.put(WIDGETS, id);
            widget.setWdID(id);
            table.put(id, GSON.toJson(widget));
            return id;
        }
    }

    /** Saves the changes of a widget; one that is gone or a name another uses is refused. */
    public void updateChatWidget(ChatWidgetBean widget) throws SQLException {
        Map<Object, Object> table = Store.kind(WIDGETS);
        synchronized (table) {
            int other = getWdId(widget.getWdName());
            if (!table.containsKey(widget.getWdID())) {
                throw new SQLException("No chat widget " + widget.getWdID());
            }
            if (other != -1 && other != widget.getWdID()) {
                throw new SQLException("Duplicate chat widget name " + widget.getWdName());
            }
            table.put(widget.getWdID(), GSON.toJson(widget));
        }
    }

    /** Deletes the widget of that id; one that is gone is refused. */
    public void deleteChatWidget(Integer id) throws SQLException {
        if (Store.kind(WIDGETS).remove(id) == null) {
            throw new SQLException("No chat widget " + id);
        }
    }

    /** The names of the widgets that queue a problem statement to that CSQ. */
    public List<String> getAllWidgetsForCSQ(String csqName) throws SQLException {
        List<String> names = new ArrayList<>();
        for (ChatWidgetBean widget : getAllChatWidgetsWithFullDetails(true)) {
            for (ChatWidgetPSMapping mapping : widget.getProblemStatementCsqMapList()) {
                if (csqName.equals(mapping.getCSQName()) && !names.contains(widget.getWdName())) {
                    names.add(widget.getWdName());
                }
            }
        }
        return names;
    }

    /** The names of the chat CSQs. */
    public List<String> getAllCsqs() {
        return new ArrayList<>(getAllQueueTagMap().keySet());
    }

    /** Chat CSQ name to its tag. */
    public Map<String, String> getAllQueueTagMap() {
        Map<String, String> tags = new LinkedHashMap<>();
        for (EventServiceDeskData csq : chatCsqs()) {
            tags.put(csq.getDescName(), CSQ_TAG_PREFIX + csq.getID());
        }
        return tags;
    }

    /** The tags of the chat CSQs. */
    public List<String> getAllTags() {
        return new ArrayList<>(getAllQueueTagMap().values());
    }

    /** The calendars a widget can follow. */
    public List<CCCalendarBean> getAllCalendar() {
        return new CCCalendarService().getAllCalendarsInDB();
    }

    /** The fields a chat form can ask the customer for. */
    public List<String> getDefaultAvailableUserFields() {
        return new ArrayList<>(Arrays.asList("Name", "Email", "PhoneNumber"));
    }

    private static List<EventServiceDeskData> chatCsqs() {
        try {
            return DBIAQConfiguration.getInstance().getAllCSQDataByCategory(Arrays.asList(CsqType.CHAT.getType()),
                    Arrays.asList(RoutingType.INTERACTIVE.getRoutingType()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
