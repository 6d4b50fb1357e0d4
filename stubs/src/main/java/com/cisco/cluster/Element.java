package com.cisco.cluster;

/** Stand-in for the platform's cluster element (node, service, component): the names of its states. */
public class Element {

    /** The states an element reports, as {@code getState()} numbers them. */
    public static final class State {

        private static final String[] NAMES = {"UNKNOWN", "IN_SERVICE", "RUNNING", "OUT_OF_SERVICE"};

        private State() {
        }

        public static String toString(int state) {
            return state >= 0 && state < NAMES.length ? NAMES[state] : "UNKNOWN";
        }
    }
}
