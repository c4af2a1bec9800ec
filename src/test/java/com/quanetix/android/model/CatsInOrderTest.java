/*
 * Checks, under Robolectric, how CatsInOrder sorts categories from each source. A saved order
 * profile or an SR2 record applies when the user's re-ordering switch is on, and an SRT record
 * when it is off. Otherwise the given order stays, with Favorites and Notes put first and Recent
 * last. Helpers write the preference, the settings row and resource rows straight into their
 * stores, so each test seeds state first and sorts last.
 */
package com.quanetix.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;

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
import com.quanetix.android.sync.UBUserSettingsDB;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatsInOrderTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final Category a = new ContentCategory("A", 1), b = new ContentCategory("B", 2);
  private final Category medline = new MedlineCategory("Medline");
  private final Category notes = new NotesCategory(context), favorites = new FavoritesCategory(context);
  private final Category history = new HistoryCategory(context);
  /**
   * An anonymous subclass of no known kind; the tests expect it keyed null and left out of every
   * sorted list.
   */
  private final Category unknown = new Category("Unknown") { };

  /** The user's re-ordering switch, as the settings screen saves it. */
  static void setReOrdering(Context context, boolean on) {
    // commit writes synchronously, so the sorter built next sees the value; the key matches
    // UBActivity's preference key.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enableReOrdering", on).commit();
  }

  /**
   * Inserts the profile under type config, the name of UserSettingType.config. Type and name form
   * the primary key, so a second call in one test would not replace the first.
   */
  static void saveOrderProfile(Context context, String json) {
    ContentValues values = new ContentValues();
    values.put("type", "config");
    values.put("name", "RESOURCE_ORDER_PROFILE");
    values.put("value", json);
    UBUserSettingsDB.getInstance(context).getWritableDatabase().insert("user_settings", null, values);
  }

  /**
   * _id is the primary key, so each id is used only once per test.
   */
  static void putResource(Context context, int id, String type, String blob, String extra) {
    ContentValues values = new ContentValues();
    values.put("_id", id);
    values.put("type", type);
    // Text goes in as UTF-8 bytes, which getBlobAsString decodes back; a null blob stays null.
    values.put("blob", blob != null? blob.getBytes(StandardCharsets.UTF_8) : null);
    values.put("extra", extra);
    ResourceDB.getResourceDB(context).getWritableDatabase().insert("resources", null, values);
  }

  /**
   * Reads the record back before building the WebCategory, so its name comes from the text before
   * '^' in extra.
   */
  private WebCategory web(int id, String extra) {
    putResource(context, id, "ICL", null, extra);
    return new WebCategory(ResourceDB.getResourceDB(context).getResourceByID(context, id));
  }

  static List<String> names(List<Category> cats) {
    List<String> names = new ArrayList<String>();
    for(Category cat : cats)
      names.add(cat.getName());
    return names;
  }

  private List<String> sortedNames(Category... cats) {
    // Copies into an ArrayList, the list type CatsInOrder takes.
    return names(new CatsInOrder(context, new ArrayList<Category>(Arrays.asList(cats))).getSortedCats());
  }

  @Test
  public void ordersBySavedProfileLeavingOutUnknownEntriesAndAppendingUnnamedCats() {
    setReOrdering(context, true);
    saveOrderProfile(context, "[{type:'MLC',value:'MLC',order:9},{type:'category',value:'2',order:1},"
        + "{type:'category',value:'99',order:4},{type:'category',value:'1',order:5}]");
    Category foru = new ForuCategory(context, "Foru", ForuCategory.ForuCatType.foru_general);
    // Entries follow the profile's order values: B (1), A (5), then Medline through MLC (9). Code
    // 99 names no given category and is dropped. Foru, absent from the profile, follows them,
    // Favorites and Notes lead though not given, and Recent ends the list.
    assertEquals(Arrays.asList("Favorites", "Notes", "B", "A", "Medline", "Foru", "Recent"),
        sortedNames(a, foru, medline, b));
  }

  @Test
  public void ordersBySR2WhenNoProfile() {
    setReOrdering(context, true);
    // With no profile saved, SR2 decides: Recent (1), A (2), Notes (3); Favorites, which SR2 does
    // not name, follows.
    putResource(context, 1, "SR2", "[{type:'feature',value:'notes',order:3},{type:'feature',value:'recent',order:1},"
        + "{type:'category',value:'1',order:2}]", null);
    assertEquals(Arrays.asList("Recent", "A", "Notes", "Favorites"), sortedNames(a, notes, history, favorites));
  }

  @Test
  public void ordersBySRT() {
    WebCategory library = web(7, "Library^x");
    putResource(context, 8, "FCD", null, "Grasp^y");
    Category grasp = new GraspCategory(context, ResourceDB.getResourceDB(context).getResourceByID(context, 8));
    // Re-ordering stays off, so SRT decides. x matches nothing, 8 brings Grasp, 2 brings B and 7
    // brings Library. 53, with no record, adds Prime Journals of kind foru_journals, and 1 brings
    // A.
    putResource(context, 3, "SRT", "x,8,2,7,53,1", null);
    List<Category> sorted = new CatsInOrder(context, new ArrayList<Category>(Arrays.asList(a, library, grasp, b)))
        .getSortedCats();
    assertEquals(Arrays.asList("Grasp", "B", "Library", "Prime Journals", "A"), names(sorted));
    // For token 8 the sorter returns a new GraspCategory rather than the one given.
    assertTrue(sorted.get(0) instanceof GraspCategory && sorted.get(0) != grasp);
    assertEquals(ForuCategory.ForuCatType.foru_journals, ((ForuCategory) sorted.get(3)).getForuType());
  }

  @Test
  public void srtMatchesContentCodeThenResourceIdThenLegacyJournals() {
    WebCategory library = web(2, "Library^a"), atlas = web(53, "Atlas^b");
    // Token 2 is both B's code and library's resource id; the code wins, so library, left
    // unplaced, goes last. 53 now finds atlas by resource id instead of becoming Prime Journals.
    putResource(context, 1, "SRT", "2,53", null);
    assertEquals(Arrays.asList("B", "Atlas", "Library"), sortedNames(library, b, atlas));
  }

  @Test
  public void srtSkipsTokensThatNameNoNonContentCategory() {
    putResource(context, 5, "ICL", null, "Medline");
    putResource(context, 6, "ICL", null, "B^x");
    // 5 and 6 name records but no given category, 99 names nothing, and a repeated 2 adds no
    // second B; Medline, never placed, follows B.
    putResource(context, 1, "SRT", "5,99,6, 2,2", null);
    assertEquals(Arrays.asList("B", "Medline"), sortedNames(medline, b));
  }

  @Test
  public void placesFeaturesAndSkipsCatsOfNoKnownKind() {
    // Off and without SRT, the given order stays: Favorites and Notes move to the front, Recent
    // goes to the end, and unknown is dropped.
    assertEquals(Arrays.asList("Favorites", "Notes", "A", "B", "Medline", "Recent"),
        sortedNames(a, notes, b, favorites, history, unknown, medline));
    setReOrdering(context, true);
    // On, with no profile or SR2, Favorites, Notes and Recent are added even though none was
    // given.
    assertEquals(Arrays.asList("Favorites", "Notes", "B", "A", "Recent"), sortedNames(b, unknown, a));
    saveOrderProfile(context, "[{type:'feature',value:'notes',order:2},{type:'category',value:'1',order:1}]");
    // The profile puts A (1) before Notes (2); B, not named, follows, and Favorites stays first.
    assertEquals(Arrays.asList("Favorites", "A", "Notes", "B", "Recent"), sortedNames(a, b));
  }

  @Test
  public void savedOrderIsReadBackInTheSameOrder() throws Exception {
    Category journals = new ForuCategory(context, "Journals", ForuCategory.ForuCatType.foru_journals);
    ArrayList<Category> order = new ArrayList<Category>(Arrays.asList(history, medline, a, journals, notes,
        favorites));
    JSONArray jArr = CatsInOrder.createCatJSONArray(order);
    // History, first in the list, becomes feature recent with order 1; order counts from 1, so the
    // sixth entry has 6.
    assertEquals("{\"type\":\"feature\",\"value\":\"recent\",\"order\":1}", jArr.get(0).toString());
    assertEquals(6, jArr.getJSONObject(5).getInt("order"));
    setReOrdering(context, true);
    saveOrderProfile(context, jArr.toString());
    // Category defines no equals, so this holds only if the sorter returns the very objects given,
    // in the saved order.
    assertEquals(order, new CatsInOrder(context, new ArrayList<Category>(Arrays.asList(a, favorites, journals,
        notes, medline, history))).getSortedCats());
  }

  @Test
  public void keysEachKindOfCategory() {
    // The extra ends in '^', so the WebCategory name is Grasp.
    putResource(context, 4, "FCD", null, "Grasp^");
    Category grasp = new GraspCategory(context, ResourceDB.getResourceDB(context).getResourceByID(context, 4));
    Category[] cats = {grasp, favorites, notes, history, medline, web(7, "Library^"), b,
        new ForuCategory(context, "J", ForuCategory.ForuCatType.foru_journals),
        new ForuCategory(context, "F", ForuCategory.ForuCatType.foru_general)};
    List<String> keys = new ArrayList<String>();
    for(Category cat : cats)
      keys.add(CatsInOrder.SortingCat.createSortingCatKeyFromRealCat(cat, null, null));
    // Grasp, though a WebCategory, is expected keyed FCD_FCD rather than by its resource id,
    // unlike Library's ICL_7.
    assertEquals(Arrays.asList("FCD_FCD", "feature_favorites", "feature_notes", "feature_recent", "MLC_MLC", "ICL_7",
        "category_2", "JNL_JNL", "FRU_FRU"), keys);
    StringBuilder sbType = new StringBuilder(), sbValue = new StringBuilder();
    // With builders passed in, the key's type and value are also appended to them.
    assertEquals("ICL_7", CatsInOrder.SortingCat.createSortingCatKeyFromRealCat(cats[5], sbType, sbValue));
    assertEquals("ICL 7", sbType + " " + sbValue);
    assertEquals("category_2", new CatsInOrder.SortingCat(b).getKey());
    sbType.setLength(0);
    sbValue.setLength(0);
    // An unknown kind yields null and writes nothing into the builders.
    assertNull(CatsInOrder.SortingCat.createSortingCatKeyFromRealCat(unknown, sbType, sbValue));
    assertEquals(0, sbType.length() + sbValue.length());
  }

  @Test
  public void invalidProfileJsonKeepsGivenOrder() {
    setReOrdering(context, true);
    // The profile stops mid-array, so it fails to parse, and the given order stays with the
    // features added around it.
    saveOrderProfile(context, "[{type:'category',value:'2',order:1},");
    assertEquals(Arrays.asList("Favorites", "Notes", "A", "B", "Recent"), sortedNames(a, b));
  }

  @Test
  public void profileAndSR2AreIgnoredWhileReOrderingIsOff() {
    // Re-ordering is off, so the profile and SR2 are ignored and SRT's 2,1 puts B before A.
    saveOrderProfile(context, "[{type:'category',value:'1',order:1}]");
    putResource(context, 1, "SR2", "[{type:'category',value:'1',order:1}]", null);
    putResource(context, 2, "SRT", "2,1", null);
    assertEquals(Arrays.asList("B", "A"), sortedNames(a, b));
  }
}
