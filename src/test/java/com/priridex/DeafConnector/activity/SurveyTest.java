package com.priridex.DeafConnector.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priridex.DeafConnector.R;
import com.sun.net.httpserver.HttpServer;

import example.survey.SurveyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The survey screen and its server. The server is the stand-in in stubs/, serving HTTPS on
 * port 443 of 127.0.0.1, which survey.example resolves to in the test JVM; that JVM trusts its
 * certificate (pom.xml). The form is posted by an AsyncTask; the test holds each post the screen
 * starts and, in {@link #runPosts()}, runs them on a background thread of its own and waits
 * (bounded) until they are done. So the thank-you toast, shown when the post starts, always comes
 * before anything the post reports back.
 */
@RunWith(SurveyTest.AppHttpClient.class)
public class SurveyTest {
    /**
     * Takes all of org.apache.http from the httpclient the app is built with. Left to itself,
     * Robolectric takes android-all's few classes of it first, and its SSLSocketFactory doesn't fit
     * httpclient 4.5's, so no HTTPS post could be made. Naming that class too keeps this sandbox
     * apart from the other tests': Robolectric tells configurations apart by class, not package.
     */
    public static class AppHttpClient extends RobolectricTestRunner {
        public AppHttpClient(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.")
                    .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
        }
    }

    private static final String DEVICE_ID = "356938035643809";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Runnable> posts = new ArrayList<>();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private HttpServer server;

    @Before
    public void holdPosts() {
        ShadowPausedAsyncTask.overrideExecutor(posts::add);
    }

    @After
    public void stop() throws InterruptedException {
        try {
            if (server != null) {
                server.stop(0);
            }
        } finally {
            background.shutdownNow();
            background.awaitTermination(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void confirmYesWithoutPhonePermissionAsksForItAndNoClosesTheScreen() {
        survey activity = Robolectric.buildActivity(survey.class).setup().get();

        submit(activity, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals(activity.getString(R.string.check_phone_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(0, posts.size());
        assertFalse(activity.isFinishing());

        submit(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachMissingAnswerIsToldInOrderThenTheAnswersReachTheServerOnce() throws Exception {
        File store = tmp.newFile("submissions.txt");
        server = SurveyServer.start(443, store);
        survey activity = surveyWithPhoneAccess();

        // Answered one at a time in the order the screen checks them; each submit before an
        // answer names that question and posts nothing.
        Object[][] steps = {
                {R.id.soal_1_0, R.string.error_question_1},
                {R.id.soal_2_1, R.string.error_question_2},
                {R.id.soal_3_2, R.string.error_question_3},
                {R.id.soal_4_1, R.string.error_question_4},
                {R.id.rb_soal_5, R.string.error_question_5},
                {R.id.rb_soal_6, R.string.error_question_6},
                {R.id.rb_soal_7, R.string.error_question_7},
                {R.id.rb_soal_8, R.string.error_question_8},
                {R.id.rb_soal_9, R.string.error_question_9},
                {R.id.rb_soal_10, R.string.error_question_10},
                {R.id.rb_overall, R.string.error_question_11},
                {R.id.soal_11_2, R.string.error_question_overall},
        };
        for (Object[] step : steps) {
            ShadowToast.reset();
            submit(activity, DialogInterface.BUTTON_POSITIVE);
            assertEquals(activity.getString((Integer) step[1]), ShadowToast.getTextOfLatestToast());
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(0, posts.size());
            answer(activity, (Integer) step[0]);
        }
        SharedPreferences answers = activity.getSharedPreferences("com.example.DeafCommunicatorPro", Context.MODE_PRIVATE);
        assertEquals("2", answers.getString("soal_3", null));

        String before = today();
        submit(activity, DialogInterface.BUTTON_POSITIVE);
        String after = today();
        assertEquals(activity.getString(R.string.thanks_survey), ShadowToast.getTextOfLatestToast());
        assertEquals(1, posts.size());
        runPosts();
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.error_internet)));
        assertEquals("4.0", answers.getString("overall", null));

        List<String> lines = Files.readAllLines(store.toPath());
        assertEquals(1, lines.size());
        Map<String, String> form = new HashMap<>();
        for (String field : lines.get(0).split("\t")) {
            String[] nameValue = field.split("=", 2);
            form.put(nameValue[0], nameValue[1]);
        }
        String tanggal = form.remove("tanggal");
        assertTrue(tanggal, tanggal.equals(before) || tanggal.equals(after));
        Map<String, String> expected = new HashMap<>();
        expected.put("imei", DEVICE_ID);
        String[] radios = {"0", "1", "2", "1"};
        for (int n = 1; n <= 4; n++) {
            expected.put("soal_" + n, radios[n - 1]);
        }
        for (int n = 5; n <= 10; n++) {
            expected.put("soal_" + n, "4.0");
        }
        expected.put("soal_11", "2");
        expected.put("overall_rating", "4.0");
        assertEquals(expected, form);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoServerListeningTheErrorToastShows() throws Exception {
        survey activity = surveyWithPhoneAccess();
        for (int id : new int[]{R.id.soal_1_0, R.id.soal_2_0, R.id.soal_3_0, R.id.soal_4_0, R.id.soal_11_0,
                R.id.rb_soal_5, R.id.rb_soal_6, R.id.rb_soal_7, R.id.rb_soal_8, R.id.rb_soal_9, R.id.rb_soal_10, R.id.rb_overall}) {
            answer(activity, id);
        }

        submit(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.thanks_survey), ShadowToast.getTextOfLatestToast());
        assertEquals(1, posts.size());
        runPosts();
        assertEquals(activity.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
    }

    /** The survey screen with READ_PHONE_STATE granted and a device id to read. */
    private static survey surveyWithPhoneAccess() {
        survey activity = Robolectric.buildActivity(survey.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        return activity;
    }

    /** Checks a radio button, or gives a rating bar four stars. */
    private static void answer(survey activity, int id) {
        Object view = activity.findViewById(id);
        if (view instanceof RatingBar) {
            ((RatingBar) view).setRating(4);
        } else {
            ((RadioButton) view).setChecked(true);
        }
        App.idle();
    }

    /** Taps submit, checks the confirmation and presses one of its buttons. */
    private static void submit(survey activity, int button) {
        activity.findViewById(R.id.btn_submit).performClick();
        App.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.confirm_kuisioner),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(button).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
    }

    /** Runs the held posts in the background, waits at most 10 s for them, then runs what they post back. */
    private void runPosts() throws InterruptedException {
        posts.forEach(background::execute);
        background.shutdown();
        assertTrue("the post did not finish within 10 s", background.awaitTermination(10, TimeUnit.SECONDS));
        App.idle();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
