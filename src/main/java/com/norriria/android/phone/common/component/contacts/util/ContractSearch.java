/*
 * Searches an in-memory contact list by phone digits or by name, with names matched through their
 * uppercase full pinyin. genSearchIndex must run first: it stores the list in shared static state
 * and maps each first-character code from a contact to that contact's position in the list. search
 * then adds phone-number matches for all-digit queries. It also narrows candidates by cached
 * prefix results or by the query's first character, filters them with isNameMatch, caches the
 * result and sorts it.
 */
package com.norriria.android.phone.common.component.contacts.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.android.phone.common.component.contacts.model.ContactPerson;
import com.norriria.android.phone.trans.ui.util.PinYinAndHanziUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint(value = "DefaultLocale") public class ContractSearch {
    /**
     * Maps a character code to the positions in contacts whose getFirstChars include it.
     */
    private static ConcurrentHashMap<Integer, List<Integer>> indexMap = new ConcurrentHashMap<Integer, List<Integer>>();

    private static int MAX_CAHCE_NUM = 50;
    /**
     * Maps a query string to the positions that matched it by name; it is null until the first
     * name search with candidates.
     */
    private static ConcurrentHashMap<String, List<Integer>> cachedMap;
    private static List<ContactPerson> contacts;


    /**
     * Orders contacts by how much of the display name is left unmatched, smallest first. For
     * example, a 3-character name with all 3 matched scores 0 and sorts before a 4-character name
     * with 2 matched, which scores 2.
     */
    private static class ComparatorMatchedContact implements Comparator<ContactPerson> {

        @Override
        public int compare(ContactPerson lhs, ContactPerson rhs) {
            return (lhs.displayName.length() - lhs.matchedWord.length()) - (rhs.displayName.length() - rhs.matchedWord.length());
        }

    }

    public synchronized static void genSearchIndex(List<ContactPerson> contactsCopy) {
        if (contactsCopy == null || contactsCopy.isEmpty()) {
            return;
        }
        contacts = contactsCopy;

        // Cached positions refer to the previous list, so the cache is dropped whenever the index
        // is rebuilt.
        if (cachedMap != null) {
            cachedMap.clear();
            cachedMap = null;
        }
        indexMap.clear();
        // idx follows iteration order, so every stored id is a valid index into contacts.
        int idx = 0;
        for (ContactPerson a : contactsCopy) {
            genIndexForContractForMulityPy(a, idx++);
        }
    }

    private static void genIndexForContractForMulityPy(ContactPerson person, int idx) {
        person.initSearchInfo();
        List<Integer> firstPYs = person.getFirstChars();
        for (Integer ch : firstPYs) {
            addToIndexTree(ch, idx);
        }
    }

    private static int toUnicode(char ch) {
        return (int) ch;
    }

    private static Boolean addToIndexTree(Integer ch, int idx) {
        if (indexMap.containsKey(ch)) {
            indexMap.get(ch).add(idx);
        } else {
            List<Integer> contractIds = new ArrayList<Integer>();
            contractIds.add(idx);
            indexMap.put(ch, contractIds);
        }
        return true;
    }

    public static List<ContactPerson> search(String searchWord) {
        if (StringUtils.isBlank(searchWord))
            return null;
        final List<ContactPerson> matchedContacts = new ArrayList<ContactPerson>();
        if (TextUtils.isDigitsOnly(searchWord)) {//just digits
            final List<ContactPerson> phoneNumContactList = genPhoneNumMatchedList(searchWord);
            if (phoneNumContactList != null && !phoneNumContactList.isEmpty())
                matchedContacts.addAll(phoneNumContactList);
        }

        // Name matching runs for every query, digits included, so both result sets are appended.
        final List<ContactPerson> namedMatchedContacts = genMatchedList(getMatchedContacts(convertToSearchWord(searchWord)), searchWord);
        if (namedMatchedContacts != null)
            matchedContacts.addAll(namedMatchedContacts);
        return matchedContacts;
    }

    private static List<Integer> getMatchedContacts(String searchWord) {
        if (cachedMap != null) {
            for (int i = 0; i < searchWord.length(); ++i) {
                // Tries the longest prefix first: for "ZHANG" it tries "ZHANG", then "ZHAN", and
                // so on down to "Z", returning the first non-empty cached list as candidates to
                // re-filter.
                String keydata = searchWord.substring(0, searchWord.length() - i);
                List<Integer> matchIds = cachedMap.get(keydata);
                if (matchIds != null && !matchIds.isEmpty()) {
                    return matchIds;
                }
            }
        }
        // Falls back to every contact whose first characters include the query's first character.
        Integer key = toUnicode(searchWord.charAt(0));
        return indexMap.get(key);
    }

    private static List<ContactPerson> genPhoneNumMatchedList(String searchWord) {
        final List<ContactPerson> contactsCopy = new ArrayList<ContactPerson>();
        // Scans every contact linearly, because the index holds only name characters.
        for (ContactPerson a : contacts) {
            if (a.isPhoneNumberMatch(searchWord))
                contactsCopy.add(a);
        }
        return contactsCopy;
    }

    private static String convertToSearchWord(String searchWord) {
        List<String> contentList = PinYinAndHanziUtils.getFullPY(searchWord);

        StringBuilder str = new StringBuilder(20);
        for (String a : contentList) {
            str.append(a.toUpperCase());
        }
        return str.toString();
    }

    private static synchronized List<ContactPerson> genMatchedList(List<Integer> matchIds, String searchWord) {
        List<ContactPerson> contactsCopy = null;
        if (matchIds != null && matchIds.size() > 0) {
            contactsCopy = new ArrayList<ContactPerson>();
            List<Integer> matchedList = new ArrayList<Integer>();
            // Iterates a copy so the source list, which may belong to indexMap or cachedMap, is
            // not cleared by the clear call below.
            List<Integer> matchIdsCopy = new ArrayList<Integer>(matchIds);
            for (Integer id : matchIdsCopy) {
                ContactPerson matchedPerson = contacts.get(id);
                if (matchedPerson.isNameMatch(searchWord)) {
                    matchedList.add(id);
                    // Contacts whose isNumberMatch flag is set are recorded in matchedList for the
                    // cache but are not added to this name result.
                    if (!matchedPerson.isNumberMatch)
                        contactsCopy.add(matchedPerson);
                }
            }
            // The cache holds at most MAX_CAHCE_NUM entries; on reaching 50 it is emptied entirely
            // before the new entry is stored.
            if (cachedMap == null)
                cachedMap = new ConcurrentHashMap<String, List<Integer>>();
            else if (cachedMap.size() >= MAX_CAHCE_NUM)
                cachedMap.clear();
            cachedMap.put(searchWord, matchedList);
            Collections.sort(contactsCopy, new ComparatorMatchedContact());
            matchIdsCopy.clear();
        }
        return contactsCopy;
    }

}
