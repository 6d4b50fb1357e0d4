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
public class User implements Comparable<User> {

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

    /**
     * Builds the name grammar of the directory now: the ids of every user, kept in
     * {@code Store.kind("nameGrammars")} under the grammar variant of the schedule
     * ({@link com.cisco.crs.user.UserGrammarConfig}); the schedule records the start, end and result.
     */
    public static void generateNameGrammars() throws UserException {
        com.cisco.crs.user.UserGrammarConfig config = com.cisco.crs.user.UserGrammarConfig.getUserGrammarConfig();
        java.util.Date start = new java.util.Date();
        List<String> ids = new ArrayList<>();
        for (Object key : Store.kind(KIND).keySet().toArray()) {
            ids.add(String.valueOf(key));
        }
        Store.kind("nameGrammars").put(config.getMRCPGrammarVariant(), Collections.unmodifiableList(ids));
        config.generated(start, new java.util.Date(), 1);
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
        Object names = current().get("capabilities");
        if (isGranted(type) && (!(names instanceof List) || !((List<?>) names).contains(type.getName()))) {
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
     * Checks {@code secret}: the user's password when {@code isPassword}, else its PIN (none until
     * one is set). On success {@link #isAuthenticated()} is true.
     *
     * @throws NullPointerException when the secret is null
     * @throws SecurityException when the secret is wrong
     */
    public void authenticate(String secret, boolean isPassword) throws UserException {
        if (secret == null) {
            throw new NullPointerException("secret");
        }
        if (!isPassword) {
            AuthenticationCapability pin = new AuthenticationCapability();
            pin.setUser(this);
            authenticated = pin.checkPIN(secret);
            if (!authenticated) {
                throw new SecurityException("Authentication failed for user " + id + ".");
            }
            return;
        }
        Object salt = current().get("salt");
        Object stored = current().get("passwordHash");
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

    /**
     * Adds user {@code id} with that password and PIN and no capabilities to the directory.
     *
     * @throws UserException when the id is blank or a user of that id already exists
     * @throws IllegalArgumentException when the password or the PIN is shorter than 5 characters
     */
    public static User createUser(String id, String password, String pin) throws UserException {
        checkSecret(password);
        checkSecret(pin);
        User user = createUser(id, password, new Class[0]);
        AuthenticationCapability authentication = new AuthenticationCapability();
        authentication.setUser(user);
        authentication.setPIN(pin);
        authentication.commit();
        return user;
    }

    /** The user {@code id} of the directory, as {@link #getUserById(String)} (the stand-in keeps no cache to skip). */
    public static User getUserById(String id, boolean fresh) throws UserException {
        return getUserById(id);
    }

    /** Removes user {@code id} and his profile from the directory; UserNotFoundException when there is none. */
    public static void deleteUser(String id) throws UserException {
        if (id == null || Store.kind(KIND).remove(id) == null) {
            throw new UserNotFoundException("User " + id + " not found.");
        }
        Store.kind(Capability.PROFILES).remove(id);
    }

    /** The users holding the capability {@code type}, in the order they were added. */
    public static UserIterator getUsers(Class<? extends Capability> type) throws UserException {
        List<User> users = new ArrayList<>();
        for (User user : all()) {
            Object names = user.record.get("capabilities");
            if (!isGranted(type) || names instanceof List && ((List<?>) names).contains(type.getName())) {
                users.add(user);
            }
        }
        return new UserIterator(users);
    }

    /** The users whose id matches {@code pattern} ("*" any characters; case ignored), in the order they were added. */
    public static UserIterator getUsersByPattern(String pattern) throws UserException {
        String[] parts = pattern.split("\\*", -1);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            regex.append(i == 0 ? "" : ".*").append(java.util.regex.Pattern.quote(parts[i]));
        }
        java.util.regex.Pattern match = java.util.regex.Pattern.compile(regex.toString(),
                java.util.regex.Pattern.CASE_INSENSITIVE);
        List<User> users = new ArrayList<>();
        for (User user : all()) {
            if (match.matcher(user.getId()).matches()) {
                users.add(user);
            }
        }
        return new UserIterator(users);
    }

    /** Gives the user that capability; DuplicateCapabilityException when he holds it already. */
    public void addCapability(Capability capability) throws UserException {
        List<String> names = capabilityNames();
        if (names.contains(capability.getClass().getName())) {
            throw new DuplicateCapabilityException(capability.getClass().getSimpleName() + " already held by user " + id + ".");
        }
        names.add(capability.getClass().getName());
        update("capabilities", Collections.unmodifiableList(names));
    }

    /** Takes that capability from the user; CapabilityNotFoundException when he does not hold it. */
    public void removeCapability(Class<? extends Capability> type) throws UserException {
        List<String> names = capabilityNames();
        if (!names.remove(type.getName())) {
            throw new CapabilityNotFoundException(type.getSimpleName() + " not found for user " + id + ".");
        }
        update("capabilities", Collections.unmodifiableList(names));
    }

    /** Refuses a password or PIN shorter than 5 characters, with the platform's message. */
    static void checkSecret(String secret) {
        if (secret == null || secret.length() < 5) {
            throw new IllegalArgumentException("Password length is too short. Required atleast 5 characters");
        }
    }

    /** Keeps a new password for the user (a new salt and hash). */
    void changePassword(String password) throws UserException {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        update("salt", HEX.formatHex(salt));
        update("passwordHash", hash(salt, password));
    }

    private static boolean isGranted(Class<? extends Capability> type) {
        try {
            return type.getDeclaredConstructor().newInstance().granted();
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    private static List<User> all() {
        Map<Object, Object> users = Store.kind(KIND);
        synchronized (users) {
            List<User> all = new ArrayList<>();
            for (Map.Entry<Object, Object> e : users.entrySet()) {
                all.add(new User(String.valueOf(e.getKey()), (Map<?, ?>) e.getValue()));
            }
            return all;
        }
    }

    /** The user's directory record as it is now; the one read when gone from the directory. */
    private Map<?, ?> current() {
        Object now = Store.kind(KIND).get(id);
        return now == null ? record : (Map<?, ?>) now;
    }

    private List<String> capabilityNames() {
        List<String> names = new ArrayList<>();
        Object held = current().get("capabilities");
        if (held instanceof List) {
            for (Object name : (List<?>) held) {
                names.add(String.valueOf(name));
            }
        }
        return names;
    }

    /** Saves one value of the user's directory record; UserNotFoundException when he has left it. */
    private void update(String key, Object value) throws UserException {
        Map<Object, Object> users = Store.kind(KIND);
        synchronized (users) {
            Map<?, ?> now = (Map<?, ?>) users.get(id);
            if (now == null) {
                throw new UserNotFoundException("User " + id + " not found.");
            }
            Map<Object, Object> changed = new LinkedHashMap<>(now);
            changed.put(key, value);
            users.put(id, Collections.unmodifiableMap(changed));
        }
    }

    /** Users are the same user when their ids are equal. */
    @Override
    public boolean equals(Object other) {
        return other instanceof User && id.equals(((User) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /** Users sort by id. */
    @Override
    public int compareTo(User other) {
        return id.compareTo(other.id);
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
