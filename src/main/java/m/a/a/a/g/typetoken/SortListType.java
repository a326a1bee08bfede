/*
 * Gson type token capturing ArrayList<Subscription> for generic JSON deserialization.
 */
package m.a.a.a.g.typetoken;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import m.a.a.a.e.subscription.Subscription;

public final class SortListType extends TypeToken<ArrayList<Subscription>> { }
