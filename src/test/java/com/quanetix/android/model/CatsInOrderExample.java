/*
 * Prints rather than asserts how a sorter reorders five categories from an SRT record, and how the
 * sorted list looks when saved as JSON. It seeds the resource store with a library record and an
 * SRT list, builds the categories, sorts them, and prints the given, sorted and saved forms.
 */
package com.quanetix.android.model;

import android.content.Context;

import com.quanetix.android.category.Category;
import com.quanetix.android.category.ContentCategory;
import com.quanetix.android.category.FavoritesCategory;
import com.quanetix.android.category.HistoryCategory;
import com.quanetix.android.category.NotesCategory;
import com.quanetix.android.category.WebCategory;
import com.quanetix.android.resource.ResourceDB;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example: orders a user's categories by the SRT record in the resource store and prints them. */
@RunWith(RobolectricTestRunner.class)
public class CatsInOrderExample {

  @Test
  public void printOrderFromSRT() {
    Context context = RuntimeEnvironment.getApplication();
    // Record 7 gives the WebCategory its name, Library, and its resource id, 7.
    CatsInOrderTest.putResource(context, 7, "ICL", null, "Library^x");
    // Token 7 is Library's resource id and 2 is Drugs' code; 53 matches no record here, which
    // ordersBySRT expects to add a Prime Journals entry. Re-ordering is left off, so SRT is the
    // source the sorter reads.
    CatsInOrderTest.putResource(context, 9, "SRT", "53,7,2", null);
    ArrayList<Category> cats = new ArrayList<Category>(Arrays.asList(new ContentCategory("Drugs", 2),
        new NotesCategory(context), new WebCategory(ResourceDB.getResourceDB(context).getResourceByID(context, 7)),
        new HistoryCategory(context), new FavoritesCategory(context)));
    ArrayList<Category> sorted = new CatsInOrder(context, cats).getSortedCats();
    System.out.println("Given:  " + CatsInOrderTest.names(cats));
    System.out.println("Sorted: " + CatsInOrderTest.names(sorted));
    // Each saved entry carries a type, a value and an order counted from 1.
    System.out.println("Saved:  " + CatsInOrder.createCatJSONArray(sorted));
  }
}
