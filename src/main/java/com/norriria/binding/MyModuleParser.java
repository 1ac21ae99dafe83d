/*
 * Turns page sections into view models by reflective dispatch: parse builds a method name from the
 * section's style id and calls the matching static parser, which reads the section's JSON data
 * with fastjson or org.json. Top-level parsers return lists, while container parsers walk their
 * subsections through invoke, whose parsers return single view models. Failures are logged and
 * turned into empty lists, default objects or nulls rather than thrown. Some parsers also write
 * shared state: a header image URL goes to HeaderImgStore, and the news navigation bar colour goes
 * to news_navColor.
 */
package com.norriria.binding;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.storage.HeaderImgStore;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.vm.MyInfoEmptyItem;
import com.norriria.vm.MyInfoFooter;
import com.norriria.vm.MyInfoHeader;
import com.norriria.vm.MyInfoImage;
import com.norriria.vm.MyInfoLogout;
import com.norriria.vm.MyInfoTableItem;
import com.norriria.vm.MyInfoToolBar;
import com.norriria.vm.MyNewsCreditItem;
import com.norriria.vm.MyNewsHeader;
import com.norriria.vm.MyNewsItem;
import com.norriria.vm.MySectionHeader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyModuleParser
{
    private static final Logger LOG = LoggerFactory.getInstance("ModuleParser");
    /**
     * Set by parse3a101 from the parsed header's navigation bar background colour; it stays null
     * until that parser succeeds and is overwritten by each later success.
     */
    public static String news_navColor;

    /**
     * Returns an empty list when the section, its style or its style id is null; for a style id of
     * "3@105", the lookup finds parse3a105.
     */
    public static List<ViewModel> parse(Context context, Section section)
    {
        if (section == null || section.getStyle() == null || section.getStyle().getStyleId() == null)
        {
            return new ArrayList<ViewModel>();
        }

        // Style ids map to parse methods by name, with '@' replaced by 'a'
        String styleId = section.getStyle().getStyleId().replace('@', 'a');

        List<ViewModel> result = new ArrayList<ViewModel>();
        try
        {
            Class parserClass = Class.forName("com.norriria.binding.MyModuleParser");
            // A missing method, a parser that throws, or a return value that is not a List all end
            // in the catch below, and a null return also leaves result as the empty list.
            Method method = parserClass.getDeclaredMethod("parse" + styleId, Context.class, Section.class);
            if (null != method.invoke(null, context, section))
            {
                result = (List<ViewModel>) method.invoke(null, context, section);
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return result;
    }

    /**
     * Subsection counterpart of parse, using the same name mapping but casting the result to one
     * ViewModel. A parser that returns a list, a missing method, a null style or any exception
     * yields null after logging.
     */
    private static ViewModel invoke(Context context, Section section){
        try
        {
            Class parserClass = Class.forName("com.norriria.binding.MyModuleParser");
            Method method = parserClass.getDeclaredMethod("parse" + section.getStyle().getStyleId().replace("@","a"), Context.class, Section.class);
            return (ViewModel)method.invoke(null, context, section);
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return null;
    }

    /**
     * The header is kept only when both the icon and its URL are present, and that URL is stored
     * as the last login user's image first; otherwise the list stays empty.
     */
    public static List<ViewModel> parse3a105(Context context, Section section)
    {
        List<ViewModel> viewModels = new ArrayList<ViewModel>();
        try
        {
            MyInfoHeader myInfoHeader = JSON.parseObject(section.getSectionData(), MyInfoHeader.class);
            if ((null != myInfoHeader) && (null != myInfoHeader.getIcon()) && (null != myInfoHeader.getIcon().getUrl()))
            {
                HeaderImgStore.saveLastLoginUserImgUrl(context, myInfoHeader.getIcon().getUrl());
                viewModels.add(myInfoHeader);
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }

        return viewModels;
    }

    /**
     * Unlike parse3a105, the header is added even without an icon, and the image URL is stored
     * only when both the icon and the URL exist.
     */
    public static List<ViewModel> parse301a105(Context context, Section section)
    {
        List<ViewModel> result = new ArrayList<ViewModel>();
        try
        {
            MyInfoHeader myInfoHeader = JSON.parseObject(section.getSectionData(), MyInfoHeader.class);

            if (myInfoHeader!=null)
            {
                result.add(myInfoHeader);
                if (myInfoHeader.getIcon()  != null)
                {
                    if (myInfoHeader.getIcon().getUrl() != null)
                    {
                        HeaderImgStore.saveLastLoginUserImgUrl(context, myInfoHeader.getIcon().getUrl());
                    }
                }
            }


        }
        catch (Exception e)
        {
            LOG.e(e);
        }

        return result;
    }

    /**
     * Invalid section JSON returns null, which parse turns into an empty list. Otherwise a footer
     * is always returned: a missing title becomes an empty string, while subTitle and
     * backgroundImage share one try, so a missing subTitle also leaves the image unset.
     */
    public static List<ViewModel> parse3a106(Context context, Section section)
    {
        List<ViewModel> vmArr = new ArrayList<ViewModel>();
        JSONObject myJSONObject;
        try
        {
            myJSONObject = new JSONObject(section.getSectionData());
        }
        catch (JSONException e1)
        {
            LOG.e(e1);
            return null;
        }

        MyInfoFooter myInfoFooter = new MyInfoFooter();
        try
        {
            myInfoFooter.setTitle(myJSONObject.getString("title"));
        }
        catch (JSONException e1)
        {
            LOG.e(e1);
            myInfoFooter.setTitle("");
        }

        try
        {
            myInfoFooter.setSubTitle(myJSONObject.getString("subTitle"));
            myInfoFooter.setImage(parseImage(myJSONObject.getJSONObject("backgroundImage")));
        }
        catch (JSONException e1)
        {
            LOG.e(e1);
        }

        vmArr.add(myInfoFooter);
        return vmArr;
    }

    public static List<ViewModel> parse3a109(Context context, Section section)
    {
        List<ViewModel> result = new ArrayList<ViewModel>();
        try
        {
            // Both a null parse result and a parse exception give an empty list.
            MyInfoToolBar myInfoToolBar = JSON.parseObject(section.getSectionData(), MyInfoToolBar.class);
            if (null != myInfoToolBar)
            {
                result.add(myInfoToolBar);
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }

        return result;
    }

    public static List<ViewModel> parse301a109(Context context, Section section)
    {
        List<ViewModel> result = new ArrayList<ViewModel>();
        try
        {
            // Same parsing as parse3a109, reached through a different style id.
            MyInfoToolBar myInfoToolBar = JSON.parseObject(section.getSectionData(), MyInfoToolBar.class);
            if (null != myInfoToolBar)
            {
                result.add(myInfoToolBar);
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }

        return result;
    }

    /**
     * 模块
     */
    public static List<ViewModel> parse301a104(Context context, Section section)
    {
        List<ViewModel> result = new ArrayList<ViewModel>();
        // Each subsection goes through invoke, and non-null results are kept in order. A null
        // subsection list throws here, which parse catches and turns into an empty list.
        for (Section sub : section.getSubSections())
        {
            if(invoke(context,sub)!=null) {
                result.add(invoke(context,sub));
            }
        }
        return result ;
    }

    /**
     * 列表体
     */
    public static ViewModel parse3a1002(Context context, Section section)
    {
        // If parsing throws, this default-constructed item is returned instead, so the caller
        // still gets a row.
        MyInfoTableItem result = new MyInfoTableItem();

        try
        {
            result = JSON.parseObject(section.getSectionData(), MyInfoTableItem.class);
            return result;
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return result;
    }


    /**
     * 列表体
     */
    public static ViewModel parse301a1002(Context context, Section section)
    {
        // Same default-item fallback as parse3a1002, reached through a different style id.
        MyInfoTableItem result = new MyInfoTableItem();
        try
        {
            result = JSON.parseObject(section.getSectionData(), MyInfoTableItem.class);
            return result;
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return result;
    }


    /**
     * 退出登录
     */
    public static ViewModel parse301a1006(Context context, Section section)
    {
        // A parse exception returns an empty MyInfoLogout rather than null.
        MyInfoLogout result = new MyInfoLogout();
        try
        {
            result = JSON.parseObject(section.getSectionData(), MyInfoLogout.class);
            return result;
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return result;
    }


    /**
     * 消息
     */
    public static ViewModel parse3a101(Context context, Section section)
    {
        MyNewsHeader result = new MyNewsHeader();
        try
        {
            result = JSON.parseObject(section.getSectionData(), MyNewsHeader.class);
            // If parsing yields null, this call throws, the exception is logged and null is
            // returned, so invoke's caller skips the header.
            news_navColor=result.getNavigationBarBgColor();
            return result;
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return result;
    }

    /**
     * 模块
     */
    public static List<ViewModel> parse3a102(Context context, Section section)
    {
        List<ViewModel> result = new ArrayList<ViewModel>();

        // Each subsection is invoked once, and null results are dropped while order is kept.
        for (Section sub : section.getSubSections())
        {
            ViewModel subViewModel=invoke(context,sub);
            if(subViewModel!=null) {
                result.add(subViewModel);
            }
        }
        return result;
    }

    /**
     * 消息item
     */
    public static ViewModel parse3a1001(Context context, Section section)
    {
        MyNewsItem result = new MyNewsItem();

        try
        {
            // A parse exception returns the default MyNewsItem.
            result = JSON.parseObject(section.getSectionData(), MyNewsItem.class);
            return result;
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return result;
    }



    /**
     * 群组
     */
    public static List<ViewModel> parse3a001(Context context, Section section)
    {
        List<ViewModel> result = new ArrayList<ViewModel>();
        try
        {
            MySectionHeader header = JSON.parseObject(section.getSectionData(), MySectionHeader.class);
            if (null != header)
            {
                result.add(header);
            }

        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        // The group's own header comes first, then its subsections in order; a failed header parse
        // is logged, but the subsections are still parsed.
        for (Section sub : section.getSubSections())
        {
            ViewModel subViewModel=invoke(context,sub);
            if(subViewModel!=null) {
                result.add(subViewModel);
            }
        }
        return result;

    }


    public static ViewModel parse3a331(Context context, Section section)
    {
        MyNewsCreditItem result = new MyNewsCreditItem();
        try
        {
            // A parse exception returns an empty MyNewsCreditItem.
            result = JSON.parseObject(section.getSectionData(), MyNewsCreditItem.class);
            return result;
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return result;
    }

    public static List<ViewModel> parse3a013(Context context, Section section)
    {

        List<ViewModel> result = new ArrayList<ViewModel>();

        try
        {
            MyInfoEmptyItem emptyBar = JSON.parseObject(section.getSectionData(), MyInfoEmptyItem.class);
            // The item is added only when parsing gives a non-null object, and exceptions leave
            // the list empty.
            if (emptyBar != null)
            {
                result.add(emptyBar);
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return result;
    }

    public static int px2dip(Context context, float pxValue) {
        // Divides by screen density and adds 0.5 before the int cast truncates, rounding to the
        // nearest dip: 31 px at density 2.0 gives 15.5 + 0.5 = 16.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 解析image
     */
    private static MyInfoImage parseImage(JSONObject img)
    {
        // Each key is read in its own try, so a missing or mistyped key leaves only that field
        // unset and is logged as a warning.
        MyInfoImage result = new MyInfoImage();
        try
        {
            result.setName(img.getString("name"));
        }
        catch (JSONException e)
        {
            LOG.w(e);
        }

        try
        {
            result.setHeight(img.getInt("height"));
        }
        catch (JSONException e)
        {
            LOG.w(e);
        }

        try
        {
            result.setWidth(img.getInt("width"));
        }
        catch (JSONException e)
        {
            LOG.w(e);
        }

        try
        {
            result.setUrl(img.getString("url"));
        }
        catch (JSONException e)
        {
            LOG.w(e);
        }

        return result;
    }


}
