/*
 * Checks the app-settings screens reached from the settings tab under Robolectric: notification
 * choices, cache clearing, the update check, the FAQ tabs and the about page with its share sheet,
 * agreement and contact pages. Each test logs PHONE in with watch W310 against a fresh backend and
 * opens a screen through open, which waits on TestBackend.top. It then clicks views the fragments
 * expose as fields and checks popups, toasts, started intents and rows in the local DbDao tables.
 */
package com.lantelio.tanzl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.dto.FeedbackDTO;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.dto.HistorylocationDTO;
import com.lantelio.tanzl.dto.IDto;
import com.lantelio.tanzl.dto.NotifysoundDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSetTest {

    /**
     * Notification choices are stored per phone, and the test looks them up by this number.
     */
    static final String PHONE = "13800000031";

    Backend backend;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        activity = TestBackend.loggedIn(backend, PHONE, "W310");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Settings tab, then the entry with the given id; returns the screen it opened. */
    <T> T open(int entry, Class<T> screen) throws Exception {
        // The entry is clicked on the settings tab's own view; TestBackend.top then returns the
        // requested screen.
        TestBackend.settingsTab().getView().findViewById(entry).performClick();
        return TestBackend.top(activity, screen);
    }

    @Test
    public void notifyChoiceIsKeptForThePhoneWhenThePopupCloses() throws Exception {
        SetAppSetFragment set = open(R.id.set_appset_rl, SetAppSetFragment.class);
        // Sound is ticked and the popup closed; reopening shows it kept, then shake is ticked and
        // the popup closed again.
        set.notifyLayout.performClick();
        set.notifySettingsPopup.findViewById(R.id.sound_cb).performClick();
        set.notifySettingsPopup.findViewById(R.id.popwindow_cancel).performClick();
        set.notifyLayout.performClick();
        assertTrue(set.notifySettingsPopup.getSoundOption());
        set.notifySettingsPopup.findViewById(R.id.shake_cb).performClick();
        set.notifySettingsPopup.findViewById(R.id.popwindow_cancel).performClick();

        // Two closes still leave one row for the phone, holding both choices.
        List<NotifysoundDTO> saved = new DbDao<NotifysoundDTO>(activity, NotifysoundDTO.class).findAllBy("phone", PHONE);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).isSound());
        assertTrue(saved.get(0).isShake());
    }

    @Test
    public void clearCacheEmptiesChatHistoryGuardAndFeedback() throws Exception {
        // Seeds one default row in each table that clearing the cache should empty.
        Class<?>[] wiped = { ChatDTO.class, HistorylocationDTO.class, GuardMessageDTO.class, FeedbackDTO.class };
        for (Class<?> c : wiped) {
            save(c);
        }
        SetAppSetFragment set = open(R.id.set_appset_rl, SetAppSetFragment.class);
        set.wipeCacheLayout.performClick();
        // Confirming closes the popup and empties the four tables, but keeps the watch row from
        // login and toasts clear_cache.
        set.shareOrCachePopup.findViewById(R.id.sure).performClick();

        assertFalse(set.shareOrCachePopup.isShowing());
        for (Class<?> c : wiped) {
            List<?> rows = dao(c).findAll();
            // Accepts either a null or an empty list as cleared; the class name is the failure
            // message.
            assertTrue(c.getName(), rows == null || rows.isEmpty());
        }
        assertEquals(1, dao(BabyDTO.class).findAll().size());
        assertEquals(activity.getString(R.string.clear_cache), ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    DbDao dao(Class c) {
        return new DbDao(activity, c);
    }

    @SuppressWarnings("unchecked")
    void save(Class<?> c) throws Exception {
        dao(c).save((IDto) c.getConstructor().newInstance());
        assertEquals(1, dao(c).findAll().size());
    }

    @Test
    public void updateCheckSaysThisIsTheLatestVersion() throws Exception {
        SetAppSetFragment set = open(R.id.set_appset_rl, SetAppSetFragment.class);
        // The update check ends with the new_versions toast.
        set.checkUpdateLayout.performClick();
        TestBackend.await(() -> activity.getString(R.string.new_versions).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void faqOpensWithItsEntryAndTheTabsMoveTheHighlight() throws Exception {
        open(R.id.set_appset_rl, SetAppSetFragment.class).commonProblemLayout.performClick();
        SetCommonProblemFragment faq = TestBackend.top(activity, SetCommonProblemFragment.class);
        // The FAQ starts with one entry and no background on the watch tab; each tab click sets
        // the clicked tab's background and clears the other's.
        assertEquals(1, faq.problemList.getAdapter().getCount());
        assertNull(faq.watchProblemLayout.getBackground());

        faq.watchProblemLayout.performClick();
        assertNull(faq.appProblemLayout.getBackground());
        assertTrue(faq.watchProblemLayout.getBackground() != null);
        faq.appProblemLayout.performClick();
        assertNull(faq.watchProblemLayout.getBackground());
        assertTrue(faq.appProblemLayout.getBackground() != null);
    }

    @Test
    public void aboutSharesThroughTheShareSheet() throws Exception {
        open(R.id.set_appset_rl, SetAppSetFragment.class).aboutLayout.performClick();
        SetAboutFragment about = TestBackend.top(activity, SetAboutFragment.class);
        // Choosing a share target closes the popup and starts a chooser wrapping an ACTION_SEND
        // with the share subject and that target's text.
        about.share.performClick();
        about.sharePopup.findViewById(R.id.wechat_friends_tv).performClick();

        assertFalse(about.sharePopup.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("微信朋友圈 http://www.sharesdk.cn", send.getStringExtra(Intent.EXTRA_TEXT));
        // The app image must also have been written, non-empty, to the files directory as
        // ic_app_name.jpg.
        assertTrue(new File(activity.getFilesDir(), "ic_app_name.jpg").length() > 0);
    }

    @Test
    public void aboutOpensTheAgreementFromAssetsAndTheContactPage() throws Exception {
        open(R.id.set_appset_rl, SetAppSetFragment.class).aboutLayout.performClick();
        SetAboutFragment about = TestBackend.top(activity, SetAboutFragment.class);
        about.agreement.performClick();
        SetAgreementFragment agreement = TestBackend.top(activity, SetAgreementFragment.class);
        // The agreement loads index.html from assets, and opening that asset shows the file
        // exists.
        assertEquals("file:///android_asset/index.html", shadowOf(agreement.agreementWebView).getLastLoadedUrl());
        activity.getAssets().open("index.html").close();

        // Back returns to the about screen, whose contact entry opens a page titled contact_us.
        agreement.getView().findViewById(R.id.back_button).performClick();
        TestBackend.top(activity, SetAboutFragment.class);
        about.contact.performClick();
        SetContactFragment contact = TestBackend.top(activity, SetContactFragment.class);
        assertEquals(activity.getString(R.string.contact_us),
                ((TextView) contact.getView().findViewById(R.id.title_navigation_tv)).getText().toString());
    }
}
