/*
 * Holds a parsed distribution rule: the switch, throttle limits, the branch list, a default branch
 * and the texts keyed by id. getJsonRuleModel builds it from JSON and delegates each branch to
 * BranchitemsModel.getJsonBranchItem. getBranchitem sorts branches by index and returns the target
 * of the first one whose getRuleiREsult passes. DistributaryUtil then resolves that target against
 * ruletxtModelList.
 */
package com.belnotec.modles.distributary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleModel implements Serializable {

	private String aDjustdownloadapp;
	private String ruLever;
	private String iTemcount;
	public String bRanchver;
	public ArrayList<BranchitemsModel> branchitemsModelList=null;
	public BranchitemsModel branchdefaultModel;
	public ArrayList<RuletxtModel> ruletxtModelList=null;
	/**
	 * These defaults apply when the JSON omits a key: the feature stays off, and the throttle
	 * limits are 3 and 2.
	 */
	public String bSwitch="off";
	 public int   mindayinterval=3;
	 public int   minphoneinterval=2;
	public RuleModel() {

	}
	/**
	 * Sorts ascending by index in place, so indices 3, 1, 2 come out as 1, 2, 3. Lists of zero or
	 * one item are left as they are.
	 */
	public void List_sort() {

		if(branchitemsModelList==null||branchitemsModelList.size()<=1){
			return ;
		}
		Collections.sort(branchitemsModelList, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				BranchitemsModel s1 = (BranchitemsModel) arg0;
				BranchitemsModel s2 = (BranchitemsModel) arg1;
				return s1.index - s2.index;
			}
		});
	}
	/**
	 * Returns null when no branch passes. A passing branch with neither targetid nor defaultid is
	 * skipped and the search continues.
	 */
	public String getBranchitem(){
		List_sort();
		String targetid=null;
		if(branchitemsModelList!=null){
			for(int i=0;i<branchitemsModelList.size();i++){
				BranchitemsModel mBranchitems=branchitemsModelList.get(i);
				if(mBranchitems!=null){
					if(mBranchitems.getRuleiREsult()){
						if(mBranchitems.targetid!=null&&mBranchitems.targetid.length()>0){
							targetid=mBranchitems.targetid;
							break;
						}else if(mBranchitems.defaultid!=null&&mBranchitems.defaultid.length()>0){
							targetid=mBranchitems.defaultid;
							break;
						}
					}
					
				}
			}
		}
		return targetid;
	}
	public static RuleModel getJsonRuleModel(JSONObject json){
		RuleModel mRuleModel=new RuleModel();
		
		
		try {
			if(json!=null&&json.length()>0){
				
				if(json.has("rulever")){
					mRuleModel.ruLever=json.getString("rulever");
				}
				if(json.has("itemcount")){
					mRuleModel.iTemcount=json.getString("itemcount");
				}
				if(json.has("branchver")){
					mRuleModel.bRanchver=json.getString("branchver");
				}
				if(json.has("switch")){
					mRuleModel.bSwitch=json.getString("switch");
				}
				if(json.has("mindayinterval")){
					mRuleModel.mindayinterval=Integer.parseInt(json.getString("mindayinterval"));
				}
				if(json.has("minphoneinterval")){
					mRuleModel.minphoneinterval=Integer.parseInt(json.getString("minphoneinterval"));
				}
				
				
				if(json.has("branchitems")){
					String branch=json.getString("branchitems");
					// Accepts the string only if it contains "{" and no "[" appears after the
					// first "{". With no "[" at all, indexOf gives -1, which also passes.
					// "[{...}]" has "[" at 0 and "{" at 1, so it passes.
					if(branch!=null&&branch.indexOf("{")>=0
							&&branch.indexOf("[")<branch.indexOf("{")){
						JSONObject jsonItem=null;
						JSONArray array=new JSONArray(branch);
						mRuleModel.branchitemsModelList=new ArrayList();
						for(int i=0;i<array.length();i++){
							jsonItem=(JSONObject) array.get(i);
							mRuleModel.branchitemsModelList.add(BranchitemsModel.getJsonBranchItem(jsonItem));
						}
					}
				}
				if(json.has("branchdefault")){
					JSONObject jsonItem=json.getJSONObject("branchdefault");
					if(jsonItem!=null){
						mRuleModel.branchdefaultModel=BranchitemsModel.getJsonBranchItem(jsonItem);
					}
				}
				
				if(json.has("ruletxt")){
					String ruletxt=json.getString("ruletxt");
					if(ruletxt!=null&&ruletxt.indexOf("{")>=0
							&&ruletxt.indexOf("[")<ruletxt.indexOf("{")){
						// Here the texts are a JSON object keyed by id, and json refers to that
						// object from now on. Each key becomes the ruletextId of its RuletxtModel,
						// so key 9800 yields the text BrancitemsActivity looks up for is_recharge.
						json=new JSONObject(ruletxt);
						if(json!=null&&json.length()>0){
							mRuleModel.ruletxtModelList=new ArrayList();
							JSONObject item=null;
							for (Iterator it = json.keys(); it != null && it.hasNext();) {
								String key = (String) it.next();
								item = new JSONObject(json.getString(key));
								RuletxtModel ruletxtModel=RuletxtModel.getJsonRuletxtItem(item);
								ruletxtModel.ruletextId=key;
								mRuleModel.ruletxtModelList.add(ruletxtModel);
							}
						}
						
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mRuleModel;
	}
}
