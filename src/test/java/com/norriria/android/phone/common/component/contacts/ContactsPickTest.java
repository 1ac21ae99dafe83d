package com.norriria.android.phone.common.component.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.contacts.ContactAccount;
import com.norriria.android.phone.common.service.contacts.ContactPickerCallback;
import com.norriria.android.phone.common.service.contacts.ContactsService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** ContactsService.findAccount: the phone book opens, the user searches and picks, the caller gets the contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPickTest {
    /** The phone book: display name, number (sorted by name, as asked). */
    public static class PhoneBook extends ContentProvider {
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? row[1] : row[0];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<ContactAccount> returned = new ArrayList<>();
    private ContactsRootActivity root;
    private Intent listIntent;

    /** Starts the pick from a caller screen; returns the root screen and the list it opened. */
    private MobileContactListActivity openList(Activity caller) {
        ContactsService service = (ContactsService) ServiceManager.findServiceByInterface(ContactsService.class.getName());
        service.findAccount(caller, null, new ContactPickerCallback() {
            @Override
            public void onAccountReturned(ContactAccount account) {
                returned.add(account);
            }
        });
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ContactsRootActivity.class.getName(), started.getComponent().getClassName());
        root = Robolectric.buildActivity(ContactsRootActivity.class, started).setup().get();
        listIntent = shadowOf(root).getNextStartedActivityForResult().intent;
        assertEquals(MobileContactListActivity.class.getName(), listIntent.getComponent().getClassName());
        return Robolectric.buildActivity(MobileContactListActivity.class, listIntent).setup().get();
    }

    /** The list's result reaches the root screen, which hands it to the service. */
    private void returnToRoot(MobileContactListActivity list) {
        shadowOf(root).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(root.isFinishing());
    }

    private static void registerPhoneBook(String[]... rows) {
        PhoneBook.ROWS.clear();
        for (String[] row : rows) {
            PhoneBook.ROWS.add(row);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
    }

    @Test
    public void picksContactBySearchAndReturnsItToCaller() {
        registerPhoneBook(new String[]{"李四", "139 0000 1111"}, new String[]{"王五", "010-12345678"},
                new String[]{"张三", "+86 138 0013 8000"});
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MobileContactListActivity list = openList(caller);
        ListView listView = list.findViewById(R.id.contact_list);
        assertEquals(3, listView.getAdapter().getCount());

        // Pinyin initials find 张三.
        ((EditText) list.findViewById(R.id.contact_search)).setText("zs");
        assertEquals(1, listView.getAdapter().getCount());
        shadowOf(listView).performItemClick(0);
        assertTrue(list.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        returnToRoot(list);
        assertEquals(1, returned.size());
        assertEquals("张三", returned.get(0).name);
        assertEquals("13800138000", returned.get(0).rawInputString);
        assertEquals(ContactAccount.FROM_CONTACT, returned.get(0).isFrom);
    }

    /** An empty phone book lists nothing; backing out hands the caller no contact (null). */
    @Test
    public void backingOutOfEmptyBookReturnsNull() {
        registerPhoneBook();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MobileContactListActivity list = openList(caller);
        assertEquals(0, ((ListView) list.findViewById(R.id.contact_list)).getAdapter().getCount());
        list.onBackPressed();
        returnToRoot(list);
        assertEquals(1, returned.size());
        assertNull(returned.get(0));
    }

    /** The search box: digits match numbers, characters match names, letters match the reading; no match lists nothing. */
    @Test
    public void searchMatchesNumberNameAndReading() {
        registerPhoneBook(new String[]{"李四", "139 0000 1111"}, new String[]{"王五", "010-12345678"},
                new String[]{"张三", "+86 138 0013 8000"});
        MobileContactListActivity list = openList(Robolectric.buildActivity(Activity.class).setup().get());
        EditText search = list.findViewById(R.id.contact_search);
        ListView listView = list.findViewById(R.id.contact_list);
        String[][] cases = {{"0013", "张三"}, {"五", "王五"}, {"lisi", "李四"}, {"zhangs", "张三"}};
        for (String[] c : cases) {
            search.setText(c[0]);
            assertEquals(c[0], 1, listView.getAdapter().getCount());
            assertEquals(c[0], c[1], ((java.util.Map<?, ?>) listView.getAdapter().getItem(0)).get("name"));
        }
        search.setText("zhao");
        assertEquals(0, listView.getAdapter().getCount());
        search.setText("");
        assertEquals(3, listView.getAdapter().getCount());
    }
}
