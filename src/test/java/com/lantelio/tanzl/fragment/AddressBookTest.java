/*
 * Exercises the watch address book under Robolectric: the list screen SetAddressListFragment and
 * the add screen SetAddAddressListFragment, run against a backend whose per-watch JSON holds an
 * info object and a contacts array. setUp logs the admin in, names the watch and gives it a SIM
 * number through sent messages, then pushes a notice and waits until the local BabyDTO row has the
 * number, so every test starts with the watch and the admin in the list. Helpers open the list and
 * wait until it has settled at an expected row count, then read, tap or long-press rows by
 * building their views from the adapter. Results are checked both on screen and in the backend's
 * contacts array or info object.
 */
package com.lantelio.tanzl.fragment;

import static com.lantelio.tanzl.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.adapter.SpinerLinkmanList;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.RelationDTO;
import com.lantelio.tanzl.net.ServerConfig;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /**
     * One watch serial, the admin's number, which logs in with it, and the number set as the
     * watch's own SIM.
     */
    static final String SERIAL = "W800", ADMIN = "13800000101", WATCH_TEL = "13911112222";

    Backend backend;
    MainActivity activity;

    // The phone's contacts: every entry is one person with one number.
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same one-column cursor for every URI and selection, so any lookup of the
         * picked contact reads 13722223333.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
            c.addRow(new Object[] { "13722223333" });
            return c;
        }
        /**
         * Writes are not supported and do nothing; only query is used by the pick flow.
         */
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The admin logs in with this watch, giving the list its first two rows: the watch itself
        // and the admin.
        activity = TestBackend.loggedIn(backend, ADMIN, SERIAL);
        // The watch gets a name and its SIM number; the change reaches the app as a 3.3 push.
        TestBackend.send(activity, 38, 3, 8, "{\"serial_id\":\"" + SERIAL + "\",\"baby_name\":\"小明\"}");
        TestBackend.send(activity, 42, 4, 2, "{\"serial_id\":\"" + SERIAL + "\",\"tel\":\"" + WATCH_TEL + "\"}");
        TestBackend.push(activity, 3, 3, JsonParser.parseString("{\"serial_id\":\"" + SERIAL + "\"}"));
        // Waits until the stored watch row carries the SIM number, so the watch row built from
        // BabyDTO shows it.
        await(20, () -> WATCH_TEL.equals(baby().getTel()));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Adds a contact through a sent message rather than the UI, so the list loaded afterwards
     * already holds it.
     */
    void addContact(String tel, String relation) throws Exception {
        TestBackend.send(activity, 1, 5, 2, "{\"serial_id\":\"" + SERIAL + "\",\"tel\":\"" + tel + "\",\"relation\":\"" + relation + "\"}");
    }

    /**
     * Reads the watch row afresh from the local database on each call, so awaits see later writes.
     */
    BabyDTO baby() {
        return new DbDao<BabyDTO>(activity, BabyDTO.class).findBy("serial_id", SERIAL);
    }

    /**
     * Opens the address tab from settings; the fragment is read from its static instance field
     * rather than found by tag.
     */
    SetAddressListFragment openBook(int rows) throws Exception {
        TestBackend.settingsTab().addressRadio.performClick();
        await(20, () -> shown(SetAddressListFragment.instance, rows));
        return SetAddressListFragment.instance;
    }

    /**
     * Settled means the loading dialog exists and is closed, and both the static linkmanList and
     * the ListView hold exactly rows entries; a null instance or dialog counts as not yet shown.
     */
    boolean shown(SetAddressListFragment book, int rows) {
        return book != null && book.loadingDialog != null && !book.loadingDialog.isShowing()
                && SetAddressListFragment.linkmanList.size() == rows && book.listView.getCount() == rows;
    }

    /**
     * Builds a fresh row view from the adapter, so it works whether or not the row is laid out on
     * screen.
     */
    View view(SetAddressListFragment book, int position) {
        return book.listView.getAdapter().getView(position, null, book.listView);
    }

    /**
     * Formats a row as name, one space, then phone, the form the assertions compare against.
     */
    String row(SetAddressListFragment book, int position) {
        View v = view(book, position);
        return ((TextView) v.findViewById(R.id.addresslist_name_tv)).getText() + " "
                + ((TextView) v.findViewById(R.id.addresslist_phone_tv)).getText();
    }

    /**
     * Calls the long-click listener directly, passing the position as both position and id.
     */
    void longPress(SetAddressListFragment book, int position) {
        book.listView.getOnItemLongClickListener().onItemLongClick(book.listView, view(book, position), position,
                position);
    }

    /**
     * Clicks through the ListView so its item-click listener runs, again with the position as the
     * id.
     */
    void tap(SetAddressListFragment book, int position) {
        book.listView.performItemClick(view(book, position), position, position);
    }

    EditText field(Dialog dialog, int id) {
        return (EditText) dialog.findViewById(id);
    }

    /** The stand-in's entry for a phone number, or null. */
    JsonObject contact(String tel) {
        // Linear search of the watch's contacts by tel; null when the number is absent, which the
        // removal tests expect. Every entry must have a tel string.
        for (JsonElement e : backend.watch(SERIAL).getAsJsonArray("contacts"))
            if (tel.equals(e.getAsJsonObject().get("tel").getAsString()))
                return e.getAsJsonObject();
        return null;
    }

    /**
     * Waits for the add screen to be on top with its relation grid holding seven children, since
     * choose picks grid cells by index.
     */
    SetAddAddressListFragment openAdd(SetAddressListFragment book) throws Exception {
        book.addButton.performClick();
        await(20, () -> SetAddAddressListFragment.class.getName().equals(TestBackend.topScreen())
                && SetAddAddressListFragment.instance != null && SetAddAddressListFragment.instance.mGridView.getChildCount() == 7);
        return SetAddAddressListFragment.instance;
    }

    /**
     * Clicks the grid cell at the relation index; the cell must already be a child of the grid,
     * which openAdd waited for.
     */
    void choose(SetAddAddressListFragment add, int relation) {
        add.mGridView.performItemClick(add.mGridView.getChildAt(relation), relation, relation);
    }

    @Test
    public void listShowsTheWatchFirstThenUsersAndContacts() throws Exception {
        // Expected order: the watch row from the stored name and SIM, then the admin, then the
        // added contact, and the add button is visible.
        addContact("13733334444", "奶奶");
        SetAddressListFragment book = openBook(3);

        assertEquals("小明 " + WATCH_TEL, row(book, 0));
        assertEquals("爸爸 " + ADMIN, row(book, 1));
        assertEquals("奶奶 13733334444", row(book, 2));
        assertEquals(View.VISIBLE, book.addButton.getVisibility());
    }

    @Test
    public void contactPickedFromThePhoneIsAddedWithItsRelation() throws Exception {
        // Registers Contacts under the contacts authority so the pick result resolves to its
        // single number.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SetAddressListFragment book = openBook(2);
        SetAddAddressListFragment add = openAdd(book);
        // Relation index 2 is not yet used, so the details dialog opens; the saved row is labelled
        // 爷爷.
        choose(add, 2);
        Dialog dialog = add.linkmanDialog;
        dialog.findViewById(R.id.phone_icon_tv).performClick();
        // The phone icon starts an ACTION_PICK for a result, answered with RESULT_OK and a phone
        // content URI the provider above resolves.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        await(20, () -> "13722223333".equals(field(dialog, R.id.phone_et).getText().toString()));
        // A short number entered along with the picked phone; it is checked later as short_tel in
        // the backend.
        field(dialog, R.id.lovekiss_num_et).setText("520");
        dialog.findViewById(R.id.sure).performClick();

        // Saving goes back to the list, which reloads to three rows with the new contact last.
        await(20, () -> shown(book, 3));
        assertEquals(SetAddressListFragment.class.getName(), TestBackend.topScreen());
        assertEquals("爷爷 13722223333", row(book, 2));
        assertEquals("520", contact("13722223333").get("short_tel").getAsString());
    }

    @Test
    public void usedRelationEmptyOrBadOrKnownPhoneAreRefused() throws Exception {
        SetAddressListFragment book = openBook(2);
        SetAddAddressListFragment add = openAdd(book);
        // Index 0 is the admin's relation, already used, so a toast names it and no dialog is
        // created.
        choose(add, 0);
        assertEquals("已存在：爸爸", ShadowToast.getTextOfLatestToast());
        assertNull(add.linkmanDialog);

        choose(add, 1);
        Dialog dialog = add.linkmanDialog;
        // An empty phone and then a seven-digit one both fail phone validation with phone_error
        // before any request.
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        field(dialog, R.id.phone_et).setText("1380000");
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        // A number already in the book is refused with exist_address; the dialog stays open and
        // the backend still has only the admin's entry.
        field(dialog, R.id.phone_et).setText(ADMIN);
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(activity.getString(R.string.exist_address), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, backend.watch(SERIAL).getAsJsonArray("contacts").size());
    }

    @Test
    public void anotherOtherContactIsAddedAndRelationsShowInTheDropDown() throws Exception {
        // One 其他 contact already exists, yet choosing grid index 6 still opens the dialog and the
        // new contact is saved with that same relation.
        addContact("13733334444", "其他");
        SetAddressListFragment book = openBook(3);
        SetAddAddressListFragment add = openAdd(book);
        choose(add, 6);
        Dialog dialog = add.linkmanDialog;
        field(dialog, R.id.phone_et).setText("13755556666");
        dialog.findViewById(R.id.sure).performClick();
        await(20, () -> shown(book, 4));
        assertEquals("其他", contact("13755556666").get("relation").getAsString());

        // Checks the drop-down adapter on its own: the RelationDTO's name is shown as the row's
        // text.
        SpinerLinkmanList relations = new SpinerLinkmanList(activity, 0, Arrays.asList(new RelationDTO("奶奶")));
        TextView row = (TextView) relations.getDropDownView(0, null, book.listView);
        assertEquals("奶奶", row.getText().toString());
    }

    @Test
    public void editedContactKeepsItsNumberAndSavesItsRelationAndShortNumber() throws Exception {
        addContact("13733334444", "其他");
        SetAddressListFragment book = openBook(3);
        // Row 2 is the added contact; tapping it opens the edit dialog on the list fragment.
        tap(book, 2);
        Dialog dialog = book.linkmanDialog;
        field(dialog, R.id.relation_et).setText("舅舅");
        field(dialog, R.id.lovekiss_num_et).setText("521");
        dialog.findViewById(R.id.sure).performClick();

        // The row shows the new relation with its number unchanged.
        await(20, () -> shown(book, 3) && "舅舅 13733334444".equals(row(book, 2)));
        // the row shows the edit as soon as it is made; the backend has it once the save is answered
        await(20, () -> "舅舅".equals(contact("13733334444").get("relation").getAsString()));
        JsonObject edited = contact("13733334444");
        assertEquals("舅舅", edited.get("relation").getAsString());
        assertEquals("521", edited.get("short_tel").getAsString());
    }

    @Test
    public void watchNumberAndShortNumberAreSaved() throws Exception {
        SetAddressListFragment book = openBook(2);
        // Row 0 is the watch, whose phone field is disabled, so only its short number can be
        // changed.
        tap(book, 0);
        Dialog dialog = book.linkmanDialog;
        assertFalse(field(dialog, R.id.phone_et).isEnabled());
        field(dialog, R.id.lovekiss_num_et).setText("666");
        dialog.findViewById(R.id.sure).performClick();

        // The short number lands both in the local watch row and in the backend's info object,
        // with tel still as set in setUp.
        await(20, () -> "666".equals(baby().getShort_tel()));
        JsonObject info = backend.watch(SERIAL).getAsJsonObject("info");
        assertEquals("666", info.get("short_tel").getAsString());
        assertEquals(WATCH_TEL, info.get("tel").getAsString());
    }

    @Test
    public void longPressMakesABoundUserTheGuardian() throws Exception {
        backend.addUser("13800000102", "secret1");
        // Binding a second user to the watch makes it the third list row.
        backend.bindWatch(SERIAL, "13800000102", "妈妈");
        SetAddressListFragment book = openBook(3);
        longPress(book, 2);
        // The manage entry swaps roles in the backend: the chosen user gets user_type 1 and the
        // admin drops to 2.
        book.optionDialog.findViewById(R.id.linkman_manage_tv).performClick();

        await(20, () -> contact("13800000102").get("user_type").getAsInt() == 1);
        assertEquals(2, contact(ADMIN).get("user_type").getAsInt());
        await(20, () -> !book.optionDialog.isShowing());
        // the app now holds this user as a guardian, no longer the administrator
        await(20, () -> "2".equals(AppPreferences.getPower(activity)));
    }

    @Test
    public void longPressRemovesAContact() throws Exception {
        addContact("13733334444", "奶奶");
        SetAddressListFragment book = openBook(3);
        longPress(book, 2);
        // Once the list is back to two rows, the contact is gone from the backend and both the
        // most recent dialog and the option dialog are closed.
        book.optionDialog.findViewById(R.id.linkman_remove_tv).performClick();

        await(20, () -> shown(book, 2));
        assertNull(contact("13733334444"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(book.optionDialog.isShowing());
    }

    @Test
    public void longPressRemovesABoundUser() throws Exception {
        backend.addUser("13800000103", "secret1");
        backend.bindWatch(SERIAL, "13800000103", "妈妈");
        SetAddressListFragment book = openBook(3);
        longPress(book, 2);
        // A bound user is removed the same way as a plain contact and disappears from the
        // backend's contacts.
        book.optionDialog.findViewById(R.id.linkman_remove_tv).performClick();

        await(20, () -> shown(book, 2));
        assertNull(contact("13800000103"));
        assertFalse(book.optionDialog.isShowing());
    }

    @Test
    public void shortNumberLinkExplainsIt() throws Exception {
        SetAddressListFragment book = openBook(2);
        // The short-number link opens a hint dialog showing lovekiss_info, and its sure button
        // closes it.
        book.loveKissText.performClick();
        assertTrue(book.hintDialog.isShowing());
        assertEquals(activity.getString(R.string.lovekiss_info),
                ((TextView) book.hintDialog.findViewById(R.id.cache_info_tv)).getText().toString());
        book.hintDialog.findViewById(R.id.sure).performClick();
        assertFalse(book.hintDialog.isShowing());
    }

    @Test
    public void contactsChangedPushReloadsTheOpenList() throws Exception {
        SetAddressListFragment book = openBook(2);
        // The user is bound while the list is open; only the push below tells the app about it.
        backend.addUser("13800000104", "secret1");
        backend.bindWatch(SERIAL, "13800000104", "妈妈");
        // A 5.1 push for this serial reloads the open list without reopening it.
        TestBackend.push(activity, 5, 1, JsonParser.parseString("{\"serial_id\":\"" + SERIAL + "\"}"));

        await(20, () -> shown(book, 3));
        assertEquals("妈妈 13800000104", row(book, 2));
    }

    @Test
    public void aFailedListRequestEndsWithTheStoredList() throws Exception {
        // ServerConfig.server is set to a local port where the connection fails, so the list ends
        // with the single locally stored watch row.
        ServerConfig.server = "http://127.0.0.1:1/";
        SetAddressListFragment book = openBook(1);
        assertEquals("小明 " + WATCH_TEL, row(book, 0));
    }
}
