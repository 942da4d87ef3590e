package com.valtetor.dm78.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.ImageTextMixBean;
import com.valtetor.dm78.bean.ImageTextMixBeanWrapper;
import com.valtetor.dm78.bean.LoginModel;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.StoreUserInfoResponse;
import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.data.SessionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.util.function.Consumer;

/** The app's requests through ApiRepository, on the stand-in server that the app's URL setting points at. */
@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest extends OnStandInServer {

    /** What reached the callback: the data, a failure or a permission error. */
    static class Outcome<T> {
        T data;
        ResultResponse failed, permission;
        /**
         * Set by every callback method, so call stops waiting whichever kind of answer arrives.
         */
        boolean done;
    }

    /** Starts a request with a callback outside any activity, as services do, and waits on the main looper for its answer. */
    static <T> Outcome<T> call(Consumer<HttpCallbackWrapper<T>> request) throws InterruptedException {
        Outcome<T> out = new Outcome<>();
        // The application context is passed in place of an activity, the case of a request made
        // from a service.
        request.accept(new HttpCallbackWrapper<>(RuntimeEnvironment.getApplication(), new HttpCallback<T>() {
            @Override
            public void onNetSuccessed(T data) {
                out.data = data;
                out.done = true;
            }

            @Override
            public void onNetFailed(ResultResponse rr) {
                out.failed = rr;
                out.done = true;
            }

            @Override
            public void onPermissionEx(ResultResponse rr) {
                out.permission = rr;
                out.done = true;
            }
        }));
        // Up to 200 rounds of idling plus a 25 ms sleep, about 5 seconds, give the network thread
        // time to post its answer to the main looper.
        for (int i = 0; i < 200 && !out.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A request that never answers fails here rather than returning an empty Outcome.
        assertTrue("no answer", out.done);
        return out;
    }

    static void login(String id, String password) throws InterruptedException {
        Outcome<LoginModel> login = call(cb -> HttpCenter.getInstance().login(id, password, 0, "", ApiConstants.ACTION_LOGIN, cb));
        // rs equal to TYPE_ONE marks a successful login.
        assertEquals(ApiConstants.TYPE_ONE, login.data.getRs());
    }

    @Test
    public void loginKeepsTheTokenThatLaterRequestsCarry() throws Exception {
        login("13800138000", "test1234");
        assertTrue(ApiRepository.isLoggedIn());
        assertEquals(10001, HttpCenter.getInstance().getUid());

        // a failed login afterwards leaves the earlier credentials as they were
        Outcome<LoginModel> wrong = call(cb -> HttpCenter.getInstance().login("13800138000", "wrong", 0, "", ApiConstants.ACTION_LOGIN, cb));
        // rs 0 is the rejected login; the checks after it show the stored uid is still 10001.
        assertEquals(0, wrong.data.getRs());
        assertTrue(ApiRepository.isLoggedIn());
        assertEquals(10001, HttpCenter.getInstance().getUid());

        // the server answers a profile only to a signed request: the parameters interceptor adds the token
        Outcome<UserInfo> info = call(cb -> HttpCenter.getInstance().loadUserInfo(0, cb));
        // This succeeds only if the token from the first login was added to the request.
        assertEquals(ApiConstants.TYPE_ONE, info.data.getRs());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The session cache also sees the stored login, with a bare activity as its context.
        assertTrue(SessionCache.getInstance().checkLoginWithPrompt(activity, false));
    }

    @Test
    public void anUnsignedStoreRequestEndsAsAPermissionError() throws Exception {
        // With the credentials removed, the next store request goes out unsigned.
        HttpCenter.getInstance().clearCredentials();
        assertFalse(ApiRepository.isLoggedIn());

        Outcome<StoreUserInfoResponse> store = call(cb -> HttpCenter.getInstance().loadStoreUserInfo("0", cb));
        assertNull(store.data);
        assertNotNull(store.permission);
        // The permission error carries the server's login-required message as its errcode.
        assertEquals("请先登录", store.permission.getErrcode());
    }

    @Test
    public void aConnectionErrorOutsideAnActivityReachesTheCallbackAsSuch() throws Exception {
        // Feeds a refused connection straight into the wrapper's subscriber, with no request sent.
        Outcome<ResultResponse> out = call(cb -> cb.createSubscriber().onError(new ConnectException("refused")));
        Context app = RuntimeEnvironment.getApplication();
        // The expected text is the try-again format string filled with the request-error string.
        assertEquals(app.getString(R.string.connect_try_again, app.getString(R.string.request_error)), out.failed.getErrcode());
    }

    @Test
    public void aBoardsPostsComeWithTheirLikeCounts() throws Exception {
        // the like counts go out as a multipart map, which Retrofit reads from ApiService's Java signature
        Outcome<ImageTextMixBeanWrapper> board = call(cb -> HttpCenter.getInstance().loadImageTextMix("new", 1, 1, 1, 0, 1, true, cb));
        // The first item on the board must carry both its post, from board 1, and its like data.
        ImageTextMixBean first = board.data.getMixBeanList().get(0);
        assertEquals(1, first.getImgTxtBean().getBoard_id());
        assertNotNull(first.getLikeBean());
    }
}
