package com.cisco.wf.admin;

import com.cisco.standin.Store;

import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Part of the prompt, grammar and document list stand-ins: the names of the items of one
 * repository kind of the in-memory store ("prompts", "grammars", "documents"). Items are kept by
 * path, the first folder being the language ("en_US/hello.wav"); a name is the path below the
 * language folder, listed once however many languages hold it.
 */
final class RepositoryList {

    private RepositoryList() {
    }

    static Vector<String> names(String kind) {
        TreeSet<String> names = new TreeSet<>();
        Map<Object, Object> items = Store.kind(kind);
        synchronized (items) {
            for (Object key : items.keySet()) {
                String path = key.toString().replace('\\', '/');
                if (path.endsWith("/")) {
                    continue;
                }
                int slash = path.indexOf('/');
                names.add(slash < 0 ? path : path.substring(slash + 1));
            }
        }
        return new Vector<>(names);
    }
}
