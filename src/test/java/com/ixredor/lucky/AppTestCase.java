package com.ixredor.lucky;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.core.content.FileProvider;

import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.global.util.CacheUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import apiserver.ApiServer;

/**
 * Base of the app's tests: the API replacement runs for the whole JVM (started before the
 * application, whose MyApp reads the server setting), and every activity a test started is
 * destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRun.server();
    }

    /**
     * A returning user who agreed to the privacy terms and has seen the guide, logged out.
     */
    @Before
    public void resetStore() {
        SharedPreUtils.setBoolean("isAgreePrivacy", true);
        SharedPreUtils.setBoolean("isKnownUse", true);
        SharedPreUtils.removeParams("LastCancelCheckUpdateTime");
        CacheUtil.cacheUser(null);
        // FileProvider keeps the paths of the first test's data folder; each test has its own.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void finishActivities() {
        AppRun.finishAll();
    }
}
