/*
 * Checks that the app's two Retrofit result adapters send each kind of outcome to its own method.
 * One adapter is Callback, for Call.enqueue; the other is MDisposableSingleObserver, for RxJava
 * Singles. The three outcomes are a successful response, an HTTP error status and a network
 * failure. Each adapter is subclassed to write a short tag into an AtomicReference, which await
 * polls until it is non-null. That is why the reference is reset to null before each further
 * request. StandInServer answers the real base URL, while OFFLINE_URL supplies the network-failure
 * case.
 */
package com.belmevik.library.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.StandInServer;
import com.belmevik.library.model.RewardedQuizModel;
import com.belmevik.library.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ClientCallbacksTest {
    /**
     * A host under the example domain that the requests are expected not to reach, so they fail
     * before any HTTP response arrives and land in onNetworkFail.
     */
    private static final String OFFLINE_URL = "https://offline.quizhost.example/api/v1/";

    /**
     * Static and run once, so one server serves every test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Builds the API interface for any base URL, letting a test point the same endpoint at the
     * live server, a wrong path or an unreachable host.
     */
    private static ApiClient.ApiInterface api(String baseUrl) {
        return ApiClient.get(baseUrl).create(ApiClient.ApiInterface.class);
    }

    /**
     * Generic so one helper serves both the RewardedQuizModel and User calls, with the type given
     * explicitly at each call site. Each tag names the method that fired plus its code or message,
     * so a single assertEquals checks both the route and the details.
     */
    private static <T> Callback<T> callback(final AtomicReference<String> outcome) {
        return new Callback<T>() {
            @Override
            public void success(Response<T> response) {
                // The result arrives on a background thread, hence the AtomicReference rather than
                // a plain field.
                outcome.set("success " + response.code());
            }

            @Override
            public void failure(String errorMessage, int code) {
                outcome.set("failure " + code + " " + errorMessage);
            }

            @Override
            public void onNetworkFail(String errorMessage) {
                outcome.set("network " + errorMessage);
            }
        };
    }

    private static MDisposableSingleObserver<Integer> observer(final AtomicReference<String> outcome) {
        return new MDisposableSingleObserver<Integer>() {
            @Override
            public void success(Integer count) {
                outcome.set("success " + count);
            }

            @Override
            public void failure(String message, int code) {
                outcome.set("failure " + code);
            }

            @Override
            public void onNetworkFail(String errorMessage) {
                outcome.set("network " + errorMessage);
            }
        };
    }

    /**
     * Polls until one of the adapter methods has written the reference, then returns what it
     * wrote.
     */
    private static String await(AtomicReference<String> outcome) throws InterruptedException {
        AppHost.await(() -> outcome.get() != null, 20000);
        return outcome.get();
    }

    @Test
    public void callbackSplitsSuccessHttpFailureAndNetworkFailure() throws Exception {
        String baseUrl = Belmevik.getInstance().BASE_URL;
        AtomicReference<String> outcome = new AtomicReference<>();
        // Even an unknown handshake gets HTTP 200 from this endpoint, so this call exercises the
        // success branch.
        api(baseUrl).getRewardQuiz("no-such-handshake").enqueue(ClientCallbacksTest.<RewardedQuizModel>callback(outcome));
        assertEquals("success 200", await(outcome));

        outcome.set(null);
        api(baseUrl).updateProfile("no-such-user", "en", "", "").enqueue(ClientCallbacksTest.<User>callback(outcome));
        // The expected text shows that failure passes on both the status code and the server's
        // error message.
        assertEquals("failure 404 unknown user", await(outcome));

        outcome.set(null);
        api(OFFLINE_URL).updateProfile("1", "en", "", "").enqueue(ClientCallbacksTest.<User>callback(outcome));
        // Passing the reference as the assertion message prints the actual outcome when this
        // fails. The check also requires the network error text to name the unreachable host.
        assertTrue(outcome.toString(), await(outcome).startsWith("network ") && outcome.get().contains("offline.quizhost.example"));
    }

    @Test
    public void singleObserverSplitsSuccessHttpFailureAndNetworkFailure() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        // subscribeOn(Schedulers.io()) runs the request off the test thread, which keeps polling
        // in await.
        api(Belmevik.getInstance().BASE_URL).getTotalUser("no-such-quiz").subscribeOn(Schedulers.io()).subscribe(observer(outcome));
        assertEquals("success 0", await(outcome));

        outcome.set(null);
        // Appending "nowhere/" keeps the trailing slash Retrofit requires of a base URL but makes
        // every path unknown on the same server, giving a 404 without needing an endpoint that
        // fails.
        api(Belmevik.getInstance().BASE_URL + "nowhere/").getTotalUser("1").subscribeOn(Schedulers.io()).subscribe(observer(outcome));
        assertEquals("failure 404", await(outcome));

        outcome.set(null);
        api(OFFLINE_URL).getTotalUser("1").subscribeOn(Schedulers.io()).subscribe(observer(outcome));
        assertTrue(await(outcome), outcome.get().startsWith("network "));
    }
}
