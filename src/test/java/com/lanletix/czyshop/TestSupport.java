package com.lanletix.czyshop;

import com.lanletix.czyshop.utility.Authority;

import java.lang.reflect.Field;

/**
 * Shared set-up: each test starts as a fresh process would, with no cached signed-in user.
 */
public class TestSupport {

    public static void freshProcess() throws Exception {
        Field instance = Authority.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
