/*
 * Runs the app under Robolectric, starting every use from StartApp.launch and driving it with
 * clicks. idleUntil waits for background loads and server calls. Robolectric does not start the
 * next screen by itself, so follow builds each activity from the intent the previous one recorded.
 * The helpers chain: play checks module rows and opens the game; answer picks answers using the
 * static MainApp.game's current question and validates; ok confirms the feedback; finish repeats
 * both until the game ends. Ranking slots added by one test are still on the server for the next
 * call, so counts are taken relative to a starting value.
 */
package com.il3.ludens.bdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ludens.StartApp.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.il3.ludens.bdata.common.LudensAPI;
import com.il3.ludens.bdata.models.Feedbacks;
import com.il3.ludens.bdata.models.Pregunta;
import com.il3.ludens.bdata.models.Ranking;
import com.il3.ludens.bdata.models.Respuesta;
import com.il3.ludens.bdata.ui.GameActivity;
import com.il3.ludens.bdata.ui.HomeActivity;
import com.il3.ludens.bdata.ui.Instructions;
import com.il3.ludens.bdata.ui.FeedbackFactory.FeedbackFactory;
import com.il3.ludens.bdata.ui.questionfragments.AudioQuestionFragment;
import com.il3.ludens.bdata.ui.questionfragments.BaseQuestionFragment;
import com.il3.ludens.bdata.ui.questionfragments.PictureQuestionFragment;
import com.il3.ludens.bdata.ui.questionfragments.SimpleQuestionFragment;
import com.il3.ludens.bdata.ui.questionfragments.VideoQuestionFragment;
import com.il3.ludens.bdata.ui.questionfragments.WebQuestionFragment;
import com.il3.ludens.bdata.ui.ranking.RankingActivity;

import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

import ludens.StartApp;

/** The app as a user runs it, each use started from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs before each test, so every launch below finds a server to load from.
     */
    @Before
    public void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void startListsTheModules() throws Exception {
        ListView list = (ListView) home().findViewById(R.id.modules_list);
        // Row order follows the server's module list: row 0 is its first module, row 1 its second.
        assertEquals("Formatos de datos", text(row(list, 0), R.id.modules_list_text));
        assertEquals("Bases de datos", text(row(list, 1), R.id.modules_list_text));
    }

    @Test
    public void startWithoutTheServerTellsTheUser() throws Exception {
        String url = System.getProperty("ludens.api.url");
        // A ServerSocket on port 0 takes a free port and is closed right away, leaving a port
        // nothing listens on, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("ludens.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            StartApp.launch();
            // ProgressDialog is itself an AlertDialog, so the latest alert may be the progress one
            // until the failure alert replaces it.
            idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20000);
            assertEquals("Sin conexión", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            // Restored in finally so the other tests in the same JVM still reach the server.
            System.setProperty("ludens.api.url", url);
        }
    }

    @Test
    public void playIsEnabledOnlyWhileModulesAreChecked() throws Exception {
        HomeActivity home = home();
        ListView list = (ListView) home.findViewById(R.id.modules_list);
        View play = home.findViewById(R.id.button_play);
        assertFalse(play.isEnabled());
        // Each click toggles a row. After checking 0 and 1 and then unchecking 0, row 1 still
        // keeps Play on; unchecking row 1 turns it off.
        row(list, 0).performClick();
        row(list, 1).performClick();
        assertTrue(play.isEnabled());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.module_check).getVisibility());
        row(list, 0).performClick();
        // An unchecked row hides its mark with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.module_check).getVisibility());
        assertTrue(play.isEnabled());
        row(list, 1).performClick();
        assertFalse(play.isEnabled());
    }

    @Test
    public void playLoadsTheCheckedModulesAndShowsTheFirstQuestion() throws Exception {
        GameActivity game = play(0, 1);
        assertEquals(2, MainApp.game.getModules().getModulosList().size());
        // Modules 0 and 1 give 7 questions together, and module 0 alone has 5, so the counter
        // reads 1 de 7.
        assertEquals("1 de 7", text(fragment(game).getView(), R.id.hud_queststion));
    }

    @Test
    public void eachQuestionKindHasItsScreen() throws Exception {
        GameActivity game = play(0);
        Set<Class<?>> screens = new HashSet<Class<?>>();
        // Each pass covers one of module 0's five questions in the server's order; the check after
        // the loop needs five distinct fragment classes, one per question kind.
        for (int n = 1; n <= 5; n++) {
            BaseQuestionFragment fragment = fragment(game);
            View view = fragment.getView();
            Pregunta question = MainApp.game.getCurrentQuestion();
            // Both sides go through Html.fromHtml and trim, so markup and whitespace at the edges
            // of the statement don't break the match.
            assertEquals(Html.fromHtml(question.enunciado).toString().trim(), text(view, R.id.flowtext).trim());
            // Row 0 is shown as module 1: the HUD counts modules from 1.
            assertEquals("1", text(view, R.id.hud_module));
            assertEquals(n + " de 5", text(view, R.id.hud_queststion));
            // Three life icons, none lost yet.
            assertEquals(3, ((ViewGroup) view.findViewById(R.id.hud_lifes)).getChildCount());
            assertEquals(question.respuestas.getList().size(), ((ListView) view.findViewById(R.id.responses_list)).getCount());
            Class<?> screen = fragment.getClass();
            if (question.isFoto()) {
                assertEquals(PictureQuestionFragment.class, screen);
                // Tapping the picture opens an enlarged dialog, and tapping the image inside
                // closes it again.
                view.findViewById(R.id.question_picture).performClick();
                Dialog enlarged = ShadowDialog.getLatestDialog();
                assertTrue(enlarged.isShowing());
                enlarged.findViewById(R.id.dialogimageview).performClick();
                assertFalse(enlarged.isShowing());
            } else if (question.isAudio()) {
                assertEquals(AudioQuestionFragment.class, screen);
                view.findViewById(R.id.question_audio).performClick();
                // getNextStartedActivity removes the intent it returns, so each check sees only
                // the intent of the click just made.
                Intent intent = shadowOf(game).getNextStartedActivity();
                assertEquals("audio/*", intent.getType());
                assertEquals(new LudensAPI().getURLOf("sonido.mp3"), intent.getDataString());
            } else if (question.isVideo() || question.isWeb()) {
                assertEquals(question.isVideo() ? VideoQuestionFragment.class : WebQuestionFragment.class, screen);
                View playButton = view.findViewById(R.id.playButton);
                // The play overlay appears asynchronously, so the test waits for it before
                // tapping.
                idleUntil(() -> playButton.getVisibility() == View.VISIBLE, 20000);
                view.findViewById(R.id.question_picture).performClick();
                Intent intent = shadowOf(game).getNextStartedActivity();
                // A video question opens its file URL, while a web question opens its embedded
                // video through an app URI instead of the page URL.
                assertEquals(question.isVideo() ? new LudensAPI().getURLOf("video.mp4") : "vnd.youtube:bdata01", intent.getDataString());
                // With no app to play it, the user is told so.
                shadowOf(game.getApplication()).checkActivities(true);
                // With checkActivities on, Robolectric makes startActivity throw
                // ActivityNotFoundException when nothing resolves the intent, and the screen shows
                // that as the toast.
                view.findViewById(R.id.question_picture).performClick();
                assertEquals("No se puede reproducir el vídeo", ShadowToast.getTextOfLatestToast());
                // Switched back off so later starts in this test are recorded again without a
                // matching activity.
                shadowOf(game.getApplication()).checkActivities(false);
            } else {
                assertEquals(SimpleQuestionFragment.class, screen);
            }
            screens.add(screen);
            // Taken before answering, because the game moves on to the next question after the
            // feedback.
            Feedbacks feedbacks = question.feedbacks;
            AlertDialog feedback = answer(game, true);
            // Feedback that has a photo, audio, video or web part shows view_picture; plain
            // feedback has none.
            assertEquals(feedbacks.isFoto() || feedbacks.isAudio() || feedbacks.isVideo() || feedbacks.isWeb(),
                    feedback.findViewById(R.id.view_picture) != null);
            ok(feedback);
        }
        // Five distinct classes mean each question kind used a screen of its own.
        assertEquals(5, screens.size());
    }

    @Test
    public void answeringScoresOrCostsALifeAndShowsTheQuestionsFeedback() throws Exception {
        GameActivity game = play(1);
        View view = fragment(game).getView();
        View validate = view.findViewById(R.id.button_validate);
        ListView responses = (ListView) view.findViewById(R.id.responses_list);
        // Validate is enabled only while an answer is checked; checking and then unchecking row 0
        // turns it on and off.
        assertFalse(validate.isEnabled());
        row(responses, 0).performClick();
        assertTrue(validate.isEnabled());
        assertEquals(View.VISIBLE, row(responses, 0).findViewById(R.id.module_check).getVisibility());
        row(responses, 0).performClick();
        assertFalse(validate.isEnabled());

        Pregunta first = MainApp.game.getCurrentQuestion();
        AlertDialog dialog = answer(game, true);
        assertEquals("¡Respuesta correcta!", shadowOf(dialog).getTitle());
        assertEquals(Html.fromHtml(first.feedbacks.feedback_ok).toString(), text(dialog.getWindow().getDecorView(), R.id.flowtext));
        ok(dialog);
        // The first right answer of a streak scores 10.
        assertEquals("10", text(fragment(game).getView(), R.id.hud_points));

        // Module 1 has 7 - 5 = 2 questions, so this second one is the last; answering it wrong
        // raises the used lives from 0 to 1.
        Pregunta last = MainApp.game.getCurrentQuestion();
        dialog = answer(game, false);
        assertEquals("Respuesta incorrecta", shadowOf(dialog).getTitle());
        assertEquals(Html.fromHtml(last.feedbacks.feedback_ko).toString(), text(dialog.getWindow().getDecorView(), R.id.flowtext));
        assertEquals(1, MainApp.game.getUsedLifes());
    }

    @Test
    public void embeddedVideoFeedbackWithoutAURLStillShows() throws Exception {
        HomeActivity home = home();
        Feedbacks feedbacks = new Persister().read(Feedbacks.class, "<feedbacks><feedback_ok>Bien</feedback_ok>"
                + "<feedback_ko>Mal</feedback_ko><video_embed><codigo>x</codigo></video_embed></feedbacks>");
        // The feedback is parsed from XML whose video_embed has a codigo but no URL; tapping its
        // picture must start no activity.
        View view = new FeedbackFactory(home, feedbacks, true).getFeedbackView();
        view.findViewById(R.id.view_picture).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void finishSendsANamedScoreToTheRanking() throws Exception {
        LudensAPI api = new LudensAPI();
        // Read first because earlier calls in the same run may already have added slots to ranking
        // 0.
        int before = api.getRankings("bdata", 0).getRankings().size();
        // Played with an empty name; the before + 2 at the end shows this game adds no slot,
        // leaving Zoe's and Ana's as the two new ones.
        finish(play(1), true, "");

        // Three lost lives end a game of both modules; its score goes to ranking 0.
        View dead = finish(play(0, 1), false, "Zoe");
        assertEquals("¡Lástima! Te has quedado sin vidas.", text(dead, R.id.finaltext));
        // The score is sent in the background, so the server is polled until Zoe appears with
        // category 0, the code for all modules.
        idleUntil(() -> slot(api.getRankings("bdata", 0).getRankings(), "Zoe", 0), 20000);

        // A game of one module goes to that module's ranking.
        View won = finish(play(1), true, "Ana");
        // Module 1's two questions answered right score 10, then 20 for the streak: 30 in all.
        assertEquals("30", text(won, R.id.finalpuntos));
        // Row 1 is module number 2, so Ana's slot goes to category 2.
        idleUntil(() -> slot(api.getRankings("bdata", 2).getRankings(), "Ana", 2), 20000);
        assertEquals(before + 2, api.getRankings("bdata", 0).getRankings().size());
    }

    @Test
    public void rankingsShowOnePagePerModuleAndAll() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.button_ranking).performClick();
        RankingActivity ranking = follow(home, RankingActivity.class);
        ViewPager pager = (ViewPager) ranking.findViewById(R.id.pager);
        idleUntil(() -> pager.getAdapter() != null, 20000);
        // One page for all modules plus one per module: 1 + 2 = 3.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Todos", pager.getAdapter().getPageTitle(0));
        assertEquals("Módulo 2", pager.getAdapter().getPageTitle(2));
        // Selecting page 2 makes the pager create that page's fragment, which page() then finds by
        // its tag.
        pager.setCurrentItem(2);
        idleUntil(() -> page(ranking, 2) != null, 20000);
        View top = row(page(ranking, 2), 0);
        // Position 1 of module 2's ranking is the best score among the slots the server holds for
        // that module.
        assertEquals("1", text(top, R.id.ranking_list_position));
        assertEquals("Luis G.", text(top, R.id.ranking_list_name));
    }

    @Test
    public void menuOpensTheInstructions() throws Exception {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_instructions);
        Instructions instructions = follow(home, Instructions.class);
        // The instructions count as shown when the content view has at least one child.
        assertTrue(((ViewGroup) instructions.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void gameThatCannotLoadTellsTheUserAndCloses() throws Exception {
        // A module's questions can't be fetched: the game doesn't start without them.
        HomeActivity home = home();
        row((ListView) home.findViewById(R.id.modules_list), 0).performClick();
        row((ListView) home.findViewById(R.id.modules_list), 1).performClick();
        // Points the second module at a file the server does not have, so its question fetch fails
        // after the first module's succeeds.
        MainApp.getInstance().getModules().getModulosList().get(1).srcfile = "falta.xml";
        closesAfterTellingTheUser(home);

        // Offline: nothing is loaded.
        home = home();
        row((ListView) home.findViewById(R.id.modules_list), 0).performClick();
        // Robolectric's ConnectivityManager now reports no active network, which MainApp.isOnline
        // reads as offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        closesAfterTellingTheUser(home);
    }

    private static void closesAfterTellingTheUser(HomeActivity home) throws Exception {
        home.findViewById(R.id.button_play).performClick();
        // Play was tapped, so the game activity is built from the recorded intent before its load
        // can fail.
        GameActivity game = follow(home, GameActivity.class);
        idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sin conexión", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the main-thread work queued by the button click run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    private static HomeActivity home() throws Exception {
        // launch returns the launcher once it is created; the list gets an adapter only when the
        // modules arrive, so the wait allows up to 20 s.
        HomeActivity home = (HomeActivity) StartApp.launch();
        ListView list = (ListView) home.findViewById(R.id.modules_list);
        idleUntil(() -> list.getAdapter() != null, 20000);
        return home;
    }

    /** Checks the modules at these rows, taps Play and waits for the first question. */
    private static GameActivity play(int... modules) throws Exception {
        HomeActivity home = home();
        for (int module : modules) {
            row((ListView) home.findViewById(R.id.modules_list), module).performClick();
        }
        home.findViewById(R.id.button_play).performClick();
        // Robolectric records the start instead of running it, so follow builds the game activity
        // from Play's intent.
        GameActivity game = follow(home, GameActivity.class);
        // The first question's fragment is added only after the game has loaded, so both the
        // fragment and its view must exist.
        idleUntil(() -> fragment(game) != null && fragment(game).getView() != null, 20000);
        return game;
    }

    /** Checks the right answers, or only the wrong ones, and validates; returns the feedback dialog. */
    private static AlertDialog answer(GameActivity game, boolean right) throws Exception {
        View view = fragment(game).getView();
        ListView responses = (ListView) view.findViewById(R.id.responses_list);
        List<Respuesta> list = MainApp.game.getCurrentQuestion().respuestas.getList();
        for (int i = 0; i < list.size(); i++) {
            // Clicking toggles, so each row is clicked at most once. For answers [true, false,
            // false], right checks row 0 alone and wrong checks rows 1 and 2.
            if (list.get(i).correcta == right) row(responses, i).performClick();
        }
        view.findViewById(R.id.button_validate).performClick();
        // The latest alert is now the feedback dialog that validation opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the feedback's OK and waits for the next screen. */
    private static void ok(AlertDialog dialog) throws Exception {
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        // Runs the work posted by the OK tap, such as showing the next question, before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers every question until the finish dialog, types the name and taps OK. */
    private static View finish(GameActivity game, boolean right, String name) throws Exception {
        // Each pass answers one question; the loop stops when MainApp.game reports the game
        // finished, after the last question or the last life.
        while (!MainApp.game.isFinished()) {
            ok(answer(game, right));
        }
        // After the loop the latest alert is the finish dialog with the name field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = dialog.getWindow().getDecorView();
        ((EditText) view.findViewById(R.id.username)).setText(name);
        view.findViewById(R.id.dialogButtonOK).performClick();
        // OK on the finish dialog closes the game activity.
        assertTrue(game.isFinishing());
        return view;
    }

    private static boolean slot(List<Ranking> rankings, String name, int module) {
        for (Ranking r : rankings) {
            // Names are compared exactly as the server returns them.
            if (r.nombre.equals(name) && r.categorias == module) return true;
        }
        return false;
    }

    private static BaseQuestionFragment fragment(GameActivity game) {
        return (BaseQuestionFragment) game.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list of a ranking page, once the pager has made it. */
    private static ListView page(RankingActivity ranking, int page) {
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>; no fragment means the page is not made yet.
        Fragment fragment = ranking.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
        return fragment == null ? null : (ListView) fragment.getView();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's row at this position, as laid out on screen. */
    private static View row(ListView list, int position) throws Exception {
        // getChildAt counts only the rows laid out on screen, so this waits until the list has
        // drawn the wanted position.
        idleUntil(() -> list.getChildCount() > position, 5000);
        return list.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
