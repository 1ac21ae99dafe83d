/*
 * Translates between three kinds of identifiers used when binding views to data: root-view tags,
 * layout resource ids and integer property indexes. getLayoutId turns a tag string such as
 * "layout/home_alert_0" into the matching R.layout constant, and getDataBinder turns a layout id
 * plus an inflated view into an instance of the one binding class built for that layout. A caller
 * that starts from a tag must resolve it through getLayoutId before calling getDataBinder, since
 * the binder switch only understands layout ids. convertBrIdToString maps an integer index to a
 * property name through a fixed static array, which is the only shared state; the mapper itself
 * holds none.
 */
package android.databinding;

import android.view.View;

import com.norriria.android.account.databinding.FragmentCheckstandAccountBinding;
import com.norriria.android.account.databinding.FragmentCheckstandBinding;
import com.norriria.android.account.databinding.FragmentCheckstandConfirmBinding;
import com.norriria.android.account.databinding.FragmentCheckstandItem1Binding;
import com.norriria.android.account.databinding.FragmentCheckstandItem3Binding;
import com.norriria.android.account.databinding.FragmentCheckstandTitlebar1Binding;
import com.norriria.android.account.databinding.FragmentCheckstandTitlebar2Binding;
import com.norriria.android.phone.R;
import com.norriria.android.phone.customer.setting.databinding.FragmentMyinfoEmptyBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentMyinfoFooterBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentMyinfoHeaderBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentMyinfoLogoutBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentMyinfoTableitemBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentMyinfoTitlebarBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentMyinfoToolbarBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentMyinfoToolbarItemBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentNewsCreditItemBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentNewsHeaderBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentNewsItemBinding;
import com.norriria.android.phone.customer.setting.databinding.FragmentNewsSectionheaderBinding;
import com.norriria.android.phone.home.databinding.ActivitySettingTitlebarV320Binding;
import com.norriria.android.phone.home.databinding.FragmentFooterV320Binding;
import com.norriria.android.phone.home.databinding.FragmentHomeCarditemV320Binding;
import com.norriria.android.phone.home.databinding.FragmentHomeRecommenditemV320Binding;
import com.norriria.android.phone.home.databinding.FragmentHomeSycDhbV320Binding;
import com.norriria.android.phone.home.databinding.FragmentHomeUseritemV320Binding;
import com.norriria.android.phone.home.databinding.FragmentHomeWsditemV320Binding;
import com.norriria.android.phone.home.databinding.FragmentTitlebarV320Binding;
import com.norriria.android.phone.home.databinding.HomeAlertBinding;
import com.norriria.android.phone.home.databinding.HomeAssetsBinding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginBackBinding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginBackV301Binding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginBinding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginButtonBinding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginButtonV301Binding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginFrontBinding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginFrontV301Binding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginV301Binding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderUnloginBinding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderUnloginButtonBinding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderUnloginButtonV301Binding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderUnloginFrontBinding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderUnloginFrontV301Binding;
import com.norriria.android.phone.home.databinding.HomeAssetsHeaderUnloginV301Binding;
import com.norriria.android.phone.home.databinding.HomeAssetsLineBinding;
import com.norriria.android.phone.home.databinding.HomeAssetsV301Binding;
import com.norriria.android.phone.home.databinding.HomeBankCardBinding;
import com.norriria.android.phone.home.databinding.HomeBankCardBindingBinding;
import com.norriria.android.phone.home.databinding.HomeBankCardV301Binding;
import com.norriria.android.phone.home.databinding.HomeBannerBinding;
import com.norriria.android.phone.home.databinding.HomeEmptyBinding;
import com.norriria.android.phone.home.databinding.HomeFinanceBinding;
import com.norriria.android.phone.home.databinding.HomeFinancingDetailedProductBinding;
import com.norriria.android.phone.home.databinding.HomeFinancingDetailedProductV301Binding;
import com.norriria.android.phone.home.databinding.HomeFooterBinding;
import com.norriria.android.phone.home.databinding.HomeFooterV301Binding;
import com.norriria.android.phone.home.databinding.HomeIconBinding;
import com.norriria.android.phone.home.databinding.HomeInfomationImageBinding;
import com.norriria.android.phone.home.databinding.HomeInformationBinding;
import com.norriria.android.phone.home.databinding.HomeListFooterBinding;
import com.norriria.android.phone.home.databinding.HomeLoanFinancingHeaderBinding;
import com.norriria.android.phone.home.databinding.HomeLoanFinancingHeaderV301Binding;
import com.norriria.android.phone.home.databinding.HomeLoanFinancingProductBinding;
import com.norriria.android.phone.home.databinding.HomeLoanFinancingProductSpecialBinding;
import com.norriria.android.phone.home.databinding.HomeLoanFinancingProductSpecialV301Binding;
import com.norriria.android.phone.home.databinding.HomeLoanFinancingProductV301Binding;
import com.norriria.android.phone.home.databinding.HomeNotificationBinding;
import com.norriria.android.phone.home.databinding.HomePromotionBinding;
import com.norriria.android.phone.home.databinding.HomePromotionItemBinding;
import com.norriria.android.phone.home.databinding.HomeSectionFooterBinding;
import com.norriria.android.phone.home.databinding.HomeSectionHeaderBinding;
import com.norriria.android.phone.home.databinding.HomeSectionHeaderV301Binding;
import com.norriria.android.phone.home.databinding.HomeSectionHeaderWithTagBinding;
import com.norriria.android.phone.home.databinding.HomeSectionHeaderWithTagV301Binding;
import com.norriria.android.phone.home.databinding.HomeSectionSettingHeaderV320Binding;
import com.norriria.android.phone.home.databinding.HomeSingleRowBinding;
import com.norriria.android.phone.home.databinding.HomeTitleBarBinding;
import com.norriria.android.phone.home.databinding.HomeUnloginAlertBinding;
import com.norriria.android.phone.home.databinding.HomeUnloginHeaderBinding;
import com.norriria.android.phone.home.databinding.HomeWidgetDepositBinding;
import com.norriria.android.phone.home.databinding.HomeWidgetDhbBinding;
import com.norriria.android.phone.home.databinding.HomeWidgetLoadStoryBinding;
import com.norriria.android.phone.home.databinding.HomeWidgetLybBinding;
import com.norriria.android.phone.home.databinding.HomeWidgetSingleLineBinding;
import com.norriria.android.phone.home.databinding.HomeWidgetSliderV320Binding;
import com.norriria.android.phone.home.databinding.HomeWidgetTransferItemBinding;
import com.norriria.android.phone.home.databinding.HomeWidgetsettingLineBinding;
import com.norriria.android.phone.home.databinding.HomeWidgetsettingLogoutBinding;
import com.norriria.android.phone.home.databinding.ImageBinding;
import com.norriria.android.phone.home.databinding.SettingInboxV320Binding;
import com.norriria.android.phone.home.databinding.TextBinding;
import com.norriria.android.phone.home.databinding.ToolBarBinding;
import com.norriria.android.phone.home.databinding.ToolBarItemBinding;

/**
 * Package-private, so only types in android.databinding can reach it. Every method is a pure
 * lookup over constants and the one static name table, so a single instance can serve any number
 * of callers and threads without coordination.
 */
class DataBinderMapper  {
  /**
   * A static final int set from a literal is a compile-time constant, so Java copies the value 18
   * into any class that reads it. Changing it here only takes effect in those classes once they
   * are recompiled as well.
   */
  final static int TARGET_MIN_SDK = 18;

  /**
   * Nothing is initialised, because the instance carries no fields; any two instances give
   * identical answers to every method.
   */
  public DataBinderMapper() {
  }

  /**
   * Returns the binding for a view inflated from the given layout by calling that layout's own
   * static bind(view, bindingComponent). Each case corresponds to one layout and one binding
   * class, so the result's concrete type follows entirely from layoutId. An id not listed,
   * including the 0 that getLayoutId returns for an unknown tag, yields null, so callers must
   * check the result before using it. The int switch compiles only because every R.layout field
   * used as a label is a constant, and two layouts sharing a value would be rejected as duplicate
   * labels.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Each case ends in a return, so there is no fall-through and case order has no effect on the
    // result; a new layout needs only its own case added anywhere in this block.
    switch(layoutId) {
        // Example: a view inflated from activity_setting_titlebar_v320 arrives with that layout's
        // id and leaves as an ActivitySettingTitlebarV320Binding bound to the same view and
        // component.
        case R.layout.activity_setting_titlebar_v320: {
          return ActivitySettingTitlebarV320Binding.bind(view, bindingComponent);
        }
        // The checkstand layouts bind through classes imported from the account module's binding
        // package, while the myinfo and news layouts further down use the customer setting package
        // and the rest use the home package. The switch treats them all alike.
        case R.layout.fragment_checkstand: {
          return FragmentCheckstandBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_checkstand_account: {
          return FragmentCheckstandAccountBinding.bind(view, bindingComponent);
        }
        // fragment_checkstand_confirm and fragment_checkstand_account are separate layouts with
        // separate classes; passing the id of one with a view inflated from the other hands that
        // class a view hierarchy it was not written for.
        case R.layout.fragment_checkstand_confirm: {
          return FragmentCheckstandConfirmBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_checkstand_item1: {
          return FragmentCheckstandItem1Binding.bind(view, bindingComponent);
        }
        case R.layout.fragment_checkstand_item3: {
          return FragmentCheckstandItem3Binding.bind(view, bindingComponent);
        }
        case R.layout.fragment_checkstand_titlebar1: {
          return FragmentCheckstandTitlebar1Binding.bind(view, bindingComponent);
        }
        case R.layout.fragment_checkstand_titlebar2: {
          return FragmentCheckstandTitlebar2Binding.bind(view, bindingComponent);
        }
        case R.layout.fragment_footer_v320: {
          return FragmentFooterV320Binding.bind(view, bindingComponent);
        }
        // Layouts ending in v320 each have their own case and class; none of them shares a binding
        // with a layout of the same stem.
        case R.layout.fragment_home_carditem_v320: {
          return FragmentHomeCarditemV320Binding.bind(view, bindingComponent);
        }
        case R.layout.fragment_home_recommenditem_v320: {
          return FragmentHomeRecommenditemV320Binding.bind(view, bindingComponent);
        }
        case R.layout.fragment_home_syc_dhb_v320: {
          return FragmentHomeSycDhbV320Binding.bind(view, bindingComponent);
        }
        case R.layout.fragment_home_useritem_v320: {
          return FragmentHomeUseritemV320Binding.bind(view, bindingComponent);
        }
        case R.layout.fragment_home_wsditem_v320: {
          return FragmentHomeWsditemV320Binding.bind(view, bindingComponent);
        }
        // From here to fragment_myinfo_toolbar_item, each myinfo layout maps to a class in the
        // customer setting package.
        case R.layout.fragment_myinfo_empty: {
          return FragmentMyinfoEmptyBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_myinfo_footer: {
          return FragmentMyinfoFooterBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_myinfo_header: {
          return FragmentMyinfoHeaderBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_myinfo_logout: {
          return FragmentMyinfoLogoutBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_myinfo_tableitem: {
          return FragmentMyinfoTableitemBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_myinfo_titlebar: {
          return FragmentMyinfoTitlebarBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_myinfo_toolbar: {
          return FragmentMyinfoToolbarBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_myinfo_toolbar_item: {
          return FragmentMyinfoToolbarItemBinding.bind(view, bindingComponent);
        }
        // The news layouts also come from the customer setting package, as their imports show.
        case R.layout.fragment_news_credit_item: {
          return FragmentNewsCreditItemBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_news_header: {
          return FragmentNewsHeaderBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_news_item: {
          return FragmentNewsItemBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_news_sectionheader: {
          return FragmentNewsSectionheaderBinding.bind(view, bindingComponent);
        }
        case R.layout.fragment_titlebar_v320: {
          return FragmentTitlebarV320Binding.bind(view, bindingComponent);
        }
        case R.layout.home_alert: {
          return HomeAlertBinding.bind(view, bindingComponent);
        }
        // home_assets and its header variants below are distinct layouts; every login, unlogin,
        // front, back and button variant has its own binding class.
        case R.layout.home_assets: {
          return HomeAssetsBinding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_login: {
          return HomeAssetsHeaderLoginBinding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_login_back: {
          return HomeAssetsHeaderLoginBackBinding.bind(view, bindingComponent);
        }
        // The v301 variant is matched only by its own id: a view inflated from
        // home_assets_header_login_back_v301 becomes a HomeAssetsHeaderLoginBackV301Binding and
        // never a HomeAssetsHeaderLoginBackBinding, so the id passed in must match the layout
        // actually inflated.
        case R.layout.home_assets_header_login_back_v301: {
          return HomeAssetsHeaderLoginBackV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_login_button: {
          return HomeAssetsHeaderLoginButtonBinding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_login_button_v301: {
          return HomeAssetsHeaderLoginButtonV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_login_front: {
          return HomeAssetsHeaderLoginFrontBinding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_login_front_v301: {
          return HomeAssetsHeaderLoginFrontV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_login_v301: {
          return HomeAssetsHeaderLoginV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_unlogin: {
          return HomeAssetsHeaderUnloginBinding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_unlogin_button: {
          return HomeAssetsHeaderUnloginButtonBinding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_unlogin_button_v301: {
          return HomeAssetsHeaderUnloginButtonV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_unlogin_front: {
          return HomeAssetsHeaderUnloginFrontBinding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_unlogin_front_v301: {
          return HomeAssetsHeaderUnloginFrontV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_header_unlogin_v301: {
          return HomeAssetsHeaderUnloginV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_assets_line: {
          return HomeAssetsLineBinding.bind(view, bindingComponent);
        }
        // home_assets_v301 maps to HomeAssetsV301Binding, which is not the class for home_assets
        // two cases above.
        case R.layout.home_assets_v301: {
          return HomeAssetsV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_bank_card: {
          return HomeBankCardBinding.bind(view, bindingComponent);
        }
        // Each class name is the layout name in camel case followed by "Binding". A layout that
        // already ends in "binding" therefore gets the word twice: home_bank_card_binding becomes
        // HomeBankCardBindingBinding.
        case R.layout.home_bank_card_binding: {
          return HomeBankCardBindingBinding.bind(view, bindingComponent);
        }
        case R.layout.home_bank_card_v301: {
          return HomeBankCardV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_banner: {
          return HomeBannerBinding.bind(view, bindingComponent);
        }
        case R.layout.home_empty: {
          return HomeEmptyBinding.bind(view, bindingComponent);
        }
        case R.layout.home_finance: {
          return HomeFinanceBinding.bind(view, bindingComponent);
        }
        case R.layout.home_financing_detailed_product: {
          return HomeFinancingDetailedProductBinding.bind(view, bindingComponent);
        }
        case R.layout.home_financing_detailed_product_v301: {
          return HomeFinancingDetailedProductV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_footer: {
          return HomeFooterBinding.bind(view, bindingComponent);
        }
        case R.layout.home_footer_v301: {
          return HomeFooterV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_icon: {
          return HomeIconBinding.bind(view, bindingComponent);
        }
        // home_infomation_image and home_information are two layouts whose names differ in
        // spelling; each maps only to the class spelled the same way.
        case R.layout.home_infomation_image: {
          return HomeInfomationImageBinding.bind(view, bindingComponent);
        }
        case R.layout.home_information: {
          return HomeInformationBinding.bind(view, bindingComponent);
        }
        case R.layout.home_list_footer: {
          return HomeListFooterBinding.bind(view, bindingComponent);
        }
        case R.layout.home_loan_financing_header: {
          return HomeLoanFinancingHeaderBinding.bind(view, bindingComponent);
        }
        case R.layout.home_loan_financing_header_v301: {
          return HomeLoanFinancingHeaderV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_loan_financing_product: {
          return HomeLoanFinancingProductBinding.bind(view, bindingComponent);
        }
        // The special and v301 loan product layouts are four separate cases, one per layout and
        // class pair.
        case R.layout.home_loan_financing_product_special: {
          return HomeLoanFinancingProductSpecialBinding.bind(view, bindingComponent);
        }
        case R.layout.home_loan_financing_product_special_v301: {
          return HomeLoanFinancingProductSpecialV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_loan_financing_product_v301: {
          return HomeLoanFinancingProductV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_notification: {
          return HomeNotificationBinding.bind(view, bindingComponent);
        }
        case R.layout.home_promotion: {
          return HomePromotionBinding.bind(view, bindingComponent);
        }
        case R.layout.home_promotion_item: {
          return HomePromotionItemBinding.bind(view, bindingComponent);
        }
        case R.layout.home_section_footer: {
          return HomeSectionFooterBinding.bind(view, bindingComponent);
        }
        case R.layout.home_section_header: {
          return HomeSectionHeaderBinding.bind(view, bindingComponent);
        }
        case R.layout.home_section_header_v301: {
          return HomeSectionHeaderV301Binding.bind(view, bindingComponent);
        }
        // The with_tag section headers are matched separately from the plain home_section_header,
        // so each gets its own binding type.
        case R.layout.home_section_header_with_tag: {
          return HomeSectionHeaderWithTagBinding.bind(view, bindingComponent);
        }
        case R.layout.home_section_header_with_tag_v301: {
          return HomeSectionHeaderWithTagV301Binding.bind(view, bindingComponent);
        }
        case R.layout.home_section_setting_header_v320: {
          return HomeSectionSettingHeaderV320Binding.bind(view, bindingComponent);
        }
        case R.layout.home_single_row: {
          return HomeSingleRowBinding.bind(view, bindingComponent);
        }
        case R.layout.home_title_bar: {
          return HomeTitleBarBinding.bind(view, bindingComponent);
        }
        case R.layout.home_unlogin_alert: {
          return HomeUnloginAlertBinding.bind(view, bindingComponent);
        }
        case R.layout.home_unlogin_header: {
          return HomeUnloginHeaderBinding.bind(view, bindingComponent);
        }
        case R.layout.home_widget_deposit: {
          return HomeWidgetDepositBinding.bind(view, bindingComponent);
        }
        // Widget layouts keep their short names as they stand; the class name is derived
        // mechanically from the layout name and needs no other lookup.
        case R.layout.home_widget_dhb: {
          return HomeWidgetDhbBinding.bind(view, bindingComponent);
        }
        case R.layout.home_widget_load_story: {
          return HomeWidgetLoadStoryBinding.bind(view, bindingComponent);
        }
        case R.layout.home_widget_lyb: {
          return HomeWidgetLybBinding.bind(view, bindingComponent);
        }
        case R.layout.home_widget_single_line: {
          return HomeWidgetSingleLineBinding.bind(view, bindingComponent);
        }
        case R.layout.home_widget_slider_v320: {
          return HomeWidgetSliderV320Binding.bind(view, bindingComponent);
        }
        case R.layout.home_widget_transfer_item: {
          return HomeWidgetTransferItemBinding.bind(view, bindingComponent);
        }
        case R.layout.home_widgetsetting_line: {
          return HomeWidgetsettingLineBinding.bind(view, bindingComponent);
        }
        case R.layout.home_widgetsetting_logout: {
          return HomeWidgetsettingLogoutBinding.bind(view, bindingComponent);
        }
        // The short layout names image and text map to ImageBinding and TextBinding just like the
        // longer ones; their resource constants are R.layout.image and R.layout.text.
        case R.layout.image: {
          return ImageBinding.bind(view, bindingComponent);
        }
        case R.layout.setting_inbox_v320: {
          return SettingInboxV320Binding.bind(view, bindingComponent);
        }
        case R.layout.text: {
          return TextBinding.bind(view, bindingComponent);
        }
        case R.layout.tool_bar: {
          return ToolBarBinding.bind(view, bindingComponent);
        }
        // tool_bar_item is the last case; it maps to ToolBarItemBinding, which is not the class
        // for tool_bar above it.
        case R.layout.tool_bar_item: {
          return ToolBarItemBinding.bind(view, bindingComponent);
        }
    }
    // Reached for any id with no case above, for example the 0 that getLayoutId gives for an
    // unknown tag, since 0 is never a valid Android resource id. The null tells the caller that no
    // binding exists for that layout here.
    return null;
  }

  /**
   * Handles a layout whose bound root is split across several views. It returns null for every
   * input, including ids that the single-view overload above does map, so none of the layouts
   * listed here gets a binding through this path.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
      return null;
  }

  /**
   * Resolves a root-view tag into a layout resource id, giving 0 when the tag is null or has no
   * case. Only the exact form "layout/" + layout name + "_0" matches. Example:
   * "layout/home_alert_0" gives R.layout.home_alert, while "layout/home_alert",
   * "layout/home_alert_1" and "Layout/home_alert_0" all give 0. That 0 then makes getDataBinder
   * return null, because no case there handles it.
   */
  int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException in Java, so a view without a tag is
    // answered with 0 here before the switch is reached.
    if (tag == null) {
      return 0;
    }
    // A string switch compares with equals, so matching is exact and case-sensitive, and one key
    // can never match another key that starts with it. Case order does not matter, and every label
    // must be a distinct string or the class will not compile.
    switch(tag) {
        // Example: the tag "layout/home_notification_0" drops its "layout/" prefix and "_0" suffix
        // to name home_notification, and returns R.layout.home_notification, which getDataBinder
        // then maps to HomeNotificationBinding.
        case "layout/home_notification_0": {
            return R.layout.home_notification;
        }
        case "layout/home_widget_transfer_item_0": {
            return R.layout.home_widget_transfer_item;
        }
        case "layout/home_unlogin_alert_0": {
            return R.layout.home_unlogin_alert;
        }
        case "layout/home_assets_header_unlogin_button_0": {
            return R.layout.home_assets_header_unlogin_button;
        }
        case "layout/fragment_checkstand_item1_0": {
            return R.layout.fragment_checkstand_item1;
        }
        case "layout/fragment_checkstand_item3_0": {
            return R.layout.fragment_checkstand_item3;
        }
        // v301 tags carry the suffix before the trailing "_0", so
        // "layout/home_assets_header_login_button_v301_0" resolves to the v301 layout and not to
        // home_assets_header_login_button.
        case "layout/home_assets_header_login_button_v301_0": {
            return R.layout.home_assets_header_login_button_v301;
        }
        case "layout/home_widget_single_line_0": {
            return R.layout.home_widget_single_line;
        }
        case "layout/home_single_row_0": {
            return R.layout.home_single_row;
        }
        case "layout/home_assets_line_0": {
            return R.layout.home_assets_line;
        }
        case "layout/home_section_footer_0": {
            return R.layout.home_section_footer;
        }
        case "layout/fragment_home_recommenditem_v320_0": {
            return R.layout.fragment_home_recommenditem_v320;
        }
        // Exact matching keeps "layout/fragment_checkstand_account_0" apart from
        // "layout/fragment_checkstand_0"; each resolves only to its own layout.
        case "layout/fragment_checkstand_account_0": {
            return R.layout.fragment_checkstand_account;
        }
        case "layout/home_widgetsetting_logout_0": {
            return R.layout.home_widgetsetting_logout;
        }
        case "layout/home_loan_financing_product_0": {
            return R.layout.home_loan_financing_product;
        }
        case "layout/home_loan_financing_product_special_v301_0": {
            return R.layout.home_loan_financing_product_special_v301;
        }
        case "layout/home_assets_v301_0": {
            return R.layout.home_assets_v301;
        }
        case "layout/fragment_home_carditem_v320_0": {
            return R.layout.fragment_home_carditem_v320;
        }
        case "layout/home_icon_0": {
            return R.layout.home_icon;
        }
        case "layout/fragment_home_syc_dhb_v320_0": {
            return R.layout.fragment_home_syc_dhb_v320;
        }
        case "layout/tool_bar_0": {
            return R.layout.tool_bar;
        }
        case "layout/fragment_news_header_0": {
            return R.layout.fragment_news_header;
        }
        case "layout/home_list_footer_0": {
            return R.layout.home_list_footer;
        }
        case "layout/home_information_0": {
            return R.layout.home_information;
        }
        case "layout/home_empty_0": {
            return R.layout.home_empty;
        }
        // "layout/home_assets_0" and "layout/home_assets_v301_0" are different keys, so the tag
        // alone decides which of the two layouts, and then which binding class, is used.
        case "layout/home_assets_0": {
            return R.layout.home_assets;
        }
        case "layout/home_loan_financing_header_0": {
            return R.layout.home_loan_financing_header;
        }
        case "layout/home_loan_financing_header_v301_0": {
            return R.layout.home_loan_financing_header_v301;
        }
        case "layout/home_bank_card_v301_0": {
            return R.layout.home_bank_card_v301;
        }
        case "layout/fragment_myinfo_footer_0": {
            return R.layout.fragment_myinfo_footer;
        }
        case "layout/home_assets_header_login_front_0": {
            return R.layout.home_assets_header_login_front;
        }
        case "layout/fragment_checkstand_titlebar1_0": {
            return R.layout.fragment_checkstand_titlebar1;
        }
        case "layout/fragment_checkstand_titlebar2_0": {
            return R.layout.fragment_checkstand_titlebar2;
        }
        case "layout/home_widgetsetting_line_0": {
            return R.layout.home_widgetsetting_line;
        }
        case "layout/fragment_checkstand_confirm_0": {
            return R.layout.fragment_checkstand_confirm;
        }
        case "layout/tool_bar_item_0": {
            return R.layout.tool_bar_item;
        }
        case "layout/home_section_header_v301_0": {
            return R.layout.home_section_header_v301;
        }
        case "layout/home_unlogin_header_0": {
            return R.layout.home_unlogin_header;
        }
        case "layout/home_alert_0": {
            return R.layout.home_alert;
        }
        case "layout/home_assets_header_login_0": {
            return R.layout.home_assets_header_login;
        }
        case "layout/home_assets_header_login_button_0": {
            return R.layout.home_assets_header_login_button;
        }
        case "layout/home_footer_0": {
            return R.layout.home_footer;
        }
        case "layout/home_assets_header_login_back_0": {
            return R.layout.home_assets_header_login_back;
        }
        case "layout/home_assets_header_unlogin_0": {
            return R.layout.home_assets_header_unlogin;
        }
        case "layout/home_assets_header_unlogin_v301_0": {
            return R.layout.home_assets_header_unlogin_v301;
        }
        // The key keeps the layout's own spelling "infomation"; a tag spelled "information_image"
        // would fall through to 0.
        case "layout/home_infomation_image_0": {
            return R.layout.home_infomation_image;
        }
        case "layout/home_finance_0": {
            return R.layout.home_finance;
        }
        case "layout/home_loan_financing_product_special_0": {
            return R.layout.home_loan_financing_product_special;
        }
        case "layout/fragment_news_credit_item_0": {
            return R.layout.fragment_news_credit_item;
        }
        case "layout/fragment_myinfo_toolbar_0": {
            return R.layout.fragment_myinfo_toolbar;
        }
        case "layout/home_section_setting_header_v320_0": {
            return R.layout.home_section_setting_header_v320;
        }
        case "layout/fragment_myinfo_tableitem_0": {
            return R.layout.fragment_myinfo_tableitem;
        }
        case "layout/home_promotion_item_0": {
            return R.layout.home_promotion_item;
        }
        case "layout/home_footer_v301_0": {
            return R.layout.home_footer_v301;
        }
        case "layout/home_assets_header_login_v301_0": {
            return R.layout.home_assets_header_login_v301;
        }
        case "layout/fragment_titlebar_v320_0": {
            return R.layout.fragment_titlebar_v320;
        }
        case "layout/home_assets_header_unlogin_front_0": {
            return R.layout.home_assets_header_unlogin_front;
        }
        case "layout/fragment_checkstand_0": {
            return R.layout.fragment_checkstand;
        }
        case "layout/home_widget_slider_v320_0": {
            return R.layout.home_widget_slider_v320;
        }
        case "layout/fragment_home_useritem_v320_0": {
            return R.layout.fragment_home_useritem_v320;
        }
        // Short names work the same way: "layout/text_0" returns R.layout.text and
        // "layout/image_0" returns R.layout.image.
        case "layout/text_0": {
            return R.layout.text;
        }
        case "layout/fragment_myinfo_logout_0": {
            return R.layout.fragment_myinfo_logout;
        }
        case "layout/home_assets_header_login_back_v301_0": {
            return R.layout.home_assets_header_login_back_v301;
        }
        case "layout/setting_inbox_v320_0": {
            return R.layout.setting_inbox_v320;
        }
        case "layout/image_0": {
            return R.layout.image;
        }
        case "layout/home_financing_detailed_product_0": {
            return R.layout.home_financing_detailed_product;
        }
        case "layout/fragment_myinfo_empty_0": {
            return R.layout.fragment_myinfo_empty;
        }
        case "layout/home_assets_header_unlogin_button_v301_0": {
            return R.layout.home_assets_header_unlogin_button_v301;
        }
        case "layout/home_section_header_0": {
            return R.layout.home_section_header;
        }
        case "layout/home_loan_financing_product_v301_0": {
            return R.layout.home_loan_financing_product_v301;
        }
        case "layout/home_bank_card_0": {
            return R.layout.home_bank_card;
        }
        case "layout/home_widget_load_story_0": {
            return R.layout.home_widget_load_story;
        }
        case "layout/home_assets_header_unlogin_front_v301_0": {
            return R.layout.home_assets_header_unlogin_front_v301;
        }
        case "layout/home_section_header_with_tag_v301_0": {
            return R.layout.home_section_header_with_tag_v301;
        }
        case "layout/home_assets_header_login_front_v301_0": {
            return R.layout.home_assets_header_login_front_v301;
        }
        case "layout/fragment_footer_v320_0": {
            return R.layout.fragment_footer_v320;
        }
        case "layout/activity_setting_titlebar_v320_0": {
            return R.layout.activity_setting_titlebar_v320;
        }
        case "layout/fragment_news_sectionheader_0": {
            return R.layout.fragment_news_sectionheader;
        }
        case "layout/home_section_header_with_tag_0": {
            return R.layout.home_section_header_with_tag;
        }
        // The tag for home_bank_card_binding keeps the full layout name before "_0", which is what
        // keeps it apart from "layout/home_bank_card_0".
        case "layout/home_bank_card_binding_0": {
            return R.layout.home_bank_card_binding;
        }
        case "layout/fragment_myinfo_titlebar_0": {
            return R.layout.fragment_myinfo_titlebar;
        }
        case "layout/home_financing_detailed_product_v301_0": {
            return R.layout.home_financing_detailed_product_v301;
        }
        case "layout/fragment_news_item_0": {
            return R.layout.fragment_news_item;
        }
        case "layout/home_banner_0": {
            return R.layout.home_banner;
        }
        case "layout/home_widget_dhb_0": {
            return R.layout.home_widget_dhb;
        }
        case "layout/home_widget_lyb_0": {
            return R.layout.home_widget_lyb;
        }
        case "layout/fragment_myinfo_toolbar_item_0": {
            return R.layout.fragment_myinfo_toolbar_item;
        }
        case "layout/home_promotion_0": {
            return R.layout.home_promotion;
        }
        case "layout/fragment_home_wsditem_v320_0": {
            return R.layout.fragment_home_wsditem_v320;
        }
        case "layout/fragment_myinfo_header_0": {
            return R.layout.fragment_myinfo_header;
        }
        case "layout/home_title_bar_0": {
            return R.layout.home_title_bar;
        }
        case "layout/home_widget_deposit_0": {
            return R.layout.home_widget_deposit;
        }
    }
    // Any non-null tag without a case ends here, and the caller treats 0 as "no known layout".
    return 0;
  }

  /**
   * Returns the property name stored at index localId in InnerBrLookup.sKeys, or null when the
   * index is out of range. The bounds check stops an ArrayIndexOutOfBoundsException: the table
   * holds 46 names, so valid indexes are 0 to 45. Example: 0 gives "_all", 3 gives "alert", 45
   * gives "wsdItem", while -1 and 46 both give null.
   */
  String convertBrIdToString(int localId) {
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[localId];
  }

    /**
     * Keeping the array in a nested static class means Java builds it only when this class is
     * first used, which happens on the first call to convertBrIdToString and not when
     * DataBinderMapper itself loads.
     */
    private static class InnerBrLookup {
        /**
         * The position of each name is its integer id, and the names are in ascending String
         * order, with "_all" first because '_' sorts before the lowercase letters. Putting a new
         * name in the middle moves every later name up by one, so any int that indexes this array
         * would then resolve to a different name; the order and the ids must change together.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"accountInfo"
            ,"accountItem"
            ,"alert"
            ,"assets"
            ,"banner"
            ,"card"
            ,"cardItemV320"
            ,"checkStand"
            ,"confirmInfo"
            ,"creditItem"
            ,"depositItem"
            ,"dhbItem"
            ,"doubleProduct"
            ,"empty"
            ,"finance"
            ,"footer"
            ,"header"
            ,"icon"
            ,"image"
            ,"information"
            ,"item"
            ,"itemInfo"
            ,"line"
            ,"logout"
            ,"lybItem"
            ,"notification"
            ,"product"
            ,"promotion"
            ,"promotionItem"
            ,"recommendItem"
            ,"sectionFooter"
            ,"sectionHeader"
            ,"single"
            ,"singleRow"
            ,"story"
            ,"tableItem"
            ,"text"
            ,"title"
            ,"titleBar"
            ,"tool"
            ,"toolBar"
            ,"toolBarItem"
            ,"unLoginHeader"
            ,"userItemV320"
            ,"wsdItem"};
    }
}
