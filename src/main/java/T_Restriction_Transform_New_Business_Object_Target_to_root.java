import com.contivo.mixedruntime.model.Restrictions;

import java.util.HashMap;
import java.util.Map;

/**
 * The restriction patterns of the transform's target fields, loaded by name. No target field
 * format names a restriction, so the map is empty.
 */
public class T_Restriction_Transform_New_Business_Object_Target_to_root implements Restrictions {
  public Map<String, String[][]> getRestrictions() {
    return new HashMap<String, String[][]>();
  }
}
