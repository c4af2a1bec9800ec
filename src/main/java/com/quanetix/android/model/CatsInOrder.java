package com.quanetix.android.model;

import android.content.Context;
import android.util.Log;

import com.quanetix.android.UBActivity;
import com.quanetix.android.category.Category;
import com.quanetix.android.category.ContentCategory;
import com.quanetix.android.category.FavoritesCategory;
import com.quanetix.android.category.ForuCategory;
import com.quanetix.android.category.GraspCategory;
import com.quanetix.android.category.HistoryCategory;
import com.quanetix.android.category.MedlineCategory;
import com.quanetix.android.category.NotesCategory;
import com.quanetix.android.category.WebCategory;
import com.quanetix.android.resource.ResourceDB;
import com.quanetix.android.resource.ResourceRec;
import com.quanetix.android.sync.UBUserSetting;
import com.quanetix.android.sync.UBUserSettingsDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Looks at all the categories this user has on their device and determines the type and code and looks up current
//order (from the saved order profile, else SR2 if exists, else SRT) and puts them in that order, returns them as an
//array list once done.  Holds the ordering in a HashMap keyed off type_value.

public class CatsInOrder {

  private final static String TAG = "ub-catsinorder";

  /**
   * Built either from a saved type/value pair, with the Category attached later, or directly from
   * a real Category.
   */
  public static class SortingCat {

    String key, type, value;
    Category cat;

    public SortingCat(String type, String value) {
      this.key = createKey(type, value);
      this.type = type;
      this.value = value;
    }

    public SortingCat(Category cat) {
      this.cat = cat;
      StringBuilder sbType = new StringBuilder();
      StringBuilder sbValue = new StringBuilder();
      this.key = createSortingCatKeyFromRealCat(cat, sbType, sbValue);
      // Empty builders mean the category had no known type, leaving type and value null.
      this.type = sbType.length() > 0? sbType.toString() : null;
      this.value = sbValue.length() > 0? sbValue.toString() : null;
    }

    public void setCat(Category cat) {
      this.cat = cat;
    }

    public String getKey() {
      return this.key;
    }

    public JSONObject toJSONObject(int orderNumber) {
      JSONObject jObj = new JSONObject();
      try {
        jObj.put("type", this.type);
        jObj.put("value", this.value);
        jObj.put("order", orderNumber);
      }
      catch (JSONException ex) {
        throw new RuntimeException(ex);
      }
      return jObj;
    }

    public String toString() {
      return "key: " + this.key;
    }

    public static String createKey(String type, String value) {
      return type +"_" +value;
    }


    /**
     * figure out the sorting part of this Category so it can be matched in the sorted list
     * OR create a SortingCat for the real Category
     * @param realCat
     * @param sbType StringBuilder for type....passed in by calling method so that it can be returned.
     *               may be null if type doesn't matter
     * @param sbValue StringBuilder for value....same as above
     * @return Returns the type_value String.  Will be null if no match is made.
     */
    @Nullable
    public static String createSortingCatKeyFromRealCat(Category realCat, @Nullable StringBuilder sbType,
                                                     @Nullable StringBuilder sbValue) {
      String type = null;
      String value = null;
      // The first matching instanceof branch decides the type, so the order of these checks
      // matters.
      if (realCat instanceof GraspCategory) {
        type = "FCD";
        value = type;
      }
      else if (realCat instanceof FavoritesCategory) {
        type = "feature";
        value = "favorites";
      }
      else if (realCat instanceof NotesCategory) {
        type = "feature";
        value = "notes";
      }
      else if (realCat instanceof HistoryCategory) {
        type = "feature";
        value = "recent";
      }
      else if (realCat instanceof ForuCategory) {
        switch (((ForuCategory) realCat).getForuType()) {
          case foru_journals:
            type = "JNL";
            value = type;
            break;
          default:
            type = "FRU";
            value = type;
        }
      }
      else if (realCat instanceof MedlineCategory) {
        type = "MLC";
        value = type;
      }
      else if (realCat instanceof WebCategory) {
        type = "ICL";
        // The ICL value must be the resource id so this key equals the one written from an SRT
        // entry.
        value = "" +((WebCategory) realCat).getResId();
      }
      else if (realCat instanceof ContentCategory) {
        type = "category";
        // Must match the "category" key built from the SRT content code.
        value = "" +((ContentCategory) realCat).getCatCode();
      }
      if (sbType != null && type != null)
        sbType.append(type);
      if (sbValue != null && value != null)
        sbValue.append(value);
      // Null when the category is none of the known kinds. Callers skip those categories.
      return type != null && value != null? createKey(type, value) : null;
    }
  }

  private HashMap<String, SortingCat> sortingCatsMap;
  private ArrayList<String> sortedSortingCatKeys; //in order from best order (lowest) to highest


  public CatsInOrder(Context context, ArrayList<Category> studentCategories) {
    this.sortingCatsMap = new HashMap<String, SortingCat>();
    this.sortedSortingCatKeys = new ArrayList<String>();
    UBUserSettingsDB userSettingsDB = UBUserSettingsDB.getInstance(context);
    boolean saveFeaturesInOrder = UBActivity.getEnableReOrdering(context);

    //see if there's an existing Resource order_profile... use that.
    String profileJson = saveFeaturesInOrder? userSettingsDB.getValue(UBUserSetting.UserSettingType.config, "RESOURCE_ORDER_PROFILE") : null;
    if(profileJson != null) {
      getSortedCatsFromJSONArray(profileJson, studentCategories);
    } else {
      ResourceDB resDB = ResourceDB.getResourceDB(context);
      ResourceRec SR2 = saveFeaturesInOrder ? resDB.getResourceByType(context, "SR2") : null; //If have SR2 use it to determine the order that they want
      if (SR2 != null) {
        getSR2CatsByBlobOrExtra(studentCategories, SR2);
      } else {
        //no SR2 so have to look at the SRT if there is one
        ResourceRec SRTRes = resDB.getResourceByType(context, "SRT");
        if (SRTRes != null) {
          getSRTCatsByBlobOrExtra(studentCategories, SRTRes, context);
        }
      }
    }
    // Categories already placed by the saved order only had their Category attached, so this pass
    // appends just the ones the saved order never named, in the order given. The containsKey check
    // also stops a second category with the same key from being appended.
    for(Category cat : studentCategories) {
      String key = SortingCat.createSortingCatKeyFromRealCat(cat, null, null);
      if(key == null || this.sortingCatsMap.containsKey(key))
        continue;
      this.sortingCatsMap.put(key, new SortingCat(cat));
      this.sortedSortingCatKeys.add(key);
    }

    // When reordering is off the three features get fixed places. Notes goes to the front first
    // and favorites after it, so favorites ends up ahead of notes. For example, [A, notes, B,
    // favorites, recent, C] becomes [favorites, notes, A, B, C, recent].
    if(!saveFeaturesInOrder) {
      //notes moved to front of list
      String notesKey = SortingCat.createKey("feature","notes");
      if(this.sortedSortingCatKeys.contains(notesKey)) {
        this.sortedSortingCatKeys.remove(notesKey);
        this.sortedSortingCatKeys.add(0, notesKey);
      }

      //favs moved to front of list, ahead of notes
      String favKey = SortingCat.createKey("feature","favorites");
      if(this.sortedSortingCatKeys.contains(favKey)) {
        this.sortedSortingCatKeys.remove(favKey);
        this.sortedSortingCatKeys.add(0, favKey);
      }
      //recent moved to end of list
      String recentKey = SortingCat.createKey("feature","recent");
      if(this.sortedSortingCatKeys.contains(recentKey)) {
        this.sortedSortingCatKeys.remove(recentKey);
        this.sortedSortingCatKeys.add(recentKey);
      }
    } else {
      //make sure the features are present when reordering is enabled; one the saved order names
      //with no category attached gets its category in that place
      String notesFeatureKey = SortingCat.createKey("feature", "notes");
      if (!this.sortedSortingCatKeys.contains(notesFeatureKey))
        addSortingCatToMap("feature", "notes", new NotesCategory(context), 0);
      else if (this.sortingCatsMap.get(notesFeatureKey).cat == null)
        this.sortingCatsMap.get(notesFeatureKey).setCat(new NotesCategory(context));

      String favoritesFeatureKey = SortingCat.createKey("feature", "favorites");
      if (!this.sortedSortingCatKeys.contains(favoritesFeatureKey))
        addSortingCatToMap("feature", "favorites", new FavoritesCategory(context), 0);
      else if (this.sortingCatsMap.get(favoritesFeatureKey).cat == null)
        this.sortingCatsMap.get(favoritesFeatureKey).setCat(new FavoritesCategory(context));
      String recentFeatureKey = SortingCat.createKey("feature", "recent");
      if (!this.sortedSortingCatKeys.contains(recentFeatureKey))
        addSortingCatToMap("feature", "recent", new HistoryCategory(context), -1);
      else if (this.sortingCatsMap.get(recentFeatureKey).cat == null)
        this.sortingCatsMap.get(recentFeatureKey).setCat(new HistoryCategory(context));
    }
  }

  public ArrayList<Category> getSortedCats() {
    ArrayList<Category> cats = new ArrayList<Category>();
    for(String key : this.sortedSortingCatKeys) {
      SortingCat sc = this.sortingCatsMap.get(key);
      // Entries from a saved order with no matching student category keep a null cat, so they take
      // a slot in the key list but are left out here.
      Category cat = sc != null? sc.cat : null;
      if(cat != null)
        cats.add(cat);
    }
    return cats;
  }

  /** Takes the JSONArray from the blob of SR2 and adds sorting entries for it, ordered according to the order
   * within the SR2 object, then matches the studentCategory objects to them.
   * @param studentCategories ArrayList of student categories to match against.
   * @param SR2 ResourceRec for the SR2 object to use.
   */
  private void getSR2CatsByBlobOrExtra(ArrayList<Category> studentCategories, ResourceRec SR2) {
    String blobString = SR2.getBlobAsString();
    if (blobString != null) {
      getSortedCatsFromJSONArray(blobString, studentCategories);
    }
  }

  private void getSortedCatsFromJSONArray(String blobString, ArrayList<Category> studentCategories) {
    try {
      JSONArray jArr = new JSONArray(blobString);

      //sort the entries on "order" ascending
      for (int i = 0; i < jArr.length(); i++) {
        for (int j = i + 1; j < jArr.length(); j++) {
          JSONObject jObj1 = jArr.getJSONObject(i);
          JSONObject jObj2 = jArr.getJSONObject(j);
          if (jObj1.getInt("order") > jObj2.getInt("order")) {
            // swap
            jArr.put(i, jObj2);
            jArr.put(j, jObj1);
          }
        }
      }

      //should now have the contents sorted on "order" ascending.
      for (int i = 0; i < jArr.length(); i++) {
        JSONObject jObj = jArr.getJSONObject(i);
        // Keys are appended in sorted "order" sequence. If parsing fails part way, the keys added
        // so far stay and the gap-filling loop below still runs.
        this.addSortingCatToMap(jObj.getString("type"), jObj.getString("value"), null, -1);
      }

      //now have the ordered list of category objects
    } catch (JSONException je) {
      Log.e(TAG, "getSortedCatsFromJSONArray(), JSONException: " + je);
    }

    //fill in the gaps by loading the realCats if they exists
    for(Category cat : studentCategories) {
      String key = SortingCat.createSortingCatKeyFromRealCat(cat, null, null);
      if(key == null)
        continue;
      SortingCat sc = this.sortingCatsMap.get(key);
      if(sc != null)
        sc.setCat(cat);
    }
  }

  /** Takes the comma separated string from the blob of SRT and adds sorting entries in that order for the
   * studentCategory objects matched by code or resource name.
   * @param studentCategories ArrayList of student categories to match against.
   * @param SRTRec ResourceRec for the SRT object to use.
   */
  private void getSRTCatsByBlobOrExtra(ArrayList<Category> studentCategories, ResourceRec SRTRec, Context context) {
    ResourceDB resDB = ResourceDB.getResourceDB(context);
    String blobString = SRTRec.getBlobAsString();
    if (blobString != null) {
      StringTokenizer tk = new StringTokenizer(blobString, ",");
      while (tk.hasMoreTokens()) {
        String catIDString = tk.nextToken();
        boolean matched = false;

        //  see if it is a ContentCategory first
        try {
          // A numeric token is first matched against content category codes. Only if none matches
          // is the same number tried as a resource id.
          int catIDInt = Integer.parseInt(catIDString);
          for (Category cat : studentCategories) {
            if (cat instanceof ContentCategory && ((ContentCategory) cat).getCatCode() == catIDInt) {
              this.addSortingCatToMap("category", ""+catIDInt, cat, -1);
              matched = true;
              break;
            }
          }
        } catch (NumberFormatException ne) {
          //do nothing, wasn't a ContentCategory
        }

        //otherwise the value is a resource _id: look up the ResourceRec and take the name from its Extra column
        //(the part before '^'), then match it to the name of a non-content category.  If nothing matches, skip it.
        if (!matched) {
          try {
            // Integer.parseInt does not trim, so a token with spaces fails both lookups and can
            // only be dropped.
            int resId = Integer.parseInt(catIDString);
            ResourceRec rec = resDB.getResourceByID(context, resId);
            if (rec != null) {
              String extra = rec.getExtra();
              if (extra != null && extra.contains("^")) {
                // Takes the text before the first '^' as the name, e.g. "Grasp^x" gives "Grasp".
                String extraName = extra.substring(0, extra.indexOf("^"));
                for (Category cat : studentCategories) {
                  String name = cat.getName();

                  if ((!(cat instanceof ContentCategory)) && name.equals(extraName)) {
                    if (name.equalsIgnoreCase("grasp")) {
                      // For grasp a new GraspCategory is built from the resource record instead of
                      // reusing the matched category.
                      this.addSortingCatToMap("FCD", "FCD", new GraspCategory(context, rec), -1);
                    } else {
                      // The value is the resource id, matching the ICL key built from getResId().
                      this.addSortingCatToMap("ICL", "" + resId, cat, -1);
                    }
                    matched = true;
                    break;
                  }
                }
              }
            }
          } catch (NumberFormatException nf) {
            //do nothing
          }
        }

        // Only used when neither lookup matched the token.
        if(!matched && catIDString.equals("53")) { //legacy SRT value for the journals category
          Category cat = new ForuCategory(context, "Prime Journals", ForuCategory.ForuCatType.foru_journals);
          this.addSortingCatToMap("JNL", "JNL", cat, -1);
        }
      } //end while tk.hasMoreTokens()
    } //end if blobString
  }

  /**
   * idx -1 appends and any other value inserts at that index. Putting an existing key replaces the
   * map entry but adds the key to the list again.
   */
  private void addSortingCatToMap(String type, String value, @Nullable Category cat, int idx) {
    String key = SortingCat.createKey(type, value);
    SortingCat sc = new SortingCat(type, value);
    if(cat != null)
      sc.setCat(cat);
    this.sortingCatsMap.put(key, sc);
    if(idx == -1)
      this.sortedSortingCatKeys.add(key);
    else
      this.sortedSortingCatKeys.add(idx, key);
  }

  public static JSONArray createCatJSONArray(ArrayList<Category> sortedCats) {
    JSONArray jArr = new JSONArray();
    // Order numbers start at 1 and follow the list position, which is the form
    // getSortedCatsFromJSONArray sorts on.
    int orderNumber = 1;
    for(Category cat : sortedCats) {
      jArr.put(new SortingCat(cat).toJSONObject(orderNumber++));
    }
    return jArr;
  }
}
