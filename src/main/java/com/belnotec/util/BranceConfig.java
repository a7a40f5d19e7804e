/*
 * Stores and reads back settings and counters in one private SharedPreferences file named
 * "PrefsFileAboutBB", reached through the application context of the MainApplocation singleton.
 * Every method is static and opens that same file, so they all share one store with no cached
 * state of their own. Each save writes through commit(), which returns only after the write is
 * done. Many keys end in the id from the UserData singleton, so those values are kept apart per id
 * and read back only while that id is current. Several savers add to the stored number instead of
 * replacing it, so callers pass a change, not a total, to those.
 */
package com.belnotec.util;

import android.content.Context;

import com.belnotec.MainApplocation;
import com.belnotec.modles.UserData;

public class BranceConfig {
    
    /**
     * Lowercases the value before storing it, so onSwitch can test for "on" whatever case the
     * caller used; a null argument throws before anything is written.
     */
    public static void saveSwitch(String switchVer){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_SWITCH", switchVer.toLowerCase()).commit();
    }
    
    public static boolean onSwitch(){
       // A missing key falls back to "off". Lowercasing again also covers values written under
       // this key without going through saveSwitch. Example: stored "on" gives true, while "off",
       // "yes" or "" all give false.
       String switchStr = MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_SWITCH", "off").toLowerCase();
       if(switchStr.equals("on")){
           return true;
       }else{
           return false;
       }
    }
    
    /**
     * Stored as text, so any string is accepted here; only getItemCount finds out whether it is a
     * whole number.
     */
    public static void saveItemCount(String count){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_ITEM_COUNT", count).commit();
    }
    
    public static int getItemCount(){
        // Parses the stored text with a default of "0": nothing saved gives 0, "12" gives 12, and
        // text such as "12.5" or "" makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_ITEM_COUNT", "0"));
    }
    
    
    public static void saveRuleText(String ruleTxt){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_RULE_TEXT", ruleTxt).commit();
    }
    
    public static String getRuleText(){
        // Returns an empty string when no rule text has been saved.
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_RULE_TEXT", "");
    }
    
    
    public static void saveBranchve(String version){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_VERSION", version).commit();
    }
    
    public static String getBranchve(){
        // Defaults to "1" when unset and is returned as text, with no parsing or comparison here.
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_VERSION", "1");
    }
    
    public static void saveRulever(String version){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("RULEVER_VERSION", version).commit();
    }
    
    public static String getRulever(){
        // Uses its own key, apart from the one read by getBranchve, with the same default of "1".
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("RULEVER_VERSION", "1");
    }
    
    
    public static void saveJson(String json){
        // Logs the whole payload before it is stored.
        CustomLog.v("ActivityYxMain", "SAVE_JSON:"+json);
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_JSON", json).commit();
    }
    
     public static String getJson(){
        // Returns "" when nothing has been saved, so callers must handle the empty case before
        // parsing.
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_JSON", "");
    }
    
    
    /*******************************************************************
     * 注册数据
     *******************************************************************/

    public static void saveReg(int regDay){
        // Stored as an int with a plain overwrite; getReg returns 0 while the key is unset.
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_REG", regDay).commit();
    }
    
    public static int getReg(){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_REG", 0);
    }
    
    public static void saveInterval(String key,String intervalDay){
        // The key is "BRANCE_INTERVAL_", then key, then the current UserData id. The same key
        // saved under two ids gives two separate entries.
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_INTERVAL_"+key+UserData.getInstance().getId(), intervalDay).commit();
    }
    
     public static String getInterval(String key){
         // The log shows only the prefix and key, not the id appended in the lookup below.
         CustomLog.i("BRANCE_INTERVAL_"+key);
        // Falls back to the fixed string "1357828247581" when this key has no value for the
        // current id.
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_INTERVAL_"+key+UserData.getInstance().getId(), "1357828247581");
    }
    
    public static void saveMax(String key,int max){
        // Accumulates: it writes getMax(key) + max, so each call adds to the total. Example:
        // stored 3, saveMax(key, 2) stores 5 and a second such call stores 7. A negative max
        // lowers the total, and no method here sets it back to 0.
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_MAX_"+key+UserData.getInstance().getId(), getMax(key) + max).commit();
    }
    
    public static int getMax(String key){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_MAX_"+key+UserData.getInstance().getId(), 0);
    }
    
    
    public static void saveMoney(String money){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_MONEY", money).commit();
    }
    
    public static double getMoney(){
        // Parses with Double.parseDouble. The default "0" gives 0.0, "1.50" gives 1.5, and
        // non-numeric text throws NumberFormatException.
        return Double.parseDouble(MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_MONEY", "0"));
    }
    
    public static void saveBonus(String money){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_BONUS", money).commit();
    }
    
     public static double getBonus(){
        // Same parsing, default and failure as getMoney, on its own key.
        return Double.parseDouble(MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_BONUS", "0"));
    }
    
     
    public static void saveInvite(int inviteCount){
        // Overwrites the count, unlike the accumulating savers further down.
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_INVITE", inviteCount).commit();
    }
    
    
    public static int getInvite(){
       return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_INVITE", 0); 
    }
    
    public static void saveCharged(int charged){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_CHARGED", charged).commit();
    }
    
    public static int getCharged(){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_CHARGED", 0);
    }
    
    public static void saveCallminute(int callminute){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_CALLMINUTE", callminute).commit();
    }
    
    public static int getCallminute(){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_CALLMINUTE", 0);
    }
    
    public static void saveDownloadsoftware(int downloadsoftware){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_SOFTWARE", downloadsoftware).commit();
    }
    
    public static int getDownloadsoftware(){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_SOFTWARE", 0);
    }
    
    public static void saveDownloadgame(int downloadgame){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_GAME", downloadgame).commit();
    }
    
    public static int getDownloadgame(){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_GAME", 0);
    }
    
    public static void saveCheckin(int checkin){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_CHECKIN", checkin).commit();
    }
    
    public static int getCheckin(){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_CHECKIN", 0);
    }
    
    public static void saveUnclick(String key,int unclick){
        // Reads the current count for this key and then writes count + unclick, so the method is
        // an increment. Example: stored 4 and unclick 1 gives 5. The key has no user id, so all
        // ids share one counter per key.
        int count = MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_UNCLICK"+key, 0);
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_UNCLICK"+key, count + unclick).commit();
    }
    
    public static void clearUnclick(String key){
        // Sets this key back to 0. Apart from passing a negative change to saveUnclick, this is
        // the only way here to lower the running count.
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_UNCLICK"+key, 0).commit();
    }
    
    public static int getUnclick(String key){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_UNCLICK"+key, 0);
    }
    
    
    public static void saveDownlosdUnclick(String key,int unclick){
        // Overwrites rather than adding, unlike saveUnclick. It uses the separate
        // "BRANCE_UNCLICK_COUNT" prefix, so it never touches the running count.
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_UNCLICK_COUNT"+key,unclick).commit();
    }
    
    public static int getDownlosdUnclick(String key){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_UNCLICK_COUNT"+key, 0);
    }
    
    public static void saveResetUnclick(String key,int unclick){
        // Also overwrites, under a third prefix "BRANCE_UNCLICK_RESET", independent of the other
        // two unclick values.
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_UNCLICK_RESET"+key,unclick).commit();
    }
    
    public static int getResetUnclick(String key){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_UNCLICK_RESET"+key, 0);
    }
    
    
    public static void saveMindayinterval(String interval){
        MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_MINDAYINTERVAL", interval).commit();
    }
    
     public static String getMindayinterval(){
       // Same fixed default string as getInterval, but this key is global, with no key argument
       // and no user id.
       return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_MINDAYINTERVAL", "1357828247581");
    }
    
     
     public static void saveMinphoneinterval(int interval){
         // Zero acts as a reset: the stored value becomes 0 rather than staying unchanged.
         if(interval == 0){
            MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_MINPHONEINTERVAL", 0).commit();
         }else{
             // Any other value is added to the stored count. Example: stored 3,
             // saveMinphoneinterval(2) gives 5, then -1 gives 4, then 0 gives 0. The sum is plain
             // int addition and wraps past Integer.MAX_VALUE.
             int count = MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_MINPHONEINTERVAL", 0);
             MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_MINPHONEINTERVAL", count + interval).commit();
         }
    }
    
     public static int getMinphoneinterval(){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_MINPHONEINTERVAL", 0);
     }
     
     
     public static void saveDialbackNumber(int number){
        // Same zero-resets, otherwise-adds rule as saveMinphoneinterval, but the key ends in the
        // current UserData id, so each id keeps its own count.
        if(number == 0){
            MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_DIALBACK"+UserData.getInstance().getId(), 0).commit();
         }else{
             // Reads and writes must build the same key, so the id must not change between these
             // two lines. Example: stored 2 and number 3 gives 5.
             int count = MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_DIALBACK"+UserData.getInstance().getId(), 0);
             MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_DIALBACK"+UserData.getInstance().getId(), count + number).commit();
         }
     } 
     
      public static int getDialbackNumber(){
        return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_DIALBACK"+UserData.getInstance().getId(), 0);
     }
     
      
      public static void saveDialbackInterval(String interval){
          // Replaces the stored text for the current id. getDialbackInterval gives the fixed
          // default until this has been called for that id.
          MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_DIALBACKINTERVAL"+UserData.getInstance().getId(), interval).commit();
      }
      
       public static String getDialbackInterval(){
           return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_DIALBACKINTERVAL"+UserData.getInstance().getId(), "1357828247581");
       }
      
       public static void saveLifelongNumber(int number){
            // Unlike saveDialbackNumber, this has no reset branch: passing 0 leaves the count as
            // it is, and no method in this class sets it back to 0.
            int count = MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_LIFELONG"+UserData.getInstance().getId(), 0);
            MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_LIFELONG"+UserData.getInstance().getId(), count + number).commit();
      }
      
      public static int getLifelongNumber(){
          return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_LIFELONG"+UserData.getInstance().getId(), 0);
      }
      
      public static void saveCallInterval(String interval){
          // Writes under "BRANCE_CALLENDITERVAL" plus the id. getCallInterval builds exactly the
          // same key, so both spellings must change together.
          MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putString("BRANCE_CALLENDITERVAL"+UserData.getInstance().getId(),interval).commit();
      }
      
      public static String getCallInterval(){
         return  MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("BRANCE_CALLENDITERVAL"+UserData.getInstance().getId(),"1357828247581");
      }
      
      public static void saveCallNumber(int number){
            // Adds number to the per-id "BRANCE_CALL_END" count with no reset on zero. Example:
            // stored 1 and number 1 gives 2, and passing 0 changes nothing.
            int count = MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_CALL_END"+UserData.getInstance().getId(),0);
          MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).edit().putInt("BRANCE_CALL_END"+UserData.getInstance().getId(), count + number).commit();
      }
      
      public static int getCallNumber(){
           // Returns 0 for an id that has no calls recorded through saveCallNumber.
           return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt("BRANCE_CALL_END"+UserData.getInstance().getId(),0);
      }
     
}
