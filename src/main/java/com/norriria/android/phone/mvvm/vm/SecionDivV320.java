package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 <es.sec_div>
 <targets
 value=""
 />
 <data
 bg_h="7"
 is_div="true"
 />
 <data_list />
 </es.sec_div>
 */
public class SecionDivV320 extends ViewModel {


}
