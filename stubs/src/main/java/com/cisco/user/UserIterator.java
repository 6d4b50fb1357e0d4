package com.cisco.user;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the platform's iterator over users of the user directory found by a search.
 */
public class UserIterator implements Iterator<User> {

    private final Iterator<User> users;

    UserIterator(List<User> users) {
        this.users = users.iterator();
    }

    @Override
    public boolean hasNext() {
        return users.hasNext();
    }

    @Override
    public User next() {
        return users.next();
    }
}
