/*
 * Drives the music-picking screens under Robolectric against a local MusicServer that runs once
 * for the whole class and whose URL reaches the app through the remind.music.url system property.
 * Each test builds activities and waits with TestWait.until for lists to fill, either from the
 * server or from the Media provider. It then clicks views and reads the result intent back through
 * the shadow activity. State shared between tests lives in the static server and in Media.rows,
 * which a test sets before opening a screen that reads local songs. The helpers listOf, row, tap,
 * picked and search wrap the view lookups the tests repeat.
 */
package com.norsadex.remind.music;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.ad.facebook.bean.FacebookMusic;
import com.norsadex.remind.music.bean.LocalMusicCategory;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.download.MusicCacheUtil;
import com.norsadex.remind.music.view.MusicLockRatingDialog;
import com.norsadex.remind.permission.PermissionList;
import com.norsadex.remind.pro.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import stubs.music.MusicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music picker through the stand-in music server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    /**
     * Shared by every test in the class: created in startServer and stopped in stopServer.
     */
    private static MusicServer server;
    /**
     * The current test's Robolectric application, set in setUp and used for permissions,
     * preferences and checking started activities.
     */
    private Application app;

    /** The media store: songs the local list reads. */
    public static class Media extends ContentProvider {
        /**
         * Static, so a test can set it before the provider is queried. setUp does not reset it, so
         * a value stays for later tests unless overwritten.
         */
        static Object[][] rows = {};

        /**
         * Ignores the URI, selection, arguments and sort order and returns every row, so any
         * filtering the app asks for has no effect here.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // addRow throws if a row's length differs from the projection's column count, so
                // each row must match the columns the querying screen asks for, in order.
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The tests use none of the other operations. onCreate returns true so the provider counts
         * as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the URL it reports is what setUp hands to the app before
        // each test.
        server = MusicServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Reset before each test because errorAndEmptyViews points the property at a missing path;
        // setting it here keeps every other test on the working URL.
        System.setProperty("remind.music.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the app lists, so permission checks in the screens pass.
        shadowOf(app).grantPermissions(PermissionList.getPermissions());
        // Every media source reports a 60000 ms duration and no preparation delay, so
        // ShadowMediaPlayer can prepare any song the app plays, including downloaded files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Registers Media under the authority "media", the MediaStore authority, so the local-song
        // screen reads Media.rows.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Waits until the adapter holds exactly rows items and the list has laid out as many child
     * views; row and tap read child views, so both counts must match first.
     */
    private static ListView listOf(Activity activity, int rows) {
        ListView list = activity.findViewById(R.id.music_list_view);
        TestWait.until(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * Drains the main looper first so that redraws posted by earlier clicks are applied before the
     * child is read. position is a child index, which equals the adapter position only while the
     * list is not scrolled.
     */
    private static View row(ListView list, int position, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position).findViewById(id);
    }

    /**
     * Passes the position as both position and id, reaching the list's item click listener the way
     * a user tap does.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Fails unless the activity set RESULT_OK, then returns the Music it put under SELECTED_MUSIC.
     */
    private static Music picked(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (Music) shadowOf(activity).getResultIntent().getSerializableExtra("SELECTED_MUSIC");
    }

    /**
     * Results arrive asynchronously, so callers wait afterwards with listOf or on a layout's
     * visibility.
     */
    private static void search(Activity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText(keyword);
        activity.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void serverSongIsDownloadedPlayedAndPicked() {
        // Follows the full path from the category grid to a picked server song and back to the
        // grid.
        MusicCategoryActivity categories = Robolectric.buildActivity(MusicCategoryActivity.class).setup().get();
        GridView grid = categories.findViewById(R.id.music_category_grid_view);
        // Four categories load; item 0 must be the local one, and tapping item 2 starts
        // MusicActivity for result with request code 10000.
        TestWait.until(() -> grid.getAdapter().getCount() == 4);
        assertTrue(grid.getAdapter().getItem(0) instanceof LocalMusicCategory);
        grid.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult open = shadowOf(categories).getNextStartedActivityForResult();
        assertEquals(10000, open.requestCode);

        // The intent the grid started is replayed into a real MusicActivity, whose header shows
        // the category name Piano.
        MusicActivity songs = Robolectric.buildActivity(MusicActivity.class, open.intent).setup().get();
        assertEquals("Piano", ((TextView) songs.findViewById(R.id.name_view)).getText().toString());
        ListView list = listOf(songs, 2);
        Music song = (Music) list.getAdapter().getItem(1);
        assertEquals("Summer Rain", song.getName());
        row(list, 1, R.id.play_view).performClick();
        // Tapping play puts the song in state 3. It then moves to state 2, by which point its file
        // has content and the row shows the playing view.
        assertEquals(3, song.getMusicState());
        TestWait.until(() -> song.getMusicState() == 2);
        assertTrue(new File(song.getFilePath()).length() > 44);
        assertEquals(View.VISIBLE, row(list, 1, R.id.playing_view).getVisibility());
        // Tapping the playing view moves the song to state 4; the row can still be picked after
        // that.
        row(list, 1, R.id.playing_view).performClick();
        assertEquals(4, song.getMusicState());
        tap(list, 1);
        assertEquals(song.getFilePath(), picked(songs).getFilePath());

        // Delivers the song screen's result to the category screen, which returns the same song as
        // its own result and finishes.
        shadowOf(categories).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(songs).getResultIntent());
        assertEquals("Summer Rain", picked(categories).getName());
        assertTrue(categories.isFinishing());
    }

    @Test
    public void localSongIsPicked() {
        // The test's asserts show the first column is read as the name and the third as the file
        // path.
        Media.rows = new Object[][]{{"Wake Up", "Me", "/sdcard/Music/wake.mp3"}};
        // The local screen gets a LocalMusicCategory under MUSIC_CATEGORY, the way the grid's
        // local tile would pass it.
        LocalMusicActivity local = Robolectric.buildActivity(LocalMusicActivity.class,
                new Intent().putExtra("MUSIC_CATEGORY", new LocalMusicCategory())).setup().get();
        tap(listOf(local, 1), 0);
        assertEquals("/sdcard/Music/wake.mp3", picked(local).getFilePath());
        assertEquals("Wake Up", picked(local).getName());
    }

    @Test
    public void searchListsMatchesAndTheLockGatesThePick() {
        SearchMusicActivity activity = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
        // The server has three songs matching "rain", with Birdsong second.
        search(activity, "rain");
        ListView list = listOf(activity, 3);
        assertEquals("Birdsong", ((Music) list.getAdapter().getItem(1)).getName());

        // While the search lock is on, picking a result shows MusicLockRatingDialog and keeps the
        // screen open.
        tap(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MusicLockRatingDialog && dialog.isShowing());
        assertFalse(activity.isFinishing());
        // OK clears both the search lock and the music lock and opens the app's market page.
        dialog.findViewById(R.id.ok_view).performClick();
        AppPreferences prefs = new AppPreferences(app);
        assertFalse(prefs.getLockSearch().get());
        assertFalse(prefs.getLockMusic().get());
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());

        // With the locks cleared, the same tap picks the song once its file exists, so the test
        // waits on isFinishing.
        tap(list, 0);
        TestWait.until(activity::isFinishing);
        assertEquals("Rain Forest", picked(activity).getName());
        assertTrue(new File(picked(activity).getFilePath()).exists());
    }

    @Test
    public void tapsFollowTheMusicState() throws Exception {
        // Clears the search lock so that tapping a row goes straight to picking.
        new AppPreferences(app).getLockSearch().put(false);
        // Port 0 binds any free loopback port, and the socket never reads or answers, so a
        // download from it hangs until cancelled. try-with-resources closes it when the test ends.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Gson gson = new Gson();
            // Gson's default lenient parsing accepts the unquoted keys and single-quoted values.
            // Playing is put in state 2 directly, the state a played song reached in the first
            // test.
            Music slow = gson.fromJson("{name:'Slow',media:'http://127.0.0.1:" + silent.getLocalPort() + "/s.wav'}", Music.class);
            Music playing = gson.fromJson("{name:'Playing',media:'x'}", Music.class);
            playing.setMusicState(2);
            ActivityController<SearchMusicActivity> screen = Robolectric.buildActivity(SearchMusicActivity.class).setup();
            SearchMusicActivity activity = screen.get();
            // showMusics fills the list without a search request, and the FacebookMusic item takes
            // the third row.
            activity.showMusics(Arrays.asList(slow, playing, new FacebookMusic("ad")));
            ListView list = listOf(activity, 3);

            // Play on Slow shows its loading view while the request hangs; tapping the row
            // meanwhile does not pick it.
            row(list, 0, R.id.play_view).performClick();
            assertEquals(View.VISIBLE, row(list, 0, R.id.loading_view).getVisibility());
            tap(list, 0);
            assertFalse(activity.isFinishing());
            // Tapping the loading view puts Slow back in state 1, brings back the play view and
            // leaves no file at its download path.
            row(list, 0, R.id.loading_view).performClick();
            assertEquals(1, slow.getMusicState());
            assertEquals(View.VISIBLE, row(list, 0, R.id.play_view).getVisibility());
            assertFalse(new File(MusicCacheUtil.getDownloadPath(slow)).exists());

            // A row already in state 2 is picked on tap, with no new download.
            tap(list, 1);
            assertEquals("Playing", picked(activity).getName());

            // Leaving the screen while a song downloads leaves it to be downloaded again.
            row(list, 0, R.id.play_view).performClick();
            // destroy runs the activity's teardown through the controller, and the hanging song is
            // in state 1 right after it.
            assertEquals(3, slow.getMusicState());
            screen.destroy();
            assertEquals(1, slow.getMusicState());
        }
    }

    @Test
    public void lockTileCancelKeepsTheLockAndOkClearsIt() {
        MusicCategoryActivity categories = Robolectric.buildActivity(MusicCategoryActivity.class).setup().get();
        GridView grid = categories.findViewById(R.id.music_category_grid_view);
        // Waits on child views rather than the adapter, because the lock views are read from tiles
        // that have been laid out.
        TestWait.until(() -> grid.getChildCount() == 4);
        // Tile 1 shows no lock, while tile 2 shows one with the music lock still set.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.lock_view).getVisibility());
        View lock = grid.getChildAt(2).findViewById(R.id.lock_view);
        assertEquals(View.VISIBLE, lock.getVisibility());

        // Cancel closes the dialog and leaves the music lock set.
        lock.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_view).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new AppPreferences(app).getLockMusic().get());

        // OK on the same dialog hides tile 2's lock once the grid redraws, and the search lock is
        // still set afterwards.
        lock.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        TestWait.until(() -> grid.getChildAt(2).findViewById(R.id.lock_view).getVisibility() == View.GONE);
        assertTrue(new AppPreferences(app).getLockSearch().get());
    }

    @Test
    public void errorAndEmptyViews() {
        // With this category id the server returns no songs, so the screen shows empty_layout.
        MusicCategory none = new Gson().fromJson("{id:'none',name:'None'}", MusicCategory.class);
        Intent intent = new Intent(app, MusicActivity.class).putExtra("MUSIC_CATEGORY", none);
        MusicActivity empty = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        TestWait.until(() -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        SearchMusicActivity search = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
        search(search, "zzz");
        TestWait.until(() -> search.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        // Media now returns no rows, so the local screen, started here without a category extra,
        // shows its empty layout.
        Media.rows = new Object[0][];
        LocalMusicActivity local = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();
        TestWait.until(() -> local.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        // Requests under this path fail. The search screen opened earlier also fails on its next
        // search, so the base URL is read again for each request.
        System.setProperty("remind.music.url", server.url() + "missing/");
        MusicActivity failed = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        TestWait.until(() -> failed.findViewById(R.id.network_error_layout).getVisibility() == View.VISIBLE);
        search(search, "rain");
        TestWait.until(() -> search.findViewById(R.id.network_error_layout).getVisibility() == View.VISIBLE);
        // After the failure, the empty layout left by the "zzz" search is hidden, leaving only the
        // error view.
        assertEquals(View.GONE, search.findViewById(R.id.empty_layout).getVisibility());
    }
}
