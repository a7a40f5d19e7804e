/*
 * Models one distribution branch parsed from the server rule JSON and decides whether that branch
 * may be offered now. getJsonBranchItem builds an instance and passes its unclik and resetunclik
 * values to BranceConfig under its targetid. RuleModel then calls getRuleiREsult on each branch.
 * That check compares thresholds read back for the same targetid with the current count, then
 * requires every nested RuleitemsModel to pass.
 */
package com.belnotec.modles.distributary;

import com.belnotec.util.BranceConfig;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchitemsModel implements Serializable {
    private String branch;
    private String name;
    private int resetunclik;
    private int unclik;
    
    public String defaultid;
	public int   index;
    public String targetid;
    private String mSwitch="on";
    private ArrayList<RuleitemsModel> ruleitemsModel;
    public BranchitemsModel(){
    	
    }
    /**
     * Applies three gates in order: the switch, the count window, then each rule item. Example
     * with a download threshold of 3 and a reset threshold of 5: a count of 4 gives 3<=4 and 5>4,
     * so the branch is suppressed. A count of 5 fails the first test, clears the count and moves
     * on to the rule items. Null entries in the rule list are skipped rather than failing.
     */
    public boolean getRuleiREsult(){
    	boolean result=true;
    	if(mSwitch.equals("off")){
    		return false;
    	}
    	
    	int nUnclink=BranceConfig.getUnclick(targetid);
    	int nCmpUnclik=BranceConfig.getDownlosdUnclick(targetid);
    	int nResetClick=BranceConfig.getResetUnclick(targetid);
    	if(nCmpUnclik<=nUnclink&&nResetClick>nUnclink){
    		
    		return false;
    	}
    	if(nResetClick<=nUnclink){
    		BranceConfig.clearUnclick(targetid);
    	}
        if(ruleitemsModel!=null){
        	for(int i=0;i<ruleitemsModel.size();i++){
        		if(ruleitemsModel.get(i)!=null){
        			if(!ruleitemsModel.get(i).getRuleiItemResult(targetid)){
        				return false;
        			}
        		}
        	}
        }
    	return result;
    }
    /**
     * Missing keys leave Java defaults (null or 0). Numeric keys are read as strings and parsed
     * with Integer.parseInt, so a non-numeric value throws NumberFormatException, which is not
     * caught here.
     */
    public static BranchitemsModel getJsonBranchItem(JSONObject jsonItem){
    	BranchitemsModel mBranchitem=new BranchitemsModel();
    	if(jsonItem!=null){
    		try {
    			if(jsonItem.has("branch")){
    				mBranchitem.branch=jsonItem.getString("branch");
    			}
    			if(jsonItem.has("defaultid")){
    				mBranchitem.defaultid=jsonItem.getString("defaultid");
    			}
    			if(jsonItem.has("index")){
    				mBranchitem.index=Integer.parseInt(jsonItem.getString("index"));
    			}
    			if(jsonItem.has("targetid")){
    				mBranchitem.targetid=jsonItem.getString("targetid");
    			}
    			if(jsonItem.has("name")){
    				mBranchitem.name=jsonItem.getString("name");
    			}
    			if(jsonItem.has("unclik")){
    				mBranchitem.unclik=Integer.parseInt(jsonItem.getString("unclik"));
    			}
    			if(jsonItem.has("resetunclik")){
    				mBranchitem.resetunclik=Integer.parseInt(jsonItem.getString("resetunclik"));
    			}
    			if(jsonItem.has("ruleitems")){
    				String ruleitem=jsonItem.getString("ruleitems");
    				if(ruleitem!=null&&ruleitem.indexOf("{")>=0
    						&&ruleitem.indexOf("[")<ruleitem.indexOf("{")){
    					JSONObject jsonText=null;
    					JSONArray array=new JSONArray(ruleitem);
    					mBranchitem.ruleitemsModel=new ArrayList();
    					for(int i=0;i<array.length();i++){
    						jsonText=(JSONObject) array.get(i);
    						mBranchitem.ruleitemsModel.add(RuleitemsModel.getJsonRuleitem(jsonText));
    					}
    				}
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	// Thresholds are saved whenever a targetid was read, even if a later key threw and ended
    	// parsing early.
    	if(mBranchitem.targetid!=null){
    		BranceConfig.saveDownlosdUnclick(mBranchitem.targetid, mBranchitem.unclik);
    		BranceConfig.saveResetUnclick(mBranchitem.targetid, mBranchitem.resetunclik);
    	}
    	return mBranchitem;
    }
}
