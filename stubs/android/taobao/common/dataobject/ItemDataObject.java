/* Stand-in for the Taobao SDK's list item base type (android.taobao.common.dataobject.ItemDataObject, not served by any
   registry); list rows extend it. */
package android.taobao.common.dataobject;

public class ItemDataObject {
}
