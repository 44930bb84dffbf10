package com.fendabex.drariria;

/** SDK options a host app may set after getting it from DraririaSdk.getOptionSetterInstance. */
public interface OptionSetter {
    /** "YES" for a child user, "NO" for an adult; see DraririaUserType. */
    void setChildYN(String childYN);
}
