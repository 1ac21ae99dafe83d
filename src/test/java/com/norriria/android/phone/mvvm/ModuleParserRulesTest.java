package com.norriria.android.phone.mvvm;

import android.app.Application;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.R;
import com.norriria.android.phone.home.HomePageFragment;
import com.norriria.android.phone.home.databinding.HomeEmptyBinding;
import com.norriria.android.phone.home.facade.HomeResult;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.Style;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.AssetsUnloginHeader;
import com.norriria.android.phone.mvvm.vm.Banner;
import com.norriria.android.phone.mvvm.vm.CommonSingleTextWidgetV320;
import com.norriria.android.phone.mvvm.vm.Empty;
import com.norriria.android.phone.mvvm.vm.FooterBar;
import com.norriria.android.phone.mvvm.vm.FooterV320;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.MyTitleBarV320;
import com.norriria.android.phone.mvvm.vm.SingleRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the server-driven pages rest on: style-id dispatch of ModuleParser, the V320 card
 * builder, the bundled fallback pages, and the binding of a parsed model through ModuleInflater and
 * DataBinderMapper.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleParserRulesTest {

    private static Section section(String styleId, String data, Section... subs) {
        Section s = new Section();
        Style style = new Style();
        style.setStyleId(styleId);
        s.setStyle(style);
        s.setSectionData(data);
        for (Section sub : subs) {
            s.getSubSections().add(sub);
        }
        return s;
    }

    private static Section line(String title) {
        return section("320@0014", "{\"title\":\"" + title + "\"}");
    }

    @Test
    public void dispatchAndCardRules() {
        Context context = RuntimeEnvironment.getApplication();
        // no section or no style: empty list; an unknown style id: null
        assertTrue(ModuleParser.parse(context, null).isEmpty());
        assertTrue(ModuleParser.parse(context, new Section()).isEmpty());
        assertNull(ModuleParser.parse(context, section("999@none", "{}")));

        // a card of three: top spacer, corners on the ends, inner lines only, bottom spacer
        List<ViewModel> card = ModuleParser.parse(context,
                section("320@001", "{\"headerHeight\":10}", line("A"), line("B"), line("C")));
        assertEquals(5, card.size());
        assertEquals(10, ((Empty) card.get(0)).getHeight());
        CommonSingleTextWidgetV320 a = (CommonSingleTextWidgetV320) card.get(1);
        CommonSingleTextWidgetV320 b = (CommonSingleTextWidgetV320) card.get(2);
        CommonSingleTextWidgetV320 c = (CommonSingleTextWidgetV320) card.get(3);
        assertEquals("A", a.title);
        assertTrue(a.isShowUpCorner() && a.isHasLine() && !a.isShowBottomCorner());
        assertTrue(!b.isShowUpCorner() && b.isHasLine() && !b.isShowBottomCorner());
        assertTrue(c.isShowBottomCorner() && !c.isHasLine());
        // footerHeight 0 falls back to 15
        assertEquals(15, ((Empty) card.get(4)).getHeight());

        // a single child gets both corners and no line; without headerHeight there is no top spacer
        List<ViewModel> single = ModuleParser.parse(context, section("320@001", "{}", line("only")));
        assertEquals(2, single.size());
        ViewModel only = single.get(0);
        assertTrue(only.isShowUpCorner() && only.isShowBottomCorner() && !only.isHasLine());
    }

    @Test
    public void bundledFallbackPagesParse() {
        Context context = RuntimeEnvironment.getApplication();
        String[] files = {"defaultHome320LoggedData.json", "defaultHome320UnloggedData.json",
                "financeLogined.json", "finance_unlogin.json", "loan_logined.json", "loan_unlogined.json",
                "transfer_logined.json", "transfer_unlogined.json"};
        for (String file : files) {
            HomeResult result = JSON.parseObject(HomePageFragment.getJson(context, file), HomeResult.class);
            assertNotNull(file, result);
            // the home tab adds the header's second background image as the first row
            List<ViewModel> header = ModuleParser.parse(context, result.getHeader());
            MyTitleBarV320 titleBar = (MyTitleBarV320) header.get(0);
            assertNotNull(file, titleBar.getBgImage2());
            assertFalse(file, ModuleParser.parse(context, result.getSections().get(0)).isEmpty());
            assertTrue(file, ModuleParser.parse(context, result.getFooter()).get(0) instanceof FooterV320);
        }
        // the older tabs' logged-out pages
        for (String file : new String[]{"assets.json", "loan.json", "financing.json"}) {
            HomeResult result = JSON.parseObject(HomePageFragment.getJson(context, file), HomeResult.class);
            AssetsUnloginHeader header = (AssetsUnloginHeader) ModuleParser.parse(context, result.getHeader()).get(0);
            assertEquals(file, "登录", header.getAlipayLogin().getText());
            SingleRow row = (SingleRow) ModuleParser.parse(context, result.getSections().get(0)).get(0);
            assertEquals(file, "mybank://login/index", row.getUniversalAction().getUrl());
            assertTrue(file, ModuleParser.parse(context, result.getFooter()).get(0) instanceof FooterBar);
        }
    }

    @Test
    public void parsedModelsBindThroughTheMapper() {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(app);
        FrameLayout parent = new FrameLayout(app);
        ModuleInflater moduleInflater = ModuleInflater.from(app);

        // a spacer: DataBinderMapper gives its generated binding, whose setter takes the model
        ViewDataBinding binding = moduleInflater.inflate(inflater, Empty.class, parent, true);
        assertTrue(binding instanceof HomeEmptyBinding);
        Empty empty = new Empty();
        empty.setHeight(20);
        empty.setBgColor("#00FFFFFF");
        assertTrue(moduleInflater.bindingData(binding, empty));
        assertTrue(empty.isConsumed());
        binding.executePendingBindings();
        assertSame(binding.getRoot(), parent.getChildAt(0));

        // a V320 widget: its variable name matches no setter, so the model fills its views itself
        List<ViewModel> row = ModuleParser.parse(app, section("320@0014", "{\"title\":\"Balance\",\"subtitle\":\"100.00\"}"));
        CommonSingleTextWidgetV320 widget = (CommonSingleTextWidgetV320) row.get(0);
        ViewDataBinding widgetBinding = moduleInflater.inflate(inflater, widget.getClass(), parent, true);
        assertFalse(moduleInflater.bindingData(widgetBinding, widget));
        widget.onBindData(widgetBinding.getRoot());
        View root = widgetBinding.getRoot();
        assertEquals("Balance", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals("100.00", ((TextView) root.findViewById(R.id.subtitle)).getText().toString());

        // an image model without any size keeps the view's own layout size
        Image image = new Image();
        image.setName("home_section_white_v320");
        ViewDataBinding imageBinding = moduleInflater.inflate(inflater, Image.class, parent, true);
        assertTrue(moduleInflater.bindingData(imageBinding, image));
        imageBinding.executePendingBindings();
    }

    private static View bindBanner(String items) {
        Application app = RuntimeEnvironment.getApplication();
        ModuleInflater moduleInflater = ModuleInflater.from(app);
        ViewDataBinding binding = moduleInflater.inflate(LayoutInflater.from(app), Banner.class, new FrameLayout(app), true);
        assertTrue(moduleInflater.bindingData(binding, JSON.parseObject("{\"items\":[" + items + "]}", Banner.class)));
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Test
    public void bannerBoundBeforeLayoutSpansTheScreen() {
        View banner = bindBanner("{\"image\":{\"url\":\"a\",\"width\":750,\"height\":300},\"actionSPM\":{\"url\":\"mybank://home\"}}");
        int width = banner.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, banner.getLayoutParams().width);
        assertEquals((int) (300 / 750f * width), banner.getLayoutParams().height);
    }

    @Test
    public void bannerItemWithoutImageIsSkipped() {
        View banner = bindBanner("{\"actionSPM\":{\"url\":\"mybank://a\"}},{\"image\":{\"url\":\"b\"},\"actionSPM\":{\"url\":\"mybank://b\"}}");
        assertEquals(1, ((com.youth.banner.Banner) banner).getCount());
    }
}
