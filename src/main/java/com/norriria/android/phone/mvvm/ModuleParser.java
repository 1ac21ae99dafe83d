/*
 * Turns server-supplied page sections into lists of view models for display, choosing a parser for
 * each section by the style id its style carries. A static initializer fills a shared map from
 * style-id keys to static parser methods found by reflection. parse looks a section up in that
 * map, or falls back to a method named "parse" plus the style id, then invokes it and hands back
 * its result as a list. Container styles recurse: they read their own JSON into a header or spacer
 * model and then call parse on every subsection through parseSubSections. Most leaf parsers either
 * bind the whole section JSON to one model class with fastjson or read fields one at a time with
 * org.json, logging and skipping any field that is missing.
 */
package com.norriria.android.phone.mvvm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeader;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301;
import com.norriria.android.phone.mvvm.vm.AssetsProduct;
import com.norriria.android.phone.mvvm.vm.AssetsProductV301;
import com.norriria.android.phone.mvvm.vm.AssetsUnloginHeader;
import com.norriria.android.phone.mvvm.vm.AssetsUnloginHeaderV301;
import com.norriria.android.phone.mvvm.vm.BankCard;
import com.norriria.android.phone.mvvm.vm.BankCardBinding;
import com.norriria.android.phone.mvvm.vm.Banner;
import com.norriria.android.phone.mvvm.vm.BannerV320;
import com.norriria.android.phone.mvvm.vm.CommonSingleTextWidgetV320;
import com.norriria.android.phone.mvvm.vm.DhbWidgetViewV320;
import com.norriria.android.phone.mvvm.vm.Empty;
import com.norriria.android.phone.mvvm.vm.FinancingDepositV320;
import com.norriria.android.phone.mvvm.vm.FinancingDetailedProduct;
import com.norriria.android.phone.mvvm.vm.FinancingDetailedProductV301;
import com.norriria.android.phone.mvvm.vm.FooterBar;
import com.norriria.android.phone.mvvm.vm.FooterBarV301;
import com.norriria.android.phone.mvvm.vm.FooterV320;
import com.norriria.android.phone.mvvm.vm.HomeCardItemV320;
import com.norriria.android.phone.mvvm.vm.HomeSectionV320;
import com.norriria.android.phone.mvvm.vm.HomeSycAndDhbItemV320;
import com.norriria.android.phone.mvvm.vm.HomeWsdItemV320;
import com.norriria.android.phone.mvvm.vm.Icon;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.Information;
import com.norriria.android.phone.mvvm.vm.InformationImage;
import com.norriria.android.phone.mvvm.vm.Line;
import com.norriria.android.phone.mvvm.vm.LoadStoryWidgetV320;
import com.norriria.android.phone.mvvm.vm.LoanFinancingHeader;
import com.norriria.android.phone.mvvm.vm.LoanFinancingHeaderV301;
import com.norriria.android.phone.mvvm.vm.LoanFinancingProduct;
import com.norriria.android.phone.mvvm.vm.LoanFinancingProductV301;
import com.norriria.android.phone.mvvm.vm.LogoutItemV320;
import com.norriria.android.phone.mvvm.vm.MyTitleBarV320;
import com.norriria.android.phone.mvvm.vm.Notification;
import com.norriria.android.phone.mvvm.vm.Promotion;
import com.norriria.android.phone.mvvm.vm.PromotionItem;
import com.norriria.android.phone.mvvm.vm.RecommendItemV320;
import com.norriria.android.phone.mvvm.vm.SectionFooter;
import com.norriria.android.phone.mvvm.vm.SectionHeader;
import com.norriria.android.phone.mvvm.vm.SectionHeaderWithTag;
import com.norriria.android.phone.mvvm.vm.SectionHeaderWithTagV301;
import com.norriria.android.phone.mvvm.vm.SettingInboxV320;
import com.norriria.android.phone.mvvm.vm.SettingItemV320;
import com.norriria.android.phone.mvvm.vm.SingleRow;
import com.norriria.android.phone.mvvm.vm.TitleBar;
import com.norriria.android.phone.mvvm.vm.ToolBar;
import com.norriria.android.phone.mvvm.vm.ToolBarItem;
import com.norriria.android.phone.mvvm.vm.TransferItemWidgetV320;
import com.norriria.android.phone.mvvm.vm.UserItemV320;
import com.norriria.android.phone.mvvm.vm.YulibaoViewModuleV320;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and there are no instance fields, so every parser shares only the method
 * map and the logger.
 */
public class ModuleParser {
    private static final Logger LOG = LoggerFactory.getInstance("ModuleParser");

    /**
     * Keyed by the exact style-id string a section's style returns, such as "301@002", with each
     * value a static method taking (Context, Section). It is filled during class initialization
     * below and read by parse; a style id without an entry makes parse fall back to name-based
     * lookup.
     */
    private static final Map<String, Method> METHOD_MAP = new HashMap<>();

    static {
        // Each registration sits in its own try, so a method that cannot be found only loses that
        // one key; the exception is logged and the remaining registrations still run.
        try {
            // Looks the method up on this same class by name and the exact (Context, Section)
            // parameter list; a method with any other signature throws NoSuchMethodException and
            // leaves the key unregistered.
            registerParser("3@011", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseFooter", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("301@011", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseFooterV301", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@001", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseSection001", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@002", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseSection002", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("301@002", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseSection002V301", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@0001", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseAssetsProduct", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("301@0001", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseAssetsProductV301", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@013", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseEmpty", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@0009", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseLine", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@0002", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseBankCard", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@0003", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseBankCardBinding", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@010", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseAssetsLoginHeader", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("301@010", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseAssetsLoginHeaderV301", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@014", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseAssetsUnloginHeader", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("301@014", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseAssetsUnloginHeaderV301", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@012", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseLoanFinancingHeader", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("301@012", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseLoanFinancingHeaderV301", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@0004", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseLoanFinancingProduct", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("301@0004", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseLoanFinancingProductV301", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@0005", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseFinancingDetailedProduct", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("301@0005", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseFinancingDetailedProductV301", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("3@0010", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseBanner", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            // The (Context, Section) parameter list selects the public overload of parseIcon here,
            // not the private one that takes a JSONObject.
            registerParser("3@015", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseIcon", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("301@3002", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseSingleRow", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("301@3002", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseSingleRow", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }

        //320
        try {
            // Keys are matched as exact strings, so "320@001" here and "320@0001" registered
            // further down select different parsers.
            registerParser("320@001", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseSectionV320", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("320@0008", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseMyTitleBarV320", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("320@0002", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseUserItemV320", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("320@0010", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseCardItemV320", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("320@0004", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseRecommendItemV320", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        try {
            registerParser("320@0011", Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                    .getDeclaredMethod("parseFooterV320", Context.class, Section.class));
        } catch (Exception e) {
            LOG.e(e);
        }
        // From here on, registration goes through addVieModuleSafely, which drops a failed lookup
        // without logging it.
        addVieModuleSafely("320@0013", "com.norriria.android.phone.mvvm.ModuleParser", "parseWsdItemV320");
        addVieModuleSafely("320@0015", "com.norriria.android.phone.mvvm.ModuleParser", "parseSycAndDhbItemV320");
        //335@0015
        addVieModuleSafely("335@0015", "com.norriria.android.phone.mvvm.ModuleParser", "parseDepositWidgetV320");
        //320@0001
        addVieModuleSafely("320@0001", "com.norriria.android.phone.mvvm.ModuleParser", "parseFinancingLlbWidgetV320");
        //320@0009
        addVieModuleSafely("320@0009", "com.norriria.android.phone.mvvm.ModuleParser", "parseFinancingDhbWidgetV320");
        //320@0014
        addVieModuleSafely("320@0014", "com.norriria.android.phone.mvvm.ModuleParser", "parseCommonSingleTextWidgetV320");
        //320@3001
        addVieModuleSafely("320@3001", "com.norriria.android.phone.mvvm.ModuleParser", "parseLoadStoryWidgetV320");
        //320@5001
        addVieModuleSafely("320@5001", "com.norriria.android.phone.mvvm.ModuleParser", "parseTransferItemWidgetV320");
        //320@0012
        addVieModuleSafely("320@0012", "com.norriria.android.phone.mvvm.ModuleParser", "parseBannerWidgetV320");

        // Of these four setting keys, "320@401" maps to a parser that contributes no model, while
        // the other three each bind one model.
        addVieModuleSafely("320@401", "com.norriria.android.phone.mvvm.ModuleParser", "parseSettingHeaderWidgetV320");
        addVieModuleSafely("320@4001", "com.norriria.android.phone.mvvm.ModuleParser", "parseSettingItemWidgetV320");
        addVieModuleSafely("320@4003", "com.norriria.android.phone.mvvm.ModuleParser", "parseSettingLogoutWidgetV320");
        addVieModuleSafely("320@4002", "com.norriria.android.phone.mvvm.ModuleParser", "parseSettingInboxWidgetV320");

    }

    /**
     * Binds the whole section JSON to one SettingInboxV320 and returns it as a one-element list;
     * the parseObject result is added exactly as returned, with no null check.
     */
    public static List<ViewModel> parseSettingInboxWidgetV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        SettingInboxV320 module = JSON.parseObject(section.getSectionData(), SettingInboxV320.class);
        viewModels.add(module);
        return viewModels;
    }


    /**
     * Same single-model binding as the inbox parser, for LogoutItemV320.
     */
    public static List<ViewModel> parseSettingLogoutWidgetV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        LogoutItemV320 module = JSON.parseObject(section.getSectionData(), LogoutItemV320.class);
        viewModels.add(module);
        return viewModels;
    }

    /**
     * Same single-model binding, for SettingItemV320.
     */
    public static List<ViewModel> parseSettingItemWidgetV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        SettingItemV320 module = JSON.parseObject(section.getSectionData(), SettingItemV320.class);
        viewModels.add(module);
        return viewModels;
    }

    /**
     * Builds no model, so a section with this style adds nothing to its parent's list while still
     * counting as parsed: the result is an empty list, not null.
     */
    public static List<ViewModel> parseSettingHeaderWidgetV320(Context context, Section section) {
        return new ArrayList<>();
    }

    /**
     * Binds the section JSON to a single BannerV320; the parsed value goes into the list
     * unchecked.
     */
    public static List<ViewModel> parseBannerWidgetV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        BannerV320 model = JSON.parseObject(section.getSectionData(), BannerV320.class);
        viewModels.add(model);
        return viewModels;
    }

    /**
     * Same unchecked single binding, for TransferItemWidgetV320.
     */
    public static List<ViewModel> parseTransferItemWidgetV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        TransferItemWidgetV320 model = JSON.parseObject(section.getSectionData(), TransferItemWidgetV320.class);
        viewModels.add(model);
        return viewModels;
    }

    /**
     * Stores the method under the key with HashMap.put, so registering a key a second time
     * replaces the earlier method. The method must accept (Context, Section) in that order,
     * because those are the arguments parse passes.
     */
    public static void registerParser(String parserKey, Method method) {
        METHOD_MAP.put(parserKey, method);
    }

    /**
     * Same unchecked single binding, for LoadStoryWidgetV320.
     */
    public static List<ViewModel> parseLoadStoryWidgetV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        LoadStoryWidgetV320 model = JSON.parseObject(section.getSectionData(), LoadStoryWidgetV320.class);
        viewModels.add(model);
        return viewModels;
    }

    /**
     * Same unchecked single binding, for CommonSingleTextWidgetV320.
     */
    public static List<ViewModel> parseCommonSingleTextWidgetV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        CommonSingleTextWidgetV320 model = JSON.parseObject(section.getSectionData(), CommonSingleTextWidgetV320.class);
        viewModels.add(model);
        return viewModels;
    }

    /**
     * Wraps a group of subsections as a card: an optional spacer on top, then the subsections'
     * models with corner and divider flags set by position, then a spacer at the bottom. The
     * HomeSectionV320 parsed from this section's own JSON supplies only the two spacer heights. If
     * it parses to null, both spacers are left out and only the subsection models are returned.
     */
    public static List<ViewModel> parseSectionV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        HomeSectionV320 model = JSON.parseObject(section.getSectionData(), HomeSectionV320.class);
        // A header height of 0 means no top spacer is added at all.
        if (model != null && model.headerHeight != 0) {
            Empty empty = new Empty();
            empty.setHeight(model.headerHeight);
            // The alpha byte 00 in this ARGB color string makes the spacer fully transparent, so
            // it only takes up vertical space.
            empty.setBgColor("#00FFFFFF");
            viewModels.add(empty);
        }

        // Recurses through parse for every subsection, so nested sections of any style are
        // flattened into this list in order.
        List<ViewModel> subMoudels = parseSubSections(context, section);
        // Child parsers can add null models, since several add the parseObject result unchecked.
        // Removing them here keeps the flag-setting loop from dereferencing null and makes first
        // and last refer to real models.
        subMoudels.removeAll(Collections.singleton(null));
        // Example with three models: index 0 gets the top corner and a divider, index 1 only a
        // divider, and index 2 the bottom corner with no divider. With a single model both corners
        // are set and its divider ends up off, because the last-item branch runs after the
        // default.
        for (int i = 0; i < subMoudels.size(); i++) {
            ViewModel viewModel = subMoudels.get(i);
            if (i == 0) {
                viewModel.setShowUpCorner(true);
            }
            viewModel.setHasLine(true); // 默认有内部分割线
            if (i == subMoudels.size() - 1) {
                viewModel.setShowBottomCorner(true);
                viewModel.setHasLine(false);  // 对最后一块特殊处理,无分割线
            }
            viewModels.add(viewModel);
        }

        // Unlike the top spacer, the bottom one is added whenever the model parsed. A footer
        // height of 0 falls back to 15, so a missing footerHeight still leaves a gap of 15.
        if (model != null) {
            Empty empty = new Empty();
            empty.setHeight(model.footerHeight == 0 ? 15 : model.footerHeight);
            empty.setBgColor("#00FFFFFF");
            viewModels.add(empty);
        }
        return viewModels;
    }

    /**
     * Does the same lookup as the try blocks in the static initializer, but swallows any
     * exception, including a missing class or method, without a log entry. A misspelled method
     * name therefore leaves that key unregistered without any trace, and parse then tries the
     * name-based fallback.
     */
    private static void addVieModuleSafely(String section, String moudleClass, String pareseMoudleMethod) {
        try {
            registerParser(section, Class.forName(moudleClass).getDeclaredMethod(pareseMoudleMethod, Context.class, Section.class));
        } catch (Exception e) {
        }
    }

    /**
     * Binds a DhbWidgetViewV320 and adds it without a null check.
     */
    public static List<ViewModel> parseFinancingDhbWidgetV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        DhbWidgetViewV320 model = JSON.parseObject(section.getSectionData(), DhbWidgetViewV320.class);
        viewModels.add(model);
        return viewModels;
    }

    /**
     * This parser and the V320 parsers after it add the model only when parseObject returns
     * non-null, so a null parse result yields an empty list rather than a list holding null.
     */
    public static List<ViewModel> parseFinancingLlbWidgetV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        YulibaoViewModuleV320 model = JSON.parseObject(section.getSectionData(), YulibaoViewModuleV320.class);
        if (model != null) {
            viewModels.add(model);
        }
        return viewModels;
    }

    /**
     * Same null-checked single binding, for FinancingDepositV320 under the "335@0015" key.
     */
    public static List<ViewModel> parseDepositWidgetV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        FinancingDepositV320 model = JSON.parseObject(section.getSectionData(), FinancingDepositV320.class);
        if (model != null) {
            viewModels.add(model);
        }
        return viewModels;
    }

    /**
     * Same null-checked single binding, for MyTitleBarV320.
     */
    public static List<ViewModel> parseMyTitleBarV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        MyTitleBarV320 model = JSON.parseObject(section.getSectionData(), MyTitleBarV320.class);
        if (model != null) {
            viewModels.add(model);
        }
        return viewModels;
    }

    /**
     * After binding, init receives this parser's Context before the model is added; a null parse
     * result skips both steps.
     */
    public static List<ViewModel> parseUserItemV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        UserItemV320 model = JSON.parseObject(section.getSectionData(), UserItemV320.class);
        if (model != null) {
            model.init(context);
            viewModels.add(model);
        }
        return viewModels;
    }

    /**
     * Same bind, init and add sequence as parseUserItemV320, for HomeCardItemV320.
     */
    public static List<ViewModel> parseCardItemV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        HomeCardItemV320 model = JSON.parseObject(section.getSectionData(), HomeCardItemV320.class);
        if (model != null) {
            model.init(context);
            viewModels.add(model);
        }
        return viewModels;
    }

    /**
     * Same null-checked single binding, for RecommendItemV320.
     */
    public static List<ViewModel> parseRecommendItemV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        RecommendItemV320 model = JSON.parseObject(section.getSectionData(), RecommendItemV320.class);
        if (model != null) {
            viewModels.add(model);
        }
        return viewModels;
    }

    /**
     * Same null-checked single binding, for FooterV320.
     */
    public static List<ViewModel> parseFooterV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        FooterV320 model = JSON.parseObject(section.getSectionData(), FooterV320.class);
        if (model != null) {
            viewModels.add(model);
        }
        return viewModels;
    }

    /**
     * Same bind, init and add sequence as parseUserItemV320, for HomeWsdItemV320.
     */
    public static List<ViewModel> parseWsdItemV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        HomeWsdItemV320 model = JSON.parseObject(section.getSectionData(), HomeWsdItemV320.class);
        if (model != null) {
            model.init(context);
            viewModels.add(model);
        }
        return viewModels;
    }

    /**
     * Same bind, init and add sequence, for HomeSycAndDhbItemV320.
     */
    public static List<ViewModel> parseSycAndDhbItemV320(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        HomeSycAndDhbItemV320 model = JSON.parseObject(section.getSectionData(), HomeSycAndDhbItemV320.class);
        if (model != null) {
            model.init(context);
            viewModels.add(model);
        }
        return viewModels;
    }

    /**
     * Dispatches one section to its parser. A null section, or a section without a style, gets an
     * empty list. Otherwise the result is null when no parser is found, when the parser throws, or
     * when the parser itself returns null. parseSubSections drops such null results.
     */
    public static List<ViewModel> parse(Context context, Section section) {
        if (section != null && section.getStyle() != null) {
            String styleId = section.getStyle().getStyleId();
            // A style id with no map entry yields null here, which triggers the name-based
            // fallback below.
            Method method = METHOD_MAP.get(styleId) != null ? METHOD_MAP.get(styleId) : null;
            if (method == null) {
                try {
                    // Falls back to a method named "parse" followed by the style id; for example,
                    // style id "09001" finds parse09001. getDeclaredMethod also finds private
                    // methods, and invoking one from inside this class passes the access check. If
                    // nothing matches, the exception is logged and method stays null.
                    method = Class.forName("com.norriria.android.phone.mvvm.ModuleParser")
                            .getDeclaredMethod("parse" + styleId, Context.class, Section.class);
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
            // Starts as null so that any failure in the try below makes parse return null.
            List<ViewModel> result = null;
            try {
                // The method is invoked with a null receiver, so every target must be static and
                // return a List of ViewModel or a single ViewModel. Exceptions thrown inside the
                // parser are logged, and the result stays null.
                Object value = method.invoke(null, context, section);
                // Private parsers such as parse09001 return one ViewModel rather than a list, so
                // that value is wrapped in a new one-element list and callers always get a list.
                if (value instanceof ViewModel) {
                    result = new ArrayList<ViewModel>();
                    result.add((ViewModel) value);
                } else {
                    // A null return, for example from parseFooter on invalid JSON, passes through
                    // this cast unchanged and makes parse return null.
                    result = (List<ViewModel>) value;
                }
            } catch (Exception e) {
                // Reached when method is still null (invoke then throws NullPointerException),
                // when a parser throws (wrapped in InvocationTargetException), or when the value
                // is neither a ViewModel nor a List; in each case result stays null.
                LOG.e(e);
            }
            return result;
        } else {
            // With no section or style there is nothing to dispatch on, so an empty list is
            // returned rather than null.
            return new ArrayList<ViewModel>();
        }
    }

    /**
     * Concatenates the results of parse for each child section in order. Container parsers call
     * it, so each level of nesting recurses through parse again.
     */
    private static List<ViewModel> parseSubSections(Context context, Section section) {
        List<ViewModel> viewModels = new ArrayList<ViewModel>();
        for (Section subSection : section.getSubSections()) {
            List<ViewModel> subViewModels = parse(context, subSection);
            // parse returns null when a lookup or a parser fails; such children are dropped, so
            // one bad subsection does not hide its siblings.
            if (subViewModels != null) {
                viewModels.addAll(subViewModels);
            }
        }
        return viewModels;
    }

    /**
     * Builds header, children and footer in that order. A SectionHeader is added when the section
     * JSON has a non-empty "title", then all subsection models, then a SectionFooter when
     * "footerText" is non-empty. Both optional models are bound from the same whole section JSON.
     */
    public static List<ViewModel> parseSection001(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        JSONObject sectionJson = null;
        try {
            sectionJson = new JSONObject(section.getSectionData());
        } catch (JSONException e) {
            // Invalid JSON only drops the optional header and footer; the subsections are still
            // parsed.
            LOG.w(e);
        }
        // optString returns an empty string for a missing key, so a missing title and an empty
        // title both skip the header.
        if (sectionJson != null && !TextUtils.isEmpty(sectionJson.optString("title"))) {
            list.add(JSON.parseObject(section.getSectionData(), SectionHeader.class));
        }
        list.addAll(parseSubSections(context, section));
        if (sectionJson != null && !TextUtils.isEmpty(sectionJson.optString("footerText"))) {
            list.add(JSON.parseObject(section.getSectionData(), SectionFooter.class));
        }
        return list;
    }


    /**
     * Binds one LoanFinancingProduct and adds it as parsed, with no null check; the V301 variant
     * below differs only in the target class.
     */
    public static List<ViewModel> parseLoanFinancingProduct(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();
        LoanFinancingProduct moudle = JSON.parseObject(section.getSectionData(), LoanFinancingProduct.class);
        list.add(moudle);
        return list;
    }

    public static List<ViewModel> parseLoanFinancingProductV301(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();
        LoanFinancingProductV301 moudle = JSON.parseObject(section.getSectionData(), LoanFinancingProductV301.class);
        list.add(moudle);
        return list;
    }

    /**
     * Same unchecked single binding, for FinancingDetailedProduct; the V301 variant below only
     * changes the class.
     */
    public static List<ViewModel> parseFinancingDetailedProduct(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();
        FinancingDetailedProduct moudle = JSON.parseObject(section.getSectionData(),
                FinancingDetailedProduct.class);
        list.add(moudle);
        return list;
    }

    public static List<ViewModel> parseFinancingDetailedProductV301(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();
        FinancingDetailedProductV301 moudle = JSON.parseObject(section.getSectionData(),
                FinancingDetailedProductV301.class);
        list.add(moudle);
        return list;
    }

    /**
     * Same unchecked single binding, for Banner.
     */
    public static List<ViewModel> parseBanner(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();
        Banner moudle = JSON.parseObject(section.getSectionData(), Banner.class);
        list.add(moudle);
        return list;
    }

    /**
     * Unlike parseSection001, the SectionHeaderWithTag header is added unconditionally, before the
     * subsection models.
     */
    public static List<ViewModel> parseSection002(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();
        list.add(JSON.parseObject(section.getSectionData(), SectionHeaderWithTag.class));
        list.addAll(parseSubSections(context, section));
        return list;
    }

    /**
     * Same header-then-children layout as parseSection002, binding the V301 header class.
     */
    public static List<ViewModel> parseSection002V301(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();
        list.add(JSON.parseObject(section.getSectionData(), SectionHeaderWithTagV301.class));
        list.addAll(parseSubSections(context, section));
        return list;
    }

    /**
     * Reads only the "title" field into a new FooterBar. Invalid JSON returns null rather than an
     * empty list; parse passes that null on and parseSubSections drops it.
     */
    public static List<ViewModel> parseFooter(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        String sectionData = section.getSectionData();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(sectionData);
        } catch (JSONException e) {
            LOG.e(e);
            return null;
        }
        FooterBar footer = null;
        try {
            footer = new FooterBar();
            // getString throws when "title" is missing, so the footer is not added and an empty
            // list is returned.
            footer.setTitle(jsonObject.getString("title"));
            list.add(footer);
        } catch (JSONException e) {
            LOG.e(e);
        }
        return list;
    }

    /**
     * Same flow as parseFooter, but four keys are required.
     */
    public static List<ViewModel> parseFooterV301(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        String sectionData = section.getSectionData();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(sectionData);
        } catch (JSONException e) {
            LOG.e(e);
            return null;
        }
        FooterBarV301 footer = null;
        try {
            footer = new FooterBarV301();
            // All four getString calls share one try. If any of "title", "backgroundColor",
            // "height" or "titleColor" is missing, the partly filled footer is never added and the
            // list stays empty. Height is read as a string here.
            footer.setTitle(jsonObject.getString("title"));
            footer.setBackgroundColor(jsonObject.getString("backgroundColor"));
            footer.setHeight(jsonObject.getString("height"));
            footer.setTitleColor(jsonObject.getString("titleColor"));
            list.add(footer);
        } catch (JSONException e) {
            LOG.e(e);
        }
        return list;
    }

    /**
     * Binds the section JSON directly to an Empty spacer; parseLine below does the same for Line.
     */
    public static List<ViewModel> parseEmpty(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        list.add(JSON.parseObject(section.getSectionData(), Empty.class));

        return list;
    }

    public static List<ViewModel> parseLine(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        list.add(JSON.parseObject(section.getSectionData(), Line.class));

        return list;
    }

    /**
     * Each bank card parser binds one model and adds the parse result unchecked.
     */
    public static List<ViewModel> parseBankCard(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        list.add(JSON.parseObject(section.getSectionData(), BankCard.class));

        return list;
    }

    public static List<ViewModel> parseBankCardBinding(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        list.add(JSON.parseObject(section.getSectionData(), BankCardBinding.class));

        return list;
    }

    /**
     * Same unchecked single binding for the header shown without login; the V301 variant below
     * only changes the class.
     */
    public static List<ViewModel> parseAssetsUnloginHeader(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        list.add(JSON.parseObject(section.getSectionData(), AssetsUnloginHeader.class));

        return list;
    }

    public static List<ViewModel> parseAssetsUnloginHeaderV301(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        list.add(JSON.parseObject(section.getSectionData(), AssetsUnloginHeaderV301.class));

        return list;
    }

    /**
     * Same unchecked single binding, for LoanFinancingHeader and its V301 variant below.
     */
    public static List<ViewModel> parseLoanFinancingHeader(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        list.add(JSON.parseObject(section.getSectionData(), LoanFinancingHeader.class));

        return list;
    }

    public static List<ViewModel> parseLoanFinancingHeaderV301(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        list.add(JSON.parseObject(section.getSectionData(), LoanFinancingHeaderV301.class));

        return list;
    }

    /**
     * Binds, then calls init with the Context before adding the model. No null check sits between
     * parseObject and init, so a null parse result makes init throw; parse logs that and returns
     * null.
     */
    public static List<ViewModel> parseAssetsLoginHeader(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        AssetsLoginHeader assetsLoginHeader = JSON.parseObject(section.getSectionData(), AssetsLoginHeader.class);
        assetsLoginHeader.init(context);

        list.add(assetsLoginHeader);

        return list;
    }

    /**
     * Same bind-then-init flow, for the V301 login header.
     */
    public static List<ViewModel> parseAssetsLoginHeaderV301(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        AssetsLoginHeaderV301 assetsLoginHeader = JSON.parseObject(section.getSectionData(), AssetsLoginHeaderV301.class);
        assetsLoginHeader.init(context);

        list.add(assetsLoginHeader);

        return list;
    }

    /**
     * Same bind-then-init flow as the login header parsers, for AssetsProduct; the V301 variant
     * below only changes the class.
     */
    public static List<ViewModel> parseAssetsProduct(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        AssetsProduct assetsProduct = JSON.parseObject(section.getSectionData(), AssetsProduct.class);
        assetsProduct.init(context);

        list.add(assetsProduct);

        return list;
    }

    public static List<ViewModel> parseAssetsProductV301(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        AssetsProductV301 assetsProduct = JSON.parseObject(section.getSectionData(), AssetsProductV301.class);
        assetsProduct.init(context);

        list.add(assetsProduct);

        return list;
    }

    /**
     * Registered for "301@3002"; binds one SingleRow.
     */
    public static List<ViewModel> parseSingleRow(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        list.add(JSON.parseObject(section.getSectionData(), SingleRow.class));

        return list;
    }
    /**
     * 解析标题栏
     */
    private static ViewModel parse09001(Context context, Section section) {
        // Returns null if the section JSON is invalid, and parse passes that on as a null result.
        // Each of the three icons is read in its own try, so a missing "leftIcon", "middleIcon" or
        // "rightIcon" leaves only that slot unset while the others are still filled.
        TitleBar module = new TitleBar();

        String sectionData = section.getSectionData();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(sectionData);
        } catch (JSONException e) {
            LOG.w(e);
            return null;
        }
        try {
            // Calls the private parseIcon(JSONObject) overload, which reads the nested image plus
            // "action" and "text".
            module.setLeftIcon(parseIcon(jsonObject.getJSONObject("leftIcon")));
        } catch (JSONException e) {
            LOG.e(e);
        }
        try {
            module.setMiddleIcon(parseIcon(jsonObject.getJSONObject("middleIcon")));
        } catch (JSONException e) {
            LOG.e(e);
        }
        try {
            module.setRightIcon(parseIcon(jsonObject.getJSONObject("rightIcon")));
        } catch (JSONException e) {
            LOG.e(e);
        }
        return module;
    }

    /**
     * 解析工具栏
     */
    private static ViewModel parse09002(Context context, Section section) {
        // Unlike parse09001, invalid JSON or a missing "items" array returns the empty ToolBar
        // rather than null, with no items set.
        ToolBar module = new ToolBar();

        String sectionData = section.getSectionData();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(sectionData);
        } catch (JSONException e) {
            LOG.e(e);
            return module;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObject.getJSONArray("items");
        } catch (JSONException e) {
            LOG.e(e);
            return module;
        }
        // The array is sized to the JSON array, and each slot gets a ToolBarItem before its JSON
        // is read. An entry that is not an object therefore still leaves a default item in place
        // rather than a null slot; for example, items [obj, 5, obj] give three items, the middle
        // one empty.
        ToolBarItem[] toolBarItems = new ToolBarItem[jsonArray.length()];
        for (int i = 0; i < toolBarItems.length; i++) {
            toolBarItems[i] = new ToolBarItem();
            JSONObject itemJsonObj = null;
            try {
                itemJsonObj = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                LOG.w(e);
                continue;
            }
            try {
                // "name" fills the title and "action" the URL; each key is optional.
                toolBarItems[i].setTitle(itemJsonObj.getString("name"));
            } catch (JSONException e) {
                LOG.w(e);
            }
            try {
                toolBarItems[i].setUrl(itemJsonObj.getString("action"));
            } catch (JSONException e) {
                LOG.w(e);
            }
            try {
                toolBarItems[i].setIcon(parseImage(itemJsonObj.getJSONObject("image")));
            } catch (JSONException e) {
                LOG.w(e);
            }
        }
        module.setItems(toolBarItems);
        return module;
    }

    /**
     * Reads the nested "image" object and, if that succeeded, copies the outer object's "action"
     * into the image's target URL. Returns null only when "image" is missing or not an object.
     */
    private static Image parseImage2(JSONObject jsonObject) {
        Image image = null;
        try {
            image = parseImage(jsonObject.getJSONObject("image"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        if (image != null) {
            try {
                image.setTargetUrl(jsonObject.getString("action"));
            } catch (JSONException e) {
                LOG.w(e);
            }
        }
        return image;
    }

    /**
     * Builds an Icon whose image comes from parseImage2, so "action" is stored both as the icon's
     * URL and, through parseImage2, as the image's target URL. The Icon is returned even when
     * image, action and text are all missing.
     */
    private static Icon parseIcon(JSONObject jsonObject) {
        Image image = parseImage2(jsonObject);
        Icon icon = new Icon();
        icon.setImage(image);
        try {
            icon.setUrl(jsonObject.getString("action"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        try {
            icon.setText(jsonObject.getString("text"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        return icon;
    }


    /**
     * Fills an Information model field by field; each of its seven keys is optional and logged
     * when missing. Invalid JSON returns the empty model, not null.
     */
    private static ViewModel parse05001(Context context, Section section) {
        Information module = new Information();

        String sectionData = section.getSectionData();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(sectionData);
        } catch (JSONException e) {
            LOG.w(e);
            return module;
        }
        try {
            module.setTitle(jsonObject.getString("title"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        try {
            module.setContent(jsonObject.getString("content"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        try {
            // getInt throws for a missing or non-numeric value, which leaves that row count at the
            // model's default.
            module.setTitleRowCount(jsonObject.getInt("titleRowCount"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        try {
            module.setContentRowCount(jsonObject.getInt("contentRowCount"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        try {
            module.setTargetUrl(jsonObject.getString("action"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        try {
            module.setIcon(parseImage(jsonObject.getJSONObject("image")));
        } catch (JSONException e) {
            LOG.w(e);
        }
        try {
            module.setTipsImage(parseImage(jsonObject.getJSONObject("tipsImage")));
        } catch (JSONException e) {
            LOG.w(e);
        }
        return module;
    }

    /**
     * Reads the "items" array into a Promotion. Invalid JSON or a missing array returns null,
     * which parse passes on unchanged.
     */
    private static ViewModel parse03001(Context context, Section section) {
        Promotion module = new Promotion();

        String sectionData = section.getSectionData();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(sectionData);
        } catch (JSONException e) {
            LOG.w(e);
            return null;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObject.getJSONArray("items");
        } catch (JSONException e) {
            LOG.w(e);
            return null;
        }
        // The array keeps the JSON array's length, and entries that are not objects are skipped,
        // so their slots stay null. Example: items [obj, "x", obj] give a three-slot array with
        // index 1 null.
        PromotionItem[] promotionItems = new PromotionItem[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemJsonObj = null;
            try {
                itemJsonObj = jsonArray.getJSONObject(i);
                if (itemJsonObj == null)
                    continue;
            } catch (JSONException e) {
                LOG.w(e);
                continue;
            }
            // The item is stored before its fields are read, so any entry that is an object yields
            // an item even if every field is missing.
            PromotionItem promotionItem = new PromotionItem();
            promotionItems[i] = promotionItem;
            try {
                promotionItem.setTitle(itemJsonObj.getString("title"));
            } catch (JSONException e) {
                LOG.w(e);
            }
            try {
                promotionItem.setSubTitle(itemJsonObj.getString("subTitle"));
            } catch (JSONException e) {
                LOG.w(e);
            }
            try {
                promotionItem.setIcon(parseImage(itemJsonObj.getJSONObject("image")));
            } catch (JSONException e) {
                LOG.w(e);
            }
            try {
                promotionItem.setMark(parseImage(itemJsonObj.getJSONObject("markImage")));
            } catch (JSONException e) {
                LOG.w(e);
            }
            try {
                promotionItem.setTargetUrl(itemJsonObj.getString("action"));
            } catch (JSONException e) {
                LOG.w(e);
            }
        }
        module.setItems(promotionItems);
        return module;
    }

    /**
     * 解析信息图
     */
    private static ViewModel parse04001(Context context, Section section) {
        // Invalid JSON returns the empty InformationImage rather than null.
        InformationImage module = new InformationImage();

        String sectionData = section.getSectionData();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(sectionData);
        } catch (JSONException e) {
            LOG.w(e);
            return module;
        }
        // Without an "image" object, parseImage2 returns null and the icon stays unset.
        Image image = parseImage2(jsonObject);
        if (image != null) {
            image.setViewAspectRatio(true);
        }
        module.setIcon(image);
        return module;
    }

    /**
     * 解析图片
     */
    private static ViewModel parse07001(Context context, Section section) {
        // Reuses parseImage2 on the section JSON, so the result is the nested "image" object with
        // the outer "action" as its target URL, marked with setViewAspectRatio(true). Invalid JSON
        // leaves the result null.
        Image module = null;

        String sectionData = section.getSectionData();

        try {
            JSONObject jsonObject = new JSONObject(sectionData);
            module = parseImage2(jsonObject);
            module.setViewAspectRatio(true);
        } catch (JSONException e) {
            LOG.w(e);
        }
        return module;
    }

    /**
     * The Notification is created only after the JSON parses, so invalid JSON returns null. After
     * that, each of the five keys is optional and read on its own.
     */
    private static ViewModel parse06001(Context context, Section section) {
        Notification module = null;

        String sectionData = section.getSectionData();

        try {
            JSONObject jsonObject = new JSONObject(sectionData);

            module = new Notification();

            try {
                module.setTargetUrl(jsonObject.getString("action"));
            } catch (JSONException e) {
                LOG.w(e);
            }
            try {
                // The title comes from the "text" key, not from "title".
                module.setTitle(jsonObject.getString("text"));
            } catch (JSONException e) {
                LOG.w(e);
            }
            try {
                module.setTextColor(jsonObject.getString("textColor"));
            } catch (JSONException e) {
                LOG.w(e);
            }
            try {
                module.setBgColor(jsonObject.getString("backgroundColor"));
            } catch (JSONException e) {
                LOG.w(e);
            }
            try {
                module.setIcon(parseImage(jsonObject.getJSONObject("icon")));
            } catch (JSONException e) {
                LOG.w(e);
            }
        } catch (JSONException e) {
            LOG.w(e);
        }

        return module;
    }

    /**
     * Public (Context, Section) overload registered for "3@015". It binds the whole section to an
     * Icon with fastjson instead of reading fields through the private JSONObject overload.
     */
    public static List<ViewModel> parseIcon(Context context, Section section) {
        List<ViewModel> list = new ArrayList<ViewModel>();

        list.add(JSON.parseObject(section.getSectionData(), Icon.class));

        return list;
    }

    /**
     * Creates an Image from four optional keys: "url", "name", "height" and "width". A missing or
     * mistyped key is logged as a warning and that field keeps the model's default; the Image
     * itself is always returned, never null.
     */
    public static Image parseImage(JSONObject jsonObject) {
        Image image = new Image();
        try {
            image.setUrl(jsonObject.getString("url"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        try {
            image.setName(jsonObject.getString("name"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        try {
            image.setHeight(jsonObject.getInt("height"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        try {
            image.setWidth(jsonObject.getInt("width"));
        } catch (JSONException e) {
            LOG.w(e);
        }
        return image;
    }
}
