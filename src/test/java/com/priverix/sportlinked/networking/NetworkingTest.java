/*
 * Tests two networking pieces: BaseObserver, which routes a stream's results and errors to
 * callbacks, and MultiplexInterceptor, with which identical GET requests made at the same time
 * share one network call. The Recorder subclass logs each callback so the order of calls can be
 * compared as a list. The interceptor tests start two calls a short time apart against a server
 * that delays its answer, so the second call arrives while the first is still in flight.
 */
package com.priverix.sportlinked.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Response;

@RunWith(JUnit4.class)
public class NetworkingTest {
    /**
     * Gives each test a fresh folder for the OkHttp cache, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Records which of its callbacks ran, in order. */
    static class Recorder extends BaseObserver<String> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onDone(String payload) {
            calls.add("done " + payload);
        }

        @Override
        public Context getContextForObserver() {
            // A plain JUnit run has no Android context, so none is offered; the cases below run
            // without one.
            return null;
        }

        @Override
        public void onBeforeCallback() {
            calls.add("before");
        }

        @Override
        public void onComplete() {
            // Calls super so that the base observer's own completion handling still runs before
            // the call is recorded.
            super.onComplete();
            calls.add("complete");
        }

        @Override
        public boolean onConditionErrors(JSONObject message) throws org.json.JSONException {
            // Records whether the parsed error message holds a condition with the code
            // INVALID_LINK.
            calls.add("conditions " + ConditionError.contains(message, "INVALID_LINK"));
            return false;
        }

        @Override
        public boolean onOtherError(Throwable e) {
            calls.add("other " + e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Builds the exception that Retrofit's RxJava adapter raises for a non-success response, with
     * the given status and JSON body.
     */
    private static HttpException httpError(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.get("application/json"), body)));
    }

    @Test
    public void baseObserverRoutesResultsAndErrors() {
        Recorder single = new Recorder();
        Single.just("a").subscribe((io.reactivex.SingleObserver<String>) single);
        // For a Single the expected order is before, the value, then complete, so onComplete
        // follows onDone here too.
        assertEquals(List.of("before", "done a", "complete"), single.calls);

        Recorder observable = new Recorder();
        Observable.just("a", "b").subscribe((io.reactivex.Observer<String>) observable);
        assertEquals(List.of("before", "done a", "done b", "complete"), observable.calls);

        Recorder conditions = new Recorder();
        // A 400 body with a conditions array goes to onConditionErrors alone, with no other or
        // complete entry after it.
        Single.<String>error(httpError(400, "{\"message\":\"no\",\"conditions\":[{\"code\":\"INVALID_LINK\"}]}"))
                .subscribe((io.reactivex.SingleObserver<String>) conditions);
        assertEquals(List.of("before", "conditions true"), conditions.calls);

        Recorder plain = new Recorder();
        // A 400 body without conditions and a plain IOException both go to onOtherError; though
        // the same recorder is subscribed twice, before is expected only once.
        Single.<String>error(httpError(400, "{\"error\":\"invalid_grant\"}")).subscribe((io.reactivex.SingleObserver<String>) plain);
        Single.<String>error(new IOException()).subscribe((io.reactivex.SingleObserver<String>) plain);
        assertEquals(List.of("before", "other HttpException", "other IOException"), plain.calls);
    }

    private List<Future<String>> getTwiceAtOnce(MockWebServer server, long timeoutSeconds) throws IOException {
        // A one megabyte cache, 1 << 20 bytes, lets a response stored by the first call be served
        // to the waiting second one.
        OkHttpClient client = new OkHttpClient.Builder().cache(new Cache(folder.newFolder(), 1 << 20))
                .addInterceptor(new MultiplexInterceptor(timeoutSeconds)).build();
        ExecutorService threads = Executors.newFixedThreadPool(2);
        List<Future<String>> answers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Submits the same GET twice 100 ms apart, so with the server's 500 ms header delay
            // the second starts while the first waits for headers.
            answers.add(threads.submit(() -> client.newCall(new Request.Builder().url(server.url("/api/entity/user")).build())
                    .execute().body().string()));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // shutdown stops only new tasks; the two calls already submitted still run to the end.
        threads.shutdown();
        return answers;
    }

    @Test
    public void identicalGetsAtOnceMakeOneCall() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("user").setHeadersDelay(500, TimeUnit.MILLISECONDS));
            for (Future<String> answer : getTwiceAtOnce(server, 5))
                assertEquals("user", answer.get(5, TimeUnit.SECONDS));
            // Only one request reaches the server, so the waiting call got the first call's
            // answer.
            assertEquals(1, server.getRequestCount());
        }
        // an answer that the cache may not keep: the waiting caller asks for it itself
        try (MockWebServer server = new MockWebServer()) {
            // With no-store the first answer cannot be cached, so the waiting caller makes its own
            // request and the server sees two.
            server.enqueue(new MockResponse().setBody("user").addHeader("Cache-Control", "no-store")
                    .setHeadersDelay(500, TimeUnit.MILLISECONDS));
            server.enqueue(new MockResponse().setBody("user").addHeader("Cache-Control", "no-store"));
            for (Future<String> answer : getTwiceAtOnce(server, 5))
                assertEquals("user", answer.get(5, TimeUnit.SECONDS));
            assertEquals(2, server.getRequestCount());
        }
    }

    @Test
    public void aWaitingGetGivesUpAtItsDeadlineOrWhenInterrupted() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // With a 1500 ms answer and a timeout of 0, the waiting call fails with a timed out
            // message while the first is not yet done, and the first still gets its body.
            server.enqueue(new MockResponse().setBody("user").setHeadersDelay(1500, TimeUnit.MILLISECONDS));
            List<Future<String>> answers = getTwiceAtOnce(server, 0);
            try {
                answers.get(1).get(5, TimeUnit.SECONDS);
                throw new AssertionError("no time-out");
            } catch (java.util.concurrent.ExecutionException e) {
                assertTrue(e.getCause().getMessage().startsWith("timed out"));
            }
            assertFalse("gave up only when the other call ended", answers.get(0).isDone());
            assertEquals("user", answers.get(0).get(5, TimeUnit.SECONDS));
        }
        // interrupted (its screen let go of the request), it gives up at once
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("user").setHeadersDelay(1500, TimeUnit.MILLISECONDS));
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new MultiplexInterceptor(5)).build();
            Request request = new Request.Builder().url(server.url("/api/entity/user")).build();
            ExecutorService thread = Executors.newSingleThreadExecutor();
            // A single thread makes the first call, and the sleep gives it a 100 ms head start
            // before the waiting call begins.
            Future<String> first = thread.submit(() -> client.newCall(request).execute().body().string());
            thread.shutdown();
            Thread.sleep(100);
            AtomicReference<IOException> gaveUp = new AtomicReference<>();
            Thread waiting = new Thread(() -> {
                try {
                    client.newCall(request).execute().close();
                } catch (IOException e) {
                    gaveUp.set(e);
                }
            });
            waiting.start();
            Thread.sleep(100);
            // Interrupting the waiting thread must make its call throw InterruptedIOException;
            // join waits at most 500 ms, well before the 1500 ms answer.
            waiting.interrupt();
            waiting.join(500);
            assertTrue(gaveUp.get() instanceof InterruptedIOException);
            // The interrupted waiter leaves the first call untouched, and it still receives the
            // body.
            assertEquals("user", first.get(5, TimeUnit.SECONDS));
        }
    }
}
