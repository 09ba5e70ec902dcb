package com.drarovel.all_in_one;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.drarovel.all_in_one.multiService.utils.SessionManager;

import org.junit.rules.ExternalResource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in for each test, points the app at it, and leaves the session as the
 * splash screen (the stand-in's configuration, start.json) and log-in leave it for the data file's user.
 */
public class BackendRule extends ExternalResource {
    public BackendServer backend;
    public SessionManager session;

    @Override
    protected void before() throws Throwable {
        backend = BackendServer.start(0);
        ConfigManager.setBaseUrl(backend.url());
        session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setPrimaryColor("#1E88E5");
        StartConfig.store(this, config -> { });
        session.setAccessToken("token-asha");
    }

    @Override
    protected void after() {
        backend.stop();
        // The screens of one test leave their subscriptions behind; the next test's events are its own.
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's state of the user with this e-mail. */
    public com.google.gson.JsonObject user(String email) {
        for (com.google.gson.JsonElement user : backend.state().getAsJsonArray("users")) {
            if (email.equals(user.getAsJsonObject().get("email").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + email);
    }

    /** Counts the asks at the stand-in's path; each is answered once the latch is open. */
    public AtomicInteger asks(String path, CountDownLatch answer) {
        AtomicInteger asked = new AtomicInteger();
        BackendServer.Endpoint endpoint = backend.endpoint(path);
        backend.on(path, (params, user) -> {
            asked.incrementAndGet();
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return endpoint.answer(params, user);
        });
        return asked;
    }

    /** Runs the main looper until the condition holds (the backend answers on another thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met within 20 s");
    }
}
