/*
 * Gson type token capturing HashMap<Integer, Boolean> for generic JSON deserialization.
 */
package m.a.a.a.g.typetoken;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class IntBooleanMapType extends TypeToken<HashMap<Integer, Boolean>> { }
