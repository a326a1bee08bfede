/*
 * Gson type token for ArrayList<Range>, the same captured type as RangeListType.
 */
package m.a.a.a.g.typetoken;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import m.a.a.a.e.range.Range;

public final class RangeListAltType extends TypeToken<ArrayList<Range>> { }
