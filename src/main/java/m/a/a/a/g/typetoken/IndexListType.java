/*
 * Gson type token capturing ArrayList<Index> for generic JSON deserialization.
 */
package m.a.a.a.g.typetoken;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import m.a.a.a.e.index.Index;

public final class IndexListType extends TypeToken<ArrayList<Index>> { }
