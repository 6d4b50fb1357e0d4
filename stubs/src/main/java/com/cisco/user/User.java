package com.cisco.user;

import com.cisco.standin.Store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's user of the user directory. The directory is
 * {@code Store.kind("users")}: key the user id, value an unmodifiable map with "id", "salt",
 * "passwordHash" (hex SHA-256 of salt and password; the password is never kept in clear) and
 * "capabilities" (the class names of the user's {@link Capability capabilities}).
 */
public class User {

    private static final String KIND = "users";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final HexFormat HEX = HexFormat.of();

    private final String id;
    private final Map<?, ?> record;
    private boolean authenticated;

    private User(String id, Map<?, ?> record) {
        this.id = id;
        this.record = record;
    }

    /**
     * Adds user {@code id} with {@code password} and {@code capabilities} to the directory.
     *
     * @throws UserException when the id is blank or a user of that id already exists
     * @throws IllegalArgumentException when the password is empty
     */
    @SafeVarargs
    public static User createUser(String id, String password, Class<? extends Capability>... capabilities)
            throws UserException {
        if (id == null || id.trim().isEmpty()) {
            throw new UserException("A user id is required.");
        }
        if (password == null || password.isEmpty()) {
            throw new IllegalArgumentException("A password is required.");
        }
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        List<String> names = new ArrayList<>();
        for (Class<? extends Capability> capability : capabilities) {
            names.add(capability.getName());
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("salt", HEX.formatHex(salt));
        record.put("passwordHash", hash(salt, password));
        record.put("capabilities", Collections.unmodifiableList(names));
        Map<?, ?> stored = Collections.unmodifiableMap(record);
        Map<Object, Object> users = Store.kind(KIND);
        synchronized (users) {
            if (users.containsKey(id)) {
                throw new UserException("User " + id + " already exists.");
            }
            users.put(id, stored);
        }
        return new User(id, stored);
    }

    /**
     * The user {@code id} of the directory.
     *
     * @throws UserNotFoundException when the directory has no such user
     */
    public static User getUserById(String id) throws UserException {
        Map<?, ?> record = id == null ? null : (Map<?, ?>) Store.kind(KIND).get(id);
        if (record == null) {
            throw new UserNotFoundException("User " + id + " not found.");
        }
        return new User(id, record);
    }

    /** The platform's own identity, for work done on its behalf; not a user of the directory. */
    public static User getSystemUser() {
        return new User("system", Collections.emptyMap());
    }

    public String getId() {
        return id;
    }

    /**
     * The capability {@code type} of this user.
     *
     * @throws CapabilityNotFoundException when the user does not hold it
     */
    public Capability getCapability(Class<? extends Capability> type) throws UserException {
        Object names = record.get("capabilities");
        if (!(names instanceof List) || !((List<?>) names).contains(type.getName())) {
            throw new CapabilityNotFoundException(type.getSimpleName() + " not found for user " + id + ".");
        }
        try {
            Capability capability = type.getDeclaredConstructor().newInstance();
            capability.setUser(this);
            return capability;
        } catch (ReflectiveOperationException e) {
            throw new UserException("Cannot create " + type.getName() + ": " + e);
        }
    }

    /**
     * Checks {@code secret}: the user's password when {@code isPassword}, else its PIN (users of
     * this directory have none). On success {@link #isAuthenticated()} is true.
     *
     * @throws NullPointerException when the secret is null
     * @throws SecurityException when the secret is wrong
     */
    public void authenticate(String secret, boolean isPassword) throws UserException {
        if (secret == null) {
            throw new NullPointerException("secret");
        }
        Object salt = record.get("salt");
        Object stored = record.get("passwordHash");
        if (!isPassword || salt == null || stored == null || !MessageDigest.isEqual(
                hash(HEX.parseHex((String) salt), secret).getBytes(StandardCharsets.US_ASCII),
                ((String) stored).getBytes(StandardCharsets.US_ASCII))) {
            authenticated = false;
            throw new SecurityException("Authentication failed for user " + id + ".");
        }
        authenticated = true;
    }

    /** Whether the last {@link #authenticate} succeeded. */
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public String toString() {
        return id;
    }

    private static String hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return HEX.formatHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
