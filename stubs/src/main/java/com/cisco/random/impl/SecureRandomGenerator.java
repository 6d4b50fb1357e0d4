package com.cisco.random.impl;

import java.security.SecureRandom;
import java.util.Random;

/** Stand-in for the platform's source of secure random numbers (over java.security.SecureRandom). */
public final class SecureRandomGenerator {

    private static final SecureRandomGenerator INSTANCE = new SecureRandomGenerator();

    private final Random random = new SecureRandom();

    private SecureRandomGenerator() {
    }

    public static SecureRandomGenerator getInstance() {
        return INSTANCE;
    }

    public Random getRandom() {
        return random;
    }
}
