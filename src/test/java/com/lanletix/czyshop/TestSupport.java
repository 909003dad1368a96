package com.lanletix.czyshop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanletix.czyshop.utility.Authority;
import com.lanletix.czyshop.utility.SharedPreferencesUtility;

import java.io.File;
import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.socks.okhttp.plus.OkHttpProxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import shopbackend.ShopBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: each test starts as a fresh process would, with no cached signed-in user, no
 * receivers left by earlier tests' activities and no image loads left by earlier tests, against the backend stand-in in its seed state,
 * reached as the HTTP proxy.
 */
public class TestSupport {

    private static ShopBackend sBackend;

    public static void freshProcess() throws Exception {
        Field instance = Authority.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // An image load whose finish an earlier test's end dropped would hold every later load of that URL.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
    }

    public static ShopBackend backend() throws Exception {
        freshProcess();
        if (sBackend == null) {
            sBackend = new ShopBackend(0, new File("stubs/backend"));
        }
        sBackend.reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sBackend.port()));
        return sBackend;
    }

    /** Points the proxy at a closed port and drops the open connections: every request then fails. */
    public static void networkDown() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        OkHttpProxy.getInstance().connectionPool().evictAll();
    }

    /** The device is on Wi-Fi, where the version check runs. */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Stores the first seeded worker as the signed-in user, as a finished login leaves it. */
    public static void signIn() {
        SharedPreferencesUtility.saveUserWithJson(RuntimeEnvironment.getApplication(),
                "{\"uid\":1,\"username\":\"13800000001\",\"salt\":\"k3x9q\",\"name\":\"张师傅\",\"money\":\"500.00\","
                        + "\"loginAccount\":\"13800000001\",\"phone2AndSer\":\"123456\","
                        + "\"cashBank\":\"工商银行\",\"cashBankAccount\":\"6222000011112222\",\"cashBankCreateStation\":\"天河支行\"}");
    }

    /** The first fragment of that type the activity holds. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Runs the main looper (and its frames) until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The message of the newest dialog, an AlertDialog of the support library; "" when there is none. */
    public static String dialogMessage() {
        View message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : "";
    }

    /** Taps a button of the newest dialog and runs what it posts. */
    public static void tapDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Every text shown under the view, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
