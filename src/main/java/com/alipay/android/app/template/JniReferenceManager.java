/*
 * Keeps a process-wide table from integer keys to TScriptable objects, so native code can look up
 * the Java object behind a number. clearReferences removes entries that are null, already
 * destroyed TElement or TemplateLayoutParams objects, or that belong to the given window hash.
 */
package com.alipay.android.app.template;

import android.util.SparseArray;

import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.view.widget.TElement;

import java.util.ArrayList;
import java.util.List;

public class JniReferenceManager {
    private static JniReferenceManager mInstance = null;

    private SparseArray<TScriptable> mReferenceMap = new SparseArray<TScriptable>();

    /**
     * The instance is created on first call and reused for all later calls.
     */
    public static JniReferenceManager getInstance() {
        if (mInstance == null) {
            mInstance = new JniReferenceManager();
        }
        return mInstance;
    }

    public Object getJniReferenceObject(int magicInt) {
        return mReferenceMap.get(magicInt);
    }

    public void putJniReferencePair(int magicInt, Object o) {
        // The cast throws ClassCastException when o is not a TScriptable.
        mReferenceMap.put(magicInt, (TScriptable) o);
    }

    public void clearReferences(int window) {
        List<Integer> removeKeyList = new ArrayList<Integer>();
        int len = mReferenceMap.size();
        for (int index = 0; index < len; index++) {
            TScriptable scriptable = mReferenceMap.valueAt(index);
            boolean isDestroy = (scriptable == null
                                 || (scriptable instanceof TElement && ((TElement) scriptable)
                                     .isDestroyed()) || (scriptable instanceof TemplateLayoutParams && ((TemplateLayoutParams) scriptable)
                                     .isDestroyed()));
            // Entries whose window hash matches are removed even when they are not yet destroyed.
            if (isDestroy || scriptable.getWindowHashCode() == window /*destroy之前check*/) {
                removeKeyList.add(index);
            }
        }
        for (Integer key : removeKeyList) {
            mReferenceMap.removeAt(key);
        }
        removeKeyList.clear();
    }
}
