package com.norriria.android.phone.common.component.contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.component.contacts.model.ContactPerson;
import com.norriria.android.phone.common.component.contacts.util.ContractSearch;
import com.norriria.android.phone.common.component.contacts.util.MobileNumberUtilz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录列表：按姓名（汉字或拼音）或号码检索，选中后以 RESULT_OK 返回
 * mobileContactName / mobileContactNumber
 */
public class MobileContactListActivity extends Activity {
    private final List<ContactPerson> mContacts = new ArrayList<ContactPerson>();
    private List<ContactPerson> mShown = mContacts;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_contact_list);
        mListView = (ListView) findViewById(R.id.contact_list);
        loadContacts();
        ContractSearch.genSearchIndex(new ArrayList<ContactPerson>(mContacts));
        show(mContacts);
        ((EditText) findViewById(R.id.contact_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (ContactPerson person : mContacts) {
                    person.isNumberMatch = false;
                }
                List<ContactPerson> matched = ContractSearch.search(s.toString().trim());
                show(matched == null ? mContacts : matched);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactPerson person = mShown.get(position);
                Intent data = new Intent();
                data.putExtra("mobileContactName", person.displayName);
                data.putExtra("mobileContactNumber", MobileNumberUtilz.getMobileNum(person.phoneNumber.replace(" ", "")));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadContacts() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                mContacts.add(new ContactPerson(cursor.getString(0), cursor.getString(1)));
            }
        } catch (Exception e) {
            // 无通讯录权限时列表为空
            LoggerFactory.getTraceLogger().warn("MobileContactListActivity", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void show(List<ContactPerson> persons) {
        mShown = persons;
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (ContactPerson person : persons) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", person.displayName);
            row.put("number", person.phoneNumber);
            rows.add(row);
        }
        mListView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "number"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
