/*
 * Shows six master tracks, each with a status taken from the server's progress data. initView sets
 * the title, registers with masterService and requests progress; masterProgressSuccess stores the
 * "masters" array, and updateData maps each entry's step onto the view whose array index equals
 * the entry's id.
 */
package com.melreren.vocationaltraining.fragment.exam;

import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.iview.IMasterView;
import com.melreren.vocationaltraining.service.MasterService;
import com.melreren.vocationaltraining.service.impl.MasterServiceImpl;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.ExamProgressStatusView;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_master)
public class MasterFragment extends BaseFragment implements IMasterView{

    @Bean(MasterServiceImpl.class)
    MasterService masterService;
    @ViewById
    TextView headTitleText;
    @ViewById
    ExamProgressStatusView maintenanceMasterProgressStatusView1;
    @ViewById
    ExamProgressStatusView maintenanceMasterProgressStatusView2;
    @ViewById
    ExamProgressStatusView serviceMasterProgressStatusView3;
    @ViewById
    ExamProgressStatusView salesMasterProgressStatusView4;
    @ViewById
    ExamProgressStatusView goodsMasterProgressStatusView5;
    @ViewById
    ExamProgressStatusView brandMasterProgressStatusView6;
    /**
     * Last "masters" array from the server, or null; when null, updateData sets every view to -1.
     */
    JSONArray mastersArray;
    ExamProgressStatusView[] maintenanceMasterProgressStatusViews;

    @AfterViews
    public void initView(){
        headTitleText.setText("大师之路");
        masterService.init(this);
        loadData();
        // A server entry reaches a view only if its "id" equals that view's index here, 0 through
        // 5.
        maintenanceMasterProgressStatusViews=new ExamProgressStatusView[]{
                maintenanceMasterProgressStatusView1,
                maintenanceMasterProgressStatusView2,
                serviceMasterProgressStatusView3,
                salesMasterProgressStatusView4,
                goodsMasterProgressStatusView5,
                brandMasterProgressStatusView6
        };

    }

    public void loadData(){
        masterService.masterProgress();
    }



    @Override
    @UiThread
    public void masterProgressSuccess(JSONObject jsonObject) {
        cancelLoadDataProgressDialog();
        mastersArray=TypeUtils.getJsonArray(jsonObject,"data","masters");
        updateData();
    }

    public void updateData(){
        if (mastersArray==null){
            for (int i = 0; i < maintenanceMasterProgressStatusViews.length; i++) {
                ExamProgressStatusView maintenanceMasterProgressStatusView = maintenanceMasterProgressStatusViews[i];
                maintenanceMasterProgressStatusView.setStatus(-1);
            }
        }else{
            // Example: an entry with id 2 and step 5 sets serviceMasterProgressStatusView3 to -2.
            // Views with no matching entry keep their previous status.
            for (int i = 0; i <TypeUtils.getJsonArraySize(mastersArray); i++) {
                JSONObject masterJsonObject=TypeUtils.getJsonObject(mastersArray,i);
                int id=TypeUtils.getJsonInteger(masterJsonObject,"id");
                int step=TypeUtils.getJsonInteger(masterJsonObject,"step");

                // Ids of 6 or more are skipped rather than indexed.
                if (id<maintenanceMasterProgressStatusViews.length) {
                    ExamProgressStatusView maintenanceMasterProgressStatusView = maintenanceMasterProgressStatusViews[id];
                    // A negative step matches no branch and leaves the view unchanged.
                    if (step==0){
                        //未挑战
                        maintenanceMasterProgressStatusView.setStatus(-1);
                    }else if (step>=1&&step<9){
                        //已挑战
                        maintenanceMasterProgressStatusView.setStatus(-2);
                    }else if (step>=9){
                        //已认证
                        maintenanceMasterProgressStatusView.setStatus(-3);
                    }
                }
            }
        }
    }

    @Override
    @UiThread
    public void masterProgressError(String errMsg) {
        cancelLoadDataProgressDialog();
        alertMessage(errMsg);
    }

    @Override
    public void onDestroyView() {
        // Cleared, so a recreated view shows only what its own fresh request returns.
        mastersArray=null;
        super.onDestroyView();
    }
}
