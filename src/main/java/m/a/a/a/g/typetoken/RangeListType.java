package m.a.a.a.g.typetoken;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import m.a.a.a.e.range.Range;

/**
 * Gson type token for reading an ArrayList of Range.
 */
public final class RangeListType extends TypeToken<ArrayList<Range>> { }
