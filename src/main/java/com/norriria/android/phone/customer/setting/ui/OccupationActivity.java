/*
 * Lets the user pick one occupation from a list and, on leaving, saves the pick to the server only
 * if it changed. A static block fills the shared OCCUPATION_DATA list once per class load and sets
 * jobV2Enabled to match. The list comes from a remote config map, a built-in JSON list or a fixed
 * lettered list. The adapter draws that list and checks the row whose code equals mSelected.
 * onBackPressed reads jobV2Enabled to pick the request field that carries the code.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.request.model.IndustryTypeRequest;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class OccupationActivity extends CustomActivity {
    /**
     * Pairs the code sent to the server with the label shown in the list; rows are matched to the
     * selection by code, never by label.
     */
    static class Occupation {
        public Occupation(String code, String occupation) {
            this.code = code;
            this.occupation = occupation;
        }
        String code;
        String occupation;
    }

    /**
     * Code passed in by the caller, kept so onBackPressed can tell whether anything changed; null
     * when no extra was given.
     */
    private String mInitSelected;
    /**
     * Code of the currently checked row, replaced on each row tap.
     */
    private String mSelected;

    private OccupationAdapter mAdapter;

    /**
     * Decides both which list is loaded and which request field onBackPressed fills; the static
     * block overwrites this initial value during class load.
     */
    private static boolean jobV2Enabled = true;

    /**
     * Fallback used when the remote map is empty: an array of one-key objects, each key being the
     * code and its value the label, so the codes here are 0, 1, 3, 5, 6, 7, X and Y.
     */
    private static String positionStr = "[\n" +
            "    {\n" +
            "        \"0\":\"党的机关、国家机关、群众团体和社会组织、企事业单位负责人\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"1\":\"专业技术人员\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"3\":\"办事人员和有关人员\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"5\":\"农、林、牧、渔业生产及辅助人员\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"6\":\"生产制造及有关人员\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"7\":\"社会生产服务和生活服务人员\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"X\":\"军人\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"Y\":\"不便分类的其他从业人员\"\n" +
            "    }]";

    /**
     * Filled by the static block and read by getOccupation and the adapter; being public and
     * static, it is shared by every instance and by any other caller.
     */
    public static List<Occupation> OCCUPATION_DATA = new ArrayList<Occupation>();

    /**
     * Linear scan returning the label of the first matching code, or an empty string for an
     * unknown code, e.g. "X" with the built-in list returns its label while "A" returns "" unless
     * the lettered list was loaded.
     */
    public static String getOccupation( String code ){
        for ( Occupation o : OCCUPATION_DATA ) {
            if ( TextUtils.equals( o .code , code ) ){
                return o.occupation;
            }
        }
        return "";
    }

    static {

        ConfigService cs = (ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName());

        // Only the exact value "0" turns on the v2 list; null, empty or any other value selects
        // the lettered list.
        String jobv2Switch = cs.getConfig("jobv2_switch_close");
        if ("0".equals(jobv2Switch)) {
            jobV2Enabled = true;
        }else{
            jobV2Enabled = false;
        }

        try{
            if( jobV2Enabled ){
                String occupation = cs.getConfig("user_job_map");                     //新职业map
                JSONArray jsonArray;

                // An empty or missing remote map falls back to the built-in JSON rather than
                // leaving the list empty.
                if ( TextUtils.isEmpty( occupation ) ){
                    jsonArray = JSONArray.parseArray(positionStr);
                }else{
                    jsonArray = JSONArray.parseArray(occupation);
                }

                for (int i = 0; i < jsonArray.size();i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);                  //每个职业为每个item
                    // Only the first key of each object becomes the code, so each entry should
                    // hold exactly one pair; an empty object throws here and sends the whole load
                    // to the catch block.
                    String code = jsonObj.keySet().toArray(new String[0])[0];
                    OCCUPATION_DATA.add(new Occupation( code , jsonObj.getString(code )));
                }
            }else{          //old job
                // Lettered list used when the switch is off; these codes go to the server in the
                // industryType field.
                OCCUPATION_DATA.add(new Occupation("A", "农、林、牧、渔业"));
                OCCUPATION_DATA.add(new Occupation("B", "采掘业"));
                OCCUPATION_DATA.add(new Occupation("C", "制造业"));
                OCCUPATION_DATA.add(new Occupation("D", "电力、燃气及水的生产和供应业"));
                OCCUPATION_DATA.add(new Occupation("E", "建筑业"));
                OCCUPATION_DATA.add(new Occupation("F", "交通运输、仓储和邮政业"));
                OCCUPATION_DATA.add(new Occupation("G", "信息传输、计算机服务和软件业"));
                OCCUPATION_DATA.add(new Occupation("H", "批发和零售业"));
                OCCUPATION_DATA.add(new Occupation("I", "住宿和餐饮业"));
                OCCUPATION_DATA.add(new Occupation("J", "金融业"));
                OCCUPATION_DATA.add(new Occupation("K", "房地产业"));
                OCCUPATION_DATA.add(new Occupation("L", "租赁和商务服务业"));
                OCCUPATION_DATA.add(new Occupation("M", "科学研究、技术服务业和地质勘察业"));
                OCCUPATION_DATA.add(new Occupation("N", "水利、环境和公共设施管理业"));
                OCCUPATION_DATA.add(new Occupation("O", "居民服务和其他服务业"));
                OCCUPATION_DATA.add(new Occupation("P", "教育"));
                OCCUPATION_DATA.add(new Occupation("Q", "卫生、社会保障和社会福利业"));
                OCCUPATION_DATA.add(new Occupation("S", "公共管理和社会组织"));
                OCCUPATION_DATA.add(new Occupation("T", "国际组织"));
                OCCUPATION_DATA.add(new Occupation("Z", "其他"));
            }
        }catch (Throwable e){                //newJob 错误 使用old job
            // Any failure while parsing lands here. Turning the flag off makes onBackPressed send
            // industryType, which matches the lettered codes. Clearing drops entries already added
            // from a partly read array.
            jobV2Enabled = false;
            OCCUPATION_DATA.clear();

            OCCUPATION_DATA.add(new Occupation("A", "农、林、牧、渔业"));
            OCCUPATION_DATA.add(new Occupation("B", "采掘业"));
            OCCUPATION_DATA.add(new Occupation("C", "制造业"));
            OCCUPATION_DATA.add(new Occupation("D", "电力、燃气及水的生产和供应业"));
            OCCUPATION_DATA.add(new Occupation("E", "建筑业"));
            OCCUPATION_DATA.add(new Occupation("F", "交通运输、仓储和邮政业"));
            OCCUPATION_DATA.add(new Occupation("G", "信息传输、计算机服务和软件业"));
            OCCUPATION_DATA.add(new Occupation("H", "批发和零售业"));
            OCCUPATION_DATA.add(new Occupation("I", "住宿和餐饮业"));
            OCCUPATION_DATA.add(new Occupation("J", "金融业"));
            OCCUPATION_DATA.add(new Occupation("K", "房地产业"));
            OCCUPATION_DATA.add(new Occupation("L", "租赁和商务服务业"));
            OCCUPATION_DATA.add(new Occupation("M", "科学研究、技术服务业和地质勘察业"));
            OCCUPATION_DATA.add(new Occupation("N", "水利、环境和公共设施管理业"));
            OCCUPATION_DATA.add(new Occupation("O", "居民服务和其他服务业"));
            OCCUPATION_DATA.add(new Occupation("P", "教育"));
            OCCUPATION_DATA.add(new Occupation("Q", "卫生、社会保障和社会福利业"));
            OCCUPATION_DATA.add(new Occupation("S", "公共管理和社会组织"));
            OCCUPATION_DATA.add(new Occupation("T", "国际组织"));
            OCCUPATION_DATA.add(new Occupation("Z", "其他"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The incoming code is copied into mInitSelected so a later comparison shows whether the
        // user changed it.
        mSelected = getIntent().getStringExtra("occupation");
        mInitSelected = mSelected;

        setContentView( R.layout.activity_occupation );

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager( this );
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL );
        recyclerView.setLayoutManager( layoutManager );
        mAdapter = new OccupationAdapter();
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Leaving without a change exits at once; TextUtils.equals treats two nulls as equal, so
     * opening with no extra and tapping nothing also exits without a request.
     */
    @Override
    public void onBackPressed() {
        //选择无变化
        if ( TextUtils.equals(mInitSelected, mSelected)){
            super.onBackPressed();
            return;
        }

        //选择变化，则同步服务端
        IndustryTypeRequest request = new IndustryTypeRequest();

        // The flag set during class load picks the fields: v2 sends apiVersion "2" with
        // jobPosition, otherwise the code goes in industryType.
        if ( jobV2Enabled ){                                     //动态开关走新逻辑
            request.apiVersion = "2";            //取职业V2
            request.jobPosition = mSelected;
        }else{                                     //动态开关走老逻辑
            request.industryType = mSelected;
        }

        // Both callbacks close the screen, so a failed save still exits; only an RpcBizException
        // is reported, through onDataError with operation type 0.
        simpleRequest(UserInfoFacade.class, "modifyIndustryType", request).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (!compatIsDestroyed()){
                    // Calls the superclass version directly, because calling onBackPressed here
                    // would re-enter this method, find the selection still changed and send the
                    // request again; the destroyed check skips a screen already torn down.
                    OccupationActivity.super.onBackPressed();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RpcBizException) {
                    onDataError(0, ((RpcBizException)throwable).getResult());
                }
                if (!compatIsDestroyed()){
                    OccupationActivity.super.onBackPressed();
                }
            }
        });
    }

    /**
     * Holds the label and check-mark views of one row so binding does not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView checkView;
        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
            checkView = (ImageView) view.findViewById(R.id.check);
        }
    }

    public class OccupationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OccupationActivity.this).inflate(R.layout.item_occupation, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            final Occupation occupation = OCCUPATION_DATA.get(position);
            myHolder.textView.setText(occupation.occupation);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only records the code and nothing is sent until back is pressed;
                    // refreshing all rows clears the check on the previously selected one.
                    mSelected = occupation.code;
                    mAdapter.notifyDataSetChanged();
                }
            });

            // Both branches are needed because a recycled holder keeps the visibility of the row
            // it showed before.
            if (TextUtils.equals( occupation.code ,mSelected) ) {
                myHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                myHolder.checkView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows the static list, so each position maps directly onto
            // OCCUPATION_DATA.
            return OCCUPATION_DATA.size();
        }
    }
}
