/*
 * Shows the player's progress on six master tracks. initView asks masterService for the progress.
 * masterProgressSuccess stores the masters array and maps each entry's step to a status on the
 * view whose array index equals the entry's id. Tapping a track opens MastersTourActivity_ with
 * the view's tag as its index.
 */
package com.melreren.vocationaltraining.activity;

import android.content.Intent;
import android.view.View;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IMasterView;
import com.melreren.vocationaltraining.service.MasterService;
import com.melreren.vocationaltraining.service.impl.MasterServiceImpl;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.ExamProgressStatusView;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 大师之路界面
 */
@EActivity(R.layout.activity_master)
public class MasterActivity extends BaseActivity implements IMasterView{
	
	@ViewById
	ExamProgressStatusView maintenanceMasterProgressStatusView1,maintenanceMasterProgressStatusView2
	,serviceMasterProgressStatusView3,salesMasterProgressStatusView4,goodsMasterProgressStatusView5
	,brandMasterProgressStatusView6;
	ExamProgressStatusView[] maintenanceMasterProgressStatusViews;
	
	@Bean(MasterServiceImpl.class)
	MasterService masterService;
	@AfterViews
	public void initView(){
		setHeadTitle("大师之路");
		masterService.init(this);
		loadData();
		// The array index is the track id that updateData uses: index 0 is
		// maintenanceMasterProgressStatusView1 and index 5 is brandMasterProgressStatusView6.
		maintenanceMasterProgressStatusViews = new ExamProgressStatusView[]{maintenanceMasterProgressStatusView1,
				maintenanceMasterProgressStatusView2,serviceMasterProgressStatusView3,salesMasterProgressStatusView4,
				goodsMasterProgressStatusView5,brandMasterProgressStatusView6};
	}
	/**
	 * 加载大师路中的所处位置进度
	 */
	public void loadData(){
		masterService.masterProgress();
	}
	/**
	 * 大师之路点击事件
	 */
	public void enterCheckpointsTripActivity(View view){
		Intent intent = new Intent();
		intent.setClassName(this,"com.melreren.vocationaltraining.activity.MastersTourActivity_");
		try{
		// A missing or non-numeric tag makes parseInt throw, and the tour then opens with index 1.
		intent.putExtra("i", Integer.parseInt(String.valueOf(view.getTag())));
		}catch(Exception e){
			intent.putExtra("i", 1);
		}
		startActivity(intent);
	}
	
	JSONArray mastersArray;
	
	@UiThread
	@Override
	public void masterProgressSuccess(JSONObject jsonObject) {
		cancelLoadDataProgressDialog();
		mastersArray = TypeUtils.getJsonArray(jsonObject, "data","masters");
		updateData();
	}
	
	public void updateData(){
		// Without a masters array, all six views are set to status -1.
		if(mastersArray == null)
			for (int i = 0; i < maintenanceMasterProgressStatusViews.length; i++) {
				ExamProgressStatusView examProgressStatusView = maintenanceMasterProgressStatusViews[i];
				examProgressStatusView.setStatus(-1);
			}
		else
		for (int i = 0; i < TypeUtils.getJsonArraySize(mastersArray); i++) {
			JSONObject jsonObject = TypeUtils.getJsonObject(mastersArray, i);
			int id = TypeUtils.getJsonInteger(jsonObject, "id");
			int step = TypeUtils.getJsonInteger(jsonObject, "step");
			// Entries whose id is 6 or more are skipped; views that no entry names keep their
			// previous status.
			if(id < maintenanceMasterProgressStatusViews.length){
				ExamProgressStatusView examProgressStatusView = maintenanceMasterProgressStatusViews[id];
			// Step mapping: 0 gives -1, 1 to 8 gives -2, and 9 or more gives -3. For example, id 2
			// with step 5 sets serviceMasterProgressStatusView3 to -2. A negative step leaves the
			// view unchanged.
			if(step == 0){
				examProgressStatusView.setStatus(-1);
			}else if(step >= 1 && step < 9){
				examProgressStatusView.setStatus(-2);
			}else if(step >= 9){
				examProgressStatusView.setStatus(-3);
			}
			}
		}
	}

	@UiThread
	@Override
	public void masterProgressError(String error) {
		cancelLoadDataProgressDialog();
		alertMessage(error);
	}
}
