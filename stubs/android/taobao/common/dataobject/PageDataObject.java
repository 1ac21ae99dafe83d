/* Stand-in for the Taobao SDK's page data object (android.taobao.common.dataobject.PageDataObject, not served by any
   registry): one page of a list answer, its items and the list's total count. */
package android.taobao.common.dataobject;

public class PageDataObject {
    public int totalnum;
    public ItemDataObject[] data;
}
