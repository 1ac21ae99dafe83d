/*
 * Maps each view-model class to the layout resource it is shown with and to the data-binding
 * variable that receives it, then uses those maps to inflate bindings and fill them by reflection.
 * One shared implementation is built when the class loads, and its constructor registers every
 * pairing up front. Registration fills a map from class to layout and variable name, and a reverse
 * map from layout id back to class. Callers first inflate a binding for a class, then pass a
 * view-model instance to bindingData, which finds and calls the generated setter named after the
 * variable.
 */
package com.norriria.android.phone.mvvm;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.setting.SettingHeader;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Alert;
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
import com.norriria.android.phone.mvvm.vm.Finance;
import com.norriria.android.phone.mvvm.vm.FinancingDepositV320;
import com.norriria.android.phone.mvvm.vm.FinancingDetailedProduct;
import com.norriria.android.phone.mvvm.vm.FinancingDetailedProductV301;
import com.norriria.android.phone.mvvm.vm.FooterBar;
import com.norriria.android.phone.mvvm.vm.FooterBarV301;
import com.norriria.android.phone.mvvm.vm.FooterV320;
import com.norriria.android.phone.mvvm.vm.HomeCardItemV320;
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
import com.norriria.android.phone.mvvm.vm.TransferItemWidgetV320;
import com.norriria.android.phone.mvvm.vm.UnLoginHeader;
import com.norriria.android.phone.mvvm.vm.UnloginAlert;
import com.norriria.android.phone.mvvm.vm.UserItemV320;
import com.norriria.android.phone.mvvm.vm.YulibaoViewModuleV320;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Callers reach the single implementation through from rather than building their own.
 */
public abstract class ModuleInflater {

    /**
     * Created eagerly during class initialization, so every registration in the implementation's
     * constructor has run before from first returns.
     */
    private static ModuleInflaterImp sModuleInflaterImp = new ModuleInflaterImp();

    /**
     * Associates a view-model class with a layout id and with the binding variable name whose
     * generated setter will receive instances of that class.
     */
    public abstract void registerModule(Class<? extends ViewModel> tClass, int layoutId,
            String dataBindingName);

    /**
     * Precondition: tClass must already be registered, since its layout id comes from the
     * registration record.
     */
    public abstract ViewDataBinding inflate(LayoutInflater inflater, Class<? extends ViewModel> tClass, @Nullable ViewGroup root, boolean attachToRoot);

    /**
     * Returns true only when a matching setter was found and invoked on the binding.
     */
    public abstract boolean bindingData(ViewDataBinding binding, ViewModel data);

    /**
     * Every call returns the same shared instance, whatever context is passed.
     */
    public static ModuleInflater from(Context context) {
        return sModuleInflaterImp;
    }

    /**
     * Returns the layout id registered for the class, or 0 when the class is unknown.
     */
    public abstract int getViewModelId(Class<? extends ViewModel> tClass);

    /**
     * Reverse of getViewModelId: a layout id leads back to the class registered with it, or to
     * null if there is none.
     */
    public abstract Class<? extends ViewModel> getViewModelById(int layoutId);

    private static class ModuleInflaterImp extends ModuleInflater {
        /**
         * Per-class registration record holding the layout to inflate and the binding variable
         * name from which the setter name is derived.
         */
        static class BindingExtra {
            int layoutId;
            String variableName;
        }

        /**
         * Keyed by the exact class, so registering the same class again replaces its earlier
         * record.
         */
        private HashMap<Class<? extends ViewModel>, BindingExtra> mMap = new HashMap<>();
        /**
         * Keyed by layout id, so two classes sharing a layout would leave only the later one
         * reachable here; the layouts registered in the constructor all differ.
         */
        private HashMap<Integer, Class<? extends ViewModel>> mIdMap = new HashMap<>();

        /**
         * Registers the whole table once; a new view model needs a line here with its layout and
         * the variable name that layout's binding exposes.
         */
        public ModuleInflaterImp() {
            registerModule(YulibaoViewModuleV320.class, R.layout.home_widget_lyb, "lyb");
            registerModule(DhbWidgetViewV320.class, R.layout.home_widget_dhb, "dhb");
            registerModule(CommonSingleTextWidgetV320.class, R.layout.home_widget_single_line, "singleline");
            registerModule(LoadStoryWidgetV320.class, R.layout.home_widget_load_story, "story");
            registerModule(TransferItemWidgetV320.class, R.layout.home_widget_transfer_item, "transferitem");
            registerModule(BannerV320.class, R.layout.home_widget_slider_v320, "banner");

            registerModule(SettingHeader.class, R.layout.home_section_setting_header_v320, "settingtitleBar");
            registerModule(SettingItemV320.class, R.layout.home_widgetsetting_line, "settingitem");
            registerModule(LogoutItemV320.class, R.layout.home_widgetsetting_logout, "setting_logout");
            registerModule(SettingInboxV320.class, R.layout.setting_inbox_v320, "setting_inbox");
            registerModule(TitleBar.class, R.layout.home_title_bar, "title");
            registerModule(ToolBar.class, R.layout.tool_bar, "tool");
            registerModule(FooterBar.class, R.layout.home_footer, "footer");
            // Variable names may repeat across classes, as with these two footers, because lookups
            // go by class and each class has its own layout and binding type.
            registerModule(FooterBarV301.class, R.layout.home_footer_v301, "footer");

            registerModule(SectionHeader.class, R.layout.home_section_header, "sectionHeader");
            registerModule(SectionFooter.class, R.layout.home_section_footer, "sectionFooter");
            registerModule(Information.class, R.layout.home_information, "information");
            registerModule(Finance.class, R.layout.home_finance, "finance");
            registerModule(Promotion.class, R.layout.home_promotion, "promotion");
            registerModule(Empty.class, R.layout.home_empty, "empty");
            registerModule(Image.class, R.layout.image, "image");
            registerModule(Notification.class, R.layout.home_notification, "notification");

            registerModule(UnLoginHeader.class, R.layout.home_unlogin_header, "unLoginHeader");
            registerModule(Alert.class, R.layout.home_alert, "alert");
            registerModule(UnloginAlert.class, R.layout.home_unlogin_alert, "alert");

            registerModule(InformationImage.class, R.layout.home_infomation_image, "image");
            registerModule(AssetsProduct.class, R.layout.home_assets, "assets");
            registerModule(AssetsProductV301.class, R.layout.home_assets_v301, "assets");
            registerModule(BankCard.class, R.layout.home_bank_card, "card");
            registerModule(BankCardBinding.class, R.layout.home_bank_card_binding, "card");
            registerModule(AssetsLoginHeader.class, R.layout.home_assets_header_login, "header");
            registerModule(AssetsLoginHeaderV301.class, R.layout.home_assets_header_login_v301, "header");
            registerModule(AssetsUnloginHeader.class, R.layout.home_assets_header_unlogin, "header");
            registerModule(AssetsUnloginHeaderV301.class, R.layout.home_assets_header_unlogin_v301, "header");
            registerModule(Line.class, R.layout.home_assets_line, "line");

            //loan financing
            registerModule(LoanFinancingHeader.class, R.layout.home_loan_financing_header, "header");
            registerModule(LoanFinancingHeaderV301.class, R.layout.home_loan_financing_header_v301, "header");
            registerModule(SectionHeaderWithTag.class, R.layout.home_section_header_with_tag, "sectionHeader");
            registerModule(SectionHeaderWithTagV301.class, R.layout.home_section_header_with_tag_v301, "sectionHeader");
            registerModule(LoanFinancingProduct.class, R.layout.home_loan_financing_product, "product");
            registerModule(LoanFinancingProductV301.class, R.layout.home_loan_financing_product_v301, "product");
            registerModule(FinancingDetailedProduct.class, R.layout.home_loan_financing_product_special, "product");
            registerModule(FinancingDetailedProductV301.class, R.layout.home_loan_financing_product_special_v301, "product");

            //home
            registerModule(Banner.class, R.layout.home_banner, "banner");
            registerModule(Icon.class, R.layout.home_icon, "icon");
            registerModule(SingleRow.class, R.layout.home_single_row, "singleRow");

            //登录、未登录页面
            registerModule(MyTitleBarV320.class, R.layout.fragment_titlebar_v320, "titleBar");
            registerModule(UserItemV320.class, R.layout.fragment_home_useritem_v320, "userItemV320");
            registerModule(HomeCardItemV320.class, R.layout.fragment_home_carditem_v320, "cardItemV320");
            registerModule(RecommendItemV320.class, R.layout.fragment_home_recommenditem_v320, "recommendItem");
            registerModule(FooterV320.class, R.layout.fragment_footer_v320, "footer");
            registerModule(HomeWsdItemV320.class, R.layout.fragment_home_wsditem_v320, "wsdItem");
            registerModule(HomeSycAndDhbItemV320.class, R.layout.fragment_home_syc_dhb_v320, "doubleProduct");

            //沉浸式存款
            registerModule(FinancingDepositV320.class, R.layout.home_widget_deposit, "depsoit");
        }

        @Override
        public void registerModule(Class<? extends ViewModel> tClass, int layoutId, String
                variableName) {
            // A null class is ignored and stored in neither map.
            if (tClass == null) {
                return;
            }
            BindingExtra extra = new BindingExtra();
            extra.layoutId = layoutId;
            extra.variableName = variableName;
            mMap.put(tClass, extra);
            // Both maps are written together, so for the pairings registered here getViewModelId
            // and getViewModelById stay inverses of each other.
            mIdMap.put(layoutId, tClass);
        }

        @Override
        public ViewDataBinding inflate(LayoutInflater inflater, Class<? extends ViewModel>
                tClass, @Nullable ViewGroup root, boolean attachToRoot) {
            // An unregistered class has no record, and the null lookup result is dereferenced
            // directly, which throws NullPointerException.
            return DataBindingUtil.inflate(inflater, mMap.get(tClass).layoutId, root, attachToRoot);
        }

        @Override
        public boolean bindingData(ViewDataBinding binding, ViewModel data) {
            // Looks up by the instance's runtime class, so a subclass needs a registration of its
            // own and a null data argument throws here.
            BindingExtra extra = mMap.get(data.getClass());
            // Builds the setter name from the variable name and asks for a setter taking the view
            // model's class; for example, BannerV320 registered as "banner" leads to setBanner
            // with a BannerV320 parameter on the binding's class.
            Method method = ReflectUtil.getMethod(binding.getClass(), "set" + captureName(extra.variableName), data.getClass());
            // When no such setter is found, nothing is invoked, the model is not marked, and false
            // is returned.
            if (method != null) {
                ReflectUtil.invokeMethod(method, binding, data);
                // The model is flagged consumed only after the setter has been invoked.
                data.setConsumed(true);
                return true;
            }
            return false;
        }

        public int getViewModelId(Class<? extends ViewModel> tClass) {
            BindingExtra extra = mMap.get(tClass);
            return extra != null ? extra.layoutId : 0;
        }

        public Class<? extends ViewModel> getViewModelById(int layoutId) {
            return mIdMap.get(layoutId);
        }

        // Upper-cases the first (ASCII lower-case) letter to build the setter name
        private String captureName(String name) {
            char[] cs = name.toCharArray();
            // Subtracting 32 turns an ASCII lower-case letter into its upper-case form: "banner"
            // starts with 'b' (98), which becomes 'B' (66), giving "Banner". An empty name has no
            // first element and throws ArrayIndexOutOfBoundsException.
            cs[0] -= 32;
            return String.valueOf(cs);
        }
    }
}
