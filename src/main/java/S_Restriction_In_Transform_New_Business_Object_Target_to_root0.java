import com.contivo.mixedruntime.model.Restrictions;

import java.util.HashMap;
import java.util.Map;

/**
 * The restriction patterns of the input's fields, loaded by name. No input field format names a
 * restriction, so the map is empty.
 */
public class S_Restriction_In_Transform_New_Business_Object_Target_to_root0 implements Restrictions {
  public Map<String, String[][]> getRestrictions() {
    return new HashMap<String, String[][]>();
  }
}
